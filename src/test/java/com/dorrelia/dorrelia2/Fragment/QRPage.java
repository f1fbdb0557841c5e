package com.dorrelia.dorrelia2.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.suke.widget.SwitchButton;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A user on one of the QR-code settings pages (pages 8-14 of AppStartToMainActivity, the cameras
 * without Wi-Fi): opens it from the home page, picks spinner rows, taps switches, and reads the
 * QR code on show the way the camera does (zxing).
 */
class QRPage {

    final AppDriver driver = new AppDriver();
    private String before;
    private String after;

    /** From a new start of the app: home, choose the product, tap its QR-code button. */
    void open(String product) {
        driver.toHome();
        driver.chooseProduct(product);
        driver.click(R.id.connect_tv);
        driver.run(300);
    }

    String page() {
        return ScreenPrinter.name(driver.current());
    }

    void tab(int tab) {
        driver.click(tab == 1 ? R.id.btn_tab1 : R.id.btn_tab2);
    }

    /** Picks a row of a spinner (its listener runs at the next layout). */
    void pick(int spinnerId, int row) {
        driver.<Spinner>view(spinnerId).setSelection(row);
        driver.run(100);
    }

    String shown(int spinnerId) {
        return String.valueOf(driver.<Spinner>view(spinnerId).getSelectedItem());
    }

    /** Taps a switch (its listener runs when the switch's animation ends). */
    void tap(int switchId) {
        View view = driver.view(switchId);
        assertTrue(view.isShown());
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        driver.run(500);
    }

    boolean on(int switchId) {
        return driver.<SwitchButton>view(switchId).isChecked();
    }

    /** Taps "Generate QR code"; the page shows the code, the guide opens over it. */
    void generate() {
        before = now();
        driver.click(R.id.generate_code_btn);
        after = now();
        driver.run(400);
    }

    /** The page's "More" (tabs 1, 2) or the QR code's "More" (tabs 3-5), then an item of its sheet. */
    void more(int itemId) {
        View settingsMore = driver.view(R.id.settings_more_fun_btn);
        before = now();
        driver.click(settingsMore.isShown() ? R.id.settings_more_fun_btn : R.id.qrcode_more_fun_btn);
        driver.click(itemId);
        after = now();
        driver.run(400);
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /** The app's text of this string resource. */
    String string(int id) {
        return driver.app.getString(id);
    }

    /** What the camera reads from the QR code on show. */
    String code() throws Exception {
        Bitmap bitmap = ((BitmapDrawable) driver.<ImageView>view(R.id.qrcode_img).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // the bitmap is the code as drawn, unscaled: read it as such (a search for the finder patterns misses a few codes)
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** The code on show is settings + the time it was made (yyyyMMddHHmmss) + tail. */
    void assertCode(String settings, String tail) throws Exception {
        String code = code();
        assertTrue(code, code.startsWith(settings) && code.endsWith(tail)
                && code.length() == settings.length() + 14 + tail.length());
        String time = code.substring(settings.length(), settings.length() + 14);
        assertTrue(time + " not in " + before + ".." + after, time.compareTo(before) >= 0 && time.compareTo(after) <= 0);
    }

    /** The settings the page saved under this key of the app's "config" preferences. */
    JSONObject saved(String key) throws Exception {
        return new JSONObject(driver.app.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, "{}"));
    }

    /** The texts on the page (the dialogs over it left out). */
    List<String> texts() {
        return ScreenPrinter.texts(driver.current().getWindow().getDecorView());
    }

    /** The texts of the how-to guide on show, all its steps; it closes. */
    List<String> guide() {
        return guide(0);
    }

    /** The same, for the guide whose steps show this picture (each product has its own). */
    List<String> guide(int picture) {
        Dialog guide = driver.dialog();
        assertTrue("no guide on " + driver.screen(), guide != null && guide.findViewById(R.id.course_vp) != null);
        ViewGroup steps = guide.findViewById(R.id.course_vp);
        boolean shown = picture == 0;
        for (int i = 0; i < steps.getChildCount(); i++) {
            ImageView image = steps.getChildAt(i).findViewById(R.id.course_img);
            shown |= image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == picture;
        }
        assertTrue("the guide lacks its picture", shown);
        List<String> texts = ScreenPrinter.texts(guide.getWindow().getDecorView());
        driver.click(R.id.close_dialog_btn);
        return texts;
    }

    String text(int id) {
        return driver.<TextView>view(id).getText().toString();
    }

    /**
     * On a generated code: the guide (the product's, with this picture) that opened by itself closes;
     * the code's "More" opens it again (with this text in a step), where "don't remind me again" is ticked (stored under this key of
     * "config"); the code zooms; the next code opens no guide.
     */
    void assertGuideAndZoom(int picture, int step, String dontRemindKey) {
        guide(picture);
        more(R.id.qrcode_guide_btn);
        driver.click(R.id.not_remind_box);
        assertTrue(guide(picture).contains(driver.app.getString(step)));
        assertTrue(driver.app.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean(dontRemindKey, false));
        assertZoom();
        driver.click(R.id.back_btn);
        generate();
        assertEquals(null, driver.dialog());
    }

    /** On a settings tab: "More", "Format memory card": the code formats the card; its guide (this picture) tells so (this step). */
    void assertFormatCode(int picture, int step) throws Exception {
        more(R.id.format_micro_sdcard_btn);
        assertEquals(driver.app.getString(R.string.setting_format), text(R.id.title_tv));
        assertEquals("#format_card", code());
        assertTrue(guide(picture).contains(driver.app.getString(step)));
    }

    /**
     * Digital stabilisation and low-light enhancement exclude each other: tapping one on while the
     * other is on asks first (this hint); the user answers with this button of the prompt.
     */
    void answerConflict(int switchId, int hint, int answer) {
        tap(switchId);
        assertEquals(driver.app.getString(hint), text(R.id.content_tv));
        driver.click(answer);
        driver.run(500);
        assertEquals(null, driver.dialog());
    }

    /** Taps the QR code twice: it shrinks to 0.9 and comes back. */
    void assertZoom() {
        ImageView code = driver.view(R.id.qrcode_img);
        driver.click(R.id.qrcode_img);
        driver.run(400);
        assertEquals(0.9f, code.getScaleX(), 0.001f);
        assertEquals(0.9f, code.getScaleY(), 0.001f);
        driver.click(R.id.qrcode_img);
        driver.run(400);
        assertEquals(1f, code.getScaleX(), 0.001f);
    }
}
