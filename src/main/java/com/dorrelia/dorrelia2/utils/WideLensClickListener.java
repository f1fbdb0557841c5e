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
public final /* synthetic */ class WideLensClickListener implements View.OnClickListener {
    public final /* synthetic */ Activity f$0;
    public final /* synthetic */ ImageView f$1;
    public final /* synthetic */ ImageView f$2;
    public final /* synthetic */ ImageView f$3;
    public final /* synthetic */ ImageView f$4;
    public final /* synthetic */ TextView f$5;
    public final /* synthetic */ TextView f$6;
    public final /* synthetic */ TextView f$7;
    public final /* synthetic */ TextView f$8;
    public final /* synthetic */ ViewPager f$9;

    public /* synthetic */ WideLensClickListener(Activity activity, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, TextView textView, TextView textView2, TextView textView3, TextView textView4, ViewPager viewPager) {
        this.f$0 = activity;
        this.f$1 = imageView;
        this.f$2 = imageView2;
        this.f$3 = imageView3;
        this.f$4 = imageView4;
        this.f$5 = textView;
        this.f$6 = textView2;
        this.f$7 = textView3;
        this.f$8 = textView4;
        this.f$9 = viewPager;
    }

    @Override
    public final void onClick(View view) {
        // Arguments go in the same order as the constructor's parameters, f$0 through f$9, and the
        // clicked view goes last.
        DialogUtils.selectWideLens(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, view);
    }
}
