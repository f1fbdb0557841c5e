/*
 * Lets the user choose one sub-mode for a single light and returns that choice to the caller.
 * onCreate reads the light type and the current indexes from the launching Intent before initUi
 * runs, because initUi picks the visible list and the listened-to buttons from modeType. It then
 * calls updateSelectUi to mark the current pick. A tap on a mode sets the matching index,
 * refreshes the marks, and passes the label and both indexes back through intentResult, which also
 * closes the screen. The back button closes the screen without any result data.
 */
package com.dorrelia.dorrelia2.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.R;

public class BootModesSelectFragment extends AppCompatActivity implements View.OnClickListener{
    private LinearLayout backBtn;//返回按钮
    private TextView main_title;//页面标题

    CameraProperties property = CameraProperties.getInstance();

    int modeType;
    /**
     * These are the values the caller sends as the ModeType extra. With any other value, initUi's
     * switch shows neither list change and attaches no mode listeners. updateSelectUi then falls
     * into its green branch.
     */
    public static final int BlueMode = 1;
    public static final int GreenMode = 2;
    /**
     * Blue accepts 1 (video) or 2 (delay video), and green accepts 1 (still), 2 (delay still) or 3
     * (burst). Other values, such as 0, match no case in updateSelectUi, so the icons keep their
     * layout state.
     */
    int CurrentGreenModeSelect;
    int CurrentBlueModeSelect;

    private LinearLayout select_list1;
    private LinearLayout select_list2;

    private LinearLayout mode_video_select_btn;
    private LinearLayout mode_delay_video_select_btn;
    private ImageView mode_video_icon;
    private ImageView mode_delay_video_icon;

    private LinearLayout mode_still_select_btn;
    private LinearLayout mode_delay_still_select_btn;
    private LinearLayout mode_burst_select_btn;
    private ImageView mode_still_icon;
    private ImageView mode_delay_still_icon;
    private ImageView mode_burst_icon;

    Handler mHandler = new Handler(){
        public void handleMessage(Message msg)
        {
            int what = msg.what;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boot_modes_select_layout);
        // A missing extra defaults to the blue list.
        modeType = getIntent().getIntExtra("ModeType",BlueMode);
        // The caller sends only the index for the light it opens. The other index defaults to 1
        // and goes back unchanged in the result.
        CurrentBlueModeSelect = getIntent().getIntExtra("CurrentBlueModeSelect",1);
        CurrentGreenModeSelect = getIntent().getIntExtra("CurrentGreenModeSelect",1);
        initUi();
    }
    public void initUi() {
        //back and refresh btn
        backBtn = (LinearLayout) findViewById(R.id.backBtn);
        main_title = (TextView) findViewById(R.id.main_title);
        backBtn.setOnClickListener(this);

        select_list1 = (LinearLayout) findViewById(R.id.select_list1);
        select_list2 = (LinearLayout) findViewById(R.id.select_list2);

        mode_video_select_btn = (LinearLayout) findViewById(R.id.mode_video_select_btn);
        mode_delay_video_select_btn = (LinearLayout) findViewById(R.id.mode_delay_video_select_btn);
        mode_video_icon = (ImageView) findViewById(R.id.mode_video_icon);
        mode_delay_video_icon = (ImageView) findViewById(R.id.mode_delay_video_icon);

        mode_still_select_btn = (LinearLayout) findViewById(R.id.mode_still_select_btn);
        mode_delay_still_select_btn = (LinearLayout) findViewById(R.id.mode_delay_still_select_btn);
        mode_burst_select_btn = (LinearLayout) findViewById(R.id.mode_burst_select_btn);
        mode_still_icon = (ImageView) findViewById(R.id.mode_still_icon);
        mode_delay_still_icon = (ImageView) findViewById(R.id.mode_delay_still_icon);
        mode_burst_icon = (ImageView) findViewById(R.id.mode_burst_icon);

        switch (modeType){
            case BlueMode:
                main_title.setText(getString(R.string.setting_blue_light));
                select_list1.setVisibility(View.VISIBLE);
                select_list2.setVisibility(View.GONE);
                // Only the visible list's buttons get listeners, so the hidden list's buttons
                // never reach onClick.
                mode_video_select_btn.setOnClickListener(this);
                mode_delay_video_select_btn.setOnClickListener(this);
                break;
            case GreenMode:
                main_title.setText(getString(R.string.setting_green_light));
                select_list1.setVisibility(View.GONE);
                select_list2.setVisibility(View.VISIBLE);
                mode_still_select_btn.setOnClickListener(this);
                mode_delay_still_select_btn.setOnClickListener(this);
                mode_burst_select_btn.setOnClickListener(this);
                break;
        }
        // This must come after modeType and all the icon views are set, because it reads both.
        updateSelectUi();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backBtn:
                // No setResult happens before finish, so the caller receives null data and ignores
                // it.
                this.finish();
                break;

            case R.id.mode_still_select_btn:
                // Each mode tap follows the same order: set the index, refresh the marks, then
                // return. For example, tapping burst sets 3, shows only the burst icon, and sends
                // the burst label with green index 3.
                CurrentGreenModeSelect = 1;
                updateSelectUi();
                intentResult(1,getString(R.string.mode_still));
                break;
            case R.id.mode_delay_still_select_btn:
                CurrentGreenModeSelect = 2;
                updateSelectUi();
                intentResult(1,getString(R.string.mode_delay_still));
                break;
            case R.id.mode_burst_select_btn:
                CurrentGreenModeSelect = 3;
                updateSelectUi();
                intentResult(1,getString(R.string.mode_burst));
                break;

            case R.id.mode_video_select_btn:
                CurrentBlueModeSelect = 1;
                updateSelectUi();
                // Blue picks pass 0 and green picks pass 1 as the result code.
                intentResult(0,getString(R.string.mode_video));
                break;
            case R.id.mode_delay_video_select_btn:
                CurrentBlueModeSelect = 2;
                updateSelectUi();
                intentResult(0,getString(R.string.mode_delay_video));
                break;

        }
    }

    class MyThread extends Thread
    {
        public void run()
        {
        }
    }
    /**
     * RequestCode is passed to setResult as the result code: 0 for blue, 1 for green. The label
     * goes back as SelectModeResult, and the picked indexes under the names they came in.
     */
    private void intentResult(int RequestCode,String result){
        Intent data = new Intent();
        data.putExtra("SelectModeResult",result);
        // Both indexes are always sent. The caller picks the key that matches its request code.
        data.putExtra("CurrentBlueModeSelect",CurrentBlueModeSelect);
        data.putExtra("CurrentGreenModeSelect",CurrentGreenModeSelect);
        this.setResult(RequestCode,data);
        // setResult must come before finish so that the result reaches the caller's
        // onActivityResult.
        this.finish();
    }

    /**
     * Exactly one mark is shown in the active list for a known index. The else branch handles
     * green and also any unknown modeType.
     */
    private void updateSelectUi(){
        if(modeType==BlueMode){
            switch (CurrentBlueModeSelect){
                case 1:
                    mode_video_icon.setVisibility(View.VISIBLE);
                    mode_delay_video_icon.setVisibility(View.GONE);
                    break;
                case 2:
                    mode_video_icon.setVisibility(View.GONE);
                    mode_delay_video_icon.setVisibility(View.VISIBLE);
                    break;
            }
        }else {
            switch (CurrentGreenModeSelect){
                case 1:
                    mode_still_icon.setVisibility(View.VISIBLE);
                    mode_delay_still_icon.setVisibility(View.GONE);
                    mode_burst_icon.setVisibility(View.GONE);
                    break;
                case 2:
                    mode_still_icon.setVisibility(View.GONE);
                    mode_delay_still_icon.setVisibility(View.VISIBLE);
                    mode_burst_icon.setVisibility(View.GONE);
                    break;
                case 3:
                    mode_still_icon.setVisibility(View.GONE);
                    mode_delay_still_icon.setVisibility(View.GONE);
                    mode_burst_icon.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
