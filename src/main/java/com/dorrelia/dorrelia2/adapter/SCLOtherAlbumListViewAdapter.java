/*
 * Lists album entries much like SCLAlbumListViewAdapter, but the thumbnail comes from each entry's
 * FPATH through one MediaOperationUtil kept for the adapter's lifetime. Rows reuse the
 * scl_album_listview_item layout and a MyHolder stored in the view tag. The size-and-time line
 * drops the time part when an entry has no TIME.
 */
package com.dorrelia.dorrelia2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrelia.dorrelia2.Data.SCLAlbumEntity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.utils.MediaOperationUtil;
import com.dorrelia.dorrelia2.utils.StringUtils;

import java.util.List;

public class SCLOtherAlbumListViewAdapter extends BaseAdapter{
    private Context context=null;
    private List<SCLAlbumEntity> datas=null;
    /**
     * Created once in the constructor and used by every row bind.
     */
    private MediaOperationUtil util;

    public SCLOtherAlbumListViewAdapter(Context context,List<SCLAlbumEntity> list) {
        this.context=context;
        this.datas=list;
        util = new MediaOperationUtil();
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
        // Returns the position as id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        MyHolder holder=null;
        // Inflation and the findViewById lookups happen only for a new row; recycled rows read the
        // holder back from the tag.
        if(convertView==null){
            holder=new MyHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.scl_album_listview_item, null);
            holder.file_thumbnail=(ImageView)convertView.findViewById(R.id.file_thumbnail);
            holder.file_name=(TextView)convertView.findViewById(R.id.file_name);
            holder.file_size_time=(TextView)convertView.findViewById(R.id.file_size_time);

            convertView.setTag(holder);
        }else{
            holder=(MyHolder)convertView.getTag();
        }

        holder.file_name.setText(datas.get(position).getNAME());
        // With TIME set, the line is the formatted size, " | " and the time; with TIME null only
        // the size shows. Either way getSIZE must parse as a long, or NumberFormatException is
        // thrown.
        if(datas.get(position).getTIME()!=null){
            holder.file_size_time.setText(StringUtils.formatFilesize(Long.parseLong(
                            datas.get(position).getSIZE()))+ " | "
                            + datas.get(position).getTIME());
        }else{
            holder.file_size_time.setText(StringUtils.formatFilesize(Long.parseLong(
                datas.get(position).getSIZE())));
        }
        // Runs on every bind, fresh or recycled, with the row's own thumbnail view as the target
        // for the entry's FPATH.
        util.getImageTumb(datas.get(position).getFPATH(),holder.file_thumbnail);

        return convertView;
    }

    private class MyHolder{
        ImageView file_thumbnail;
        TextView file_name;
        TextView file_size_time;
    }
}
