/*
 * Lists one folder of files on a camera reached through the command socket client, loads image
 * thumbnails one at a time, opens a tapped file in a viewer or player, and deletes checked files
 * in a selection mode. onCreate registers responseHandler on the shared CommandsServiceClient and
 * sends an ls request. The 0x0502 reply fills datas and, after 500 ms, starts loadNextThumb. Each
 * thumbnail request is answered by 0x0401 with a byte size, and the image is then received through
 * DataServiceClient. A Bitmap arriving as message 99 on mHandler is set on its row and triggers
 * the next request, so at most one thumbnail is in flight. Deletion runs on a worker thread and
 * ends with message 1000, which swaps in the surviving entries.
 */
package com.dorrelia.dorrelia2.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.adapter.FileEntity;
import com.dorrelia.dorrelia2.adapter.PhotosListViewAdapter;
import com.dorrelia.dorrelia2.common.Constans;
import com.dorrelia.dorrelia2.sorcket.CommandsJsonData;
import com.dorrelia.dorrelia2.sorcket.CommandsServiceClient;
import com.dorrelia.dorrelia2.sorcket.DataServiceClient;
import com.dorrelia.dorrelia2.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotosListActivity extends AppCompatActivity implements View.OnClickListener {

    CommandsServiceClient mCommandsClient;
    CommandsJsonData mCommandsJsonData;
    /**
     * Folder prefix built in onCreate; listing, thumbnail, delete and viewer paths are formed by
     * appending straight to it, with no separator added.
     */
    String filePath = "";

    private LinearLayout backBtn;
    private ListView photos_files_lv;
    private PhotosListViewAdapter adapter;
    /**
     * Backing list handed to the adapter in initView; it is only changed in place (clear, add,
     * remove) and then notifyDataSetChanged, never reassigned.
     */
    List<FileEntity> datas = null;
    private TextView main_title;

    private RelativeLayout top_operation;
    private TextView operation_cancel;
    private TextView operation_allpick;
    private TextView select_count;
    private RelativeLayout photo_bottom_bar;
    private ImageView delete_btn;
	
	/**
	 * Selection mode: while true the top and bottom bars are shown by isEditStatus, and a tap
	 * toggles a row's check instead of opening the file.
	 */
	boolean isEdit=false;

    /**
     * Handles JSON command replies. Only replies whose rval is 0 are acted on, dispatched by
     * msg_id; a null message is ignored.
     */
    private Handler responseHandler = new Handler() {
        public void handleMessage(Message msg) {
            int rval = -1;
            synchronized (this) {
                String jsonData = (String) msg.obj;
                if (jsonData == null) {
                    return;
                }
                try {
                    JSONObject jsonObj = new JSONObject(jsonData);
                    // The check is made on the raw text, so a reply without an rval field keeps -1
                    // and is dropped.
                    if (jsonData.contains("rval")) {
                        rval = jsonObj.getInt("rval");
                    }
                    if (rval == 0) {
                        int cmdID = jsonObj.getInt("msg_id");
                        switch (cmdID) {
                            case 0x0701: // answer with the query session request
                                if (mCommandsClient != null) {
                                    mCommandsClient.request(mCommandsJsonData.getQuerySessionReturnJson());
                                }
                                break;
                            case 0x0502:// ls
                                // Each array element is an object whose keys are file names and
                                // whose values hold size and time.
                                JSONArray listings = jsonObj.getJSONArray("listing");

                                try {
                                    List<FileEntity> newDatas = new ArrayList<FileEntity>();
                                    for (int i = 0; i < listings.length(); i++) {
                                        JSONObject item = listings.getJSONObject(i);
                                        Iterator<String> keys = item.keys();
                                        while (keys.hasNext()) {
                                            String key = keys.next();
                                            String value = item.getString(key);

                                            // For example "A_LO.MP4" is listed as "A.MP4" and
                                            // "A_HI.MP4" is skipped, so each clip pair shows as
                                            // one row. A value "1024 bytes|t" splits into size
                                            // "1024" and time "t"; any other shape keeps size "0"
                                            // and an empty time.
                                            key = key.replace("_LO.MP4", ".MP4");
                                            if (key.endsWith("_HI.MP4")) {
                                                continue;
                                            }

                                            String[] fileStrings = value.split(" bytes\\|");
                                            String fileSize = "0";
                                            String fileTime = "";
                                            if (fileStrings.length == 2) {
                                                fileSize = fileStrings[0];
                                                fileTime = fileStrings[1];
                                            }
                                            FileEntity temp = new FileEntity();
                                            temp.setFileName(key);
                                            temp.setFileSize(fileSize);
                                            temp.setFileTime(fileTime);
                                            temp.setLoaded(false);
                                            newDatas.add(temp);
                                        }
                                    }
                                    // show the listing in reverse order
                                    datas.clear();
                                    // For example, parsed entries [a, b, c] become rows [c, b, a].
                                    for (int i =newDatas.size()-1; i>=0; --i) {
                                        datas.add(newDatas.get(i));
                                    }
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                }
                                // Runs even when parsing failed above, since that exception is
                                // swallowed; with no unloaded images loadNextThumb sends nothing.
                                mHandler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        loadNextThumb();
                                    }
                                }, 500);

                                break;
                            case 0x0401: { // thumbnail size, receive its data

                                // The reply carries only the thumbnail's byte count.
                                // DataServiceClient is told to read that many bytes and is given
                                // mHandler and the current type flag for the result.
                                int imagSize = jsonObj.getInt("size");
                                DataServiceClient.getInstance().receviemessage(PhotosListActivity.this, imagSize, mHandler, currentIsMp4, false, "");
                            }
                                break;
                            default:
                                break;

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Created on the main thread, so it runs UI updates for the thumbnail chain (99) and the end
     * of deletion (1000).
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {


                case 99:
                    Bitmap bp = (Bitmap) msg.obj;
                    // A null bitmap ends the chain: no further thumbnail is requested until
                    // loadNextThumb is called again.
                    if (bp != null) {
                        // Null when the row was scrolled off screen at request time; the image is
                        // then dropped but the chain still goes on.
                        if (currentThumb != null) {
                            currentThumb.setImageBitmap(bp);
                        }

                        loadNextThumb();
                    }

                    break;
                case 1000:
				   isEdit=false;
                    isEditStatus();
                    DialogUtils.closeHintProgressWindowsDialog();
                    // newDatas holds the entries that were not checked; they replace the list, so
                    // deleted rows disappear without a new listing.
                    if (newDatas != null) {


                        datas.clear();
                        for (FileEntity item : newDatas) {
                            datas.add(item);
                        }

                        adapter.notifyDataSetChanged();
                    }

                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Name of the file whose thumbnail request is in flight, or null when none is.
     */
    String currentLoadName = null;

    /**
     * Scans from the top for the first entry that is neither loaded nor a clip and marks it loaded
     * before sending, so each file is requested at most once, even if its reply never yields a
     * bitmap.
     */
    private void loadNextThumb() {
        for (int i = 0; i < datas.size(); i++) {
            currentThumb = null;
            currentLoadName = null;

            // Clips get no thumbnail request, so they are passed over and the chain goes on.
            if (datas.get(i).isLoaded() == true || datas.get(i).getFileName().toUpperCase(Locale.US).endsWith(".MP4")) {
                continue;
            } else {
                currentLoadName = datas.get(i).getFileName();

                datas.get(i).setLoaded(true);

                // Maps the list index to a visible child: with index 12 and first visible position
                // 10 the row is child 2; an off-screen row gives null.
                View item = photos_files_lv.getChildAt(i - photos_files_lv.getFirstVisiblePosition());
                if (item != null) {
                    currentThumb = (ImageView) item.findViewById(R.id.file_type);
                }
                break;
            }
        }
        // Only names not ending in .MP4 are picked, so currentIsMp4 is always false when a request
        // is sent from here.
        if (currentLoadName != null && !currentLoadName.toUpperCase(Locale.US)
                .endsWith(".MP4")) {
            currentIsMp4 = false;
            mCommandsClient.request(mCommandsJsonData.getGetThumbJson((filePath + currentLoadName), "thumb"));
        }
    }

    ImageView currentThumb = null;
    boolean currentIsMp4 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this list is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.photo_album_layout);

        mCommandsJsonData = new CommandsJsonData(this);
        mCommandsClient = CommandsServiceClient.getInstance();
        // Replies to requests sent from this screen arrive on responseHandler.
        mCommandsClient.setHandler(responseHandler);

        initView();

        String cameraFilePath = getIntent().getStringExtra("FILE_NAME");
        filePath = Constans.FilesPath + "/" + cameraFilePath;

        // Reply arrives as msg_id 0x0502 and fills the list.
        mCommandsClient.request(mCommandsJsonData.getLSJson(filePath + " -D -S"));

    }

    private void initView() {
        backBtn = (LinearLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText(getString(R.string.feedback_crash_on_album));
        photos_files_lv = (ListView) findViewById(R.id.photos_files_lv);
        // The list must exist before the adapter is built on it below.
        datas = new ArrayList<FileEntity>();

        adapter = new PhotosListViewAdapter(this, datas);
        photos_files_lv.setAdapter(adapter);

        top_operation = (RelativeLayout) findViewById(R.id.top_operation);
        operation_cancel = (TextView) findViewById(R.id.operation_cancel);
        operation_cancel.setOnClickListener(this);
        operation_allpick = (TextView) findViewById(R.id.operation_allpick);
        operation_allpick.setOnClickListener(this);
        select_count = (TextView) findViewById(R.id.select_count);
        photo_bottom_bar = (RelativeLayout) findViewById(R.id.photo_bottom_bar);
        delete_btn = (ImageView) findViewById(R.id.delete_btn);
        delete_btn.setOnClickListener(this);

        // The row id is used as the list index in both branches.
        photos_files_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			
				  if(isEdit){
                        // Toggles the tapped row and refreshes the "checked/total" counter.
                        if(datas.get((int)arg3).isChecked()){
                            datas.get((int)arg3).setChecked(false);
                        }else{
                            datas.get((int)arg3).setChecked(true);
                        }
                        adapter.notifyDataSetChanged();

                        updateCheckedNum();
                    }else{
				String textString = datas.get((int) arg3).getFileName();
                // videos open in the player, other files in the image viewer
                if (textString.toUpperCase().endsWith(".MP4")) {
					    Intent intent = new Intent(PhotosListActivity.this,
                            VedioPlayActivity.class);
                    // Clips are opened by RTSP URL, images by camera path only; both use request
                    // code 1, which onActivityResult checks.
                    intent.putExtra("VideoUrl", Constans.rtspPath + filePath + textString);
                    intent.putExtra("VideoName", textString);
                    intent.putExtra("VideoSize", datas.get((int) arg3).getFileSize());
                    startActivityForResult(intent,1);
                } else {
                    Intent intent = new Intent(PhotosListActivity.this, ImageShowActivity.class);
                    intent.putExtra("ImageUrl", filePath + textString);
                    intent.putExtra("ImageName", textString);
                    intent.putExtra("ImageSize", datas.get((int) arg3).getFileSize());
                    startActivityForResult(intent,1);
                }
                    
                }
            }
        });
        // Long press enters selection mode with the pressed row checked; returning true consumes
        // the event so the tap handler does not also run.
        photos_files_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if(!isEdit){
                    isEdit=true;
                    isEditStatus();

                    datas.get((int)id).setChecked(true);
                    adapter.notifyDataSetChanged();

                    updateCheckedNum();
                }
                return true;
            }
        });
    }
	    /**
	     * A viewer may return the name of a file it deleted; only the first row with that exact
	     * name is removed.
	     */
	    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        if (requestCode == 1) {
            if (resultData != null) {
                String deleteFileName=resultData.getStringExtra("deleteFileName");
				if(deleteFileName==null||datas==null) return;
				for(int i=0;i<datas.size();i++){
					if(deleteFileName.equals(datas.get(i).getFileName())){
						datas.remove(i);
						adapter.notifyDataSetChanged();
						break;
					}
				}				
				
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mCommandsClient!=null){
            // Re-registered so command replies reach this screen again when it returns to the
            // front.
            mCommandsClient.setHandler(responseHandler);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.operation_cancel:
                // Cancel leaves selection mode and clears every check.
                isEdit=false;
                for(int i=0;i<datas.size();i++){
                    datas.get(i).setChecked(false);
                }
                adapter.notifyDataSetChanged();
                isEditStatus();
                break;
            case R.id.operation_allpick:
                // Select-all checks every row without changing isEdit; isEditStatus just reapplies
                // the current bar visibility.
                for(int i=0;i<datas.size();i++){
                    datas.get(i).setChecked(true);
                }
                adapter.notifyDataSetChanged();
                isEditStatus();
                updateCheckedNum();
                break;
            case R.id.delete_btn:
                // Deletion only starts when at least one row is checked.
                if(updateCheckedNum()!=0){
                    deleteFiles();
                }
                break;
        }

    }
    private void isEditStatus(){
        if(isEdit){
            top_operation.setVisibility(View.VISIBLE);
            photo_bottom_bar.setVisibility(View.VISIBLE);
        }else{
            top_operation.setVisibility(View.GONE);
            photo_bottom_bar.setVisibility(View.GONE);
        }
    }

    /**
     * Counts checked rows and shows them over the total, e.g. 3 checked of 10 shows "3/10"; the
     * count is returned for the delete button.
     */
    private int updateCheckedNum() {
        int count=0;
        for(int i=0;i<datas.size();i++){
            if(datas.get(i).isChecked()){
                count++;
            }
        }
        select_count.setText(count+"/"+datas.size());
        return count;
    }

    /**
     * Survivors collected by the deletion thread and read when message 1000 arrives.
     */
    List<FileEntity> newDatas =null;
    /**
     * Sends one delete request per checked image and two per clip, waiting 200 ms after each;
     * replies are not awaited. Message 1000 then closes the progress dialog, leaves selection mode
     * and shows the survivors.
     */
    public void deleteFiles() {
        DialogUtils.showHintProgressWindowsDailog(PhotosListActivity.this, getString(R.string.deleting));
        newDatas =new ArrayList<FileEntity>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for(int i=0;i<datas.size();i++){
                    if(datas.get(i).isChecked()){
						String name=datas.get(i).getFileName();
						if(name.toUpperCase().endsWith(".MP4")){
							// Rebuilds the pair folded by the listing: "A.MP4" becomes "A", then
							// "A_HI.MP4" and "A_LO.MP4" are deleted.
							name=name.replace(".MP4","");
							mCommandsClient.request(mCommandsJsonData.getDelFileJson(filePath+name+ "_HI.MP4"));
							try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
							mCommandsClient.request(mCommandsJsonData.getDelFileJson(filePath+name+"_LO.MP4"));							
						}else{
							mCommandsClient.request(mCommandsJsonData.getDelFileJson(filePath+datas.get(i).getFileName()));
						}
                        
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }else{
                        newDatas.add(datas.get(i));
                    }
                }
                mHandler.sendEmptyMessage(1000);
            }
        }).start();

    }
}
