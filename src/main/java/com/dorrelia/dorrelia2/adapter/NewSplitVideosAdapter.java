/*
 * Binds PhotoItemEntity items to grid rows and differs from NewSplitPhotosAdapter only in the
 * layout it inflates. Each row shows a square thumbnail and its file size, plus a type icon, a
 * like icon and a check with shade toggled by the item's flags. Rows are recycled through MyHolder
 * in the view tag, and every flag is written in both directions on each bind. Bitmaps come from a
 * caller-supplied LruCache keyed by file handle; a miss hands the handle, the file type and the
 * caller's Handler to the shared BitmapsLoad loader.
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

public class NewSplitVideosAdapter extends BaseAdapter {
    Context context;
    List<PhotoItemEntity> mData;
    Handler mHandler;
    /**
     * Read-only here: the adapter looks entries up by handle but never stores into it.
     */
    LruCache<Integer, BitmapsLoad.ThreadInfo> cache;
    BitmapsLoad bitmapsLoad;
    int width;

    /**
     * The list is held, not copied, so caller edits appear after notifyDataSetChanged. On a 720
     * pixel screen, width is 720 * 33 = 23760, then 23760 / 146 = 162 pixels after integer
     * division.
     */
    public NewSplitVideosAdapter(Context context, List<PhotoItemEntity> mData, Handler mHandler, LruCache<Integer, BitmapsLoad.ThreadInfo> cacheImg) {
        this.context = context;
        this.mData = mData;
        this.mHandler = mHandler;
        cache = cacheImg;
        // getInstance returns a shared loader, and initData runs on it whenever an adapter is
        // created.
        bitmapsLoad = BitmapsLoad.getInstance();
        bitmapsLoad.initData();

        // Edge length of a square thumbnail, derived from the screen width
        width = DialogUtils.getSwidth(context) * 33 / 146;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder = null;
        // Only a null convertView inflates; otherwise the cached MyHolder avoids repeated
        // findViewById calls.
        if (convertView == null) {
            holder = new MyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.new_split_videos_list_item, null);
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
        // The file handle is written to the thumbnail's tag on each bind, replacing whatever
        // handle a recycled view held.
        holder.thumbnail_img.setTag(mData.get(position).getFileHandle());

        // Only ICH_TYPE_VIDEO shows the type icon and the video placeholder; every other type
        // falls to the image placeholder.
        if (mData.get(position).getFileType() == ICatchFileType.ICH_TYPE_VIDEO) {
            holder.type_img.setVisibility(View.VISIBLE);
            holder.thumbnail_img.setBackgroundResource(R.drawable.default_video);
        } else {
            holder.type_img.setVisibility(View.GONE);
            holder.thumbnail_img.setBackgroundResource(R.drawable.default_image);
        }

        // The like marker is set both ways so a recycled row never inherits it.
        if (mData.get(position).isLiked()) {
            holder.like_img.setVisibility(View.VISIBLE);
        } else {
            holder.like_img.setVisibility(View.GONE);
        }

        holder.size_tv.setText((new ByteUnit(mData.get(position).getFileSize(), "BYTE")).parseString());
        // One square size for thumbnail and shade keeps the overlay aligned with the image.
        StringUtils.adapterSgreenImageView(holder.thumbnail_img, width, width);
        StringUtils.adapterSgreenImageView(holder.shade_img, width, width);

        // On a cache miss, the image is cleared here. The load is requested with
        // mHandler, and the default background stays underneath.
        BitmapsLoad.ThreadInfo info = cache.get(mData.get(position).getFileHandle());
        // A cached entry with a null bitmap is still treated as a miss and triggers another load.
        if (info != null && info.mBitmap != null) {
            holder.thumbnail_img.setImageBitmap(info.mBitmap);
        } else {
            holder.thumbnail_img.setImageDrawable(null);
            bitmapsLoad.startLoadOneBitmap(mData.get(position).getFileHandle(), mHandler, mData.get(position).getFileType());
        }

        // Check mark and shade always change together, and both branches are needed for recycled
        // rows.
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
