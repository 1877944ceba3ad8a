/*
 * Covers itself with a translucent black fill and cuts transparent holes where the guide items
 * lie, so the highlighted parts below show through. The caller sets the items with setHolder.
 * onDraw dims the whole view first and then erases each item's shape with a CLEAR paint.
 */
package dev.calnotia.chelaile.app.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A guide overlay: dims the screen except for the highlighted items (holes around a centre).
 */
public class GuideLayout extends FrameLayout {
    public enum Shape { RECT, ROUND_RECT, CIRCLE }

    /** One highlight: centre and size in px, its shape and corner radius. */
    public static class GuideItem {
        public int[] center;
        public int[] size;
        public Shape shape = Shape.RECT;
        public int radius;
    }

    private final Paint dimPaint = new Paint();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<GuideItem> items = new ArrayList<>();

    public GuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A FrameLayout skips onDraw by default; this turns it on.
        setWillNotDraw(false);
        // A software layer gives the view its own bitmap, so CLEAR erases only this view's dim
        // fill.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        dimPaint.setColor(0xB3000000);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public GuideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setHolder(List<GuideItem> items) {
        // Does not redraw; the new items appear on the next draw.
        this.items = items;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
        for (GuideItem item : items) {
            // Rectangle centred on the item: centre (100, 200) and size (60, 40) give left 70, top
            // 180, right 130 and bottom 220. Dividing by 2f keeps half pixels for odd sizes.
            RectF r = new RectF(item.center[0] - item.size[0] / 2f, item.center[1] - item.size[1] / 2f,
                    item.center[0] + item.size[0] / 2f, item.center[1] + item.size[1] / 2f);
            // CIRCLE fills the rectangle with an oval, which is a circle only when both sizes are
            // equal.
            if (item.shape == Shape.CIRCLE) {
                canvas.drawOval(r, clearPaint);
            } else {
                // RECT ignores radius and draws square corners.
                int radius = item.shape == Shape.ROUND_RECT ? item.radius : 0;
                canvas.drawRoundRect(r, radius, radius, clearPaint);
            }
        }
    }
}
