/*
 * Shows a screen where the user marks either the blue or the green light as the active boot mode
 * and opens a selector to choose each light's sub-mode. onCreate inflates the layout, and initUi
 * wires every button to onClick. Tapping a light's row only swaps the two icons. Tapping a light's
 * select row launches BootModesSelectFragment with the light type and that light's current index,
 * using request code 1 for blue and 2 for green. onActivityResult uses those codes to write the
 * returned label and index back into the matching row, so the next launch starts from the last
 * pick.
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

public class BootModesFragment extends AppCompatActivity implements View.OnClickListener{
    private LinearLayout backBtn;//返回按钮
    private LinearLayout reflashBtn;//刷新按钮
    private ImageView settingIcon;
    private TextView main_title;//页面标题

    private LinearLayout blue_mode_btn;
    private LinearLayout green_mode_btn;
    private LinearLayout blue_mode_select_btn;
    private LinearLayout green_mode_select_btn;
    private ImageView blue_mode_icon;
    private ImageView green_mode_icon;
    private TextView blue_mode_select_result;
    private TextView green_mode_select_result;

    /**
     * Mode indexes passed to the selector. They start at 1, the modes the layout's labels show
     * (blue 1 = video, green 1 = still).
     */
    public int CurrentGreenModeSelect = 1;
    public int CurrentBlueModeSelect = 1;
    CameraProperties property = CameraProperties.getInstance();

    Handler mHandler = new Handler(){
        public void handleMessage(Message msg)
        {
            int what = msg.what;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boot_modes_set);
        initUi();
    }
    /**
     * Must run after setContentView, because every findViewById here reads the inflated
     * boot_modes_set layout. The header's second button is made visible with the refresh icon, and
     * the title is set to the boot mode string.
     */
    public void initUi() {
        //back and refresh btn
        backBtn = (LinearLayout) findViewById(R.id.backBtn);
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

        // The select rows open the selector, while the plain light rows only change the
        // highlighted icon through updateModeUi.
        blue_mode_btn.setOnClickListener(this);
        green_mode_btn.setOnClickListener(this);
        blue_mode_select_btn.setOnClickListener(this);
        green_mode_select_btn.setOnClickListener(this);
    }

    /**
     * A null result or the string "0" resets both indexes to 1 and shows blue as selected, with
     * the video and still labels. Any other string leaves the fields and views as they are.
     */
    private void restoreUi(String result){
        if(result==null ||result.equals("0")) {
            CurrentGreenModeSelect = 1;
            CurrentBlueModeSelect = 1;
            blue_mode_icon.setBackgroundResource(R.drawable.blue_light_selected);
            green_mode_icon.setBackgroundResource(R.drawable.green_light);
            blue_mode_select_result.setText(getString(R.string.mode_video));
            green_mode_select_result.setText(getString(R.string.mode_still));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backBtn:
                // Closing here returns to whatever screen started this one, such as the settings
                // row in BootModesHolder.
                this.finish();
                break;
            case R.id.blue_mode_btn:
                updateModeUi(true);
                break;
            case R.id.blue_mode_select_btn:
                // The selector reads ModeType to choose which list to show, and reads the index
                // under this exact key name. For example, after a delay-video pick this sends 2,
                // so the delay-video mark is shown.
                Intent intent1 =new Intent(this,BootModesSelectFragment.class);
                intent1.putExtra("ModeType",BootModesSelectFragment.BlueMode);
                intent1.putExtra("CurrentBlueModeSelect",CurrentBlueModeSelect);
                // Request code 1 must match the blue case in onActivityResult.
                startActivityForResult(intent1,1);
                break;
            case R.id.green_mode_btn:
                updateModeUi(false);
                break;
            case R.id.green_mode_select_btn:
                Intent intent2 =new Intent(this,BootModesSelectFragment.class);
                intent2.putExtra("ModeType",BootModesSelectFragment.GreenMode);
                intent2.putExtra("CurrentGreenModeSelect",CurrentGreenModeSelect);
                // Request code 2 must match the green case in onActivityResult.
                startActivityForResult(intent2,2);
                break;
        }
    }

    class MyThread extends Thread
    {
        public void run()
        {
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selector's back button finishes without setResult, so data arrives null and both
        // rows keep their current label and index.
        if(data==null) return;
        // The switch is on requestCode, not resultCode. The selector passes 0 for blue and 1 for
        // green as the result code, and neither is checked here.
        switch (requestCode){
            case 1://blue mode
                String _bluemode_result = data.getStringExtra("SelectModeResult");
                // The label shows the pick, and the index the selector hands back is sent on the
                // next launch.
                if(_bluemode_result!=null){
                    blue_mode_select_result.setText(_bluemode_result);
                    CurrentBlueModeSelect = data.getIntExtra("CurrentBlueModeSelect", CurrentBlueModeSelect);
                }
                break;
            case 2://green mode
                String _greenmode_result = data.getStringExtra("SelectModeResult");
                if(_greenmode_result!=null){
                    green_mode_select_result.setText(_greenmode_result);
                    // The selector returns both indexes, but only the key for this light is read.
                    // The other key carries the default of 1, because this class sends only one
                    // index per launch.
                    CurrentGreenModeSelect = data.getIntExtra("CurrentGreenModeSelect", CurrentGreenModeSelect);
                }
                break;
        }
    }
    /**
     * Only the two icons change here. Neither index nor the CameraProperties instance is touched,
     * so the choice of light is not kept when the activity is recreated.
     */
    private void updateModeUi(boolean blueLightStatus){
        if(blueLightStatus){
            blue_mode_icon.setBackgroundResource(R.drawable.blue_light_selected);
            green_mode_icon.setBackgroundResource(R.drawable.green_light);
        }else {
            blue_mode_icon.setBackgroundResource(R.drawable.blue_light);
            green_mode_icon.setBackgroundResource(R.drawable.green_light_selected);
        }
    }

}
