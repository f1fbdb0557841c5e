/*
 * Screen for choosing two startup modes, one for a blue light and one for a green light, each
 * shown as a highlighted icon plus a label naming its chosen option. The choices are held only in
 * this screen's fields and views. On create it binds the views, reads one camera property through
 * the SDK CameraProperties, and passes that string to restoreUi to set the starting icons and
 * labels. Tapping a light's row only moves the highlight; tapping its select row opens
 * BootModesSelectFragment with that light's current option index. onActivityResult then copies the
 * returned label and index back, so the index fields travel out with each request and are replaced
 * by each reply.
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

public class BootModesFragment extends AppCompatActivity implements View.OnClickListener{

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    private LinearLayout reflashBtn;
    private ImageView settingIcon;
    private TextView main_title;
    private LinearLayout backBtn;

    private LinearLayout blue_mode_btn;
    private LinearLayout green_mode_btn;
    private LinearLayout blue_mode_select_btn;
    private LinearLayout green_mode_select_btn;

    private ImageView blue_mode_icon;
    private ImageView green_mode_icon;
    private TextView blue_mode_select_result;
    private TextView green_mode_select_result;

    /**
     * Option indexes sent to the selector. Blue: 1 video, 2 delayed video. Green: 1 still, 2
     * delayed still, 3 burst. They start at 1, the labels the layout shows; restoreUi sets them,
     * and a returned pick updates the label and these values.
     */
    public int CurrentBlueModeSelect = 1, CurrentGreenModeSelect = 1;

    /**
     * The fully qualified name keeps this SDK accessor apart from the CameraProperties class in
     * this same package.
     */
    com.dorrelia.dorrelia2.controller.sdkApi.CameraProperties property = new com.dorrelia.dorrelia2.controller.sdkApi.CameraProperties();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        	// Must come before initUi, since every findViewById there looks up views in this
        	// layout.
        	setContentView(R.layout.boot_modes_set);
        	

        	initUi();

    }






    public void initUi() {
        backBtn = (LinearLayout) findViewById(R.id.backBtn);
        // The title bar's settings slot is reused here: its icon is swapped for the refresh
        // drawable and the slot is made visible with this activity as its listener.
        reflashBtn = (LinearLayout) findViewById(R.id.settintBtn);
        settingIcon = (ImageView) findViewById(R.id.settingIcon);
        main_title = (TextView) findViewById(R.id.main_title);

        settingIcon.setBackgroundResource(R.drawable.refresh_btn_icon);
        reflashBtn.setVisibility(View.VISIBLE);
        reflashBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        main_title.setText(getString(R.string.setting_turn_on_screen_mode));

        blue_mode_btn = (LinearLayout) findViewById(R.id.blue_mode_btn);
        green_mode_btn = (LinearLayout) findViewById(R.id.green_mode_btn);
        blue_mode_select_btn = (LinearLayout) findViewById(R.id.blue_mode_select_btn);
        green_mode_select_btn = (LinearLayout) findViewById(R.id.green_mode_select_btn);

        blue_mode_icon = (ImageView) findViewById(R.id.blue_mode_icon);
        green_mode_icon = (ImageView) findViewById(R.id.green_mode_icon);
        blue_mode_select_result = (TextView) findViewById(R.id.blue_mode_select_result);
        green_mode_select_result = (TextView) findViewById(R.id.green_mode_select_result);

        blue_mode_btn.setOnClickListener(this);
        green_mode_btn.setOnClickListener(this);
        blue_mode_select_btn.setOnClickListener(this);
        green_mode_select_btn.setOnClickListener(this);

        // The string read here is the only input to restoreUi, which runs last because it writes
        // to icons and labels bound above.
        String result = property.getCurrentPropertyValue(55338);//检测相机开机模式

        restoreUi(result);

    }



    /**
     * Only null or "0" are handled. Any other value leaves both selections at 1, and the icons and
     * labels as the layout defines them.
     */
    private void restoreUi(String result) {
        if (result==null || result.equals("0")) {// 默认设置是视频和拍照
            CurrentBlueModeSelect = 1;
            CurrentGreenModeSelect = 1;
            blue_mode_icon.setBackgroundResource(R.drawable.blue_light_selected);
            green_mode_icon.setBackgroundResource(R.drawable.green_light);
            blue_mode_select_result.setText(getString(R.string.mode_video));
            green_mode_select_result.setText(getString(R.string.mode_still));
        }

    }


    @Override
    public void onClick(View v) {
        // The two light rows only change which icon is highlighted and leave the option indexes
        // alone. The select rows start the selector with the light's constant as both the ModeType
        // extra and the request code, so the reply can be routed in onActivityResult.
        switch (v.getId()) {

            case R.id.backBtn:
                finish();
                break;
            case R.id.blue_mode_btn:
                updateModeUi(true);
                break;
            case R.id.green_mode_btn:
                updateModeUi(false);
                break;
            case R.id.blue_mode_select_btn:
                Intent intent0 = new Intent(this,BootModesSelectFragment.class);
                intent0.putExtra("ModeType", BootModesSelectFragment.BlueMode);
                // Only this light's index is sent; the selector defaults the other index to 1.
                intent0.putExtra("CurrentBlueModeSelect", CurrentBlueModeSelect);
                startActivityForResult(intent0, BootModesSelectFragment.BlueMode);
                break;
            case R.id.green_mode_select_btn:
                Intent intent1 = new Intent(this , BootModesSelectFragment.class);
                intent1.putExtra("ModeType", BootModesSelectFragment.GreenMode);
                intent1.putExtra("CurrentGreenModeSelect", CurrentGreenModeSelect);
                startActivityForResult(intent1, BootModesSelectFragment.GreenMode);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A selector closed with its back button sets no result, so data is null and labels and
        // indexes stay as they were; replies are routed by requestCode only, and resultCode is not
        // read.
        if(data!=null){

            String SelectBlueModeResult,SelectGreenModeResult;

            switch (requestCode) {
                case BootModesSelectFragment.BlueMode:// 返回蓝灯开机模式的结果
                    // A missing label leaves both the label and the index untouched; a missing
                    // index extra falls back to the current value.
                    SelectBlueModeResult = data.getStringExtra("SelectModeResult");
                    if (SelectBlueModeResult != null) {
                        blue_mode_select_result.setText(SelectBlueModeResult);
                        CurrentBlueModeSelect = data.getIntExtra("CurrentBlueModeSelect", CurrentBlueModeSelect);
                    }
                    break;
                case BootModesSelectFragment.GreenMode:// 返回绿灯开机模式的结果
                    SelectGreenModeResult = data.getStringExtra("SelectModeResult");

                    if (SelectGreenModeResult != null) {
                        green_mode_select_result.setText(SelectGreenModeResult);
                        CurrentGreenModeSelect = data.getIntExtra("CurrentGreenModeSelect", CurrentGreenModeSelect);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Highlights exactly one of the two icons: true selects blue and dims green, false the
     * reverse; option indexes and labels are not changed.
     */
    private void updateModeUi(boolean isBluemode) {

        if (isBluemode) {
            blue_mode_icon.setBackgroundResource(R.drawable.blue_light_selected);
            green_mode_icon.setBackgroundResource(R.drawable.green_light);
        } else {
            blue_mode_icon.setBackgroundResource(R.drawable.blue_light);
            green_mode_icon.setBackgroundResource(R.drawable.green_light_selected);
        }

    }





    class MyThread extends Thread {
        @Override
        public void run() {
        }
    }

}
