/*
 * Lists the media files held on a connected camera and lets the user play, download or delete one
 * of them. On creation an AsyncTask asks a FileBrowser pointed at the camera's Config.cgi for the
 * first page of the listing. A nested task then keeps fetching further pages, each turned into
 * SCLAlbumEntity rows, sorted and shown in the ListView. A Timer sends command 3019 every 5
 * seconds through SendCommandUtil, and onCommandResultCallBack handles those results and delete
 * results. A broadcast receiver tracks weak-signal and Wi-Fi-off events, sharing signalWeakTime
 * and the isbackGround lifecycle flag with the callback to decide when a disconnect dialog appears
 * and with what message.
 */
package com.dorrelia.dorrelia2.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dorrelia.dorrelia2.Data.FileBrowser;
import com.dorrelia.dorrelia2.Data.FileNode;
import com.dorrelia.dorrelia2.Data.SCLAlbumEntity;
import com.dorrelia.dorrelia2.IPCamViewer.CameraCommand;
import com.dorrelia.dorrelia2.IPCamViewer.SendCommandUtil;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.adapter.SCLOtherAlbumListViewAdapter;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.LruCacheUtil;
import com.dorrelia.dorrelia2.utils.MediaOperationUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the SendCommandUtil callback so that command results, each tagged with the id it was
 * sent with, come back to this activity.
 */
public class SCLAlbumOtherPageActivity extends AppCompatActivity implements View.OnClickListener, SendCommandUtil.CommandResultCallBack {

    private TextView main_title;
    private LinearLayout backBtn;
    private ListView file_list;
    /**
     * Rows backing the adapter; list clicks index into it, so any add or remove must be followed
     * by notifyDataSetChanged.
     */
    List<SCLAlbumEntity> datas;
    List<SCLAlbumEntity> allFiles = new ArrayList<>();
    private SCLOtherAlbumListViewAdapter mAdapter;
    private ProgressBar loadingPanel;
    private static int mFilelistId;
    /**
     * Offset returned by the last retrieveFileList call. A continuation task reads it as the start
     * of the next page, so it carries state between the chained tasks.
     */
    private int mfrom;
    private String mDirectory = "DCIM";
    private CheckBox originalVideoBox;
    private SCLAlbumEntity mCurrentFileEntity;
    private DownloadFileListTask.ContiunedDownloadTask cflistdTask = null;
    private Timer mTimer;
    private MyPowerTimerTask mTimerTask;
    private boolean receiverstate = false;
    /**
     * True between onStop and onResume; disconnect dialogs are suppressed while it is set.
     */
    private boolean isbackGround = false;
    private boolean isSocketDisConnect = false;
    /**
     * Time in milliseconds of the last "SignalWeak" broadcast. While it is still 0, now minus 0 is
     * far above 15000, so the 5–15 s weak-signal window never matches.
     */
    private long signalWeakTime = 0;

    /**
     * The URL is always the battery query with an empty argument; the command id only travels
     * through SendCommandUtil and comes back in onCommandResultCallBack.
     */
    public void sendNormalCommand(int command)
    {
        URL url = CameraCommand.commandGetBatteryUrl("");
        SendCommandUtil.sendCommandRequest(command, url, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isbackGround = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isbackGround = true;
    }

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
        originalVideoBox.setVisibility(View.GONE);

        datas = new ArrayList<>();
        mAdapter = new SCLOtherAlbumListViewAdapter(this, datas);
        file_list.setAdapter(mAdapter);
        file_list.setOnItemClickListener((new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id from the adapter is used as the index into datas, so the adapter's
                // ids must match list positions.
                mCurrentFileEntity = datas.get((int) id);
                showBottomDialogForEditFile();
            }
        }));

        // The spinner stays up until recoverData runs for the first page.
        setLoading(true);
        try {
            // A malformed camera address is rethrown unchecked, so onCreate fails instead of
            // showing an empty list.
            new DownloadFileListTask().execute(new FileBrowser(new URL("http://" + CameraCommand.getCameraIp() + "/cgi-bin/Config.cgi"), 16));
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }

        originalVideoBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
        });

        mTimer = new Timer();
        mTimerTask = new MyPowerTimerTask();
        // A delay of 0 sends the first 3019 command at once, then every 5000 ms, until onDestroy
        // cancels the timer.
        mTimer.schedule(mTimerTask,0,5000);

        initCameraBroadcast();
    }

    private void initCameraBroadcast()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update.camera.message");
        // Android 14 asks for the export flag of a receiver of the app's own broadcasts
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
        // Recorded so that onDestroy unregisters the receiver only if registration was reached.
        receiverstate = true;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.backBtn) {
            finish();
        }
    }

    private void setLoading(boolean loading) {
        if (loading) {
            loadingPanel.setVisibility(View.VISIBLE);
        } else {
            loadingPanel.setVisibility(View.GONE);
        }
    }

    public void showBottomDialogForEditFile() {
        // The dialog is shown first and only gets its content at the end through its window. If
        // the activity is finishing it is never shown, but the views are still inflated and wired.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        if (!isFinishing()) {
            dialog.show();
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        View inflate = getLayoutInflater().inflate(R.layout.album_delete_file_dialog_layout, null);
        TextView playBtn = inflate.findViewById(R.id.play_btn);
        View playLine = inflate.findViewById(R.id.play_line);
        TextView downloadBtn = inflate.findViewById(R.id.download_btn);
        TextView deleteBtn = inflate.findViewById(R.id.delete_btn);

        // When the original-video box is checked, the play entry and its divider are hidden,
        // leaving only download and delete.
        if (originalVideoBox.isChecked()) {
            playBtn.setVisibility(View.GONE);
            playLine.setVisibility(View.GONE);
        } else {
            playBtn.setVisibility(View.VISIBLE);
            playLine.setVisibility(View.VISIBLE);
            playBtn.setOnClickListener(view -> {
                dialog.dismiss();
                Intent intent = new Intent(this, SCLOtherVedioPlayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", mCurrentFileEntity);
                intent.putExtras(bundle);
                // Request code 1 is matched in onActivityResult, where result code 3 reports a
                // file deleted from the player.
                startActivityForResult(intent,1);
            });
        }
        //download
        downloadBtn.setOnClickListener(view -> {
            dialog.dismiss();
            // The size string is bytes, reduced to whole megabytes by integer division. For
            // example, 450000000 / 1024 / 1024 = 429, which is above 400, so the too-large tip is
            // shown instead of a download. A non-numeric size throws NumberFormatException.
            long temp = Long.parseLong(mCurrentFileEntity.getSIZE()) /1024/1024;
            if (temp >400)
                DialogUtils.downloadVideoTooLargeTipsDialog(SCLAlbumOtherPageActivity.this);
            else {
                requestPermission();
            }
        });
        //delete
        deleteBtn.setOnClickListener(view -> {
            dialog.dismiss();
            // The delete is sent with command id 3109, the same id that onCommandResultCallBack
            // checks to report success and remove the row.
            new MediaOperationUtil().delete(3109, mCurrentFileEntity.getFPATH(),this);
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(inflate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first entry whose name equals the returned name is removed from each list, and
        // the adapter is refreshed for datas.
        if(requestCode == 1 && resultCode == 3 && data != null){
            String fileName = data.getStringExtra("DeleteVideoName");
            if(fileName != null){
                for (int i = 0; i < datas.size(); i++) {
                    if(datas.get(i).getNAME().equals(fileName))
                    {
                        datas.remove(i);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                for (int i = 0; i < allFiles.size(); i++) {
                    if(allFiles.get(i).getNAME().equals(fileName))
                    {
                        allFiles.remove(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Fetches the first page of the listing from offset 0. The browser passed in is returned
     * unchanged so that onPostExecute, on the UI thread, can read the page it collected.
     */
    private class DownloadFileListTask extends AsyncTask<FileBrowser, Integer, FileBrowser> {
        @Override
        protected void onPreExecute() {
            mfrom = 0;
            super.onPreExecute();
        }

        @Override
        protected FileBrowser doInBackground(FileBrowser... params) {
            // Runs off the UI thread. The returned offset is stored in mfrom for the continuation
            // task.
            mfrom = params[0].retrieveFileList(mFilelistId, mDirectory, FileNode.Format.all, 0);
            return params[0];
        }

        @Override
        protected void onPostExecute(FileBrowser browser) {
            List<FileNode> list = browser.getFileList();
            recoverData(list);
            // Chaining stops when the browser reports completion or when a page comes back empty,
            // so a listing that never completes cannot loop forever on empty pages.
            if (!browser.isCompleted() && list.size() > 0) {
                cflistdTask = new ContiunedDownloadTask();
                cflistdTask.execute(browser);
            }
        }

        /**
         * Each instance fetches one page starting at mfrom and then, under the same stop rule,
         * starts a new instance for the next page.
         */
        private class ContiunedDownloadTask extends AsyncTask<FileBrowser, Integer, FileBrowser> {
            @Override
            protected FileBrowser doInBackground(FileBrowser... params) {
                mfrom = params[0].retrieveFileList(mFilelistId, mDirectory, FileNode.Format.all, mfrom);
                return params[0];
            }

            @Override
            protected void onPostExecute(FileBrowser browser) {
                List<FileNode> list = browser.getFileList();
                recoverData(list);
                if (!browser.isCompleted() && list.size() != 0) {
                    cflistdTask = new ContiunedDownloadTask();
                    cflistdTask.execute(browser);
                }
            }
        }
    }

    private void startDownloadFile() {
        MediaOperationUtil operationUtil = new MediaOperationUtil(this,mCurrentFileEntity);
        operationUtil.downloadFile(this);
    }

    private void recoverData(List<FileNode> list){
        for(FileNode node:list){
            SCLAlbumEntity filenode = new SCLAlbumEntity();
            // The display name is the text after the last slash: "/SD/Normal/F/abc.MP4" gives
            // "abc.MP4". A name with no slash gives lastIndexOf -1, so the whole string is kept.
            filenode.setNAME(node.mName.substring(node.mName.lastIndexOf("/") + 1));
            filenode.setATTR(node.mAttr);
            filenode.setSIZE(node.mSize+"");
            filenode.setFPATH(node.mName);
            filenode.setTIME(node.mTime);
            // The full camera path is appended directly to the host, so the URL is valid only if
            // mName starts with "/".
            filenode.setUrl("http://" + CameraCommand.getCameraIp() + node.mName);
            datas.add(filenode);
        }
        // The whole list is re-sorted with SCLAlbumEntity's natural order after every page, so
        // rows from earlier pages can change position.
        Collections.sort(datas);
        setLoading(false);
        mAdapter.notifyDataSetChanged();
    }

    private void requestPermission() {
        // From API 33 on, no storage permission is requested and the download starts at once.
        // Below that, a grant is requested with code 10, and onRequestPermissionsResult resumes
        // the download.
        if (Build.VERSION.SDK_INT < 33 && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
        } else {
            startDownloadFile();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10) {
            // An empty result array, as when the request is cancelled, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownloadFile();
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onCommandResultCallBack(int command, Object result) {
        // Results that come back null, for example failed requests, are dropped without any
        // message.
        if(result == null)
        {
            return;
        }

        // A result holding an HTML doctype instead of a command reply is taken as a lost camera
        // connection. While in the foreground, it shows the disconnect dialog. If a weak-signal
        // event came 5 to 15 seconds earlier (say 8 s ago), the low-Wi-Fi text is shown; otherwise
        // the text is empty.
        if(result.toString().contains("<!DOCTYPE html>") && !isbackGround)
        {
            runOnUiThread(() -> {
                DialogUtils.showWifiDisConDialog2(SCLAlbumOtherPageActivity.this,((System.currentTimeMillis() - signalWeakTime) >= 5000 && (System.currentTimeMillis() - signalWeakTime) <= 15000) ? getString(R.string.low_wifi_connect) : "");
            });

            return;
        }

        // Only a reply containing "OK" counts as a deleted file. Its row is then found by the name
        // of mCurrentFileEntity, the entity last picked in the list.
        if(command == 3109)
        {
            if(result.toString().contains("OK"))
            {
                Toast.makeText(this, getString(R.string.delete_ok), Toast.LENGTH_SHORT).show();
                for (int i = 0; i < datas.size(); i++) {
                    if(datas.get(i).getNAME().equals(mCurrentFileEntity.getNAME()))
                    {
                        datas.remove(i);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
            else
            {
                Toast.makeText(this, "delete error,please try again", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling the task and the timer stops the periodic 3019 commands. Unregistering is
        // guarded by receiverstate, because unregistering a receiver that was never registered
        // throws.
        LruCacheUtil.clearCache();
        if(mTimerTask != null && mTimer != null) {
            mTimerTask.cancel();
            mTimer.cancel();
        }

        if(receiverstate)
        {
            this.unregisterReceiver(receiver);
        }

        super.onDestroy();
    }


    /**
     * Handles camera status broadcasts sent with the action "update.camera.message", whose text is
     * in the "CameraCommand" extra. All UI work is posted to the UI thread.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("update.camera.message")) {
                String result = intent.getStringExtra("CameraCommand");
                Log.e("xxx","789  onReceive:"+result);
                runOnUiThread(() -> {
                    if (result.contains("SignalWeak"))
                    {
                        // Starts the 5–15 s window in which a following disconnect is blamed on
                        // weak signal.
                        signalWeakTime = System.currentTimeMillis();
                        Toast.makeText(SCLAlbumOtherPageActivity.this,SCLAlbumOtherPageActivity.this.getString(R.string.wifi_signal_weak),Toast.LENGTH_SHORT).show();
                    }
                    else if (result.contains("WiFiOff"))
                    {
                        if (!isbackGround)
                        {
                            // Disconnect events are acted on only in the foreground; in the
                            // background the broadcast is ignored.
                            isSocketDisConnect = true;
                            String str = "";
                            // Battery Low
                            if (result.contains("BatteryLow")) {
                                str = getString(R.string.low_elc_connect);
                            } else if (result.contains("Manual")) {
                                //wireless switch off
                            } else if (result.contains("ConnectPc")) {
                                //connect with pc
                            }

                            final String finalStr;
                            String strr;

                            // a weak-signal warning 5 to 15 seconds ago takes precedence as the reason
                            if(((System.currentTimeMillis() - signalWeakTime) >= 5000 && (System.currentTimeMillis() - signalWeakTime) <= 15000))
                            {
                                strr = getString(R.string.low_wifi_connect);
                            }
                            else
                            {
                                strr = str;
                            }

                            finalStr = strr;

                            // This already runs on the UI thread, so runOnUiThread shows the
                            // dialog immediately instead of queuing it.
                            runOnUiThread(() -> {
                                DialogUtils.showWifiDisConDialog2(SCLAlbumOtherPageActivity.this,finalStr);
                            });
                        }
                    }
                });
            }
        }
    };

    /**
     * Runs on the Timer's own thread and sends command 3019 on each tick; its results arrive in
     * onCommandResultCallBack.
     */
    private class MyPowerTimerTask extends TimerTask
    {

        @Override
        public void run() {
            sendNormalCommand(3019);
        }
    }
}
