/*
 * Builds a bottom-anchored dialog in one of five forms: an option list, a message with confirm and
 * cancel, an update list, and editors for the Wi-Fi name and password. The constructor inflates
 * the layout for the requested type and fills the shared view fields from it. The caller then
 * fills it through the setter that matches that type and finally calls show(). Each setter uses
 * only the views its layout supplies, so calling one meant for another type reaches null fields.
 * Listeners receive the Dialog and decide themselves whether to dismiss it.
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
import com.dorrelia.dorrelia2.common.SettingConfigUtils;
import com.dorrelia.dorrelia2.utils.MyViewUtils;

import java.util.List;
import java.util.Locale;

public class SCLBottomDialog {
    public static final int TYPE_LIST = 1;
    public static final int TYPE_MESSAGE = 2;
    private Context mContext;
    private Dialog mDialog;
    private ListView lv;
    private View rootView;
    private TextView titleView;
    private TextView msgText;
    private TextView cancel;
    private TextView confirm;
    private OnItemClickListener mListener;
    private OnConfirmClickListener mConfirmListener;
    private OnCanCelClickListener mCancel;
    private EditText eidt;
    /**
     * Whether the password field currently shows plain text; the eye button flips it.
     */
    boolean PswIsShow = false;
    public static final int TYPE_UPDATE = 3;
    public static final int TYPE_EDIT_WIFINAME = 4;
    public static final int TYPE_EDIT_WIFIPASSWORD = 5;

    /**
     * Builds the list layout first, then the layout for type_choice replaces every field it sets;
     * for a type outside the five constants the list layout stays. The dialog is built here but
     * not shown.
     */
    public SCLBottomDialog(final Context context, int type_choice) {
        mContext = context;
        showListDialog();
        switch (type_choice) {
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
                showEditWifiNameDialog();
                break;
            case TYPE_EDIT_WIFIPASSWORD:
                showEditWifiPasswordDialog();
                break;
        }

    }

    /**
     * Same lookups as the list form but from the update layout, so setData works with this type
     * too.
     */
    private void showUpdateDialog() {
        rootView = View.inflate(mContext, R.layout.dialog_type3, null);
        lv = (ListView) rootView.findViewById(R.id.dialog_content);
        titleView = (TextView) rootView.findViewById(R.id.dialog_title);

        mDialog = new Dialog(mContext, R.style.FullScreenDialog);
        mDialog.setContentView(rootView);
    }

    private void showMessageDialog() {
        rootView = View.inflate(mContext, R.layout.dialog_type2, null);
        titleView = (TextView) rootView.findViewById(R.id.dialog_title);
        msgText = (TextView) rootView.findViewById(R.id.item_msg);
        cancel = (TextView) rootView.findViewById(R.id.dialog_cancel);
        confirm = (TextView) rootView.findViewById(R.id.dialog_confirm);

        mDialog = new Dialog(mContext, R.style.FullScreenDialog);
        mDialog.setContentView(rootView);
    }

    /**
     * Builds only; show() displays it.
     */
    private void showListDialog() {
        rootView = View.inflate(mContext, R.layout.dialog_type1, null);
        lv = (ListView) rootView.findViewById(R.id.dialog_content);
        titleView = (TextView) rootView.findViewById(R.id.dialog_title);

        mDialog = new Dialog(mContext, R.style.FullScreenDialog);
        mDialog.setContentView(rootView);
    }

    private void showEditWifiNameDialog() {
        rootView = View.inflate(mContext, R.layout.dialog_type5, null);
        titleView = (TextView) rootView.findViewById(R.id.dialog_title);
        TextView prefix_tv = (TextView) rootView.findViewById(R.id.prefix_tv);
        eidt = (EditText) rootView.findViewById(R.id.wifi_name);

        cancel = (TextView) rootView.findViewById(R.id.dialog_cancel);
        confirm = (TextView) rootView.findViewById(R.id.dialog_confirm);

        // The prefix shown beside the field depends on the product type; setWifiNameEditTextData
        // strips the same prefix and adds it back.
        if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC2")) {
            prefix_tv.setText("RCSC02_");
        } else {
            prefix_tv.setText("RCSCLITE_");
        }
        LinearLayout clean_btn = (LinearLayout) rootView.findViewById(R.id.clean_btn);
        // Clears only the editable part; the prefix lives in its own TextView.
        clean_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eidt.setText("");
            }
        });

        mDialog = new Dialog(mContext, R.style.FullScreenDialog);
        mDialog.setContentView(rootView);
    }

    private void showEditWifiPasswordDialog() {
        rootView = View.inflate(mContext, R.layout.dialog_type6, null);
        titleView = (TextView) rootView.findViewById(R.id.dialog_title);
        eidt = (EditText) rootView.findViewById(R.id.wifi_password);

        cancel = (TextView) rootView.findViewById(R.id.dialog_cancel);
        confirm = (TextView) rootView.findViewById(R.id.dialog_confirm);

        LinearLayout clean_btn = (LinearLayout) rootView.findViewById(R.id.clean_btn);
        clean_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eidt.setText("");
            }
        });

        LinearLayout eye_btn = (LinearLayout) rootView.findViewById(R.id.eye_btn);
        final ImageView eye_icon = (ImageView) rootView.findViewById(R.id.eye_icon);
        eye_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PswIsShow) {
                    // 设置EditText文本为隐藏的
                    eidt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eye_icon.setImageResource(R.drawable.eye_close_icon);
                    PswIsShow = false;
                } else {
                    // 设置EditText文本为可见的
                    eidt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eye_icon.setImageResource(R.drawable.eye_open_icon);
                    PswIsShow = true;
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                Editable etable = eidt.getText();
                Selection.setSelection(etable, etable.length());
            }
        });


        mDialog = new Dialog(mContext, R.style.FullScreenDialog);
        mDialog.setContentView(rootView);
    }

    /**
     * Window attributes are changed after show(): the decor padding is cleared, and the window is
     * anchored to the bottom at full width with a height that fits its content.
     */
    public void show() {
        mDialog.show();

        Window win = mDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();

        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    /**
     * Fills the list with the options CommandsHelp returns for CMD and marks the one whose index
     * equals the current value read for the same CMD. The listener is stored before the adapter is
     * set, and rows read mListener at click time.
     */
    public void setData(final int CMD, OnItemClickListener listener) {
        final List<OptionItem> MenuList = CommandsHelp.getParameterOptionsByCMD(mContext, CMD + "").getMenuList();
        final String currentOptionValue = CommandsHelp.getOptionValuesByCMD(mContext, CMD + "");

        setItemOnClickListener(listener);
        // Each CMD listed below selects a localized title; any other CMD keeps the literal Title.
        String title = "Title";
        switch (CMD) {
            case 8012:
                title = mContext.getString(R.string.setting_power_supply);
                break;
            case 2003:
                title = mContext.getString(R.string.setting_loop_record_title);
                break;
            case 3007:
                title = mContext.getString(R.string.setting_page_sleep_time_title);
                break;
            case 3008:
                title = mContext.getString(R.string.image_settings_language);
                break;
            case 2024:
                title = mContext.getString(R.string.image_settings_video_quality);
                break;
            case 3009:
                title = mContext.getString(R.string.tv_Mode);
                break;
        }
        titleView.setText(title);
        lv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return MenuList.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A new row is inflated on every call and convertView is not used, so each row's
                // state is rebuilt from MenuList.
                View view = View.inflate(mContext, R.layout.item_dialog, null);
                RelativeLayout item_view = (RelativeLayout) view.findViewById(R.id.item_view);
                TextView item_choose = (TextView) view.findViewById(R.id.item_choose);
                TextView item_dialog_content = (TextView) view.findViewById(R.id.item_dialog_content);
                // String equality on the option index decides the highlighted row: check mark
                // visible and orange text. Other rows get gray text and a hidden check that still
                // takes up its space.
                if (MenuList.get(position).getIndex().equals(currentOptionValue)) {
                    item_choose.setVisibility(View.VISIBLE);
                    item_dialog_content.setTextColor(mContext.getResources().getColor(R.color.text_orange));
                } else {
                    item_choose.setVisibility(View.INVISIBLE);
                    item_dialog_content.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                }

                // The label comes from a translation lookup by CMD and option id rather than from
                // the item itself.
                String name = MyViewUtils.getCorrespondingTranslationForSCL(mContext, CMD + "", MenuList.get(position).getId());

                item_dialog_content.setText(name);

                // Passes the option's index as value, plus its id; the dialog stays open unless
                // the listener dismisses it.
                item_view.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onClick(mDialog, MenuList.get(position).getIndex(), MenuList.get(position).getId());
                    }
                });
                return view;
            }
        });
    }

    public void setItemOnClickListener(OnItemClickListener listener) {
        mListener = listener;
    }


    public void setConfirmOnClickListener(OnConfirmClickListener listener) {
        mConfirmListener = listener;
    }

    public void setOnCanCelClickListener(OnCanCelClickListener listener) {
        mCancel = listener;
    }

    /**
     * Needs the message layout, the only one that sets msgText.
     */
    public void setMsgData(String title, String msg, OnConfirmClickListener listener) {
        setConfirmOnClickListener(listener);
        titleView.setText(title);
        msgText.setText(msg);
        confirm.setOnClickListener(v -> {
            if (mConfirmListener != null) {
                mConfirmListener.onClick(mDialog);
            }
        });
        // The cancel action is chosen now, so a listener set through setOnCanCelClickListener
        // after this call is not used and the button just dismisses.
        if (mCancel == null) {
            cancel.setOnClickListener(v -> mDialog.dismiss());
        } else {
            cancel.setOnClickListener(v -> mCancel.onClick(mDialog));
        }
    }

    /**
     * Shows the name without its prefix so that only the suffix is edited, and the confirm button
     * adds the product's prefix back. The prefix test upper-cases with Locale.US while substring
     * keeps the rest as given: a title made of the lower-case prefix followed by Cam1 leaves Cam1
     * in the field.
     */
    public void setWifiNameEditTextData(String title, OnItemClickListener listener) {
        setItemOnClickListener(listener);
        if (eidt != null) {
            if (SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC2") && title.toUpperCase(Locale.US).startsWith("RCSC02_")) {
                String result = title.substring("RCSC02_".length());
                eidt.setText(result);
            } else if (title.toUpperCase(Locale.US).startsWith("RCSCLITE_")) {
                String result = title.substring("RCSCLITE_".length());
                eidt.setText(result);
            } else {
                eidt.setText(title);
            }
        }
        // Sends the prefixed name as value with an empty id; the dialog is left open for the
        // listener to close.
        confirm.setOnClickListener(v -> {
            if (mListener != null && eidt != null) {
                String msg = "";
                if(SettingConfigUtils.VALUE_PRODUCT_TYPE.equalsIgnoreCase("RCSC2")){
                    msg = "RCSC02_" + eidt.getText().toString();
                }else {
                    msg = "RCSCLITE_" + eidt.getText().toString();
                }
                mListener.onClick(mDialog, msg, "");
            }
        });
        // Cancel always dismisses here; setOnCanCelClickListener has no effect on this form.
        cancel.setOnClickListener(v -> {
            mDialog.dismiss();
        });
    }

    /**
     * The password is shown and returned without any prefix; confirm reports the field text as
     * value with an empty id.
     */
    public void setWifiPasswordEditTextData(String title, OnItemClickListener listener) {
        setItemOnClickListener(listener);
        if (eidt != null) {
            eidt.setText(title);
        }
        confirm.setOnClickListener(v -> {
            if (mListener != null && eidt != null) {
                String msg = eidt.getText().toString();
                mListener.onClick(mDialog, msg, "");
            }
        });
        cancel.setOnClickListener(v -> {
            mDialog.dismiss();
        });
    }

    /**
     * In the list form value is the option index and id the option id; in the edit forms value is
     * the entered text and id is empty.
     */
    public interface OnItemClickListener {
        void onClick(Dialog dialog, String value, String id);
    }

    public interface OnConfirmClickListener {
        void onClick(Dialog dialog);
    }

    /**
     * Used only by setMsgData, and only if set before that call.
     */
    public interface OnCanCelClickListener {
        void onClick(Dialog dialog);
    }

    public interface OnConfirmEditClickListener {
        void onClick(Dialog dialog, String msg);
    }
}
