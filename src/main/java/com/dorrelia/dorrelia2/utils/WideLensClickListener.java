package com.dorrelia.dorrelia2.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Click listener that holds an activity, four image views, four text views and a view pager. On
 * click it passes them, together with the clicked view, to DialogUtils.selectWideLens.
 */
public final class WideLensClickListener implements View.OnClickListener {
    public final Activity context;
    public final ImageView iv_sel0;
    public final ImageView iv_sel1;
    public final ImageView iv_sel2;
    public final ImageView iv_sel3;
    public final TextView tv_options0;
    public final TextView tv_options1;
    public final TextView tv_options2;
    public final TextView tv_options3;
    public final ViewPager viewpager;

    public WideLensClickListener(Activity context, ImageView iv_sel0, ImageView iv_sel1, ImageView iv_sel2, ImageView iv_sel3, TextView tv_options0, TextView tv_options1, TextView tv_options2, TextView tv_options3, ViewPager viewpager) {
        this.context = context;
        this.iv_sel0 = iv_sel0;
        this.iv_sel1 = iv_sel1;
        this.iv_sel2 = iv_sel2;
        this.iv_sel3 = iv_sel3;
        this.tv_options0 = tv_options0;
        this.tv_options1 = tv_options1;
        this.tv_options2 = tv_options2;
        this.tv_options3 = tv_options3;
        this.viewpager = viewpager;
    }

    @Override
    public final void onClick(View view) {
        // Arguments go in the same order as the constructor's parameters, and the clicked view goes
        // last.
        DialogUtils.selectWideLens(this.context, this.iv_sel0, this.iv_sel1, this.iv_sel2, this.iv_sel3, this.tv_options0, this.tv_options1, this.tv_options2, this.tv_options3, this.viewpager, view);
    }
}
