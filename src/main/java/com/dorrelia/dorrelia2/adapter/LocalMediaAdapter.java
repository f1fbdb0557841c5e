package com.dorrelia.dorrelia2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dorrelia.dorrelia2.Data.LocalMedia;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.utils.ByteUnit;
import com.dorrelia.dorrelia2.utils.DensityUtil;

import java.util.List;

/**
 * 照片图片列表适配器
 */
public class LocalMediaAdapter extends BaseAdapter {

    /**
     * Only the first cell bound by this adapter gets a placeholder drawable. Later cells rely on
     * the loader options for empty or failed images.
     */
    private boolean isFirst = true;
    private List<LocalMedia> list;

    private int width;
    private Context context;
    private boolean isShow = false;
    /**
     * Media treated as selected, matched to list items by path string only. It must be non-null
     * even when empty, because getView calls isEmpty on it.
     */
    private List<LocalMedia> actList;

    public LocalMediaAdapter(Context context, List<LocalMedia> list, int widht, List<LocalMedia> actList, int defaultDrawableId) {

        this.context = context;
        this.list = list;
        this.width = widht;
        this.actList = actList;

        // Prepares the process-wide ImageLoader singleton with a default configuration before any
        // displayImage call in getView.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defaultDrawableId)
                .showImageOnFail(defaultDrawableId)
                .cacheInMemory(true)
                .build();
    }

    public int getCount() {
        // A null list counts as empty here, but getItem and getView still dereference it.
        return (list == null) ? 0 : list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    DisplayImageOptions options;
    /**
     * Field initialisers run before the constructor body whatever their position in the class, so
     * imageLoader is already set when the constructor calls init.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LocalMedia item = list.get(position);
        String path = item.path;

        double length = item.length;
        ImageView bg;
        TextView tv;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_layout, null);

            bg = (ImageView) convertView.findViewById(R.id.photo_pb);
            ViewGroup.LayoutParams layoutParams = bg.getLayoutParams();
            // Four square tiles share the width with three 8 dp gaps. At width 1080 and density 3
            // this gives (1080 − 24 × 3) / 4 = 252 px per side.
            layoutParams.width = (width - DensityUtil.dip2px(context, 8) * 3) / 4;
            layoutParams.height = (width - DensityUtil.dip2px(context, 8) * 3) / 4;
            bg.setLayoutParams(layoutParams);

            ImageView imgV = (ImageView) convertView.findViewById(R.id.video_icon);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) imgV.getLayoutParams();
            // Integer steps: at width 1080, 1080 / 4 = 270 and 1080 / 9 × 2 = 240, so the margin
            // is (270 − 240) / 2 = 15 px. The same value is used for the edit icon and the size
            // label.
            layoutParams2.leftMargin = (width / 4 - width / 9 * 2) / 2;
            imgV.setLayoutParams(layoutParams2);

            ImageView imgE = (ImageView) convertView.findViewById(R.id.edit_icon);
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) imgE.getLayoutParams();
            layoutParams3.rightMargin = (width / 4 - width / 9 * 2) / 2;
            imgE.setLayoutParams(layoutParams3);

            tv = (TextView) convertView.findViewById(R.id.size_content);
            RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            layoutParams4.leftMargin = (width / 4 - width / 9 * 2) / 2;
            tv.setLayoutParams(layoutParams4);

        } else {
            // A recycled cell keeps its sizes from first inflation but may still show badges from
            // its previous item, so both badges are hidden before this item decides again.
            convertView.findViewById(R.id.edit_icon).setVisibility(View.GONE);
            convertView.findViewById(R.id.video_icon).setVisibility(View.GONE);
            bg = (ImageView) convertView.findViewById(R.id.photo_pb);
            tv = (TextView) convertView.findViewById(R.id.size_content);
        }
        // The size text is set on every bind, even while hidden, so setIsShow only has to toggle
        // visibility.
        tv.setText((new ByteUnit(length, "BYTE").parseString()));
        tv.setVisibility(isShow ? View.VISIBLE : View.GONE);

        // Removes any grey tint a recycled cell carried over from a previously selected item.
        bg.clearColorFilter();
        if (isFirst) {
            if (list.get(position).type == 2) {
                bg.setImageResource(R.drawable.default_video);
            } else {
                bg.setImageResource(R.drawable.default_image);
            }
            isFirst = false;
        }

        // A new holder is built on every call. The image view's tag records the path currently
        // bound to that cell.
        ViewHolder holder = new ViewHolder();
        holder.bg = bg;
        holder.bg.setTag(path);
        convertView.setTag(holder);

        if (list.get(position).type == 2) {
            convertView.findViewById(R.id.video_icon).setVisibility(View.VISIBLE);
        }

        // Linear scan of actList for each bound cell, which stops at the first path match. That
        // match adds the confirm badge and a multiply-grey tint.
        if (!actList.isEmpty()) {
            for (int index = 0; index < actList.size(); index++) {
                if (path.equals(actList.get(index).path)) {
                    convertView.findViewById(R.id.edit_icon).setBackgroundResource(R.drawable.image_confirm_new);
                    convertView.findViewById(R.id.edit_icon).setVisibility(View.VISIBLE);
                    bg.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    break;
                }
            }
        }
        String imgUrl = "file://" + item.path;
        imageLoader.displayImage(imgUrl, bg, options);
        return convertView;
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }

    public class ViewHolder {
        public ImageView bg;
    }

    /**
     * Affects only cells bound after the call; visible cells change once the adapter is notified
     * and rebinds.
     */
    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }
}
