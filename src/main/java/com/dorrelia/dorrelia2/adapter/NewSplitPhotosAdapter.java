/*
 * Binds a list of PhotoItemEntity items to grid rows, each showing a square thumbnail, a size
 * label and markers for video type, liked and checked state. Rows are recycled through a MyHolder
 * kept in the view's tag, and every bind resets each marker so nothing carries over from a row's
 * previous item. Thumbnails are read from an LruCache keyed by file handle that the caller passes
 * in. On a miss, the shared BitmapsLoad instance is asked to fetch that handle with the caller's
 * Handler; the adapter itself never stores into the cache.
 */
package com.dorrelia.dorrelia2.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.wificam.customer.type.ICatchFileType;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.BitmapsLoad;
import com.dorrelia.dorrelia2.utils.ByteUnit;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

import java.util.List;

public class NewSplitPhotosAdapter extends BaseAdapter {
    Context context;
    List<PhotoItemEntity> mData;
    Handler mHandler;
    /**
     * Shared with the caller and only read here, looked up by each item's file handle.
     */
    LruCache<Integer, BitmapsLoad.ThreadInfo> cache;
    BitmapsLoad bitmapsLoad;
    /**
     * Edge in pixels of the square used for both the thumbnail and the shade, fixed once at
     * construction.
     */
    int width;

    /**
     * The caller's list is kept by reference, so later edits to it show after
     * notifyDataSetChanged. The width is integer math: on a 1080 pixel screen, 1080 * 33 = 35640,
     * and 35640 / 146 = 244 pixels with the remainder dropped.
     */
    public NewSplitPhotosAdapter(Context context, List<PhotoItemEntity> photoItems, Handler handler, LruCache<Integer, BitmapsLoad.ThreadInfo> cacheImg) {
        this.context = context;
        mData = photoItems;
        mHandler = handler;
        cache = cacheImg;
        // getInstance yields one shared loader, and initData is run on it again each time an
        // adapter is built.
        bitmapsLoad = BitmapsLoad.getInstance();
        bitmapsLoad.initData();

        // Edge length of a square thumbnail, derived from the screen width
        width = DialogUtils.getSwidth(context) * 33 / 146;
    }

    @Override
    public int getCount() {
        // Follows the live list size, so an empty list shows no rows.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        MyHolder holder = null;
        // Only a null convertView inflates the layout; the child views are then cached in MyHolder
        // so a recycled row skips the findViewById lookups.
        if (convertView == null) {
            holder = new MyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.new_split_photos_list_item, null);
            holder.thumbnail_img = (ImageView) convertView.findViewById(R.id.thumbnail_img);
            holder.shade_img = (ImageView) convertView.findViewById(R.id.shade_img);
            holder.type_img = (ImageView) convertView.findViewById(R.id.type_img);
            holder.like_img = (ImageView) convertView.findViewById(R.id.like_img);
            holder.selected_img = (ImageView) convertView.findViewById(R.id.selected_img);
            holder.size_tv = (TextView) convertView.findViewById(R.id.size_tv);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // Re-tagging on every bind makes a recycled thumbnail view carry the handle of the item it
        // now shows, not the one it showed before.
        holder.thumbnail_img.setTag(mData.get(position).getFileHandle());

        // Any type other than ICH_TYPE_VIDEO is treated as an image: the type marker is hidden and
        // the image placeholder becomes the background, visible wherever no bitmap is set.
        if (mData.get(position).getFileType() == ICatchFileType.ICH_TYPE_VIDEO) {
            holder.type_img.setVisibility(View.VISIBLE);
            holder.thumbnail_img.setBackgroundResource(R.drawable.default_video);
        } else {
            holder.type_img.setVisibility(View.GONE);
            holder.thumbnail_img.setBackgroundResource(R.drawable.default_image);
        }

        if (mData.get(position).isLiked()) {
            holder.like_img.setVisibility(View.VISIBLE);
        } else {
            holder.like_img.setVisibility(View.GONE);
        }

        holder.size_tv.setText((new ByteUnit(mData.get(position).getFileSize(), "BYTE")).parseString());
        // Thumbnail and shade get the same width-by-width size, so the shade overlay covers
        // exactly the thumbnail square.
        StringUtils.adapterSgreenImageView(holder.thumbnail_img, width, width);
        StringUtils.adapterSgreenImageView(holder.shade_img, width, width);

        // A cache hit draws at once. A miss clears the image and starts a load for this handle and
        // file type, and mHandler is handed to the loader.
        BitmapsLoad.ThreadInfo info = cache.get(mData.get(position).getFileHandle());
        // An entry whose bitmap is still null counts as a miss, so another load is requested.
        if (info != null && info.mBitmap != null) {
            holder.thumbnail_img.setImageBitmap(info.mBitmap);
        } else {
            holder.thumbnail_img.setImageDrawable(null);
            bitmapsLoad.startLoadOneBitmap(mData.get(position).getFileHandle(), mHandler, mData.get(position).getFileType());
        }

        // Both branches are needed because a recycled row would otherwise keep the check mark and
        // shade of its earlier item.
        if (mData.get(position).isChecked()) {
            holder.selected_img.setVisibility(View.VISIBLE);
            holder.shade_img.setVisibility(View.VISIBLE);
        } else {
            holder.selected_img.setVisibility(View.GONE);
            holder.shade_img.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class MyHolder {
        ImageView thumbnail_img;
        ImageView type_img;
        ImageView like_img;
        ImageView selected_img;
        ImageView shade_img;
        TextView size_tv;
    }
}
