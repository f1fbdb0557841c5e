/*
 * Lists album entries with a name, a size-and-time line and a thumbnail that ImageLoader loads
 * from the item's URL. Rows are recycled through a MyHolder stored in the view tag, and each bind
 * rewrites all three fields. The entity list is held by reference, so the caller changes it and
 * then notifies the adapter.
 */
package com.dorrelia.dorrelia2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dorrelia.dorrelia2.Data.SCLAlbumEntity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.utils.StringUtils;

import java.util.List;

public class SCLAlbumListViewAdapter extends BaseAdapter {
    Context context = null;
    List<SCLAlbumEntity> datas = null;
    ImageLoader imageLoader = null;

    public SCLAlbumListViewAdapter(Context context, List<SCLAlbumEntity> list) {
        // ImageLoader is a process-wide singleton; init installs a default configuration built
        // from this context before any row calls displayImage.
        imageLoader = ImageLoader.getInstance();
        this.context = context;
        this.datas = list;
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids change when entries shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        MyHolder holder = null;
        // Only a missing convertView inflates the layout and fills a new holder; recycled rows
        // reuse the stored one.
        if (convertView == null) {
            holder = new MyHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.scl_album_listview_item, null);
            holder.file_thumbnail = (ImageView) convertView
                    .findViewById(R.id.file_thumbnail);
            holder.file_name = (TextView) convertView
                    .findViewById(R.id.file_name);
            holder.file_size_time = (TextView) convertView
                    .findViewById(R.id.file_size_time);

            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }

        holder.file_name.setText(datas.get(position).getNAME());
        // getSIZE must hold a decimal integer string, or Long.parseLong throws
        // NumberFormatException during the bind. The line reads as the formatted size, " | ", then
        // TIME, and a null TIME prints as "null".
        holder.file_size_time.setText(StringUtils
                .formatFilesize(Long.parseLong(datas.get(position).getSIZE()))
                + " | " + datas.get(position).getTIME());
        // Thumbnail request for the file on the camera
        String imgUrl = datas.get(position).getUrl() + "?custom=1&cmd=4001";
        // displayImage loads asynchronously, so the bitmap appears only after this row has been
        // returned.
        imageLoader.displayImage(imgUrl, holder.file_thumbnail);

        return convertView;
    }

    private class MyHolder {
        ImageView file_thumbnail;
        TextView file_name;
        TextView file_size_time;
    }
}
