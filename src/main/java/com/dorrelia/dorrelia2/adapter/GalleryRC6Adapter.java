/*
 * Shows a Gallery strip of three fixed mode labels for still, video and delayed video, read from
 * string resources. Each label is a fresh TextView, coloured orange when its position equals the
 * stored selection and white otherwise. setSelectItem changes that selection and triggers a redraw
 * only on a real change.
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

public class GalleryRC6Adapter extends BaseAdapter {
    private Context mContext;
    private String[] values;
    /**
     * Defaults to 0, so the first label is highlighted before setSelectItem is ever called.
     */
    private int selectItem;
    float size;
    float density;
    public GalleryRC6Adapter(Context c) {
        mContext = c;
        values = new String[]{c.getString(R.string.mode_still), c.getString(R.string.mode_video), c.getString(R.string.mode_delay_video)};
        size = c.getResources().getDimension(R.dimen._19sp);
        density = c.getResources().getDisplayMetrics().density;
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

    public void setSelectItem(int selectItem){
        if(this.selectItem!=selectItem) {
            this.selectItem = selectItem;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView t = new TextView(mContext);
        t.setLayoutParams(new Gallery.LayoutParams(
                    Gallery.LayoutParams.WRAP_CONTENT,
                    Gallery.LayoutParams.WRAP_CONTENT));
        t.setText(values[position]);
            // getDimension returns pixels, and setTextSize reads sp, so the value is divided back
            // by density. With the default font scale at density 3, 57 px becomes 19.
            t.setTextSize(size/density);
        if (selectItem == position) {
            t.setTextColor(mContext.getResources().getColor(R.color.text_orange));
        } else {
            t.setTextColor(Color.WHITE);
        }
        return t;
    }
}
