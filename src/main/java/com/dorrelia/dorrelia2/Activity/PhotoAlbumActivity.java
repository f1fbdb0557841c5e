/*
 * Asks the camera over the command socket for a listing of its album path and shows each folder as
 * a row. The client is shared through getInstance, so this activity sets responseHandler on it in
 * onCreate before sending the request, and again in onResume when it returns to the front. Only
 * replies with rval 0 are handled: 0x0701 is answered with the query-session request, and 0x0502
 * rebuilds datas and refreshes the adapter. Tapping a row passes that folder's name to
 * PhotosListActivity.
 */
package com.dorrelia.dorrelia2.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.adapter.FileEntity;
import com.dorrelia.dorrelia2.adapter.PhotosListViewAdapter;
import com.dorrelia.dorrelia2.common.Constans;
import com.dorrelia.dorrelia2.sorcket.CommandsJsonData;
import com.dorrelia.dorrelia2.sorcket.CommandsServiceClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The DORRELIA4 album: lists the folders of the camera's Constans.FilesPath and opens the chosen
 * one in PhotosListActivity, which takes the folder name ending with '/' as FILE_NAME.
 */
public class PhotoAlbumActivity extends AppCompatActivity implements View.OnClickListener {

    CommandsServiceClient mCommandsClient;
    CommandsJsonData mCommandsJsonData;

    private LinearLayout backBtn;
    private TextView main_title;
    private ListView photos_files_lv;
    private PhotosListViewAdapter adapter;
    /**
     * The adapter holds this same list. The handler clears and refills it in place and then calls
     * notifyDataSetChanged, so it must not be swapped for a new list after onCreate.
     */
    List<FileEntity> datas = null;

    /**
     * Replies to the listing; as on the file list, only replies whose rval is 0 are acted on.
     */
    private Handler responseHandler = new Handler() {
        public void handleMessage(Message msg) {
            String jsonData = (String) msg.obj;
            if (jsonData == null) {
                return;
            }
            try {
                JSONObject jsonObj = new JSONObject(jsonData);
                // A reply without "rval" keeps -1 and is skipped. contains() tests the raw text,
                // and a getInt that fails throws JSONException, which is caught below.
                int rval = -1;
                if (jsonData.contains("rval")) {
                    rval = jsonObj.getInt("rval");
                }
                if (rval == 0) {
                    switch (jsonObj.getInt("msg_id")) {
                        case 0x0701: // answer with the query session request
                            mCommandsClient.request(mCommandsJsonData.getQuerySessionReturnJson());
                            break;
                        case 0x0502: // ls: only the folders, named with a trailing '/'
                            JSONArray listings = jsonObj.getJSONArray("listing");
                            // Clearing first makes a repeated listing replace the rows instead of
                            // adding duplicates.
                            datas.clear();
                            for (int i = 0; i < listings.length(); i++) {
                                // Each listing entry is an object whose keys are names. Keys
                                // without the trailing slash are skipped, so a listing of only
                                // files leaves the list empty.
                                Iterator<String> keys = listings.getJSONObject(i).keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    if (key.endsWith("/")) {
                                        FileEntity folder = new FileEntity();
                                        folder.setFileName(key);
                                        folder.setLoaded(true);
                                        datas.add(folder);
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        default:
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.photo_album_layout);

        mCommandsJsonData = new CommandsJsonData(this);
        mCommandsClient = CommandsServiceClient.getInstance();
        // Registered before the request below, so the reply to it reaches this activity.
        mCommandsClient.setHandler(responseHandler);

        backBtn = (LinearLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText(getString(R.string.feedback_crash_on_album));
        photos_files_lv = (ListView) findViewById(R.id.photos_files_lv);
        datas = new ArrayList<FileEntity>();
        adapter = new PhotosListViewAdapter(this, datas);
        photos_files_lv.setAdapter(adapter);
        photos_files_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PhotoAlbumActivity.this, PhotosListActivity.class);
                // The key is passed exactly as listed, with its trailing slash.
                intent.putExtra("FILE_NAME", datas.get(position).getFileName());
                startActivity(intent);
            }
        });

        // Sent once per creation. The rows appear only when the 0x0502 reply arrives in
        // responseHandler.
        mCommandsClient.request(mCommandsJsonData.getLSJson(Constans.FilesPath + "/ -D -S"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The file list takes the client's replies while it is open.
        mCommandsClient.setHandler(responseHandler);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {
            finish();
        }
    }
}
