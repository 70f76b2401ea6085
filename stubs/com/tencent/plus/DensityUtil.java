// Stand-in for com.tencent.plus.DensityUtil of the Tencent open SDK, which no registry serves:
// only the dp-to-pixel conversion the app calls.
package com.tencent.plus;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
