/*
 * Builds and shows a bottom-anchored dialog in one of five layouts chosen by a type code: an
 * option list, a message with confirm and cancel, an update list, a Wi-Fi name editor or a Wi-Fi
 * password editor. The constructor inflates only the requested layout and keeps its views in
 * shared fields. The matching setter fills and wires those views, and show() then pins the window
 * to the bottom edge. List rows arrive as plain strings together with the current value and a type
 * name, which picks both the title and each row's display text. The Wi-Fi name editor hides a
 * fixed prefix while the user edits and adds it back on confirm. Results return through a
 * single-value OnItemClickListener.
 */
package com.dorrelia.dorrelia2.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kennyc.bottomsheet.BottomSheet;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.utils.MyViewUtils;

import java.util.List;
import java.util.Locale;

/**
 * 底部对话框
 */

public class ProBottomDialog {
    public static final int TYPE_LIST = 1;
    public static final int TYPE_MESSAGE = 2;
    public static final int TYPE_UPDATE = 3;
    public static final int TYPE_EDIT_WIFINAME = 4;
    public static final int TYPE_EDIT_WIFIPASSWORD = 5;
    private Context mContext;
    private OnItemClickListener mListener;
    private OnConfirmClickListener mConfirmListener;

    /**
     * Whether the password field currently shows plain text; it starts false, so the first tap on
     * the eye button reveals the password.
     */
    boolean PswIsShow = false;
    private TextView cancel;
    private TextView confirm;
    /**
     * Text field of the name or password layout; it stays null for the other types, so the edit
     * setters check it first.
     */
    private EditText eidt;

    private OnCanCelClickListener mCancel;
    private ListView lv;

    private View rootView;

    /**
     * Stays null when the type code is outside 1 to 5, so show() must only follow construction
     * with one of the five codes.
     */
    private Dialog mDialog;

    private TextView titleView;
    private TextView msgText;

    private BottomSheet.Builder builder;

    public ProBottomDialog(Context context, int type){
        mContext = context;


        // Only the requested layout is built, and fields that belong to other layouts stay null.
        // Each setter therefore works only with the type that assigned its views.
        switch (type){
            case TYPE_LIST:
                showListDialog();
                break;
            case TYPE_MESSAGE:
                showMessageDialog();
                break;
            case TYPE_UPDATE:
                showUpdateDialog();
                break;

            case TYPE_EDIT_WIFINAME:
                //WIFI名字
                showEditWifiNameDialog();
                break;


            case TYPE_EDIT_WIFIPASSWORD:
                //Wifi密码
                showEditWifiPasswordDialog();
                break;
        }

    }

    //更新版本对话框
    private void showUpdateDialog(){
        // Uses the same view ids as the list layout, so setData can fill this layout too.
        rootView = View.inflate(mContext, R.layout.dialog_type3, null);
        lv = (ListView)rootView.findViewById(R.id.dialog_content);
        titleView = (TextView)rootView.findViewById(R.id.dialog_title);
        mDialog = new Dialog(mContext,R.style.FullScreenDialog);
        mDialog.setContentView(rootView);
    }

    //消息（提示）对话框
    private void showMessageDialog(){
        // This is the only builder that assigns msgText, which setMsgData and setMsgGravity rely
        // on.
        rootView = View.inflate(mContext, R.layout.dialog_type2, null);
        titleView = (TextView) rootView
                .findViewById(R.id.dialog_title);
        msgText = (TextView) rootView
                .findViewById(R.id.item_msg);
        cancel = (TextView) rootView
                .findViewById(R.id.dialog_cancel);
        confirm = (TextView) rootView
                .findViewById(R.id.dialog_confirm);
        mDialog = new Dialog(mContext,R.style.FullScreenDialog);
        mDialog.setContentView(rootView);
    }

    //列表对话框
    private void showListDialog(){
        rootView = View.inflate(mContext, R.layout.dialog_type1, null);
        lv = (ListView)rootView.findViewById(R.id.dialog_content);
        titleView = (TextView)rootView.findViewById(R.id.dialog_title);
        mDialog = new Dialog(mContext,R.style.FullScreenDialog);
        mDialog.setContentView(rootView);
    }

    //编辑WIFI名称对话框
    private void showEditWifiNameDialog(){
        rootView = View.inflate(mContext, R.layout.dialog_type5, null);
        titleView = (TextView)rootView.findViewById(R.id.dialog_title);

        eidt = (EditText) rootView.findViewById(R.id.wifi_name);
        cancel = (TextView) rootView.findViewById(R.id.dialog_cancel);
        confirm = (TextView) rootView.findViewById(R.id.dialog_confirm);

        // The clear button empties the field but leaves the dialog open.
        LinearLayout cleanBtn = (LinearLayout) rootView.findViewById(R.id.clean_btn);
        cleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eidt.setText("");
            }
        });
        mDialog = new Dialog(mContext,R.style.FullScreenDialog);
        mDialog.setContentView(rootView);
    }

    //编辑WIFI密码对话框
    private void showEditWifiPasswordDialog(){
        rootView = View.inflate(mContext, R.layout.dialog_type6, null);
        titleView = (TextView)rootView.findViewById(R.id.dialog_title);

        eidt = (EditText) rootView.findViewById(R.id.wifi_password);
        cancel = (TextView) rootView.findViewById(R.id.dialog_cancel);
        confirm = (TextView) rootView.findViewById(R.id.dialog_confirm);

        LinearLayout cleanBtn = (LinearLayout) rootView.findViewById(R.id.clean_btn);
        cleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eidt.setText("");
            }
        });
        ImageView eyeIcon = (ImageView)rootView.findViewById(R.id.eye_icon);
        LinearLayout eyeBtn = (LinearLayout) rootView.findViewById(R.id.eye_btn);
        // Each tap flips between the password and visible-password input types, swaps the eye icon
        // and flips PswIsShow, keeping the three in step.
        eyeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PswIsShow) {
                    //隐藏密码
                    eidt.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eyeIcon.setImageResource(R.drawable.eye_close_icon);
                    PswIsShow = false;
                } else {
                    //显示密码
                    eidt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eyeIcon.setImageResource(R.drawable.eye_open_icon);
                    PswIsShow = true;
                }

                // Moves the cursor past the last character after the input type changes; for a
                // 12-character password the cursor lands at position 12.
                Editable etText = eidt.getText();
                Selection.setSelection(etText, etText.length());

            }
        });

        mDialog = new Dialog(mContext,R.style.FullScreenDialog);
        mDialog.setContentView(rootView);
    }

    /**
     * Call this after the matching setter. Once the dialog is showing, its window gets zero decor
     * padding, bottom gravity, full width and content height, so it sits as a sheet along the
     * bottom edge.
     */
    public void show(){
        mDialog.show();
        Window window = mDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity= Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Titles come from a fixed set of type names compared case-sensitively, so "language" would
     * not match "Language" and would keep the placeholder "Title". Only TYPE_LIST and TYPE_UPDATE
     * assign lv, so this needs one of those dialogs.
     */
    public void setData(final String type, final List<String> values, final String curValue, OnItemClickListener listener){
        this.setItemOnClickListener(listener);
        String title = "Title";
        if(type.equals("video_quality")){
            title = mContext.getString(R.string.image_settings_video_quality);
        }else if(type.equals("record_overwrite")){
            title = mContext.getString(R.string.setting_loop_record_title);
        }else if(type.equals("auto_poweroff")){
            title = mContext.getString(R.string.setting_page_sleep_time_title);
        }else if(type.equals("icon_display")){
            title = mContext.getString(R.string.setting_tvouticonvisible_string);
        }else if(type.equals("gsensor")){
            title = mContext.getString(R.string.setting_page_gravity_sensor_title);
        }else if(type.equals("key_tone")){
            title = mContext.getString(R.string.setting_page_touch_tone_title);
        }else if(type.equals("tv_type")){
            title = mContext.getString(R.string.tv_Mode);
        }else if(type.equals("flicker")){
            title = mContext.getString(R.string.setting_power_supply);
        }else if(type.equals("usb_mode")){
            title = mContext.getString(R.string.setting_page_usb_multi_title);
        }else if(type.equals("mic_volume")){
            title = mContext.getString(R.string.audio);
        }else if(type.equals("auto_recording")){
            title = mContext.getString(R.string.setting_page_auto_record_title);
        }else if(type.equals("Language")){
            title = mContext.getString(R.string.image_settings_language);
        }
        titleView.setText(title);
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // A null list yields zero rows, so getView never reads it.
                return values != null?values.size():0;
            }
            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(final int i, View view, ViewGroup viewGroup) {
                View v = View.inflate(mContext, R.layout.item_dialog, null);

                RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.item_view);
                TextView choose = (TextView) v.findViewById(R.id.item_choose);
                TextView text = (TextView) v.findViewById(R.id.item_dialog_content);

                // If curValue is "1080P" and the values are "720P" and "1080P", only the second
                // row gets the visible mark and orange text. A null curValue marks no row.
                if(values.get(i).equals(curValue)){
                    choose.setVisibility(View.VISIBLE);
                    text.setTextColor(mContext.getResources().getColor(R.color.text_orange));
                }else{
                    choose.setVisibility(View.INVISIBLE);
                    text.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                }

                // The raw value is converted to display text for this type. An empty result falls
                // back to the raw value, so unmapped values still show.
                String textStr = MyViewUtils.optionConversionStr(mContext,type,values.get(i));
                if(!textStr.equals("")){
                    text.setText(textStr);
                }else{
                    text.setText(values.get(i));
                }

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(mListener != null){
                            // The raw value goes to the listener, not the translated label.
                            mListener.onClick(mDialog,values.get(i));
                        }
                    }
                });
                return v;
            }


        };
        lv.setAdapter(adapter);
    }

    public void setItemOnClickListener(OnItemClickListener listener){
        this.mListener = listener;
    }

    public void setConfirmOnClickListener(OnConfirmClickListener listener){
        this.mConfirmListener = listener;
    }

    /**
     * Needs a TYPE_MESSAGE dialog. The cancel behaviour is chosen when this runs: with no cancel
     * listener present, the cancel button just dismisses.
     */
    public void setMsgData(String title, String message,OnConfirmClickListener listener){
        setConfirmOnClickListener(listener);
        titleView.setText(title);
        msgText.setText(message);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mConfirmListener != null){
                    mConfirmListener.onClick(mDialog);
                }
            }
        });
        if (mCancel == null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });
        } else {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCancel.onClick(mDialog);
                }
            });
        }

    }

    /**
     * The prefix test is case-insensitive because only an upper-cased copy, made with Locale.US so
     * the device language cannot change the result, is compared. The cut is then made on the
     * original string. A name whose first ten characters match the 10-character prefix in any
     * letter case shows only the rest; a 14-character name shows its last 4 characters with their
     * own case.
     */
    public void setWifiNameEditTextData(String wifiName, OnItemClickListener listener){
        this.setItemOnClickListener(listener);
        if(eidt != null){
            // The fixed prefix is hidden while editing and added back on confirm
            if(wifiName.toUpperCase(Locale.US).startsWith("DORRELIA4_")){
                String name = wifiName.substring("DORRELIA4_".length());
                eidt.setText(name);
            }else{
                eidt.setText(wifiName);
            }
        }

        // Confirm hands the rebuilt name to the listener and leaves the dialog open. Cancel only
        // dismisses.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    if(eidt != null){
                        String name =  eidt.getText().toString();

                        // The prefix is added every time. An empty field yields "DORRELIA4_", and a
                        // typed "DORRELIA4_X" yields "DORRELIA4_DORRELIA4_X".
                        String newName = "DORRELIA4_" + name;
                        mListener.onClick(mDialog,newName);
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Unlike the name editor, the password is shown and returned exactly as given, with no prefix
     * handling.
     */
    public void setWifiPasswordEditTextData(String password, OnItemClickListener listener){
        this.setItemOnClickListener(listener);
        if(eidt != null){
            eidt.setText(password);
        }

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    if(eidt != null){
                        String name =  eidt.getText().toString();
                        mListener.onClick(mDialog,name);
                    }
                }
            }


        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }


    /**
     * A no-op for every type except the message type, because only that type sets msgText. It can
     * be called before or after setMsgData.
     */
    public void setMsgGravity(int gravity) {
        if (msgText != null) {
            msgText.setGravity(gravity);
        }
    }

    /**
     * value is the raw list entry, the prefixed Wi-Fi name or the typed password, depending on
     * which setter wired the click.
     */
    public interface OnItemClickListener {
        void onClick(Dialog dialog, String value);
    }

    public interface OnConfirmClickListener{
        void onClick(Dialog dialog);
    }
    public interface OnConfirmEditClickListener{
        void onClick(Dialog dialog,String wifiName);
    }
    public interface OnCanCelClickListener {
        void onClick(Dialog dialog);
    }
}
