package com.dorrelia.dorrelia2.CustomView.modesetting;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.CustomView.ModeSettingConfig;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.globalValue.TimeLapseInterval;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the mode-panel holders. A holder is one row of option items shown above the mode wheel
 * for one camera mode; the screen adds getRootView() to its AnimationView. Each item shows its
 * caption and the current value, and a tap on it reports the item's ModeSettingConfig type
 * (1 burst count ... 8 EPT) to the OnChildClickListener. updateIcon(index, value) changes the
 * value of the item at index, in the order the items were added; updateIcon(index, null) reads
 * every item again from the current settings.
 */
public abstract class BaseHolder implements ModeSettingConfig {
    protected Context context;
    protected OnChildClickListener onChildClickListener;
    protected LinearLayout rootView;
    private List<View> items = new ArrayList<>();
    private List<String> captions = new ArrayList<>();

    public BaseHolder(Context context, OnChildClickListener onChildClickListener) {
        this.context = context;
        this.onChildClickListener = onChildClickListener;
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        rootView.setGravity(Gravity.CENTER);
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        initItems();
        refresh();
    }

    /**
     * Adds the items of the mode with addItem/addImageItem, in the order of their indexes.
     */
    protected abstract void initItems();

    /**
     * Shows the current value of every item. The holders of this package read the values the
     * screens keep in CameraSetttings, the config preferences and UIDisplayResource.
     */
    protected void refresh() {
    }

    public View getRootView() {
        return rootView;
    }

    public void updateIcon(int index, int value) {
        setItemText(index, String.valueOf(value));
    }

    public void updateIcon(int index, String value) {
        if (value == null) {
            refresh();
        } else {
            setItemText(index, value);
        }
    }

    protected TextView addItem(int type, int captionId) {
        TextView item = new TextView(context);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(context.getResources().getColor(R.color.white));
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        item.setBackgroundResource(R.drawable.mode_setting_item_bg);
        int padding = dip2px(6);
        item.setPadding(padding, padding / 2, padding, padding / 2);
        addChild(item, type, context.getString(captionId));
        return item;
    }

    /**
     * Adds any view as the next item; a tap on it reports type.
     */
    protected void addChild(View item, final int type, String caption) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(dip2px(6), 0, dip2px(6), 0);
        item.setLayoutParams(params);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildClickListener != null) {
                    onChildClickListener.onClick(type);
                }
            }
        });
        items.add(item);
        captions.add(caption);
        rootView.addView(item);
    }

    protected View getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /**
     * Shows value under the caption of the item at index; an empty value leaves only the caption.
     */
    protected void setItemText(int index, String value) {
        View item = getItem(index);
        if (item instanceof TextView) {
            String caption = captions.get(index);
            ((TextView) item).setText(value == null || value.isEmpty() ? caption : caption + "\n" + value);
        }
    }

    /**
     * The entry at position of list, or "" when there is none (nothing read from the camera yet).
     */
    protected static String entry(String[] list, int position) {
        return list != null && position >= 0 && position < list.length ? list[position] : "";
    }

    /**
     * The label of a time-lapse interval position, counted the way the screens' interval pickers
     * count: the first (off) value is left out, and in still mode also a leading "1 ..." value.
     */
    protected static String intervalLabel(int position, boolean still) {
        String[] values = TimeLapseInterval.getInstance().getValueStringList();
        if (values == null || values.length < 2) {
            return "";
        }
        int first = 1;
        if (still && values[1].contains("1 ")) {
            first = 2;
        }
        return entry(values, position < 0 ? -1 : position + first);
    }

    protected int dip2px(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnChildClickListener {
        void onClick(int position);
    }
}
