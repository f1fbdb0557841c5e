/*
 * The constructor builds the dialog's own view tree: a vertical root holding a title, a message
 * and a panel for the custom view, with the title and message hidden at first. The chained setters
 * fill these parts and return the same dialog. show() plays the chosen effect on the root after
 * the dialog appears.
 */
package com.dorrelia.dorrelia2.CustomView.customDialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;

/**
 * A dialog around one custom view, set up with chained calls. Every getInstance call makes a new
 * dialog, so two of them can be open at once (the firmware dialogs stack one over the other).
 * A non-null title or message is shown above the custom view; the effect, if any, plays each
 * time the dialog shows.
 */
public class NiftyDialogBuilder extends Dialog {

    private static final long EFFECT_DURATION = 300;

    private final LinearLayout mRoot;
    private final TextView mTitle;
    private final TextView mMessage;
    private final FrameLayout mCustomPanel;
    private Effectstype mEffect;

    public static NiftyDialogBuilder getInstance(Context context) {
        // Each call returns a new dialog with the dialog_untrans theme; nothing is cached.
        return new NiftyDialogBuilder(context, R.style.dialog_untrans);
    }

    public NiftyDialogBuilder(Context context, int theme) {
        super(context, theme);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mMessage = new TextView(context);
        mCustomPanel = new FrameLayout(context);
        mTitle.setVisibility(View.GONE);
        mMessage.setVisibility(View.GONE);
        mRoot.addView(mTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRoot.addView(mMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 gives the custom panel all the space left below the title and
        // message.
        mRoot.addView(mCustomPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(mRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public NiftyDialogBuilder setCustomView(View view, Context context) {
        // Removing the old children makes a second call replace the custom view rather than stack
        // it.
        mCustomPanel.removeAllViews();
        // A view can have only one parent, so it is detached first; otherwise addView would throw
        // IllegalStateException.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mCustomPanel.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public NiftyDialogBuilder withTitle(CharSequence title) {
        mTitle.setText(title);
        // Passing null hides the text view again, while an empty string still shows it.
        mTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder withMessage(CharSequence message) {
        mMessage.setText(message);
        mMessage.setVisibility(message == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder isCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public NiftyDialogBuilder withEffect(Effectstype type) {
        mEffect = type;
        return this;
    }

    @Override
    public void show() {
        // The animator starts after super.show so it runs on content that is on screen. It replays
        // on every show.
        super.show();
        if (mEffect != null) {
            mEffect.getAnimator(mRoot, EFFECT_DURATION).start();
        }
    }
}
