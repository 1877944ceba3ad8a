package dev.calnotia.chelaile.app.module.busPay.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Images of the pay code.
 * TODO(lead): a QR encoder (com.google.zxing:core, QRCodeWriter) is not on the build's classpath
 * yet; until it is, createQrCode draws the code's text on white instead of its QR symbol.
 */
public final class BusPayImageUtils {

    private BusPayImageUtils() {
    }

    /** The pay code content as a width x height image. */
    public static Bitmap createQrCode(String content, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(height / 12f);
        String text = content == null ? "" : content;
        int perLine = Math.max(1, (int) (text.length() * width / Math.max(1f, paint.measureText(text))));
        float y = paint.getTextSize();
        for (int i = 0; i < text.length(); i += perLine) {
            canvas.drawText(text, i, Math.min(text.length(), i + perLine), 0, y, paint);
            y += paint.getTextSize();
        }
        return bitmap;
    }
}
