/*
 * Shows the camera's video album as a list and lets the user play, download or delete a file.
 * onCreate sends command 3015 through CommandsHelp, and mHandler receives the reply on the main
 * thread. The handler stores the full list in allFiles, sorts it and filters it into datas, which
 * the adapter displays. Tapping a row sets mCurrentFileEntity and opens a bottom menu whose
 * actions all read that entity: play starts SCLVedioPlayActivity for a result, download runs
 * DownloadFileFromURL behind a progress dialog, and delete sends command 4003. Each confirmed
 * deletion removes the first entry with a matching name from both lists.
 */
package com.dorrelia.dorrelia2.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrelia.dorrelia2.Data.SCLAlbumEntity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.ScopeCamLite.CommandsHelp;
import com.dorrelia.dorrelia2.ScopeCamLite.WiFiConfig;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.ResponseEntity;
import com.dorrelia.dorrelia2.adapter.SCLAlbumListViewAdapter;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.MediaStoreUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * @ClassName: SCLAlbumPageActivity
 * @Description: 相册页面
 */
public class SCLAlbumPageActivity extends AppCompatActivity implements View.OnClickListener{

    private LinearLayout backBtn;
    private TextView main_title;
    /**
     * Stays null until the 3015 reply arrives, and updateFileData does nothing while it is null;
     * it keeps every file the camera reported, including those filtered out of datas.
     */
    List<SCLAlbumEntity> allFiles;//相册全部内容
    /**
     * The adapter holds this same list, so it is only cleared, filled and trimmed in place,
     * followed by notifyDataSetChanged, and never reassigned.
     */
    List<SCLAlbumEntity> datas;
    /**
     * Set on each row tap and read later by the menu actions and by the 4003 reply, so a reply
     * removes whatever entry was tapped last.
     */
    SCLAlbumEntity mCurrentFileEntity;
    SCLAlbumListViewAdapter mAdapter;
    private ListView file_list;
    private ProgressBar loadingPanel;
    private CheckBox originalVideoBox;
    /**
     * Replaced on each download; onBackPressed and the progress dialog's cancel listener set its
     * stop flag.
     */
    private DownloadFileFromURL downloadTask;
    ProgressBar download_progressBar;
    private TextView download_progress;
    /**
     * Non-null only between showBottomDialogForDownloadProgress and
     * closeBottomDialogForDownloadProgress.
     */
    AlertDialog mProgressAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scl_album_page);
        backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        main_title = findViewById(R.id.main_title);
        main_title.setText(getString(R.string.feedback_crash_on_album));
        file_list = findViewById(R.id.file_list);
        loadingPanel = findViewById(R.id.loadingPanel);
        originalVideoBox = findViewById(R.id.originalVideoBox);
        // The original-video switch is made visible only when the product type equals RCSC2,
        // ignoring case.
        if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC2")){
            originalVideoBox.setVisibility(View.VISIBLE);
        }
        datas = new ArrayList<>();
        mAdapter = new SCLAlbumListViewAdapter(this, datas);
        file_list.setAdapter(mAdapter);
        file_list.setOnItemClickListener((parent, view, position, id) -> {
            // The row id is cast to int and used as the index into datas.
            mCurrentFileEntity = datas.get((int)id);

            showBottomDialogForEditFile();
        });
        // The panel stays visible until updateFileData runs with a non-null list.
        setLoading(true);
        // 发送消息
        CommandsHelp.sendCommand(getApplicationContext(), 3015, null, mHandler);
        // Toggling the switch refilters allFiles, swapping between _S_ and _M_ files without
        // asking the camera again.
        originalVideoBox.setOnCheckedChangeListener((buttonView, isChecked) -> updateFileData());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backBtn:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the play button's startActivityForResult; result code 3 with a
        // DeleteVideoName extra means the player deleted that file, so the first entry with that
        // name leaves both lists.
        if(requestCode == 1 && resultCode == 3 && data != null){
            String deleteVideoName = data.getStringExtra("DeleteVideoName");
            if (deleteVideoName != null){
                for (int k = 0;k<datas.size();k++){
                    if (datas.get(k).getNAME().equals(deleteVideoName)){
                        datas.remove(k);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                for (int k = 0; k < allFiles.size(); k++){
                    if (allFiles.get(k).getNAME().equals(deleteVideoName)){
                        allFiles.remove(k);
                        break;
                    }
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The dialog can still be showing after super.onBackPressed, so the stop flag is set and
        // the download loop returns at its next read.
        if(mProgressAlertDialog != null && mProgressAlertDialog.isShowing()){
            downloadTask.setStopDownload(true);
            closeBottomDialogForDownloadProgress();
        }
    }

    /**
     *
     * @Description 主线程Handler
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 3015 carries the file list, 4003 the reply to a single delete and 4004 the reply to
            // deleting everything; both delete replies act only when the first status parses to 0.
            switch (msg.what){
                // 文件列表
                case 3015:
                    allFiles = (List<SCLAlbumEntity>) msg.obj;

                    // Relies on SCLAlbumEntity being Comparable; the order shown comes from its
                    // compareTo.
                    Collections.sort(allFiles);

                    updateFileData();
                    break;
                // 删除单个文件
                case 4003:
                    List<ResponseEntity> enti =  (List<ResponseEntity>)msg.obj;
                    if(Integer.parseInt(enti.get(0).getStatus())==0){
                        for (int k = 0;k<datas.size();k++){
                            // Matching is by name, not by object, because the entry in datas was
                            // taken from allFiles and names identify files on the camera.
                            if (datas.get(k).getNAME().equals(mCurrentFileEntity.getNAME())){
                                datas.remove(k);
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        for (int k = 0; k < allFiles.size(); k++){
                            if (allFiles.get(k).getNAME().equals(mCurrentFileEntity.getNAME())){
                                allFiles.remove(k);
                                break;
                            }
                        }
                    }
                    break;
                // 删除全部文件
                case 4004:
                    List<ResponseEntity> entity =  (List<ResponseEntity>)msg.obj;
                    if(Integer.parseInt(entity.get(0).getStatus())==0){
                        datas.clear();
                        allFiles.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * 显示读写进度
     * @param show
     */
    private void setLoading(boolean show){
        if(show){
            loadingPanel.setVisibility(View.VISIBLE);
        }else{
            loadingPanel.setVisibility(View.GONE);
        }
    }


    /**
     * 更新数组
     */
    private void updateFileData(){
        if(allFiles!=null){
            datas.clear();
            for(SCLAlbumEntity sclAlbumEntity : allFiles){
                String upperName = sclAlbumEntity.getNAME().toUpperCase(Locale.US);
                // The URL is set on every entry in allFiles, even those not added to datas, so
                // entries shown after a later refilter already have one.
                sclAlbumEntity.setUrl(sclAlbumEntity.getFPATH().replace("A:",WiFiConfig.getAddress(this, "http://192.168.1.254")).replace("\\","/"));
                String key = "_S_";
                // upperName is uppercased with Locale.US, so the _S_, _M_ and .MP4 tests ignore
                // case.
                if(upperName.contains("_S_") || upperName.contains("_M_")){
                    if(originalVideoBox.isChecked()){
                        key = "_M_";
                    }else{
                        key = "_S_";
                    }
                    if(upperName.endsWith(".MP4") && upperName.contains(key)){
                        datas.add(sclAlbumEntity);
                    }
                } else if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RUNCAMSCL")){
                    if (upperName.endsWith(".MP4")){
                        datas.add(sclAlbumEntity);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
            // Only here is the loading panel hidden, after the first non-null list is filtered.
            setLoading(false);
        }
    }


    /**
     * 显示下载进度弹窗
     */
    public void showBottomDialogForDownloadProgress() {
        mProgressAlertDialog = new AlertDialog.Builder(
                this).create();
        // The window is only shown and styled while the activity is not finishing, but the content
        // view is set in either case.
        if(!isFinishing()){
            mProgressAlertDialog.show();
            Window window = mProgressAlertDialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.white);
        }
        View view = getLayoutInflater().inflate(
                R.layout.album_show_downloading_dialog_layout,null);
        download_progressBar = view.findViewById(R.id.download_progressBar);
        download_progress = view.findViewById(R.id.download_progress);
        // Touching outside does not dismiss the dialog; a back-key cancel only sets the stop flag,
        // and the task's onPostExecute still closes the dialog.
        mProgressAlertDialog.setCanceledOnTouchOutside(false);
        mProgressAlertDialog.setOnCancelListener(d -> {
            if (downloadTask != null) {
                downloadTask.setStopDownload(true);
            }
        });
        // Replacing the window content after show puts the inflated layout in place, and these are
        // the progress views onProgressUpdate writes to.
        mProgressAlertDialog.getWindow().setContentView(view);
    }

    /**
     * 关闭下载进度弹窗
     */
    public void closeBottomDialogForDownloadProgress() {
        // Nulling the field makes a second call, from onBackPressed and then onPostExecute, do
        // nothing.
        if(mProgressAlertDialog != null){
            mProgressAlertDialog.dismiss();
            mProgressAlertDialog =null;
        }
    }

    /**
     * 显示查看操作菜单
     */
    public void showBottomDialogForEditFile() {
        final AlertDialog dialog = new AlertDialog.Builder(
                this).create();
        if(!isFinishing()){
            dialog.show();
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        View view;
        view = getLayoutInflater().inflate(
                R.layout.album_delete_file_dialog_layout,null);
        TextView playBtn = (TextView) view.findViewById(R.id.play_btn);
        View playLine = view.findViewById(R.id.play_line);
        TextView downloadBtn = (TextView) view.findViewById(R.id.download_btn);
        TextView deleteBtn = (TextView) view.findViewById(R.id.delete_btn);
        // In original-video mode only download and delete are offered, and the play row and its
        // divider are hidden.
        if(originalVideoBox.isChecked()){
            playBtn.setVisibility(View.GONE);
            playLine.setVisibility(View.GONE);
        }else{
            playBtn.setVisibility(View.VISIBLE);
            playLine.setVisibility(View.VISIBLE);
            playBtn.setOnClickListener(v -> {
                dialog.dismiss();
                Intent intent = new Intent(
                        SCLAlbumPageActivity.this, SCLVedioPlayActivity.class);
                intent.putExtra("VideoName", mCurrentFileEntity.getNAME());
                intent.putExtra("VideoUrl", mCurrentFileEntity.getUrl());
                intent.putExtra("VideoPath", mCurrentFileEntity.getFPATH());
                intent.putExtra("VideoSize", mCurrentFileEntity.getSIZE());
                startActivityForResult(intent, 1);
            });
        }

        downloadBtn.setOnClickListener(v -> {
            dialog.dismiss();
            // SIZE is read as bytes and divided down to whole MiB, truncating. For example,
            // 420000000 bytes gives 400 and is downloaded, while 420478976 gives 401 and shows the
            // too-large tip.
            long fileSize = Long.parseLong(mCurrentFileEntity.getSIZE()) / 1024 / 1024;
            if (fileSize > 400){
                DialogUtils.downloadVideoTooLargeTipsDialog(SCLAlbumPageActivity.this);
            }else {
                startDownloadFile();
            }
        });
        deleteBtn.setOnClickListener(v -> {
            // The lists are not changed here; only a 4003 reply with status 0 removes the entry.
            CommandsHelp.sendCommand(getApplicationContext(), 4003,
                    mCurrentFileEntity.getFPATH(), mHandler);
            dialog.dismiss();
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(view);
    }

    /**
     * 执行下载
     */
    private void startDownloadFile() {
        downloadTask = new DownloadFileFromURL(this);
        // The parameter order, URL then name, matches urls[0] and urls[1] in doInBackground.
        downloadTask.execute(mCurrentFileEntity.getUrl(),mCurrentFileEntity.getNAME());
    }

    /**
     * Download file
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        Context mContext;
        String file_name;
        /**
         * volatile because the flag is written on the main thread and read by the background loop.
         */
        private volatile boolean isStopDownload;

        public DownloadFileFromURL(Context mContent) {
            mContext = mContent;
        }
        public boolean isStopDownload() {
            return isStopDownload;
        }

        public void setStopDownload(boolean stopDownload) {
            isStopDownload = stopDownload;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared before each run, because the flag may still be set from a cancelled earlier
            // download.
            isStopDownload = false;
            showBottomDialogForDownloadProgress();
        }

        @Override
        protected String doInBackground(String... urls) {
            HttpURLConnection urlConnection = null;
            OutputStream output = null;
            InputStream input = null;
            try {
                file_name = urls[1];
                URL url = new URL(urls[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                File downloadDir = getExternalFilesDir(Environment.DIRECTORY_DCIM);
                String path = downloadDir.getAbsolutePath()+"/"+file_name;
                //检查文件是否已经存在
                File file = new File(path);
                // A name that resolves outside the DCIM files directory, such as one containing
                // ../, returns the failure text before anything is written.
                if (!file.getCanonicalPath().startsWith(downloadDir.getCanonicalPath() + File.separator)) {
                    return getString(R.string.download_failed);
                }
                // Deleting first makes file.length() 0, so the Range header becomes bytes=0- and
                // the append-mode stream starts from an empty file.
                if (file.exists()){
                    file.delete();
                }
                output = new FileOutputStream(path,true);
                urlConnection.setRequestProperty("Range", "bytes="+file.length() + "-");
                urlConnection.connect();
                // getContentLength returns -1 when the length is unknown, and progress is then not
                // published.
                int lenghtOfFile = urlConnection.getContentLength();
                input = new BufferedInputStream(urlConnection.getInputStream());
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // The stop flag is checked only after each read, and the chunk just read is
                    // not written. The partial file is kept, and the method returns the failure
                    // text.
                    if(isStopDownload){
                        return getString(R.string.download_failed);
                    }
                    total += count;
                    if (lenghtOfFile > 0) {
                        // total is a long, so total*100 cannot overflow. For example, 512000 of
                        // 1024000 bytes publishes "50".
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    // 写入文件
                    output.write(data, 0, count);
                }
                // The streams are closed here and again in finally, where any error from a second
                // close is ignored.
                output.flush();
                // closing streams
                output.close();
                input.close();
                return getString(R.string.DownloadSuccessfulTips);
            }catch (Exception e) {
                return getString(R.string.download_failed);
            }finally {
                if (output != null) {
                    try { output.close(); } catch (Exception ignored) { }
                }
                if (input != null) {
                    try { input.close(); } catch (Exception ignored) { }
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }

        /**
         * Updating progress bar
         */
        @Override
        protected void onProgressUpdate(final String... progress) {
            // onProgressUpdate already runs on the main thread, so runOnUiThread runs the update
            // at once.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    download_progress.setText(getString(R.string.downloading) + "(" + progress[0] + "%)");
                    // The percentage text is parsed back to int for the bar, which uses the
                    // default maximum of 100 unless the layout sets another.
                    download_progressBar.setProgress(Integer.parseInt(progress[0]));
                }
            });
        }

        @Override
        protected void onPostExecute(String result) {
            // The toast shows whichever text doInBackground returned, success or failure.
            Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();
            // This runs only for the success result, using the name saved in
            // doInBackground.
            if (getString(R.string.DownloadSuccessfulTips).equals(result)) {
                MediaStoreUtils.dataMigrationToPublicSpace(mContext, file_name);
            }
            // The dialog is closed after every result, including a cancelled or failed download.
            closeBottomDialogForDownloadProgress();
        }
    }
}
