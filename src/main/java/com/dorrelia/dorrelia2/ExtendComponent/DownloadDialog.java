/*
 * Builds the download manager's dialog from its layout and keeps the views that callers fill: the
 * title, the summary line, the file list and the button. It does not set a click action of its
 * own; the caller wires the button through getDrawBackButton.
 */
package com.dorrelia.dorrelia2.ExtendComponent;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;

/**
 * Bottom dialog of the download manager: a title, a summary line, one row per file and the
 * button under them that cancels all or, once done, closes.
 */
public class DownloadDialog extends Dialog {
    private TextView title;
    private TextView message;
    private ListView listView;
    private Button drawBackButton;

    public DownloadDialog(Context context) {
        super(context, R.style.FullScreenDialog);
        setContentView(R.layout.download_manager_dialog);
        // The back key and taps outside do not close it, so it closes only through code, such as
        // the button's listener.
        setCancelable(false);
        title = (TextView) findViewById(R.id.dialog_title);
        message = (TextView) findViewById(R.id.item_msg);
        listView = (ListView) findViewById(R.id.download_list);
        drawBackButton = (Button) findViewById(R.id.dialog_cancel);
        // Window attributes are set after the content, so the dialog sits at the bottom, spans the
        // full width and takes its height from its rows.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    /**
     * Writes into the layout's own title view instead of the window title.
     */
    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public Button getDrawBackButton() {
        return drawBackButton;
    }
}
