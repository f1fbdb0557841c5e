package com.dorrelia.dorrelia2.CustomView.modesetting;

import android.content.Context;

/**
 * Video mode of the Helmet camera: the same resolution item as the Scope Cam Lite.
 */
public class HelmetSCLVideoHolder extends SCLVideoHolder {

    public HelmetSCLVideoHolder(Context context, OnChildClickListener onChildClickListener) {
        super(context, onChildClickListener);
    }
}
