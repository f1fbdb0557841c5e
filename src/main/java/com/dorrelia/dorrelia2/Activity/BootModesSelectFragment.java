/*
 * Shows the option list for one startup light and returns the user's pick to the activity that
 * started it. onCreate reads the light type and both current option indexes from the launching
 * intent. initUi then shows the list for that light, wires only its buttons, and marks the current
 * option. A tap on an option sets its index, moves the mark, and finishes with an intent holding
 * the option's label and both indexes. The back button finishes with no result data.
 */
package com.dorrelia.dorrelia2.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;

public class BootModesSelectFragment extends AppCompatActivity implements View.OnClickListener {


    /**
     * BlueMode or GreenMode, from the ModeType extra, with BlueMode when the extra is absent; it
     * decides which list is shown and which index updateSelectUi reads.
     */
    int modeType;
    /**
     * Each defaults to 1 when the intent lacks it, and the caller sends only the index for its own
     * light, so the other one starts at 1.
     */
    int CurrentBlueModeSelect, CurrentGreenModeSelect;
    /**
     * BootModesFragment uses these values both as the ModeType extra and as request codes, so its
     * reply routing depends on them.
     */
    public static final int BlueMode = 1;
    public static final int GreenMode = 2;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    private TextView main_title;
    private LinearLayout backBtn;
    private LinearLayout select_list1, select_list2;

    private LinearLayout mode_video_select_btn, mode_delay_video_select_btn;
    private ImageView mode_video_icon, mode_delay_video_icon;

    private LinearLayout mode_still_select_btn, mode_delay_still_select_btn, mode_burst_select_btn;
    private ImageView mode_still_icon, mode_delay_still_icon, mode_burst_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boot_modes_select_layout);

        modeType = getIntent().getIntExtra("ModeType", BootModesSelectFragment.BlueMode);
        CurrentBlueModeSelect = getIntent().getIntExtra("CurrentBlueModeSelect", 1);
        CurrentGreenModeSelect = getIntent().getIntExtra("CurrentGreenModeSelect", 1);

        initUi();
    }


    public void initUi() {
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


        // Only the shown list's buttons get click listeners. For any other modeType no option
        // button gets a listener, and both lists keep the visibility set in the layout.
        switch (modeType) {
            case BlueMode:
                main_title.setText(getString(R.string.setting_blue_light));
                select_list1.setVisibility(View.VISIBLE);
                select_list2.setVisibility(View.GONE);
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
            default:
                break;
        }


        // Runs after the listeners are set, so the mark matches the index received in the intent.
        updateSelectUi();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.backBtn:
                finish();
                break;


            // Each option sets its index, refreshes the marks and returns at once. Blue options
            // pass result code 0 and green ones 1, with the same string resource as the label the
            // caller then shows.
            case R.id.mode_video_select_btn:
                CurrentBlueModeSelect = 1;
                updateSelectUi();
                intentResult(0, getString(R.string.mode_video));
                break;
            case R.id.mode_delay_video_select_btn:
                CurrentBlueModeSelect = 2;
                updateSelectUi();
                intentResult(0, getString(R.string.mode_delay_video));
                break;


            case R.id.mode_still_select_btn:
                CurrentGreenModeSelect = 1;

                updateSelectUi();
                intentResult(1, getString(R.string.mode_still));
                break;
            case R.id.mode_delay_still_select_btn:
                CurrentGreenModeSelect = 2;
                updateSelectUi();
                intentResult(1, getString(R.string.mode_delay_still));
                break;
            case R.id.mode_burst_select_btn:
                CurrentGreenModeSelect = 3;
                updateSelectUi();
                intentResult(1, getString(R.string.mode_burst));
                break;

            default:
                break;
        }
    }


    // 返回修改结果
    private void intentResult(int resultCode, String resultString) {

        // Both indexes go back whatever the light, so the caller reads the key that matches its
        // request; finish follows setResult so this result is the one delivered when the activity
        // closes.
        Intent intent = new Intent();
        intent.putExtra("SelectModeResult", resultString);
        intent.putExtra("CurrentBlueModeSelect", CurrentBlueModeSelect);
        intent.putExtra("CurrentGreenModeSelect", CurrentGreenModeSelect);
        this.setResult(resultCode, intent);

        this.finish();

    }


    com.dorrelia.dorrelia2.controller.sdkApi.CameraProperties property = new com.dorrelia.dorrelia2.controller.sdkApi.CameraProperties();

    /**
     * BlueMode reads CurrentBlueModeSelect, and any other modeType takes the green branch. A known
     * index leaves exactly one icon of the list visible; for example, green index 3 shows only the
     * burst icon. An index outside the cases changes no icon.
     */
    private void updateSelectUi() {

        if (modeType == BootModesSelectFragment.BlueMode) {// 蓝灯模式更新
            switch (CurrentBlueModeSelect) {
                case 1:
                    mode_video_icon.setVisibility(View.VISIBLE);
                    mode_delay_video_icon.setVisibility(View.GONE);
                    break;
                case 2:
                    mode_video_icon.setVisibility(View.GONE);
                    mode_delay_video_icon.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else {// 绿灯模式更新
            switch (CurrentGreenModeSelect) {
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
                default:
                    break;
            }
        }

    }


    class MyThread extends Thread {
        @Override
        public void run() {
        }
    }

}
