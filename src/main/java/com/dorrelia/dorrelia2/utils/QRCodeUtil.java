package com.dorrelia.dorrelia2.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes that the cameras without Wi-Fi scan: a square bitmap of the exact content, black on
 * white, with the product's logo in the middle. The high error-correction level keeps the code
 * readable under the logo. Returns null when the content cannot be encoded.
 */
public class QRCodeUtil {

    /**
     * The settings code (the digit string the settings pages build).
     */
    public static Bitmap createQRCodeWithLogo(String content, int widthPix, Bitmap logo) {
        return createQRCode(content, widthPix, logo);
    }

    /**
     * The format-card code ("#format_card").
     */
    public static Bitmap createQRCodeWithLogoFormat(String content, int widthPix, Bitmap logo) {
        return createQRCode(content, widthPix, logo);
    }

    private static Bitmap createQRCode(String content, int widthPix, Bitmap logo) {
        if (content == null || content.isEmpty() || widthPix <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, widthPix, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int[] pixels = new int[widthPix * widthPix];
        for (int y = 0; y < widthPix; y++) {
            for (int x = 0; x < widthPix; x++) {
                pixels[y * widthPix + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(widthPix, widthPix, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, widthPix);
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            // The logo takes a fifth of the width, keeping its aspect ratio.
            int logoWidth = widthPix / 5;
            int logoHeight = logoWidth * logo.getHeight() / logo.getWidth();
            int left = (widthPix - logoWidth) / 2;
            int top = (widthPix - logoHeight) / 2;
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(logo, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
        }
        return bitmap;
    }
}
