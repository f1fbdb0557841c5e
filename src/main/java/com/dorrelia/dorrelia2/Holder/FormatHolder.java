/*
 * Shows the SD-card format entry in settings and runs a confirmed format through one shared
 * handler. The row looks enabled and reacts to clicks only while GlobalApp reports a card. A click
 * opens a bottom dialog. Its confirm action reads card data from the camera, shows a no-card toast
 * when that data is zero or less, and otherwise starts FormatSDCard with this holder's handler and
 * dismisses the dialog. That handler reacts to codes 8204, 8202 and 8203 by showing the progress
 * dialog, or by closing it with success or failure feedback.
 */
package com.dorrelia.dorrelia2.Holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotix.sbcapp.SdkApi.CameraProperties;
import com.dorrelia.dorrelia2.Activity.OptionActivity;
import com.dorrelia.dorrelia2.CustomView.BottomDialog;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.controller.UIDisplayResource;
import com.dorrelia.dorrelia2.fuction.FormatSDCard;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;

public class FormatHolder extends SettingHolder {

    private TextView titleView;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the holder, so
     * posted work and messages run there. Both confirm paths and every FormatSDCard started here
     * share it.
     */
    private MyHander handler = new MyHander();
    private Context mContext;

    public FormatHolder(Context context, CameraProperties cameraProperties) {
        super(context,cameraProperties);
        mContext = context;
    }

    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.item_setting_type3, null);
        titleView = view.findViewById(R.id.item_title);
        // The card state is read again in clickEvent, so a click is ignored whenever no card is
        // reported at that moment, whatever colour the title shows.
        if (GlobalApp.getInstance().getSdcardState()) {
            titleView.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            titleView.setTextColor(context.getResources().getColor(R.color.text_gray));
        }
        setTitle(context.getString( R.string.setting_format));
        return view;
    }

    private void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void clickEvent() {
       if (GlobalApp.getInstance().getSdcardState()) {
           showFormatDialog();
       }
    }

    private void showFormatDialog() {
        String title = context.getString(R.string.setting_format);
        String description = context.getResources().getString(R.string.setting_format_desc);
        BottomDialog bottomDialog = new BottomDialog(context, 2);
        bottomDialog.setMsgData(title, description, dialog -> {
            // There are two sources for the card check. Newer RC types read an integer from
            // property 55070, and others read a string from property 55337.
            if(UIDisplayResource.isNewRCGetType()){
                property.getCurrentPropertyValue(55070, new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        // Posting to the handler moves the toast, the format start and the dismiss
                        // onto the handler's thread.
                        handler.post(() -> {
                            // A value of zero or less counts as no usable card, and the dialog
                            // stays open in that case.
                            if ((Integer)data <= 0) {
                                Toast.makeText(mContext,mContext.getString(R.string.dialog_no_sd),Toast.LENGTH_SHORT).show();
                            } else {
                                FormatSDCard formatSDCard = new FormatSDCard(mContext, handler);
                                formatSDCard.start();
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }else {
                property.getCurrentStringPropertyValue(55337, new CameraProperties.RequestListener() {
                    @Override
                    public void onRequestFinish(Object data) {
                        handler.post(() -> {
                            String cardSize = (String) data;
                            // Only the part after "/" is tested. For example, "29000/14500" gives
                            // 14500, which is positive, so formatting starts, while "29000/0"
                            // shows the no-card toast. A missing slash or a non-numeric second
                            // part does nothing and leaves the dialog open.
                            if (StringUtils.isNotNull(cardSize) && cardSize.contains("/")) {
                                String[] spilt = cardSize.split("/");
                                // This covers strings such as "29000/", where split drops the
                                // empty trailing part and leaves one element.
                                if (spilt == null || spilt.length < 2) {
                                    return;
                                }
                                String tempSDfree = spilt[1];
                                if (StringUtils.isNumber(tempSDfree)) {
                                    if (Integer.parseInt(tempSDfree) <= 0) {
                                        Toast.makeText(mContext,mContext.getString(R.string.dialog_no_sd),Toast.LENGTH_SHORT).show();
                                    } else {
                                        FormatSDCard formatSDCard = new FormatSDCard(mContext, handler);
                                        formatSDCard.start();
                                        dialog.dismiss();
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });
        bottomDialog.show();
    }

    @SuppressLint("HandlerLeak")
    private class MyHander extends Handler {

        @SuppressLint("StringFormatInvalid")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On success it closes the progress dialog, clears the cached photo thumbnail,
                // starts a fresh OptionActivity and finishes this one. The cast requires context
                // to be an OptionActivity.
                case 8202:
                    DialogUtils.closeProgressWindowsDialog();
                    UIDisplayResource.getinstance().getParameter().setmPhototTumbnailBitmap(null);
                    context.startActivity(new Intent(context,
                            OptionActivity.class));
                    ((OptionActivity)context).finish();
                    Toast.makeText(context,R.string.setting_formatted,Toast.LENGTH_SHORT).show();
                    GlobalApp.sendAnalytics("存储卡","格式化存储卡","格式化存储卡成功");
                    break;
                // On failure it only closes the progress dialog and shows a toast, and the current
                // screen stays.
                case 8203:
                    DialogUtils.closeProgressWindowsDialog();
                    Toast.makeText(context,R.string.dialog_failed,Toast.LENGTH_SHORT).show();
                    GlobalApp.sendAnalytics("存储卡","格式化存储卡","格式化存储卡失败");
                    break;
                // Shows the progress dialog that codes 8202 and 8203 later close.
                case 8204:
                    DialogUtils.showProgressWindowsDailog(context);
                    break;
            }
        }
    }
}
