/*
 * Supplies four mode labels to a Gallery as text views, highlighting the selected one in orange
 * and leaving the rest white.
 */
package com.dorrelia.dorrelia2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;

public class RC2ASGalleryAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Order is burst, delay still, still, video, so a selection index counts in that order: still
     * is 2 and video is 3.
     */
    private String values[];
    private int selectItem;
    float size;
    float density;

    public RC2ASGalleryAdapter(Context context) {
        this.mContext = context;
        values = new String[] { mContext.getString(R.string.mode_burst),
                mContext.getString(R.string.mode_delay_still),
                mContext.getString(R.string.mode_still),
                mContext.getString(R.string.mode_video) };
        // Pixels from getDimension divided by density give the sp value setTextSize expects; for
        // example 57 px at density 3.0 gives 19.
        size = mContext.getResources().getDimension(R.dimen._19sp);
        density = mContext.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * notifyDataSetChanged fires only on a real change of index, so setting the current value
     * again redraws nothing.
     */
    public void setSelectItem(int selectItem) {
        if (this.selectItem != selectItem) {
            this.selectItem = selectItem;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call creates a fresh TextView and ignores convertView; positions outside 0..3 make
        // the array lookup throw.
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(new Gallery.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(values[position]);
        textView.setTextSize(size / density);
        if (selectItem == position) {
            textView.setTextColor(mContext.getResources().getColor(
                    R.color.text_orange));

        } else {
            textView.setTextColor(Color.WHITE);
        }

        return textView;
    }
}
