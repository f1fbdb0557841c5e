/*
 * Builds and shows a bottom-anchored dialog in one of five layouts: an option list, a message with
 * confirm and cancel, an update list, a Wi-Fi name editor or a Wi-Fi password editor. The
 * constructor picks the layout from a type code and keeps the views it finds in shared fields. A
 * matching setter then fills those views and wires the buttons: setData, setMsgData,
 * setWifiNameEditTextData or setWifiPasswordEditTextData. show() displays the dialog and should
 * come last. Choices come back through OnItemClickListener as a value and a key. Item and confirm
 * taps leave the dialog open, and the listener receives it so it can dismiss it.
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

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.ScopeCamLite.CommandsHelp;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.OptionItem;
import com.dorrelia.dorrelia2.utils.MyViewUtils;

import java.util.List;

public class HelmetSCLBottomDialog {
    /**
     * Type codes for the constructor; a value outside these five keeps the list layout that the
     * constructor always builds first.
     */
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
     * Text field of whichever edit layout was built; it stays null for list, message and update
     * types, which is why the edit setters check it before use.
     */
    private EditText eidt;

    private OnCanCelClickListener mCancel;
    private ListView lv;

    private View rootView;

    /**
     * Dialog from the most recent layout build; every button and row handler passes this same
     * instance to its listener.
     */
    private Dialog mDialog;

    private TextView titleView;
    private TextView msgText;

    public HelmetSCLBottomDialog(Context context, int type){
        mContext = context;

        // The list dialog is always built first; the requested type then replaces it
        showListDialog();

        // For TYPE_LIST the list layout is inflated a second time and the first dialog is dropped
        // without being shown. Other types replace rootView, titleView and mDialog, but lv keeps
        // pointing into the first, unshown list layout.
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
        // This is the only builder that assigns msgText, so setMsgData needs a dialog built with
        // TYPE_MESSAGE.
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

        // The prefix label is emptied, so the field shows the name with nothing before it.
        TextView prefixTv = (TextView)rootView.findViewById(R.id.prefix_tv);
        eidt = (EditText) rootView.findViewById(R.id.wifi_name);
        cancel = (TextView) rootView.findViewById(R.id.dialog_cancel);
        confirm = (TextView) rootView.findViewById(R.id.dialog_confirm);

        prefixTv.setText("");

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
        // and flips PswIsShow, so the three always change together.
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

                // Moves the cursor past the last character after the input type changes; for an
                // 8-character password the cursor lands at position 8, so typing continues at the
                // end.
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
     * Fills the list from the option set of one command code. CMD is turned into a string key, so
     * 2024 becomes "2024", and that key is used for both the menu items and the current value read
     * through CommandsHelp. Tapping a row passes the row's index as value and its id as key.
     */
    public void setData(final int CMD,OnItemClickListener listener){

        final List<OptionItem> MenuList = CommandsHelp.getParameterOptionsByCMD(mContext,CMD + "").getMenuList();
        MenuList.toString();

        final String curValue = CommandsHelp.getOptionValuesByCMD(mContext,CMD + "");
        this.setItemOnClickListener(listener);
        String title = "Title";

        // Command codes not listed here keep the placeholder title.
        switch (CMD){
            case 8012:
                title = mContext.getString(R.string.setting_power_supply);
                break;
            case 2024:
                title = mContext.getString(R.string.image_settings_video_quality);
                break;
            case 3007:
                title = mContext.getString(R.string.setting_page_sleep_time_title);
                break;
            case 2003:
                title = mContext.getString(R.string.setting_loop_record_title);
                break;
            case 3008:
                title = mContext.getString(R.string.image_settings_language);
                break;
            case 3009:
                title = mContext.getString(R.string.tv_Mode);
                break;

        }

        titleView.setText(title);

        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return MenuList.size();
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
                // A new row is inflated on every call and the recycled view is ignored, so each
                // row gets its own click handler bound to its final position i.
                View v = View.inflate(mContext, R.layout.item_dialog, null);

                RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.item_view);
                TextView choose = (TextView) v.findViewById(R.id.item_choose);
                TextView text = (TextView) v.findViewById(R.id.item_dialog_content);

                // If the current value is "1" and the row indexes are "0", "1" and "2", only the
                // second row gets the visible mark and orange text. A null current value marks no
                // row.
                if(MenuList.get(i).getIndex().equals(curValue)){
                    choose.setVisibility(View.VISIBLE);
                    text.setTextColor(mContext.getResources().getColor(R.color.text_orange));
                }else{
                    choose.setVisibility(View.INVISIBLE);
                    text.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                }

                // The row label is looked up from the command key and the item id, not from the
                // index that gets compared and returned.
                text.setText(MyViewUtils.getCorrespondingTranslationForSCL(mContext, CMD +"", MenuList.get(i).getId()));

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(mListener != null){
                            mListener.onClick(mDialog,MenuList.get(i).getIndex(), MenuList.get(i).getId());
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

    public void setOnCanCelClickListener(OnCanCelClickListener listener) {
        this.mCancel = listener;
    }

    /**
     * Needs a TYPE_MESSAGE dialog, the only one whose msgText is set. The cancel behaviour is
     * chosen when this runs, so a cancel listener must be set before this call. If none is set,
     * the cancel button just dismisses.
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
     * Prefills the field and wires confirm to pass the typed text as value with an empty key,
     * leaving the dialog open. Cancel only dismisses. Needs a layout that assigned confirm and
     * cancel, meaning the message type or either edit type.
     */
    public void setWifiNameEditTextData(String wifiName, OnItemClickListener listener){
        this.setItemOnClickListener(listener);
        if(eidt != null){
            eidt.setText(wifiName);
        }

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    if(eidt != null){
                        String name =  eidt.getText().toString();
                        mListener.onClick(mDialog,name,"");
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
     * Same flow as the name editor, with the password passed to the listener exactly as typed.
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
                        mListener.onClick(mDialog,name,"");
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
     * For list rows, value is the item index and key is the item id. For the edit dialogs, value
     * is the entered text and key is empty.
     */
    public interface OnItemClickListener {
        void onClick(Dialog dialog, String value,String key);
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
