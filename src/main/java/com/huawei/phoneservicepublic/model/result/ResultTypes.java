/*
 * Maps numeric result types to the order of groups in the list and to each group's localized
 * label, read from the context's string resources.
 */
package com.huawei.phoneservicepublic.model.result;

import android.content.Context;

import com.huawei.phoneservicepublic.R;

/**
 * 负责将不同结果类型的顺序对应到UI（LIST）上的顺序
 *
 */
public final class ResultTypes
{
    /**
     * 将不同结果类型对应到UI（LIST）上的显示顺序
     *
     * @param resultType 要对应的类型
     * @return UI上显示顺序
     */
    public static int toPosition(int resultType)
    {
        final int position;

        // Type 2 goes first, then 1, 3 and 4. Any other value, including 5 and -1, shares the last
        // slot 4, so sorting by the returned value puts those groups at the end.
        switch (resultType)
        {
            case 2:
                position = 0;
                break;
            case 1:
                position = 1;
                break;
            case 3:
                position = 2;
                break;
            case 4:
                position = 3;
                break;
            default:
                position = 4;
                break;
        }

        return position;
    }
    
    /**
     * 获取结果类型对应的显示标签
     *
     * @param ctx 上下文
     * @param type 结果类型
     * @return 显示标签
     */
    public static String getTypeLabel(Context ctx, int type)
    {
      String label;
      
      // Types 2 to 5 each get their own label. Any other type, 1 included, falls to the default
      // label.
      switch(type)
      {
        case 2:
          label = ctx.getString(R.string.title_helpcenter_02);
          break;
        case 3:
          label = ctx.getString(R.string.familiar_question);
          break;
        case 4:
          label = ctx.getString(R.string.title_helpcenter_04);
          break;
        case 5:
          label = ctx.getString(R.string.title_helpcenter_05);
          break;
        default:
          label = ctx.getString(R.string.title_helpcenter_01);
      }
      
      return label;
    }

    /**
     * Gives the same result as getTypeLabel, which it calls directly.
     */
    public static String getTypeName(Context ctx, int type)
    {
        return getTypeLabel(ctx, type);
    }
}
