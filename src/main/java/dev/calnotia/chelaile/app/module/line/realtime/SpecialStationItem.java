/*
 * Draws one opPos cell in the station strip: road segments, a background tinted with the entry's
 * colour, a logo loaded through Glide and the formatted name. Clicks pass the bound entity to
 * opPosClickListener. A touch listener records the last press and release coordinates, which
 * getOpPosClickPoint returns. While the view is attached, each global layout pass checks whether
 * it is on screen and reports the result through VisibleChangeListener. Until bind has been
 * called, clicks report null and visibility is always reported as false.
 */
package dev.calnotia.chelaile.app.module.line.realtime;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import dev.calnotia.androidkit.utils.ColorParser;
import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.module.line.view.HorizontalRodeView;
import dev.calnotia.chelaile.app.module.transit.gray.listener.ItemClickListener;
import dev.calnotia.chelaile.app.util.StationNameFormatter;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.query.api.OpPosEntity;
import dev.calnotia.chelaile.sdk.query.api.Road;

import image.transform.bitmap.rounded.RoundedBitmapTransform;

import java.util.List;

public class SpecialStationItem extends FrameLayout {

    private ImageView backgroundView;
    /**
     * Last visibility reported as true, so that true is sent only when the item goes from hidden
     * to shown.
     */
    private boolean visible;
    private TextView infoView;
    private ImageView logoView;
    private int imageWidth;
    private int imageHeight;
    private HorizontalRodeView roadView;
    private ItemClickListener<OpPosEntity> opPosClickListener;
    private OpPosEntity opPos;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private SimpleTarget<GlideDrawable> logoTarget;
    /**
     * Press and release points, in this view's own coordinates.
     */
    private int downX;
    private int downY;
    private int upX;
    private int upY;
    private VisibleChangeListener visibleChangeListener;

    public SpecialStationItem(Context context) {
        this(context, null);
    }

    public SpecialStationItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialStationItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cll_inflate_line_detail_real_time_station_special_item, this);
        roadView = (HorizontalRodeView) ViewUtils.findView(this, R.id.cll_road);
        backgroundView = (ImageView) ViewUtils.findView(this, R.id.cll_back_ground);
        infoView = (TextView) ViewUtils.findView(this, R.id.cll_info);
        logoView = (ImageView) ViewUtils.findView(this, R.id.cll_logo);
        imageWidth = DimenUtils.dp2px(context, 22);
        imageHeight = DimenUtils.dp2px(context, 22);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchOpPosClick(v);
            }
        });
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkVisibility();
            }
        };
        // Returning false leaves the event unconsumed, so the click listener still fires after the
        // coordinates are recorded.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = (int) event.getX();
                        upY = (int) event.getY();
                        break;
                }
                return false;
            }

        });
    }

    private void dispatchOpPosClick(View v) {
        if (opPosClickListener != null) {
            opPosClickListener.onClick(opPos);
        }
    }

    /**
     * Visible means some part of the view is on screen and an entity is bound. Unlike true, false
     * is reported on every layout pass in which the item is hidden, and the entity passed may then
     * be null.
     */
    private void checkVisibility() {
        Rect rect = new Rect();
        OpPosEntity opPos1 = opPos;
        if (getGlobalVisibleRect(rect) && opPos1 != null) {
            if (!visible) {
                visible = true;
                if (visibleChangeListener != null) {
                    visibleChangeListener.onChange(opPos1, true);
                }
            }
        } else {
            visible = false;
            if (visibleChangeListener != null) {
                visibleChangeListener.onChange(opPos, false);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the listener added on attach, so the observer does not keep calling back into a
        // view that is no longer attached.
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * opPos must not be null, because its colour, logo URL and name are read. The cell may be
     * bound again when it is reused.
     */
    public void bind(final List<Road> upRoads, final List<Road> downRoads,
                     int posType, int defaultRoadColor, OpPosEntity opPos) {
        this.opPos = opPos;
        roadView.setPosType(posType);
        roadView.setDefaultColor(defaultRoadColor);
        roadView.setRoads(upRoads, downRoads);

        Drawable drawableBg = getResources().getDrawable(R.drawable.cll_line_detail_operate_bg);
        // Color.RED is the default colour passed to the parser, and SRC_IN keeps the drawable's
        // shape while taking that colour.
        int backgroundColor = ColorParser.parseColor(opPos.getBackgroundColor(), Color.RED);
        drawableBg.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
        backgroundView.setImageDrawable(drawableBg);
        // Clears any earlier load so that a late result cannot put the previous entry's logo on
        // this rebound cell. The image is emptied until the new logo arrives.
        if (logoTarget != null) {
            Glide.clear(logoTarget);
        }
        logoView.setImageDrawable(null);
        // The application context is used for the load, and the target asks for a 22dp square
        // image with rounded corners.
        logoTarget = Glide.with(getContext().getApplicationContext())
                .load(opPos.getLogoUrl())
                .bitmapTransform(new RoundedBitmapTransform(getContext().getApplicationContext()))
                .into(new SimpleTarget<GlideDrawable>(imageWidth, imageHeight) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        showLogo(resource, glideAnimation);
                    }

                    public void showLogo(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        logoView.setImageDrawable(resource);
                    }
                });

        // An empty or null name shows empty text rather than leaving the previous entry's name.
        String name = opPos.getName();
        if (!TextUtils.isEmpty(name)) {
            infoView.setText(StationNameFormatter.format(name));
        } else {
            infoView.setText("");
        }
    }

    public void setOpPosClickListener(ItemClickListener<OpPosEntity> opPosClickListener) {
        this.opPosClickListener = opPosClickListener;
    }

    public interface VisibleChangeListener {
        void onChange(OpPosEntity item, boolean visible);
    }

    public void setOnVisibleChangeListener(VisibleChangeListener listener) {
        this.visibleChangeListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public int[] getOpPosClickPoint() {
        return new int[]{downX, downY, upX, upY};
    }
}
