/*
 * Binds a list of DownloadInfo rows for a ListView. Each row shows the file name, a "done/total"
 * size in megabytes, a progress bar and a button. A row with download status 1 shows full
 * progress, and its button does nothing. Any other row shows its current progress, and its button
 * posts the row's file to the supplied Handler.
 */
package com.dorrelia.dorrelia2.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class DownloadManagerAdapterFB extends BaseAdapter {
    Context context;

    Handler mHandler;

    /**
     * Held by reference: the caller changes this list and then notifies the adapter, and getView
     * reads it by position.
     */
    List<DownloadInfo> datas;

    public DownloadManagerAdapterFB(Context context, List<DownloadInfo> datas, Handler handler) {
        this.context = context;
        this.datas = datas;
        mHandler = handler;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids change whenever items shift.
        return i;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup arg2) {

        DownloadHolder holder;
        View view = convertview;
        // Reuses the holder stored in the tag, so a recycled row skips inflation and view lookups.
        if (convertview == null) {
            holder = new DownloadHolder();
            view = LayoutInflater.from(context).inflate(R.layout.download, null);
            holder.download_item = (RelativeLayout) view.findViewById(R.id.download_item);
            holder.fileName = (TextView) view.findViewById(R.id.fileName);
            holder.downloadStatus = (TextView) view.findViewById(R.id.downloadStatus);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            holder.download_cancel = (ImageButton) view.findViewById(R.id.download_cancel);
            view.setTag(holder);
        } else {
            view = convertview;
            holder = (DownloadHolder) view.getTag();
        }
        holder.fileName.setText(datas.get(position).getFile().getFileName());


        // Locale.ENGLISH always gives a dot as the decimal separator, and the pattern keeps
        // exactly one decimal digit.
        final DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance(Locale.ENGLISH);
        decimalFormat.applyPattern("0.0");
        // Converts bytes to megabytes. For example, 1,572,864 bytes divided by 1024 twice is 1.5,
        // which gives "1.5M".
        String fileSize = decimalFormat.format(datas.get(position).getFileSize() / 1024.0 / 1024.0) + "M";
        // status 1: download finished
        if (datas.get(position).getDownloadStatus() == 1) {
            holder.progressBar.setProgress(100);
            holder.downloadStatus.setText(fileSize + "/" + fileSize);
            holder.download_cancel.setBackgroundResource(R.drawable.green_g_icon);
            // Replacing the listener with an empty one matters, because a recycled row could still
            // hold the sending listener bound for an unfinished item.
            holder.download_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else {
            String curFileSize = decimalFormat.format(datas.get(position).getCurFileLength() / 1024.0 / 1024.0) + "M";
            // The progress value is used as-is, so it is assumed to be on the bar's scale, which
            // for finished rows is set to 100.
            holder.progressBar.setProgress(datas.get(position).getProgress());
            holder.downloadStatus.setText(curFileSize + "/" + fileSize);
            holder.download_cancel.setBackgroundResource(R.drawable.red_x_icon);
            holder.download_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends what 2, with arg1 set to the position captured when the row was bound,
                    // arg2 set to 0 and obj set to the file. The list is read again at click time,
                    // so if the list changed in between, the file may belong to a different item.
                    mHandler.obtainMessage(2, position, 0, datas.get(position).getFile()).sendToTarget();
                }
            });
        }

        return view;


    }

    /**
     * Caches the row's child views in the row's tag so that recycled rows avoid findViewById.
     */
    private class DownloadHolder {
        RelativeLayout download_item;
        TextView fileName;
        TextView downloadStatus;
        ProgressBar progressBar;
        ImageButton download_cancel;
    }
}
