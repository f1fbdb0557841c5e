package com.dorrelia.dorrelia2.CustomView.modesetting;

import android.content.Context;

/**
 * Photo mode of the DORRELIA4. The camera offers no photo option that MainPro sets from the mode
 * panel (its listener handles only the video size), so the panel has no items.
 */
public class ProStillHolder extends BaseHolder {

    public ProStillHolder(Context context, OnChildClickListener onChildClickListener) {
        super(context, onChildClickListener);
    }

    @Override
    protected void initItems() {
    }
}
