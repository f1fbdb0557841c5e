/*
 * Supplies the items of a Gallery that shows five shooting-mode labels taken from string
 * resources. Each item is a new TextView. The item at selectItem uses R.color.text_orange and
 * every other item is white.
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

public class GalleryAdapter extends BaseAdapter {

    private Context mContext;
    private String[] values;
    /**
     * Starts at 0, so the first label is drawn as selected until setSelectItem is called.
     */
    private int selectItem;
    float size, density;

    public GalleryAdapter(Context context) {
        this.mContext = context;
        values = new String[]{
                mContext.getString(R.string.mode_burst),
                mContext.getString(R.string.mode_delay_still),
                mContext.getString(R.string.mode_still),
                mContext.getString(R.string.mode_video),
                mContext.getString(R.string.mode_delay_video)
        };

        // getDimension returns pixels, and dividing by density turns them back into a unit-free
        // value for setTextSize. For example, 38 px at density 2 gives 19.
        size = mContext.getResources().getDimension(R.dimen._19sp);
        density = mContext.getResources().getDisplayMetrics().density;
    }


    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public Object getItem(int position) {
        // Items have no backing object or stable id, so callers can only use the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setSelectItem(int selectItem) {
        // Skips the notify call when the selection has not changed, which avoids rebuilding every
        // item.
        if (this.selectItem != selectItem) {
            this.selectItem = selectItem;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call builds and styles a new TextView.
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(values[position]);
        textView.setTextSize(size / density);
        if (selectItem == position)
            textView.setTextColor(mContext.getResources().getColor(R.color.text_orange));
        else
            textView.setTextColor(Color.WHITE);
        return textView;
    }
}
