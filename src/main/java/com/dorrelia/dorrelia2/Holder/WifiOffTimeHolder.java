/*
 * A settings row that shows one of four values for camera property 0xD838 as a subtitle label and
 * lets the user choose a new one. updateUI turns the cached or camera value into a label. The
 * dialog reads the camera value each time it opens and marks the matching row. On a new choice it
 * updates the cache, redraws and then writes the camera. The shared curIdx field carries the
 * selection between the dialog and its click listener.
 */
package com.dorrelia.dorrelia2.Holder;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.CustomView.BottomDialog;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.controller.sdkApi.CameraProperties;
import com.dorrelia.dorrelia2.utils.FirmWareUtil;

public class WifiOffTimeHolder extends SettingHolder{
    private TextView titleView, subtitleView;
    public WifiOffTimeHolder(Context context, CameraProperties property) {
        super(context, property);
    }
    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type1,null);
        titleView = (TextView) view.findViewById(R.id.item_title);
        subtitleView = (TextView) view.findViewById(R.id.sub_title);
        updateUI();
        return view;
    }

    @Override
    public void clickEvent() {
        if(!FirmWareUtil.isNewstFirm){
            ((OptionActivity)context).InfirmUpdateFirmVersion();
            return;
        }
        showElectricityFrequencyOptionDialog();
    }

    private void showElectricityFrequencyOptionDialog() {
        String title = "WIFI 自动关闭时间";
        String[] eleFreUIString = new String[] { "关闭", "1min", "3min", "5min"};
        // This always reads the camera, not the cache. "0x00" to "0x03" select rows 0 to 3, and
        // null or any other value selects row 2.
        String curretValue = property.getCurrentPropertyValue(0xD838);
        if (curretValue == null) {
            curIdx = 2;
        } else {
            switch(curretValue){
                case "0x00":
                    curIdx = 0;
                    break;
                case "0x01":
                    curIdx = 1;
                    break;
                case "0x02":
                    curIdx = 2;
                    break;
                case "0x03":
                    curIdx = 3;
                    break;
                default:
                    curIdx = 2;
                    break;
            }
        }
        BottomDialog.OnItemClickListener listener = new BottomDialog.OnItemClickListener() {
            @Override
            public void onClick(Dialog dialog, int position) {
                // Choosing the row that is already marked changes nothing and leaves the dialog
                // open, because dismiss runs only inside this branch.
                if (position!=curIdx){
                    curIdx = position;
                    // Cached as "0x0" plus the position, so position 3 gives "0x03", the form
                    // updateUI's switch expects, while the camera receives just "3".
                    SettingConfigUtils.VALUE_WIFI_SHUT_DOWN = "0x0" + position;
                    dialog.dismiss();
                    // The cache is set before this call, so updateUI shows the new label instead
                    // of reading the camera again.
                    updateUI();
                    property.setStringPropertyValue(0xD838, "" + position);
                }
            }
        };
        BottomDialog dialog = new BottomDialog(context,1);
        dialog.setData(title,eleFreUIString,curIdx,listener);
        dialog.show();
    }
    /**
     * Index of the marked dialog row, rewritten each time the dialog opens and on each accepted
     * choice.
     */
    int curIdx = 0;
    private void updateUI(){
        String str;
        // A value read from the camera is stored in the cache. A null read leaves the cache null,
        // so the next call asks the camera again.
        if (SettingConfigUtils.VALUE_WIFI_SHUT_DOWN == null){
            str = property.getCurrentPropertyValue(0xD838);
            SettingConfigUtils.VALUE_WIFI_SHUT_DOWN = str;
        }else {
            str = SettingConfigUtils.VALUE_WIFI_SHUT_DOWN;
        }
        // Null and unknown values show the same label as code 0x02, which matches the dialog's
        // default row 2.
        if(str==null){
            str="3min";
        }else {
            switch (str){
                case "0x00":
                    str="关闭";
                    break;
                case "0x01":
                    str="1min";
                    break;
                case "0x02":
                    str="3min";
                    break;
                case "0x03":
                    str="5min";
                    break;
                default:
                    str="3min";
                    break;
            }
        }

        setTitle("WIFI自动关闭时间",str);
    }
    public void setTitle(String title,String subtitle){
        titleView.setText(title);
        subtitleView.setText(subtitle);
    }
}
