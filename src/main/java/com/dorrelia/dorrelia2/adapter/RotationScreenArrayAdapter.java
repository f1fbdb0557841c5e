/*
 * Feeds a rotation spinner one row per string, pairing each label with an icon for 0, 90, 180 or
 * 270 degrees chosen by position. The open dropdown and the closed spinner inflate separate
 * layouts. The device type picks the icon set: "THUMB2" gets its own drawables, with checked
 * variants in the closed view, while any other type shows the same icons in both views.
 */
package com.dorrelia.dorrelia2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;

public class RotationScreenArrayAdapter extends ArrayAdapter<String>{
    private Context mContext;
    private String[] mStringArray;
    /**
     * Compared with "THUMB2" on every bind, so a null value would throw NullPointerException
     * there.
     */
    private String mDeviceType;
    public RotationScreenArrayAdapter(Context context, String[] values,
                                      String deviceType) {
        // The same array goes to ArrayAdapter, whose count decides which positions the spinner
        // asks for.
        super(context, R.layout.rotation_screen_spinner_dropdown_item, values);

        mContext = context;
        mStringArray = values;
        mDeviceType = deviceType;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated against parent without attaching, so the layout's parameters apply; a
        // recycled row is refilled in place.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.rotation_screen_spinner_dropdown_item, parent, false);
        }

        // Positions past the array skip the update, leaving a recycled row with its old text and
        // icon, or a fresh one with the layout defaults.
        if (position < mStringArray.length) {
            TextView textV = (TextView) convertView.findViewById(R.id.rotation_screen_value);
            ImageView img = (ImageView) convertView.findViewById(R.id.rotation_screen_img);
            textV.setText(mStringArray[position]);
            if (mDeviceType.equals("THUMB2")) {
                // Only positions 1, 2 and 3 have their own icons; position 0 and any later
                // position fall through to the 0 degree image, so position 4 of a five-item array
                // shows the 0 degree icon.
                if (position == 1) {
                    img.setImageResource(R.drawable.image_thumb2_rotation_90);
                } else if (position == 2) {
                    img.setImageResource(R.drawable.image_thumb2_rotation_180);
                } else if (position == 3) {
                    img.setImageResource(R.drawable.image_thumb2_rotation_270);
                } else {
                    img.setImageResource(R.drawable.image_thumb2_rotation_0);
                }
            } else {
                if (position == 1) {
                    img.setImageResource(R.drawable.image_rotation_90);
                } else if (position == 2) {
                    img.setImageResource(R.drawable.image_rotation_180);
                } else if (position == 3) {
                    img.setImageResource(R.drawable.image_rotation_270);
                } else {
                    img.setImageResource(R.drawable.image_rotation_0);
                }
            }
        }

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.rotation_screen_spinner_item, parent, false);
        }

        if (position < mStringArray.length) {
            TextView textV = (TextView) convertView.findViewById(R.id.rotation_screen_value);
            ImageView img = (ImageView) convertView.findViewById(R.id.rotation_screen_img);
            textV.setText(mStringArray[position]);
            // In the closed view THUMB2 switches to its checked drawables, while other device
            // types reuse exactly the dropdown icons.
            if (mDeviceType.equals("THUMB2")) {
                if (position == 1) {
                    img.setImageResource(R.drawable.image_thumb2_checked_rotation_90);
                } else if (position == 2) {
                    img.setImageResource(R.drawable.image_thumb2_checked_rotation_180);
                } else if (position == 3) {
                    img.setImageResource(R.drawable.image_thumb2_checked_rotation_270);
                } else {
                    img.setImageResource(R.drawable.image_thumb2_checked_rotation_0);
                }
            } else {
                if (position == 1) {
                    img.setImageResource(R.drawable.image_rotation_90);
                } else if (position == 2) {
                    img.setImageResource(R.drawable.image_rotation_180);
                } else if (position == 3) {
                    img.setImageResource(R.drawable.image_rotation_270);
                } else {
                    img.setImageResource(R.drawable.image_rotation_0);
                }
            }
        }

        return convertView;
    }
}
