/*
 * Custom view that draws a station name either one character per row, centred, or on one line, and
 * sizes itself to match. Setters store the name, colour, selection or direction and then
 * invalidate, and they also request layout when the size can change. The static measureHeight uses
 * the same text size and row spacing as onMeasure. A caller can therefore size a row of these
 * views to the tallest name before any of them is laid out.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import dev.calnotia.chelaile.sdk.query.api.StationEntity;

import java.util.List;

/**
 * A station name written top to bottom, one character a row, as on a bus stop board. Select type 1
 * draws it bold in blue (the chosen station), 0 in grey.
 */
public class StationViewA extends View {
    private static final int TEXT_SP = 14;
    /**
     * Centre alignment makes the x passed to drawText the middle of each glyph, which is why
     * onDraw passes half the width.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String name = "";
    private int selectType;
    /**
     * Used only when the select type is not 1; type 1 always draws in its fixed blue.
     */
    private int textColor = 0xFF333333;
    private boolean vertical = true;

    public StationViewA(Context context) {
        this(context, null);
    }

    public StationViewA(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(textSize(context));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private static float textSize(Context context) {
        // Scales by the display metrics, so 14sp becomes 42px on a screen with a scale of 3 and
        // the default font size.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SP, context.getResources().getDisplayMetrics());
    }

    /** Height in pixels the longest name of the list needs when written vertically. */
    public static int measureHeight(Context context, List<StationEntity> stations) {
        int max = 0;
        if (stations != null) {
            for (StationEntity station : stations) {
                String n = station.getStationName();
                max = Math.max(max, n == null ? 0 : n.length());
            }
        }
        // Each character takes 1.15 text sizes, as in onMeasure. A longest name of 5 characters at
        // 42px gives ceil(241.5) = 242. Padding is not included.
        return (int) Math.ceil(max * textSize(context) * 1.15f);
    }

    public void setStation(StationEntity station) {
        // A null station or a null name becomes an empty string, so measuring and drawing never
        // see null.
        name = station == null || station.getStationName() == null ? "" : station.getStationName();
        // The name's length sets the height, so the view needs a new layout as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
        requestLayout();
        invalidate();
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float size = paint.getTextSize();
        // Vertical mode: width is 1.4 text sizes and height is 1.15 text sizes per character.
        // Horizontal mode: width is the measured text and height is 1.4 text sizes. At 42px, a
        // 3-character vertical name gives 59 by 145.
        int w = vertical ? (int) Math.ceil(size * 1.4f) : (int) Math.ceil(paint.measureText(name));
        int h = vertical ? (int) Math.ceil(name.length() * size * 1.15f) : (int) Math.ceil(size * 1.4f);
        // resolveSize lets an exact parent size win and caps the wanted size at an at-most limit.
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Colour and weight are set on every draw because the select type and colour can change
        // between draws.
        paint.setColor(selectType == 1 ? 0xFF006EE8 : textColor);
        paint.setTypeface(selectType == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        float size = paint.getTextSize();
        float x = getWidth() / 2f;
        if (!vertical) {
            canvas.drawText(name, x, getPaddingTop() + size, paint);
            return;
        }
        for (int i = 0; i < name.length(); i++) {
            // Row i has its baseline at paddingTop + size*(1.15i + 1), so the first glyph sits one
            // text size down. At 42px, rows 0 and 1 land at 42 and 90.3 plus the top padding.
            canvas.drawText(name.substring(i, i + 1), x, getPaddingTop() + size * (1.15f * i + 1), paint);
        }
    }
}
