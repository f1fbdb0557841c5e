package com.dorrelia.dorrelia2.pickerview;

import android.content.Context;

/**
 * Default sizes of MonIndicator's circles when the layout gives none, in pixels.
 */
public class ParamsCreator {
    private float density;

    public ParamsCreator(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public int getDefaultCircleRadius() {
        return (int) (6 * density + 0.5f);
    }

    public int getDefaultCircleSpacing() {
        return (int) (8 * density + 0.5f);
    }
}
