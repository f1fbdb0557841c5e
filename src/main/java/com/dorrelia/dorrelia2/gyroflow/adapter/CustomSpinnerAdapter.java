/*
 * Shows a list of strings, each followed by a fixed unit suffix, as spinner rows, painting the row
 * at selectIndex orange and all others in the divider colour. Callers move the highlight with
 * updateSelectIndex and replace the items with updateVideoOutPutSizeList, and both rebind every
 * row.
 */
package com.dorrelia.dorrelia2.gyroflow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dorrelia.dorrelia2.R;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends BaseAdapter {

    private static class ViewHolder {
        TextView textView;
    }

    private ArrayList<String> videoOutPutSizeList;

    private Context context;

    private String unit;

    /**
     * Index of the highlighted row; a value outside the list highlights no row.
     */
    private int selectIndex = 0;

    public CustomSpinnerAdapter(Context context, ArrayList<String> videoOutPutSizeList, int defaultIndex, String unit) {
        this.context = context;
        this.videoOutPutSizeList = videoOutPutSizeList;
        this.selectIndex = defaultIndex;
        this.unit = unit;
    }

    public void updateVideoOutPutSizeList(ArrayList<String> videoOutPutSizeList) {
        this.videoOutPutSizeList = videoOutPutSizeList;
        notifyDataSetChanged();
    }

    /**
     * No range check; the new index shows on the redraw that notifyDataSetChanged requests.
     */
    public void updateSelectIndex(int position) {
        this.selectIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videoOutPutSizeList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoOutPutSizeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // A null convertView gets a freshly inflated row whose TextView is cached in its tag; a
        // recycled row reuses that cache.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ly_custom_spinner_select_item, null);
            holder.textView = convertView.findViewById(R.id.tv_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textView.setText(String.format("%s%s", videoOutPutSizeList.get(position), unit));
        // The colour is set on every bind because a reused row may still carry the highlight of
        // the row it showed before.
        holder.textView.setBackgroundColor(
                ContextCompat.getColor(context, position == selectIndex ?
                        R.color.orange
                        : R.color.divider
                )
        );

        return convertView;
    }
}
