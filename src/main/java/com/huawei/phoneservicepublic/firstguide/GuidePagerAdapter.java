/*
 * Supplies the guide's prebuilt page views to the ViewPager, adding a page to the container when
 * it is instantiated and removing it when it is destroyed. When the last page is built, it wires
 * the help button to HelpClickListener and turns the privacy term in the statement text into a
 * link handled by PrivacySpan. When page 1 is built, it swaps that page's text and icon if a
 * certain package is installed. Both helper classes reach back through the activity field to start
 * activities.
 */
package com.huawei.phoneservicepublic.firstguide;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.util.AppUtils;

import java.util.List;

/**
 * ViewPager的适配器
 */
public final class GuidePagerAdapter extends PagerAdapter
{
    private List<View> pageViews; // 引导界面的列表
    /**
     * Package-private so that HelpClickListener and PrivacySpan can start activities and finish
     * the guide through it.
     */
    Activity activity;
    /**
     * A single span instance is reused each time the last page is built.
     */
    private ClickableSpan privacySpan = new PrivacySpan(this);

    /** 适配器的构造方法 */
    public GuidePagerAdapter(List<View> views, FirstGuideActivity firstGuideActivity)
    {
        pageViews = views;
        activity = firstGuideActivity;
    }

    /**
     * 销毁滑出屏幕的view
     */
    @Override
    public final void destroyItem(View container, int position, Object object)
    {
        ((ViewPager) container).removeView(pageViews.get(position));
    }

    /**
     * 页面个数
     */
    @Override
    public final int getCount()
    {
        // A null list means zero pages.
        return null != pageViews ? pageViews.size() : 0;
    }

    /**
     * 初始化view
     */
    @Override
    public final Object instantiateItem(View container, int position)
    {
        Log.d("ViewPagerAdapter", "position:" + position);

        ((ViewPager) container).addView(pageViews.get(position), 0);

        // 设置帮助按钮
        if (position == pageViews.size() - 1)
        {
            // The page is added before these lookups because findViewById searches the whole pager
            // container, which contains this page's views only after addView.
            Button okButton = (Button) container.findViewById(R.id.first_guide_help_ok);
            okButton.setOnClickListener(new HelpClickListener(this));

            // 替换隐私声明文本，以添加点击事件的处理
            TextView privacyStatement = (TextView) container.findViewById(R.id.app_statement);
            String policy = activity.getResources().getString(R.string.privacy);
            String privacyStatementDes = activity.getResources().getString(R.string.statement_imformation)
                    + " "; // 末尾追加一个空格
            // The link covers the last occurrence of the privacy term. For example, a term of
            // length 6 found at index 40 gives a span from 40 to 46, with the end exclusive.
            int begin = privacyStatementDes.lastIndexOf(policy);
            int end = begin + policy.length();

            SpannableString sp = new SpannableString(privacyStatementDes);
            sp.setSpan(privacySpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            privacyStatement.setText(sp);
            // LinkMovementMethod is what lets a tap on the span reach PrivacySpan.onClick; the
            // focus and click flags below are then turned off on the TextView itself.
            privacyStatement.setMovementMethod(LinkMovementMethod.getInstance());
            privacyStatement.setFocusable(false);
            privacyStatement.setClickable(false);
            privacyStatement.setLongClickable(false);
        }
        else if (position == 1) {
            TextView txtView = (TextView) container.findViewById(R.id.first_guide_postCharge_text);
            ImageView imgView = (ImageView) container.findViewById(R.id.first_guide_support_icon);
            // The package name to check is read from a string resource.
            if (AppUtils.isPackageInstalled(activity, activity.getResources().getString(R.string.apk_post_charge)))
            {
                // 已安装时更换介绍文字和图标
                txtView.setText(R.string.first_guide_support_version_10);
                imgView.setImageResource(R.drawable.common_tip_poitn_icon);
            }
        }

        // The page view itself serves as the key object, which is why isViewFromObject compares by
        // identity.
        return pageViews.get(position);
    }

    /**
     * 判断是否由对象生成界面
     */
    @Override
    public final boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}
