package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.chelaile.sdk.query.api.Road;

import java.util.List;

/**
 * The road through one station slot, drawn as a horizontal bar: the left half is the road coming
 * in (up roads), the right half the road going on (down roads), each cut by the roads' ratios and
 * coloured by traffic state. posType 0 (first station) has no left half, 1 (middle) both,
 * 2 (last) no right half.
 */
public class HorizontalRodeView extends View {
    private static final int[] TRAFFIC_COLORS = {0, 0xFF00AE77, 0xFFFFAA53, 0xFFAE605D, 0xFF9A2D21};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int posType = 1;
    private int defaultColor = 0xFFCCCCCC;
    private List<Road> upRoads;
    private List<Road> downRoads;

    public HorizontalRodeView(Context context) {
        this(context, null);
    }

    public HorizontalRodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(DimenUtils.dp2px(context, 4));
    }

    public void setPosType(int posType) {
        this.posType = posType;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setRoads(List<Road> upRoads, List<Road> downRoads) {
        this.upRoads = upRoads;
        this.downRoads = downRoads;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = getWidth() / 2f;
        float y = getHeight() / 2f;
        if (posType != 0) {
            drawHalf(canvas, upRoads, 0, half, y);
        }
        if (posType != 2) {
            drawHalf(canvas, downRoads, half, half, y);
        }
    }

    private void drawHalf(Canvas canvas, List<Road> roads, float start, float width, float y) {
        if (roads == null || roads.isEmpty()) {
            paint.setColor(defaultColor);
            canvas.drawLine(start, y, start + width, y, paint);
            return;
        }
        float x = start;
        for (Road road : roads) {
            float end = Math.min(start + width, x + (float) (road.getRatio() * width));
            int state = road.getTrafficState();
            paint.setColor(state > 0 && state < TRAFFIC_COLORS.length ? TRAFFIC_COLORS[state] : defaultColor);
            canvas.drawLine(x, y, end, y, paint);
            x = end;
        }
    }
}
