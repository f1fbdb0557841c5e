/*
 * Supplies two mode labels, still then video, to a Gallery as plain text views, drawing the
 * selected one in orange and the other in white.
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

public class ProGalleryAdapter extends BaseAdapter {
    private Context mContext;
    private String values[];
    /**
     * Index of the highlighted label; it starts at 0, so the still label is highlighted until
     * setSelectItem is called.
     */
    private int selectItem;
    float size;
    float density;

    public ProGalleryAdapter(Context context) {
        this.mContext = context;
        values = new String[] { mContext.getString(R.string.mode_still), mContext.getString(R.string.mode_video) };
        // getDimension returns pixels, and dividing by density gives a number setTextSize reads as
        // sp; at density 3.0 and default font scale, 60 px becomes 20.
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
     * Redraws only when the index really changes, so repeated calls with the same value trigger no
     * refresh.
     */
    public void setSelectItem(int selectItem) {
        if (this.selectItem != selectItem) {
            this.selectItem = selectItem;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is built on every call and convertView is not reused; position must be 0
        // or 1, or the array lookup throws.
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
