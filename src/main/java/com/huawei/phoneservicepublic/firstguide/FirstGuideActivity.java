/*
 * Shows a three-page first-run guide in a ViewPager, with a row of dot images that marks the
 * current page. onCreate inflates the pages, hands them to GuidePagerAdapter, registers this
 * activity as the page listener, and only then calls initDots, which needs pageViews filled. The
 * currentPage field is shared by onPageSelected, which moves the highlighted dot, and onKeyDown,
 * which uses it to step back a page or quit. When the window gains focus, the app's system
 * initialisation runs if it has not been marked done.
 */
package com.huawei.phoneservicepublic.firstguide;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.system.application.SystemInit;
import com.huawei.phoneservicepublic.ui.PhoneServiceActivity;

import java.util.ArrayList;
import java.util.List;

public class FirstGuideActivity extends PhoneServiceActivity implements
		OnPageChangeListener {
    private ViewPager viewPager;
    private GuidePagerAdapter pagerAdapter;
    /**
     * Package-private, not private; initDots finds this indicator row, and onPageSelected hides it
     * on the last page.
     */
    LinearLayout indicatorLayout;
    private ImageView[] dots;
    private List<View> pageViews;
    private int currentPage;

    private void initDots() {
        indicatorLayout = (LinearLayout) findViewById(R.id.screen_guide_indicator); //底部导航栏的子LinearLayout加载
        // There is one dot per page, so the indicator layout must have at least as many children
        // as pageViews holds, three here.
        dots = new ImageView[pageViews.size()];
        for (int i = 0; i < pageViews.size(); i++) { //初始化导航图片
            dots[i] = (ImageView) indicatorLayout.getChildAt(i);
            dots[i].setImageResource(R.drawable.indicator_default);
        }
        // Starts on page 0, the pager's initial item, so the first dot is the selected one.
        currentPage = 0;
        dots[currentPage].setImageResource(R.drawable.indicator_selected);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_guide);
        LayoutInflater inflater = LayoutInflater.from(this); // 初始化ViewPager包括的全部页面
        pageViews = new ArrayList<View>();
        pageViews.add(inflater.inflate(R.layout.first_guide_feedback, null));
        pageViews.add(inflater.inflate(R.layout.first_guide_support, null));
        pageViews.add(inflater.inflate(R.layout.first_guide_help, null));
        //设置Adapter
        pagerAdapter = new GuidePagerAdapter(pageViews, this);
        viewPager = (ViewPager) findViewById(R.id.first_guide_view_pager);
        viewPager.setAdapter(pagerAdapter);
        //设置页面改变监听
        viewPager.setOnPageChangeListener(this);
        // Runs last because it sizes the dot array from pageViews.
        initDots();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled here; held-key repeats and other keys go to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) { //若当前页面为第一页，退出程序
            if (currentPage == 0) {
                finish();
                // Pressing back on the first page ends the whole process, not only this activity.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            else
                viewPager.setCurrentItem(currentPage - 1); //若当前页面不是第一页，返回到上页
            // Both back cases are consumed; currentPage itself changes later, in onPageSelected,
            // when the pager actually moves.
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) { //滑动页面时更新导航图片
        // Ignores out-of-range positions and reselection of the page already marked, so the dot
        // swap below runs only on a real change.
        if (position < 0 || position > pageViews.size() - 1
                || currentPage == position) {
            return;
        }
        dots[position].setImageResource(R.drawable.indicator_selected);
        dots[currentPage].setImageResource(R.drawable.indicator_default);
        currentPage = position;
        // Example: with three pages, selecting position 2 hides the indicator, and going back to 1
        // or 0 shows it again.
        if (position == pageViews.size() - 1) {
            indicatorLayout.setVisibility(View.INVISIBLE);
        }
        else {
            indicatorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 初始化检查项
        if (!SystemInit.isInitialized()) {
            SystemInit.initSystem(null);
            SystemInit.setInitialized();
        }
    }
}
