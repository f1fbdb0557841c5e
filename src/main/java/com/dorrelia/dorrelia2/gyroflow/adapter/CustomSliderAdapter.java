/*
 * Binds a list of slider rows to an AdapterView, where each row is a map from a TextView elsewhere
 * on screen to a BaseSliderBean holding range, current value, label, unit, format and decimal
 * scale. getView fills an IndicatorSeekBar and its captions from the bean and attaches a listener
 * that writes the chosen value into the map's TextView. updateData swaps the whole list and
 * rebinds every row.
 */
package com.dorrelia.dorrelia2.gyroflow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.gyroflow.bean.BaseSliderBean;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CustomSliderAdapter extends BaseAdapter {

    /**
     * Cached in each row's tag so reused rows skip findViewById.
     */
    private static class ViewHolder {
        IndicatorSeekBar indicatorSeekBar;
        TextView label;
        TextView minValue;
        TextView maxValue;
    }

    /**
     * One map per row; getView reads only its first key and first value.
     */
    private ArrayList<Map<TextView, BaseSliderBean>> sliderLabelList;

    private Context context;

    public CustomSliderAdapter(Context context, ArrayList<Map<TextView, BaseSliderBean>> sliderLabelList) {
        this.context = context;
        this.sliderLabelList = sliderLabelList;
    }

    public void updateData(ArrayList<Map<TextView, BaseSliderBean>> sliderLabelList) {
        this.sliderLabelList = sliderLabelList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sliderLabelList.size();
    }

    @Override
    public Object getItem(int position) {
        return sliderLabelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // A null convertView means no row can be reused, so one is inflated and its holder stored
        // as the tag; otherwise the stored holder is read back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ly_custom_slider_item, null);
            holder.indicatorSeekBar = convertView.findViewById(R.id.sb_slider);
            holder.label = convertView.findViewById(R.id.tv_label);
            holder.minValue = convertView.findViewById(R.id.tv_minValue);
            holder.maxValue = convertView.findViewById(R.id.tv_maxValue);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<TextView, BaseSliderBean> map = sliderLabelList.get(position);
        // keySet and values of one map iterate in the same order, so index 0 of both lists is the
        // same entry; an empty map throws here.
        List<TextView> keyList = new ArrayList<>(map.keySet());
        List<BaseSliderBean> valueList = new ArrayList<>(map.values());
        TextView displayTextView = keyList.get(0);
        float minValue = valueList.get(0).minValue;
        float maxValue = valueList.get(0).maxValue;
        float curValue = valueList.get(0).curValue;
        String label = valueList.get(0).label;
        String unit = valueList.get(0).unit;
        String outPutFormat = valueList.get(0).outPutFormat;
        int decimalScale = valueList.get(0).decimalScale;

        // Range, scale and progress are reapplied on every bind because a reused bar still holds
        // the previous row's settings.
        holder.indicatorSeekBar.setMax(maxValue);
        holder.indicatorSeekBar.setMin(minValue);
        holder.indicatorSeekBar.setDecimalScale(decimalScale);
        holder.indicatorSeekBar.setProgress(curValue);
        holder.label.setText(label + " : ");
        // outPutFormat takes the number then the unit, so "%.1f%s" with 2.5 and "s" gives "2.5s".
        holder.minValue.setText(String.format(outPutFormat, minValue, unit));
        holder.maxValue.setText(String.format(outPutFormat, maxValue, unit));

        // A new listener is set on each bind so a reused bar writes to this row's TextView, not
        // the one it showed before.
        holder.indicatorSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Only releasing the thumb updates the display; Locale.US keeps a dot as decimal
                // separator whatever the device locale.
                displayTextView.setText(String.format(Locale.US, outPutFormat, seekBar.getProgressFloat(), unit));
            }
        });

        return convertView;
    }


}
