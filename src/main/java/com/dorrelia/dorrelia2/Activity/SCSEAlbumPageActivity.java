/*
 * Lists the files the camera reports for its DCIM directory and lets the user play, download or
 * delete one. onCreate builds the list, starts DownloadFileListTask to fetch the first page, and
 * starts a Timer that sends command 3019 every 5 seconds. Each fetched page goes to recoverData on
 * the UI thread, which appends it to datas and re-sorts. A ContiunedDownloadTask is chained while
 * the browser reports more pages. Replies to every command arrive in onCommandResultCallBack,
 * which shows a disconnect dialog for an HTML reply and handles delete results, while deletions
 * made in the player come back through onActivityResult.
 */
package com.dorrelia.dorrelia2.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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

public class SCSEAlbumPageActivity extends AppCompatActivity implements View.OnClickListener, SendCommandUtil.CommandResultCallBack{
    List<SCLAlbumEntity> allFiles = new ArrayList<>();

    private LinearLayout backBtn;
    private TextView main_title;
    private ProgressBar loadingPanel;
    private ListView file_list;

    /**
     * Backing list shared with mAdapter; each change to it is followed by notifyDataSetChanged so
     * the ListView stays in step.
     */
    List<SCLAlbumEntity> datas;
    private SCLOtherAlbumListViewAdapter mAdapter;
    /**
     * The row last tapped. The dialog callbacks, the download and the delete reply all read this
     * field, so a later tap changes the target of any reply still pending.
     */
    private SCLAlbumEntity mCurrentFileEntity;
    /**
     * Passed unchanged to every retrieveFileList call; being static, it is shared by all instances
     * of this activity.
     */
    private static int mFilelistId;
    private String mDirectory = "DCIM";
    /**
     * The continuation task most recently started; each page's onPostExecute overwrites it with
     * the next one.
     */
    private DownloadFileListTask.ContiunedDownloadTask cflistdTask = null;
    /**
     * Offset for the next page: reset to 0 before the first request and replaced by the value
     * retrieveFileList returns after each page.
     */
    private int mfrom;

    private Activity mContext;
    private Timer mTimer;
    private MyPowerTimerTask mTimerTask;
    /**
     * True between onStop and onResume; while set, HTML replies no longer raise the disconnect
     * dialog.
     */
    private boolean isbackGround = false;
    private boolean isSocketDisConnect = false;
    /**
     * Reference time for the weak-signal window checked in onCommandResultCallBack.
     */
    private long signalWeakTime = 0L;

    /**
     * Whatever the code, the request always goes to the battery URL; commandCode only tags the
     * request so its reply can be told apart in onCommandResultCallBack.
     */
    public void sendNormalCommand(int commandCode){
        SendCommandUtil.sendCommandRequest(commandCode, CameraCommand.commandGetBatteryUrl(""), this);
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

        mContext = this;

        backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        main_title = findViewById(R.id.main_title);
        main_title.setText(getString(R.string.feedback_crash_on_album));
        file_list = findViewById(R.id.file_list);
        loadingPanel = findViewById(R.id.loadingPanel);

        datas = new ArrayList<>();
        mAdapter = new SCLOtherAlbumListViewAdapter(mContext, datas);
        file_list.setAdapter(mAdapter);

        file_list.setOnItemClickListener((parent, view, position, id) -> {
            // Indexes datas by the row id, not the position; the two agree only while the
            // adapter's getItemId returns the position.
            mCurrentFileEntity = datas.get((int)id);
            DialogUtils.showVideoEditBottomDialog(mContext, new DialogUtils.OnBottomClickListener() {
                @Override
                public void onPlayClick() {
                    Intent intent = new Intent(mContext, SCSEVideoPlayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", mCurrentFileEntity);
                    intent.putExtras(bundle);
                    // Request code 1 is matched in onActivityResult, where result code 3 means the
                    // player deleted the file.
                    startActivityForResult(intent, 1);
                }

                @Override
                public void onDownloadClick() {
                    // Bytes become whole MiB by integer division, so 419430400 bytes gives 400 and
                    // is downloaded, while 524288000 gives 500 and shows the too-large dialog
                    // instead. A SIZE that is not a plain integer throws NumberFormatException
                    // here.
                    long filesize = Long.parseLong(mCurrentFileEntity.getSIZE()) / 1024 / 1024;
                    if(filesize > 400){
                        DialogUtils.downloadVideoTooLargeTipsDialog(mContext);
                    }else{
                        startDownloadFile();
                    }
                }

                @Override
                public void onDeleteClick() {
                    DialogUtils.showDelAlbumFileDialog(mContext, 0, new DialogUtils.OnDelClickListener() {
                        @Override
                        public void onConfirmClick() {
                            // 3109 is the code onCommandResultCallBack matches to recognise this
                            // delete's reply; the row is removed only once that reply contains OK.
                            new MediaOperationUtil().delete(3109, mCurrentFileEntity.getFPATH(), SCSEAlbumPageActivity.this);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                }
            });
        });

        setLoading(true);
        // A malformed camera address makes the URL constructor throw, and it is rethrown
        // unchecked, ending onCreate before the timer starts.
        try {
            new DownloadFileListTask().execute(new FileBrowser(
                    new URL("http://" + CameraCommand.getCameraIp() + "/cgi-bin/Config.cgi"),
                    16));
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }

        mTimer = new Timer();
        mTimerTask = new MyPowerTimerTask();
        // The first poll fires at once, then every 5000 ms on the Timer's own thread, until
        // onDestroy cancels it.
        mTimer.schedule(mTimerTask, 0, 5000);
    }

    /**
     * Runs on the Timer thread, not the UI thread, so each command request is started from there.
     */
    private class MyPowerTimerTask extends TimerTask
    {
        @Override
        public void run() {
            sendNormalCommand(3019);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.backBtn){
            finish();
        }
    }

    private void setLoading(boolean loading){
        if(loading) {
            loadingPanel.setVisibility(View.VISIBLE);
        } else {
            loadingPanel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 3) {
                if (data != null) {
                    String name = data.getStringExtra("DeleteVideoName");
                    if (name != null) {
                        // Removes only the first entry with that name from each list; the two
                        // loops are independent, so a name missing from one list does not stop
                        // removal from the other.
                        for (int i = 0; i < datas.size(); i++) {
                            if (datas.get(i).getNAME().equals(name)) {
                                datas.remove(i);
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        for (int i = 0; i < allFiles.size(); i++) {
                            if (allFiles.get(i).getNAME().equals(name)) {
                                allFiles.remove(i);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @TargetApi(23)
    private void startDownloadFile(){
        MediaOperationUtil mediaOperationUtil = new MediaOperationUtil(this, mCurrentFileEntity);
        mediaOperationUtil.downloadFile(SCSEAlbumPageActivity.this);
    }

    /**
     * Called on the UI thread from each task's onPostExecute. The name is the part of the path
     * after the last slash, e.g. /DCIM/A/clip1.MP4 gives clip1.MP4, and the URL is the camera
     * address joined to the full path. Sorting all of datas after each page uses SCLAlbumEntity's
     * own ordering, so rows from earlier pages can move when a new page arrives.
     */
    @TargetApi(23)
    private void recoverData(List<FileNode> files){
        for (FileNode fnode : files) {
            SCLAlbumEntity entity = new SCLAlbumEntity();
            entity.setNAME(fnode.mName.substring(fnode.mName.lastIndexOf("/") + 1));
            entity.setATTR(fnode.mAttr);
            // Size is stored as text; the download size checks here and in the player parse it
            // back with Long.parseLong.
            entity.setSIZE(fnode.mSize + "");
            entity.setFPATH(fnode.mName);
            entity.setTIME(fnode.mTime);
            entity.setUrl("http://" + CameraCommand.getCameraIp() + fnode.mName);
            datas.add(entity);
        }
        Collections.sort(datas);
        // Hiding the spinner here removes it as soon as the first page arrives, even while more
        // pages are still being fetched.
        setLoading(false);
        mAdapter.notifyDataSetChanged();
    }

    private class DownloadFileListTask extends AsyncTask<FileBrowser, Integer, FileBrowser> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the first request always starts from
            // offset 0.
            mfrom = 0;
            super.onPreExecute();
        }

        @Override
        protected FileBrowser doInBackground(FileBrowser... fileBrowser) {
            // mfrom is written on the background thread and read by the next continuation, which
            // is started only from onPostExecute, after this write has finished.
            mfrom = fileBrowser[0].retrieveFileList(
                    mFilelistId, mDirectory, FileNode.Format.all, 0);
            return fileBrowser[0];
        }

        @Override
        protected void onPostExecute(FileBrowser fileBrowser) {
            List<FileNode> flist = fileBrowser.getFileList();
            recoverData(flist);

            // Chains a continuation only while the browser reports more data and this page was
            // non-empty, so an empty page ends the chain even if isCompleted is false.
            if(!fileBrowser.isCompleted() && flist.size() > 0) {
                cflistdTask = new DownloadFileListTask.ContiunedDownloadTask();
                cflistdTask.execute(fileBrowser);
            }
        }

        /**
         * Same as the outer task but resumes from mfrom; each run schedules the next from its
         * onPostExecute, so pages are fetched one at a time and in order.
         */
        private class ContiunedDownloadTask extends AsyncTask<FileBrowser, Integer, FileBrowser> {
            @Override
            protected FileBrowser doInBackground(FileBrowser... fileBrowser) {
                mfrom = fileBrowser[0].retrieveFileList(
                        mFilelistId, mDirectory, FileNode.Format.all, mfrom);
                return fileBrowser[0];
            }

            @Override
            protected void onPostExecute(FileBrowser fileBrowser) {
                List<FileNode> flist = fileBrowser.getFileList();
                recoverData(flist);

                if(!fileBrowser.isCompleted() && flist.size() != 0) {
                    cflistdTask = new DownloadFileListTask.ContiunedDownloadTask();
                    cflistdTask.execute(fileBrowser);
                }
            }
        }
    }

    @TargetApi(23)
    private void requestPermission(){
        int permission_video = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT < 33 && permission_video != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
        }else{
            startDownloadFile();
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 10){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownloadFile();
            }else{
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCommandResultCallBack(int commandCode, Object result) {
        if (result != null) {
            // The HTML check comes first, so an HTML delete reply only raises the dialog. While
            // the activity is stopped such replies skip the dialog and fall through to the code
            // checks below.
            if (result.toString().contains("<!DOCTYPE html>") && !isbackGround) {
                // invalid socket
                runOnUiThread(() -> {
                    String reason = "";
                    // The low-wifi reason is added only when 5 to 15 seconds have passed since
                    // signalWeakTime, e.g. 8000 ms; otherwise the dialog shows an empty reason.
                    if((System.currentTimeMillis() - signalWeakTime) >= 5000L &&
                            (System.currentTimeMillis() - signalWeakTime) <= 15000L)
                        reason = getString(R.string.low_wifi_connect);

                    DialogUtils.showWifiDisConDialog2(mContext, reason);
                });
                return;
            }
            if(commandCode == 3109){
                // Success is any reply containing OK; the row removed is the first whose name
                // matches mCurrentFileEntity, the file last tapped.
                if(result.toString().contains("OK")){
                    Toast.makeText(this, getString(R.string.delete_ok), Toast.LENGTH_SHORT).show();
                    for(int i = 0 ; i < datas.size(); i++){
                        if(datas.get(i).getNAME().equals(mCurrentFileEntity.getNAME())){
                            datas.remove(i);
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }else{
                    Toast.makeText(this, "delete error,please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // clear cache
        LruCacheUtil.clearCache();

        // Cancelling both the task and the timer stops the 5-second poll, so no further command is
        // sent once the activity is gone.
        if (mTimerTask != null && mTimer != null){
            mTimerTask.cancel();
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
