/*
 * Builds one of five full-width pop-up dialogs, picked by the type code given to the constructor:
 * a list, a message, an update list, a Wi-Fi name editor or a Wi-Fi password editor. The
 * constructor inflates the layout for that type and keeps its views in shared fields. The caller
 * must then call the data method for the same type (setData, setMsgData, setWifiNameEditTextData
 * or setWifiPasswordEditTextData), because each one uses only the views that its builder looked
 * up. The Wi-Fi name editor is an AlertDialog that is shown during construction. Every other type
 * is a Dialog that stays hidden until show() is called, which pins it to the bottom of the screen.
 */
package com.dorrelia.dorrelia2.CustomView;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.Log;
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

import androidx.fragment.app.FragmentActivity;

import com.dorrelia.dorrelia2.IPCamViewer.MenuUtil;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.OptionItem;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.ParameterEntity;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.utils.DialogUtils;
import com.dorrelia.dorrelia2.utils.MyViewUtils;

import java.util.HashMap;
import java.util.List;

/**
 * One instance wraps one dialog. Which fields are non-null depends on the type chosen in the
 * constructor, and the listener fields are read when a click happens, not when the click handler
 * is attached.
 */
public class SCLBottomOtherDialog {

    /**
     * Holds the dialog for the list, message, update and password types. It stays null for the
     * Wi-Fi name type, so show() does nothing for that type.
     */
    private Dialog mDialog;
    /**
     * Holds the dialog only for the Wi-Fi name type.
     */
    private AlertDialog mDialog2;
    private TextView titleView;
    private TextView msgText;
    private ListView lv;
    private TextView confirm;
    private TextView cancel;
    private OnItemClickListener mListener;
    private OnConfirmClickListener mConfirmListener;
    private OnCanCelClickListener mCancel;
    private View rootView;
    /**
     * Holds the text field of the Wi-Fi name or password editor. It stays null for the other
     * types.
     */
    private EditText eidt;
    /**
     * Starts false, so the first tap on the eye button reveals the password, and each later tap
     * flips it again.
     */
    boolean PswIsShow = false; //用于设置中密码的显示隐藏
    private Context mContext;

    public static final int TYPE_LIST = 1;
    public static final int TYPE_MESSAGE = 2;
    public static final int TYPE_UPDATE = 3;
    public static final int TYPE_EDIT_WIFINAME = 4;
    public static final int TYPE_EDIT_WIFIPASSWORD = 5;

    /**
     * type1 dialog_type1.xml 标题 + 列表 + 单选框
     * type2 dialog_type2.xml 标题 + 内容 + 确定关闭
     */
    public SCLBottomOtherDialog(Context context, int type) {
        // With TYPE_EDIT_WIFINAME the context is cast to FragmentActivity, so any other kind of
        // context throws ClassCastException there. A type code outside 1 to 5 builds nothing, and
        // both dialog fields stay null.
        mContext = context;
        switch (type) {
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
     * Looks up the same list and title views as the list type, using the dialog_type3 layout, so
     * setData can fill this type as well.
     */
    private void showUpdateDialog() {
        rootView = View.inflate(mContext, R.layout.dialog_type3, null);
        lv = (ListView) rootView.findViewById(R.id.dialog_content);
        titleView = (TextView) rootView.findViewById(R.id.dialog_title);
        mDialog = new Dialog(mContext, R.style.FullScreenDialog);
        mDialog.setContentView(rootView);

    }

    /**
     * The title, message, cancel and confirm views that setMsgData fills exist only for this type.
     */
    private void showMessageDialog() {
        rootView = View.inflate(mContext, R.layout.dialog_type2, null);
        titleView = (TextView) rootView.findViewById(R.id.dialog_title);
        msgText = (TextView) rootView.findViewById(R.id.item_msg);
        cancel = (TextView) rootView.findViewById(R.id.dialog_cancel);
        confirm = (TextView) rootView.findViewById(R.id.dialog_confirm);
        mDialog = new Dialog(mContext, R.style.FullScreenDialog);
        mDialog.setContentView(rootView);
    }

    private void showListDialog() {
        rootView = View.inflate(mContext, R.layout.dialog_type1, null);
        lv = (ListView) rootView.findViewById(R.id.dialog_content);
        titleView = (TextView) rootView.findViewById(R.id.dialog_title);
        mDialog = new Dialog(mContext, R.style.FullScreenDialog);
        mDialog.setContentView(rootView);
    }

    /**
     * Unlike the other types, this dialog is shown right away and placed near the top of the
     * screen. Its height is derived from the screen width: a 1080-pixel width gives 1080 * 5 / 9 =
     * 600 pixels.
     */
    private void showEditWifiNameDialog() {
        mDialog2 = new AlertDialog.Builder(mContext).create();
        //判断是否存活
        if (!((FragmentActivity) mContext).isFinishing()) {
            mDialog2.show();
        }
        int screenWidth = DialogUtils.getSwidth(mContext);
        // The window is set up after show(), because AlertDialog installs its own layout the first
        // time it is shown, and that layout would replace a content view set earlier.
        Window window = mDialog2.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;//对齐方式
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽
        params.height = screenWidth * 5 / 9;//高
        params.x = 0;//X轴坐标
        params.y = (int) mContext.getResources().getDimension(R.dimen.x360);//Y轴坐标

        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        rootView = View.inflate(mContext, R.layout.dialog_type5, null);

        titleView = (TextView) rootView.findViewById(R.id.dialog_title);
        TextView prefix_tv = (TextView) rootView.findViewById(R.id.prefix_tv);
        LinearLayout clean_btn = (LinearLayout) rootView.findViewById(R.id.clean_btn);
        eidt = (EditText) rootView.findViewById(R.id.wifi_name);
        cancel = (TextView) rootView.findViewById(R.id.dialog_cancel);
        confirm = (TextView) rootView.findViewById(R.id.dialog_confirm);
        // "SCSE_" is a fixed label beside the field, so the field holds only the suffix.
        // setWifiNameEditTextData removes the prefix before filling the field and adds it back on
        // confirm.
        prefix_tv.setText("SCSE_");

        clean_btn.setOnClickListener(v -> eidt.setText(""));
        // Touching outside does not close the dialog. Only the cancel button or the caller's
        // listener can dismiss it.
        mDialog2.setCanceledOnTouchOutside(false);
        mDialog2.getWindow().setContentView(rootView);
    }

    /**
     * Builds a password editor with a clear button and an eye button that switches the field
     * between hidden and visible text.
     */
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

        ImageView eye_icon = (ImageView) rootView.findViewById(R.id.eye_icon);
        LinearLayout eye_btn = (LinearLayout) rootView.findViewById(R.id.eye_btn);
        eye_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PswIsShow records the current state. Each branch sets the opposite input type
                // and icon, then flips the flag.
                if (PswIsShow) {
                    //输入类型为密码
                    eidt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    //切换显示的图标
                    eye_icon.setImageResource(R.drawable.eye_close_icon);

                    PswIsShow = false;
                } else {
                    //输入类型为可见密码
                    eidt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    //切换显示的图标
                    eye_icon.setImageResource(R.drawable.eye_open_icon);
                    PswIsShow = true;
                }

                // Moves the cursor to the end of the text after the input type changes, so further
                // typing appends to the password.
                Editable checkPassword = eidt.getText();
                Selection.setSelection(checkPassword, checkPassword.length());
            }

        });


        mDialog = new Dialog(mContext, R.style.FullScreenDialog);
        mDialog.setContentView(rootView);
    }

    /**
     * Shows the dialog before changing its window attributes. The padding on the decor view is
     * removed so the content can span the full width of the screen at the bottom.
     */
    public void show() {
        if (mDialog == null) {
            return;
        }
        mDialog.show();
        Window window = mDialog.getWindow();

        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        window.setAttributes(wl);
    }

    /**
     * 填数据 + 点击回调
     */
    public void setData(int function, OnItemClickListener listener) {
        // Returns without filling anything when either the option set or the current value for
        // this function code is missing. Note that the item listener has not been stored yet at
        // that point.
        ParameterEntity entity = MenuUtil.getEntity(function);
        if (entity == null) {
            return;
        }
        final List<OptionItem> MenuList = entity.getMenuList();
        Object obj = MenuUtil.getMenuValues().get(function);
        Log.e("setData1", obj + "----");
        if (obj == null) {
            return;
        }
        // Spaces are stripped from both sides later and the comparison ignores case, so a current
        // value of "Full HD" matches an option index of "FULLHD".
        final String currentOptionValue = obj.toString().toUpperCase();
        String title = "Title";
        setItemOnClickListener(listener);

        // Maps known function codes to title strings. Any other code leaves the placeholder
        // "Title".
        switch (function) {
            case 2003:
                title = mContext.getString(R.string.setting_loop_record_title);
                break;
            case 2008:
                title = mContext.getString(R.string.datestamp);
                break;
            case 2024:
                title = mContext.getString(R.string.image_settings_video_quality);
                break;
            case 2025:
                title = mContext.getString(R.string.lens_selection);
                break;
            case 3007:
                title = mContext.getString(R.string.setting_page_sleep_time_title);
                break;
            case 2007:
                title = mContext.getString(R.string.setting_page_volume);
                break;
            case 8012:
                title = mContext.getString(R.string.setting_power_supply);
                break;
            case 3009:
                title = mContext.getString(R.string.tv_Mode);
                break;
            case 3008:
                title = mContext.getString(R.string.image_settings_language);
                break;
        }
        titleView.setText(title);
        // Inflates a new row on every getView call. Clicks are handled on each row's layout, not
        // through the ListView's item click listener.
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
                View view = View.inflate(mContext, R.layout.item_dialog, null);
                RelativeLayout view1 = view.findViewById(R.id.item_view);
                TextView checkBox = view.findViewById(R.id.item_choose);

                TextView contentTv = view.findViewById(R.id.item_dialog_content);

                String targetIndex;
                if (MenuList.get(position).getIndex().contains(" "))
                {
                    targetIndex = MenuList.get(position).getIndex().replace(" ", "");
                }
                else
                {
                    targetIndex = MenuList.get(position).getIndex();
                }
                String current;
                if (currentOptionValue.contains(" "))
                {
                    current = currentOptionValue.replace(" ", "");
                }
                else
                {
                    current = currentOptionValue;
                }

                // Exactly the rows whose index matches the current value show the check mark in
                // orange. Every other row hides it and uses gray text.
                if (targetIndex.equalsIgnoreCase(current)) {
                    checkBox.setVisibility(View.VISIBLE);
                    contentTv.setTextColor(mContext.getResources().getColor(R.color.text_orange));
                } else {
                    checkBox.setVisibility(View.INVISIBLE);
                    contentTv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                }
                // The label is looked up from the function code and the option id. Option id
                // "WIDE" is then overridden with the wide-angle string.
                String trans = MyViewUtils.getCorrespondingTranslationForSCL(mContext, "" + function, MenuList.get(position).getId());
                contentTv.setText(trans);
                //对内容进行调整
                HashMap<String, String> specialMap = new HashMap<String, String>() {{
                    put("WIDE", GlobalApp.getInstance().getString(R.string.scse_setting_lensSelect_wideAngle));
                }};
                if (specialMap.containsKey(MenuList.get(position).getId())) {
                    String updatedText = specialMap.get(MenuList.get(position).getId());
                    contentTv.setText(updatedText);
                }

                // mListener is read at click time, so a listener set later still receives clicks.
                // It is passed the unmodified index, which may still contain spaces, together with
                // the option id.
                view1.setOnClickListener((v) -> {
                    if (mListener != null) {
                        mListener.onClick(mDialog, MenuList.get(position).getIndex(), MenuList.get(position).getId());
                    }
                });
                return view;
            }


        });

    }


    /**
     * 设置列表点击项监听
     */
    public void setItemOnClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setConfirmOnClickListener(OnConfirmClickListener listener) {
        mConfirmListener = listener;
    }

    public void setOnCanCelClickListener(OnCanCelClickListener listener) {
        mCancel = listener;
    }


    public interface OnItemClickListener {
        void onClick(Dialog dialog, String content, String name);
    }

    public interface OnConfirmClickListener {
        void onClick(Dialog dialog);
    }

    public interface OnCanCelClickListener {
        void onClick(Dialog dialog);
    }

    /**
     * 设置标题、内容及确认监听
     */
    public void setMsgData(String Title, String msg, OnConfirmClickListener listener) {
        // Requires TYPE_MESSAGE, because msgText, confirm and cancel are looked up only for that
        // type. The confirm button does not dismiss the dialog; that is left to the listener.
        setConfirmOnClickListener(listener);
        titleView.setText(Title);
        msgText.setText(msg);
        confirm.setOnClickListener(v -> {
            if (mConfirmListener != null) {
                mConfirmListener.onClick(mDialog);
            }
        });
        // Only a cancel listener set before this call is used. Without one, cancel simply
        // dismisses the dialog.
        if (mCancel == null) {
            cancel.setOnClickListener(v -> mDialog.dismiss());
        } else {
            cancel.setOnClickListener(v -> mCancel.onClick(mDialog));

        }
    }

    /**
     * Example: a current name of "SCSE_Cam1" fills the field with "Cam1", and confirming sends
     * "SCSE_Cam1". A name without the prefix is shown as it is, and the prefix is still added on
     * confirm.
     */
    public void setWifiNameEditTextData(String currentName, OnItemClickListener listener) {
        setItemOnClickListener(listener);
        if (eidt != null) {

            //判断当前wifi名称是否有SCSE_这个前缀  有的话 就不重复显示了
            if (currentName.startsWith("SCSE_")) {
                // 去掉固定字符 "SCSE_"
                String filteredName = currentName.replace("SCSE_", "");
                eidt.setText(filteredName);
            } else {
                // 不对currentName进行处理
                eidt.setText(currentName);
            }

        }
        confirm.setOnClickListener(v -> {
            if (mListener != null && eidt != null) {
                String text = eidt.getText().toString();
                text = "SCSE_" + text;
                // Passes mDialog2 and an empty second argument. Confirm leaves the dialog open
                // until the listener closes it.
                mListener.onClick(mDialog2, text, "");
            }
        });
        cancel.setOnClickListener(v -> mDialog2.dismiss());
    }

    public void setWifiPasswordEditTextData(String currentPassword, OnItemClickListener listener) {
        setItemOnClickListener(listener);
        // Returns when no Dialog was built, for example with the Wi-Fi name type. The listener has
        // already been stored by then.
        if (mDialog == null) {
            return;
        }

        if (eidt != null) {
            eidt.setText(currentPassword);
        }
        // The password is passed exactly as typed, with no prefix. Confirm leaves the dialog open
        // until the listener closes it.
        confirm.setOnClickListener(v -> {
            if (mListener != null && eidt != null) {
                String text = eidt.getText().toString();
                mListener.onClick(mDialog, text, "");
            }
        });
        cancel.setOnClickListener(v -> mDialog.dismiss());
    }
}
