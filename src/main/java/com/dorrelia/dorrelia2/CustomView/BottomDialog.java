/*
 * Builds a bottom-anchored dialog from one of three layouts, chosen by the type passed to the
 * constructor, and fills it with either a selectable list or a title and message with confirm and
 * cancel buttons. The constructor inflates the layout and finds the views; then setData or
 * setMsgData fills them and wires the clicks, and show() opens the window. Which fill method works
 * depends on the type, because each layout leaves the other variant's view fields null. The
 * listener fields are read when a view is clicked, not when they are set.
 */
package com.dorrelia.dorrelia2.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kennyc.bottomsheet.BottomSheet;
import com.dorrelia.dorrelia2.R;

public class BottomDialog {
    /**
     * Accepted values for the constructor's type argument; any other value inflates nothing and
     * leaves mDialog null, so show() then cannot run.
     */
    public static final int TYPE_LIST = 0x01;
    public static final int TYPE_MESSAGE = 0x02;
    public static final int TYPE_UPDATE = 0x03;
    private Context mContext;
    private BottomSheet.Builder builder;
    private OnItemClickListener mListener;
    private View rootView;
    private ListView lv;
    private TextView titleView;
    private Dialog mDialog;
    private TextView msgText;
    private TextView cancel;
    private TextView confirm;


    public BottomDialog(Context context, int type) {
        this.mContext = context;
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
        }
    }

    /**
     * Finds the same list and title views as the list variant but uses its own layout, so setData
     * works for this type too.
     */
    private void showUpdateDialog() {
        rootView = View.inflate(mContext, R.layout.dialog_type3, null);
        lv = rootView.findViewById(R.id.dialog_content);
        titleView = rootView.findViewById(R.id.dialog_title);
        mDialog = new Dialog(mContext, R.style.FullScreenDialog);
        mDialog.setContentView(rootView);
    }

    /**
     * Only this variant sets msgText, cancel and confirm; lv stays null, so setData must not be
     * used with it.
     */
    private void showMessageDialog() {
        rootView = View.inflate(mContext, R.layout.dialog_type2, null);
        titleView = rootView.findViewById(R.id.dialog_title);
        msgText = rootView.findViewById(R.id.item_msg);
        cancel = rootView.findViewById(R.id.dialog_cancel);
        confirm = rootView.findViewById(R.id.dialog_confirm);
        mDialog = new Dialog(mContext, R.style.FullScreenDialog);
        mDialog.setContentView(rootView);
    }


    private void showListDialog() {
        rootView = View.inflate(mContext, R.layout.dialog_type1, null);
        lv = rootView.findViewById(R.id.dialog_content);
        titleView = rootView.findViewById(R.id.dialog_title);
        mDialog = new Dialog(mContext, R.style.FullScreenDialog);
        mDialog.setContentView(rootView);
    }

    /**
     * The dialog is shown first, and then its window is pinned to the bottom edge at full screen
     * width.
     */
    public void show() {
        mDialog.show();
        Window dialogWindow = mDialog.getWindow();
        // Clearing the decor view's padding lets the content reach the screen edges instead of
        // keeping the window's default inset.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;   // 底部
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;    // 宽度填满
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;    // 高度包裹内容
        dialogWindow.setAttributes(lp);
    }


    /**
     * Needs lv and titleView, so it applies only to TYPE_LIST and TYPE_UPDATE. The listener is
     * stored in mListener, and each row reads it at click time.
     */
    public void setData(String title, final String[] values, final int curidx, OnItemClickListener listener) {
        setItemOnClickListener(listener);
        titleView.setText(title);
        lv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // A null array gives an empty list rather than an exception.
                return values == null ? 0 : values.length;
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
            public View getView(final int position, View view, ViewGroup viewGroup) {
                // Every call inflates a new row and ignores the recycled view, so rows never keep
                // state from an earlier position.
                View dialogView = View.inflate(mContext, R.layout.item_dialog, null);
                RelativeLayout itemView = dialogView.findViewById(R.id.item_view);
                TextView itemChoose = dialogView.findViewById(R.id.item_choose);
                TextView itemText = dialogView.findViewById(R.id.item_dialog_content);
                // With values {"A","B","C"} and curidx 1, only "B" shows the marker in orange. A
                // curidx outside 0..2, such as -1, marks no row.
                if (position == curidx) {
                    itemChoose.setVisibility(View.VISIBLE);
                    itemText.setTextColor(mContext.getResources().getColor(R.color.text_orange));
                } else {
                    itemChoose.setVisibility(View.INVISIBLE);
                    itemText.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                }
                itemText.setText(values[position]);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != mListener) {
                            // The listener gets the dialog and the row position; the dialog stays
                            // open unless the listener dismisses it.
                            mListener.onClick(mDialog, position);
                        }
                    }
                });
                return dialogView;
            }
        });
    }


    /**
     * 设置某项监听器
     *
     * @param listener
     */
    public void setItemOnClickListener(final OnItemClickListener listener) {
        mListener = listener;
    }

    private OnConfirmClickListener mConfirmListener;

    /**
     * Can be called after setMsgData and still take effect, because the confirm button reads
     * mConfirmListener only when it is clicked.
     */
    public void setConfirmOnClickListener(final OnConfirmClickListener listener) {
        mConfirmListener = listener;
    }

    private OnCanCelClickListener mCancel;

    /**
     * Must be called before setMsgData, because setMsgData decides at that moment whether cancel
     * dismisses the dialog or calls this listener.
     */
    public void setOnCanCelClickListener(final OnCanCelClickListener cancelListener) {
        mCancel = cancelListener;
    }

    /**
     * Needs msgText, confirm and cancel, so it applies only to TYPE_MESSAGE.
     */
    public void setMsgData(String title, String message, OnConfirmClickListener listener) {
        setConfirmOnClickListener(listener);
        titleView.setText(title);
        msgText.setText(message);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mConfirmListener) {
                    mConfirmListener.onClick(mDialog);
                }
            }
        });
        // Without a custom cancel listener, the cancel button simply dismisses the dialog.
        if (null == mCancel) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });
        } else {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCancel.onClick(mDialog);
                }
            });
        }

    }

    public void setMsgGravity(int gravity) {
        // The null check makes this call do nothing on the list and update variants, which never
        // set msgText.
        if (null != msgText)
            msgText.setGravity(gravity);
    }

    public interface OnItemClickListener {
        void onClick(Dialog dialog, int which);
    }

    public interface OnConfirmClickListener {
        void onClick(Dialog dialog);
    }

    public interface OnCanCelClickListener {
        void onClick(Dialog dialog);
    }
}
