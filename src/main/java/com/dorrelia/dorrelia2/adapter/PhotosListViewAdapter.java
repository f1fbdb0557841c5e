package com.dorrelia.dorrelia2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.utils.StringUtils;

import java.util.List;
import java.util.Locale;

/**
 * Rows of a DORRELIA4 folder listing: type icon (the screen puts a photo's thumbnail into it),
 * name, size and time, and a check mark for the entries checked in edit mode. The row id is the
 * position, which the screen uses as the index into its list.
 */
public class PhotosListViewAdapter extends BaseAdapter {
    Context context = null;
    List<FileEntity> datas = null;

    public PhotosListViewAdapter(Context context, List<FileEntity> list) {
        this.context = context;
        this.datas = list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        MyHolder holder = null;
        if (convertView == null) {
            holder = new MyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.photos_list_item, container, false);
            holder.file_type = (ImageView) convertView.findViewById(R.id.file_type);
            holder.file_name = (TextView) convertView.findViewById(R.id.file_name);
            holder.file_size_time = (TextView) convertView.findViewById(R.id.file_size_time);
            holder.file_check = (ImageView) convertView.findViewById(R.id.file_check);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        FileEntity entity = datas.get(position);
        String name = entity.getFileName();
        holder.file_name.setText(name);
        // The type icon is set only when the row shows another entry than before, so a thumbnail
        // the screen put into it stays when the list is refreshed.
        if (!name.equals(holder.file_type.getTag())) {
            holder.file_type.setTag(name);
            if (name.endsWith("/")) {
                holder.file_type.setImageResource(R.drawable.icon_folder);
            } else if (name.toUpperCase(Locale.US).endsWith(".MP4")) {
                holder.file_type.setImageResource(R.drawable.default_video);
            } else {
                holder.file_type.setImageResource(R.drawable.default_image);
            }
        }
        String size = entity.getFileSize();
        String sizeText = StringUtils.isNumber(size) && !name.endsWith("/") ? StringUtils.formatFilesize(Long.parseLong(size)) : "";
        String time = entity.getFileTime() == null ? "" : entity.getFileTime();
        holder.file_size_time.setText(sizeText.isEmpty() ? time : sizeText + " | " + time);
        holder.file_check.setVisibility(entity.isChecked() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private class MyHolder {
        ImageView file_type;
        TextView file_name;
        TextView file_size_time;
        ImageView file_check;
    }
}
