/*
 * Shows the helmet camera's recordings that are named with HCAM_ and lets the user play, download
 * or delete one. At creation a file-list command goes to the camera, and the list comes back
 * through mHandler. updateFileData gives each entry a URL and copies the matching entries from
 * allFiles into datas, which backs the list adapter. Tapping a row stores mCurrentFileEntity,
 * which the edit sheet, the delete reply, the player result and the DownloadFileFromURL task all
 * read. A download writes into the app's external DCIM folder and, on success, hands the file name
 * to MediaStoreUtils.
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
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Receives its own back button clicks through View.OnClickListener, and camera command replies
 * through mHandler on the thread that built the activity.
 */
public class HelmetAlbumPageActivity extends AppCompatActivity implements View.OnClickListener {
    private ListView file_list;
    TextView download_progress;
    ProgressBar download_progressBar;
    private ProgressBar loadingPanel;
    private CheckBox originalVideoBox;
    SCLAlbumListViewAdapter mAdapter;
    /**
     * Filtered view of allFiles that the adapter draws; it is filled in place, because the adapter
     * holds this same list object.
     */
    List<SCLAlbumEntity> datas;
    /**
     * Full sorted list from the camera reply; it stays null until that reply arrives, so
     * updateFileData does nothing before then.
     */
    List<SCLAlbumEntity> allFiles;
    /**
     * Entry of the last tapped row; the edit sheet, the delete reply handler and the download all
     * act on it.
     */
    SCLAlbumEntity mCurrentFileEntity;
    private TextView main_title;
    private LinearLayout backBtn;
    AlertDialog mProgressAlertDialog;
    /**
     * Most recent download, kept so the progress dialog's cancel and onBackPressed can set its
     * stop flag.
     */
    private DownloadFileFromURL downloadTask;

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scl_album_page);
        this.backBtn = (LinearLayout) findViewById(R.id.backBtn);
        this.backBtn.setOnClickListener(this);
        this.main_title = (TextView) findViewById(R.id.main_title);
        this.main_title.setText(getString(R.string.feedback_crash_on_album));
        this.file_list = (ListView) findViewById(R.id.file_list);
        this.loadingPanel = (ProgressBar) findViewById(R.id.loadingPanel);
        this.originalVideoBox = (CheckBox) findViewById(R.id.originalVideoBox);
        // The checkbox is shown only for the RCSC2 product type; elsewhere it stays as the layout
        // sets it.
        if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC2")) {
            this.originalVideoBox.setVisibility(View.VISIBLE);
        }
        this.datas = new ArrayList();
        this.mAdapter = new SCLAlbumListViewAdapter(this, this.datas);
        this.file_list.setAdapter(this.mAdapter);
        // The row id is used as an index into datas, so datas must not change between drawing and
        // the tap.
        this.file_list.setOnItemClickListener((parent, itemView, position, id) -> {
            mCurrentFileEntity = datas.get((int) id);
            showBottomDialogForEditFile();
        });
        setLoading(true);
        // The reply to this command carries the file list and arrives as case 3015 in mHandler,
        // which hides the loading panel.
        CommandsHelp.sendCommand(getApplicationContext(), 3015, null, this.mHandler);
        // Toggling the checkbox rebuilds datas from allFiles; the edit sheet also reads the box to
        // decide whether to offer Play.
        this.originalVideoBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updateFileData();
        });
    }

    /**
     * Each case reads msg.obj as a List: SCLAlbumEntity items for the file list, ResponseEntity
     * items for the other replies.
     */
    Handler mHandler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3015:
                    HelmetAlbumPageActivity.this.allFiles = (List) msg.obj;
                    // Sorting relies on SCLAlbumEntity ordering; if it throws, the list keeps the
                    // camera's order and is still shown.
                    try {
                        Collections.sort(HelmetAlbumPageActivity.this.allFiles);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    HelmetAlbumPageActivity.this.updateFileData();
                    return;
                // Reply to the delete command sent from the edit sheet; status 0 means the camera
                // removed the file, so the same name is dropped from both lists.
                case 4003:
                    // getStatus must parse as an integer, and the list must hold at least one
                    // ResponseEntity, or this line throws.
                    int status = Integer.parseInt(((ResponseEntity) ((List) msg.obj).get(0)).getStatus());
                    if (status == 0) {
                        for (int i = 0; i < HelmetAlbumPageActivity.this.datas.size(); i++) {
                            if (HelmetAlbumPageActivity.this.datas.get(i).getNAME().equals(HelmetAlbumPageActivity.this.mCurrentFileEntity.getNAME())) {
                                HelmetAlbumPageActivity.this.datas.remove(i);
                                HelmetAlbumPageActivity.this.mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        // allFiles must also lose the entry, or the next updateFileData would
                        // bring the deleted file back into datas.
                        for (int j = 0; j < HelmetAlbumPageActivity.this.allFiles.size(); j++) {
                            if (HelmetAlbumPageActivity.this.allFiles.get(j).getNAME().equals(HelmetAlbumPageActivity.this.mCurrentFileEntity.getNAME())) {
                                HelmetAlbumPageActivity.this.allFiles.remove(j);
                                return;
                            }
                        }
                        return;
                    }
                    return;
                // Status 0 here empties both lists together so the adapter and the later filter
                // agree.
                case 4004:
                    int status2 = Integer.parseInt(((ResponseEntity) ((List) msg.obj).get(0)).getStatus());
                    if (status2 == 0) {
                        HelmetAlbumPageActivity.this.datas.clear();
                        HelmetAlbumPageActivity.this.allFiles.clear();
                        HelmetAlbumPageActivity.this.mAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {
            finish();
        }
    }

    /**
     * Toggles the spinner shown while the camera's file list is pending.
     */
    private void setLoading(boolean isLoading) {
        if (isLoading) {
            this.loadingPanel.setVisibility(View.VISIBLE);
        } else {
            this.loadingPanel.setVisibility(View.GONE);
        }
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    protected void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds datas from allFiles, assigning a download URL to every entry, including the ones
     * left out of datas.
     */
    private void updateFileData() {
        if (this.allFiles != null) {
            this.datas.clear();
            for (SCLAlbumEntity entity : this.allFiles) {
                String fn = entity.getNAME().toUpperCase(Locale.US);
                // The drive prefix becomes the camera's HTTP base and backslashes become slashes,
                // so "A:\DCIM\HCAM_1.MP4" turns into "<base>/DCIM/HCAM_1.MP4".
                entity.setUrl(entity.getFPATH().replace("A:", WiFiConfig.getAddress(this, "http://192.168.1.254")).replace("\\", "/"));
                // The name is already upper-cased, so a file such as "hcam_0002.mp4" passes this
                // test as well.
                boolean isOriginalVideo = fn.toUpperCase().contains("HCAM_");
                if (isOriginalVideo) {
                    this.datas.add(entity);
                }
            }
            this.mAdapter.notifyDataSetChanged();
            setLoading(false);
        }
    }

    /**
     * Builds the download progress dialog and keeps its bar and label in fields for
     * onProgressUpdate to update.
     */
    public void showBottomDialogForDownloadProgress() {
        this.mProgressAlertDialog = new AlertDialog.Builder(this).create();
        if (!isFinishing()) {
            this.mProgressAlertDialog.show();
            Window window = this.mProgressAlertDialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.white);
        }
        View dialogView = getLayoutInflater().inflate(R.layout.album_show_downloading_dialog_layout, null);
        this.download_progressBar = (ProgressBar) dialogView.findViewById(R.id.download_progressBar);
        this.download_progress = (TextView) dialogView.findViewById(R.id.download_progress);
        this.mProgressAlertDialog.setCanceledOnTouchOutside(false);
        // Cancelling the dialog with the back key sets the task's stop flag; the download loop
        // then ends after its current read.
        this.mProgressAlertDialog.setOnCancelListener(d -> {
            if (this.downloadTask != null) {
                this.downloadTask.setStopDownload(true);
            }
        });
        // The content view is set after show, once the window exists; if the activity is
        // finishing, the dialog is built but never shown.
        this.mProgressAlertDialog.getWindow().setContentView(dialogView);
    }

    /**
     * Nulling the field lets onBackPressed tell that no progress dialog is open.
     */
    public void closeBottomDialogForDownloadProgress() {
        if (this.mProgressAlertDialog != null) {
            this.mProgressAlertDialog.dismiss();
            this.mProgressAlertDialog = null;
        }
    }

    /**
     * Opens the Play, Download and Delete sheet for mCurrentFileEntity.
     */
    public void showBottomDialogForEditFile() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        if (!isFinishing()) {
            dialog.show();
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The sheet sits at the foot of the screen at full width.
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        View dialogView = getLayoutInflater().inflate(R.layout.album_delete_file_dialog_layout, null);
        TextView play_btn = (TextView) dialogView.findViewById(R.id.play_btn);
        View play_line = dialogView.findViewById(R.id.play_line);
        TextView download_btn = (TextView) dialogView.findViewById(R.id.download_btn);
        TextView delete_btn = (TextView) dialogView.findViewById(R.id.delete_btn);
        // With the checkbox ticked, only Download and Delete are offered.
        if (this.originalVideoBox.isChecked()) {
            play_btn.setVisibility(View.GONE);
            play_line.setVisibility(View.GONE);
        } else {
            play_btn.setVisibility(View.VISIBLE);
            play_line.setVisibility(View.VISIBLE);
            play_btn.setOnClickListener(v -> {
                dialog.dismiss();
                Intent intent = new Intent(HelmetAlbumPageActivity.this, SCLVedioPlayActivity.class);
                intent.putExtra("VideoName", mCurrentFileEntity.getNAME());
                intent.putExtra("VideoUrl", mCurrentFileEntity.getUrl());
                intent.putExtra("VideoPath", mCurrentFileEntity.getFPATH());
                intent.putExtra("VideoSize", mCurrentFileEntity.getSIZE());
                // Request code 1 is matched in onActivityResult to learn of a deletion made in the
                // player.
                startActivityForResult(intent, 1);
            });
        }
        download_btn.setOnClickListener(v -> {
            dialog.dismiss();
            // SIZE must be a decimal byte count; integer division floors it, so 421527552 bytes
            // gives 402 and shows the too-large tip, while 400.5 MB floors to 400 and downloads.
            long fileSize = Long.parseLong(HelmetAlbumPageActivity.this.mCurrentFileEntity.getSIZE()) / 1024 / 1024;
            if (fileSize > 400) {
                DialogUtils.downloadVideoTooLargeTipsDialog(HelmetAlbumPageActivity.this);
            } else {
                startDownloadFile();
            }
        });
        // Only the command is sent here; the lists change once the 4003 reply reports success.
        delete_btn.setOnClickListener(v -> {
            CommandsHelp.sendCommand(getApplicationContext(), 4003, mCurrentFileEntity.getFPATH(), mHandler);
            dialog.dismiss();
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(dialogView);
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 3 with a DeleteVideoName extra means the player deleted that file, so it is
        // removed from datas and allFiles just as a successful delete reply would do.
        if (requestCode == 1 && resultCode == 3 && data != null) {
            String deleteVideoName = data.getStringExtra("DeleteVideoName");
            if (deleteVideoName != null) {
                for (int i = 0; i < this.datas.size(); i++) {
                    if (this.datas.get(i).getNAME().equals(deleteVideoName)) {
                        this.datas.remove(i);
                        this.mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                for (int j = 0; j < this.allFiles.size(); j++) {
                    if (this.allFiles.get(j).getNAME().equals(deleteVideoName)) {
                        this.allFiles.remove(j);
                        return;
                    }
                }
            }
        }
    }

    /**
     * The task takes the URL and file name as its two parameters, in that order, as doInBackground
     * reads them.
     */
    private void startDownloadFile() {
        this.downloadTask = new DownloadFileFromURL(this);
        this.downloadTask.execute(this.mCurrentFileEntity.getUrl(), this.mCurrentFileEntity.getNAME());
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        super.onBackPressed();
        // The stop flag lets doInBackground leave its loop early before the progress dialog is
        // closed.
        if (this.mProgressAlertDialog != null && this.mProgressAlertDialog.isShowing()) {
            this.downloadTask.setStopDownload(true);
            closeBottomDialogForDownloadProgress();
        }
    }

    /**
     * Streams one file over HTTP into the app's DCIM folder, showing percent progress in the
     * activity's dialog.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        Context mContext;
        String file_name;
        /**
         * Volatile because the UI thread sets it while doInBackground reads it on the worker
         * thread.
         */
        private volatile boolean isStopDownload;

        public DownloadFileFromURL(Context context) {
            this.mContext = context;
        }

        public boolean isStopDownload() {
            return this.isStopDownload;
        }

        public void setStopDownload(boolean stopDownload) {
            this.isStopDownload = stopDownload;
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears any stop left from an earlier run, then opens the progress dialog before the
            // worker starts.
            this.isStopDownload = false;
            HelmetAlbumPageActivity.this.showBottomDialogForDownloadProgress();
        }

        @Override // android.os.AsyncTask
        protected String doInBackground(String... f_url) {
            HttpURLConnection connection = null;
            OutputStream output = null;
            InputStream input = null;
            try {
                this.file_name = f_url[1];
                URL url = new URL(f_url[0]);
                connection = (HttpURLConnection) url.openConnection();
                // getExternalFilesDir gives the app's own DCIM folder, so no storage permission is
                // needed for this write.
                File baseDir = HelmetAlbumPageActivity.this.getExternalFilesDir(Environment.DIRECTORY_DCIM);
                String targetPath = baseDir.getAbsolutePath() + "/" + this.file_name;
                File targetFile = new File(targetPath);
                // Refuses a name whose canonical path lands outside the base folder, for example
                // "../x.mp4", and this failure returns the failed text.
                if (!targetFile.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name: " + this.file_name);
                }
                // Any old copy is deleted first, so each download starts with an empty file.
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                output = new FileOutputStream(targetPath, true);
                // The file was just recreated empty, so its length is 0 and this asks for
                // "bytes=0-", the whole file.
                connection.setRequestProperty("Range", "bytes=" + targetFile.length() + "-");
                connection.connect();
                // This is -1 when the server sends no length; then no progress is published but
                // the file is still written.
                int lenghtOfFile = connection.getContentLength();
                input = new BufferedInputStream(connection.getInputStream());
                byte[] data = new byte[1024];
                long total = 0;
                while (true) {
                    int count = input.read(data);
                    // The stop flag is checked after each read, so a stop can lose up to one
                    // 1024-byte buffer that was already read.
                    if (count == -1 || isStopDownload) {
                        break;
                    }
                    total += count;
                    // Multiplying before dividing keeps the precision: 512000 of 1024000 bytes
                    // gives 51200000 / 1024000 = 50 percent.
                    if (lenghtOfFile > 0) {
                        publishProgress("" + ((int) ((100 * total) / lenghtOfFile)));
                    }
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                // A stopped download ends without an exception but still reports the failed text,
                // so onPostExecute skips the copy to public storage.
                String resultMsg = HelmetAlbumPageActivity.this.getString(isStopDownload ? R.string.download_failed : R.string.DownloadSuccessfulTips);
                if (connection != null) {
                    connection.disconnect();
                }
                return resultMsg;
            } catch (Exception e) {
                String errorMsg = HelmetAlbumPageActivity.this.getString(R.string.download_failed);
                closeQuietly(output);
                closeQuietly(input);
                if (connection != null) {
                    connection.disconnect();
                }
                return errorMsg;
            } catch (Throwable th) {
                if (connection != null) {
                    connection.disconnect();
                }
                throw th;
            }
        }

        /**
         * Closes a stream that may be null, ignoring errors on close, so the error path can clean
         * up streams that were never opened.
         */
        private void closeQuietly(Closeable c) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
        }

        @Override // android.os.AsyncTask
        protected void onProgressUpdate(final String... progess) {
            // AsyncTask already delivers this on the UI thread; the text and bar come from the
            // dialog that onPreExecute opened.
            HelmetAlbumPageActivity.this.runOnUiThread(() -> {
                HelmetAlbumPageActivity.this.download_progress.setText(HelmetAlbumPageActivity.this.getString(R.string.downloading) + "(" + progess[0] + "%)");
                HelmetAlbumPageActivity.this.download_progressBar.setProgress(Integer.parseInt(progess[0]));
            });
        }

        /**
         * The result is the message text itself, so a success is detected by comparing it to the
         * success string.
         */
        @Override // android.os.AsyncTask
        protected void onPostExecute(String result) {
            Toast.makeText(this.mContext, result, Toast.LENGTH_LONG).show();
            // This runs only for the success text, using the name taken in
            // doInBackground.
            if (HelmetAlbumPageActivity.this.getString(R.string.DownloadSuccessfulTips).equals(result)) {
                MediaStoreUtils.dataMigrationToPublicSpace(this.mContext, this.file_name);
            }
            // Always closes the progress dialog, whether the download succeeded, failed or was
            // stopped.
            HelmetAlbumPageActivity.this.closeBottomDialogForDownloadProgress();
        }
    }
}
