/*
 * Feeds a ViewPager with lens pages, pairing each image resource in imgs with the name at the same
 * index in pros. instantiateItem inflates and adds a page and returns the view itself as its key.
 * isViewFromObject matches that key by identity, and destroyItem removes the same view.
 */
package com.dorrelia.dorrelia2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.dorrelia.dorrelia2.R;

public class LensSelAdapter extends PagerAdapter{
    Context mContext;
    int[] imgs;
    String[] pros;

    public LensSelAdapter(Context mContext, int[] imgs, String[] pros) {
        this.mContext = mContext;
        this.imgs = imgs;
        this.pros = pros;
    }

    @Override
    public int getCount() {
        // The page count follows imgs alone, so pros must have at least as many entries or
        // instantiateItem fails on the later pages.
        return imgs.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.lens_item_layout, null);
        ImageView img = (ImageView) view.findViewById(R.id.iv_pro_img);
        TextView text = (TextView)view.findViewById(R.id.tv_pro_name);
        img.setImageResource(imgs[position]);
        text.setText(pros[position]);
        container.addView(view);
        return view;
    }
}
