/*
 * Builds a text and picture record of what a Robolectric test's activity shows at the moment it is
 * called. print is the entry point: it names the screen through name and page, and gathers the
 * visible texts of the window's decor view and of each dialog still showing through texts and
 * collect. It reports a toast only when the shadow's toast count has grown since the last call,
 * then writes a numbered PNG drawn by picture and draw. The two static counters are shared by
 * every call in the process: screens numbers the files and, while still zero, makes print clear
 * out an earlier run's pictures.
 */
package com.dorrelia.dorrelia2.support;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorrelia.dorrelia2.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Prints a screen: its name (the activity, and the page shown in AppStartToMainActivity's
 * start_layout), the texts on show in it and in its open dialogs, the newest toast, and saves a PNG of
 * the window with its dialogs under target/screens.
 */
public final class ScreenPrinter {

    /**
     * Count of PNGs written in this process; 0 means none yet, which is the only time print
     * empties the screens folder before writing.
     */
    private static int screens;
    /**
     * ShadowToast's total toast count as of the last print, so a toast already reported is not
     * printed again on later screens.
     */
    private static int toastsSeen;

    private ScreenPrinter() {
    }

    /** e.g. "AppStartToMainActivity/HomePageFragment". */
    public static String name(Activity activity) {
        Fragment page = page(activity);
        return activity.getClass().getSimpleName() + (page != null ? "/" + page.getClass().getSimpleName() : "");
    }

    /** The page shown in start_layout (AppStartToMainActivity), or null. */
    public static Fragment page(Activity activity) {
        // findFragmentById gives null when start_layout holds no fragment, and any activity that
        // is not a FragmentActivity also gives null, so name then falls back to the activity's
        // simple name alone.
        return activity instanceof FragmentActivity
                ? ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.start_layout) : null;
    }

    /** The dialogs open now, oldest first. */
    public static List<Dialog> dialogs() {
        List<Dialog> open = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shadow's list can still hold dialogs dismissed since they were shown, so
            // isShowing filters them out while keeping the shadow's order.
            if (dialog.isShowing()) {
                open.add(dialog);
            }
        }
        return open;
    }

    /** The texts of the views on show under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An INVISIBLE or GONE view drops its whole subtree, since the children of a hidden parent
        // are not on show either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; any TextView subclass, a Button for instance, counts as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child index order, which gives the result its layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Prints the screen to stdout and saves its picture; returns the PNG. */
    public static File print(Activity activity) {
        String name = name(activity);
        // The activity window's texts come first, printed as the List's toString, e.g. [Home,
        // Connect].
        StringBuilder out = new StringBuilder("== screen " + name + "\n   texts: " + texts(activity.getWindow().getDecorView()) + "\n");
        for (Dialog dialog : dialogs()) {
            out.append("   dialog ").append(dialog.getClass().getSimpleName()).append(": ")
                    .append(texts(dialog.getWindow().getDecorView())).append("\n");
        }
        // Only the newest toast is printed: if two toasts appeared since the last print, the
        // earlier one is lost, but the count still catches up to both.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            out.append("   toast: ").append(ShadowToast.getTextOfLatestToast()).append("\n");
        }
        // The test.out property overrides the base folder, which otherwise is target relative to
        // the working directory.
        File folder = new File(System.getProperty("test.out", "target"), "screens");
        File[] old = folder.listFiles();
        // Runs only on the first print of the process, while screens is still 0, deleting the
        // previous run's pictures.
        for (int i = 0; screens == 0 && old != null && i < old.length; i++) {
            old[i].delete();
        }
        folder.mkdirs();
        // Pre-increment numbers the first file 01, and the slash becomes a dash so the name stays
        // one file, e.g. 01-AppStartToMainActivity-HomePageFragment.png.
        File png = new File(folder, String.format("%02d-%s.png", ++screens, name.replace('/', '-')));
        try (OutputStream file = new FileOutputStream(png)) {
            // The quality 100 is ignored for PNG, which is lossless. If writing fails, the
            // IOException goes into the printed output and the path is still returned, though the
            // file may be absent or partial.
            picture(activity).compress(Bitmap.CompressFormat.PNG, 100, file);
            out.append("   picture: ").append(png.getPath());
        } catch (IOException e) {
            out.append("   no picture: ").append(e);
        }
        System.out.println(out);
        return png;
    }

    /** The activity's window with its open dialogs on top, dimmed behind, centred as a phone shows them. */
    public static Bitmap picture(Activity activity) {
        // The bitmap takes the display size Robolectric reports, so every screen is pictured at
        // full-screen size.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // EXACTLY makes the decor view fill the screen; dialogs use AT_MOST below so they keep
        // their own size and draw centres them.
        draw(activity.getWindow().getDecorView(), canvas, width, height, View.MeasureSpec.EXACTLY);
        for (Dialog dialog : dialogs()) {
            // Each dialog dims everything beneath it with translucent black at alpha 0x99, so with
            // two dialogs the window is dimmed twice and the first dialog once.
            canvas.drawColor(0x99000000);
            draw(dialog.getWindow().getDecorView(), canvas, width, height, View.MeasureSpec.AT_MOST);
        }
        return bitmap;
    }

    private static void draw(View view, Canvas canvas, int width, int height, int mode) {
        // A view already laid out keeps its size; only one with a zero width or height is measured
        // and laid out here, at the origin.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, mode), View.MeasureSpec.makeMeasureSpec(height, mode));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        canvas.save();
        // Centres the view: on a 1080x1920 screen a 900x600 dialog gets offsets 90 and 660. The
        // save and restore undo this shift so the next view starts again from the origin.
        canvas.translate((width - view.getWidth()) / 2f, (height - view.getHeight()) / 2f);
        view.draw(canvas);
        canvas.restore();
    }
}
