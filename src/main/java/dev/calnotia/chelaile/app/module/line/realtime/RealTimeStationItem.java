/*
 * Builds one station slot in code: a frame holding the road line, a small arrow at its start edge
 * and a larger centred image on top, then the station name, then a hidden clickable text. The host
 * sets up the slot through setters that pass straight to these views. It then calls setStation,
 * which stores the station, sets the name and its selected look, and shows the text only for the
 * current direction. A tap on that text reports the stored station to the real-time listener.
 */
package dev.calnotia.chelaile.app.module.line.realtime;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import dev.calnotia.androidkit.utils.ColorParser;
import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.chelaile.app.module.line.view.HorizontalRodeView;
import dev.calnotia.chelaile.app.module.line.view.StationViewA;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.query.api.Road;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;

import java.util.List;

/**
 * One station slot of the real-time strip: the road through the station with a direction arrow on
 * the incoming half and the station dot in the middle, the name below it and, at the station the
 * on-time ride is set for, a "实时" mark that reports taps to the real-time listener.
 */
public class RealTimeStationItem extends LinearLayout {
    private final HorizontalRodeView roadView;
    private final ImageView roadArrowView;
    private final ImageView arrowView;
    private final StationViewA nameView;
    private final TextView realTimeView;
    private RealTimeListener realTimeListener;
    private StationEntity station;

    public RealTimeStationItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // All sizes here come from this one value. The road frame and the centred image are
        // dotSize tall, and the start-edge arrow is half that; if it converts to 24px, the arrow
        // is 12px square.
        int dotSize = DimenUtils.dp2px(context, 12);
        FrameLayout roadFrame = new FrameLayout(context);
        roadView = new HorizontalRodeView(context);
        // The road fills the width and is vertically centred, so it runs under the start arrow and
        // the centred image, which are added after it and draw on top.
        roadFrame.addView(roadView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, dotSize, Gravity.CENTER));
        roadArrowView = new ImageView(context);
        roadArrowView.setImageResource(R.drawable.cll_line_detail_gray_real_arrow);
        // Integer halving rounds down for an odd size; for example, 25px gives a 12px arrow.
        roadFrame.addView(roadArrowView, new FrameLayout.LayoutParams(dotSize / 2, dotSize / 2, Gravity.CENTER_VERTICAL | Gravity.START));
        arrowView = new ImageView(context);
        roadFrame.addView(arrowView, new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.CENTER));
        addView(roadFrame, new LayoutParams(LayoutParams.MATCH_PARENT, dotSize));
        nameView = new StationViewA(context);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        realTimeView = new TextView(context);
        realTimeView.setText("实时");
        realTimeView.setTextColor(0xFF006EE8);
        realTimeView.setVisibility(GONE);
        // The station is read at tap time, so it is null if setStation has not run yet.
        realTimeView.setOnClickListener(v -> {
            if (realTimeListener != null) {
                realTimeListener.onRealTimeClick(station);
            }
        });
        addView(realTimeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setShowType(ShowType showType) {
        // Any type other than VERTICAL, which here means HORIZONTAL, gives horizontal names.
        nameView.setVertical(showType == ShowType.VERTICAL);
    }

    public void setDefaultRoadColor(int color) {
        roadView.setDefaultColor(color);
    }

    /**
     * A null or empty string keeps the current colour; otherwise 0xFF333333 is passed to the
     * parser as its fallback.
     */
    public void setSubwayStationTextColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            nameView.setTextColor(ColorParser.parseColor(color, 0xFF333333));
        }
    }

    public void setRodePosType(int posType) {
        roadView.setPosType(posType);
    }

    /**
     * Takes a View visibility constant. GONE hides the start arrow without moving the other views,
     * because the frame places each child by its own gravity.
     */
    public void setRoadArrowVisibility(int visibility) {
        roadArrowView.setVisibility(visibility);
    }

    /**
     * The up and down road lists go straight to the road view; this slot keeps no copy of them.
     */
    public void setRoads(List<Road> upRoads, List<Road> downRoads) {
        roadView.setRoads(upRoads, downRoads);
    }

    public void setArrow(int resId) {
        arrowView.setImageResource(resId);
    }

    public void setArrow(Drawable drawable) {
        arrowView.setImageDrawable(drawable);
    }

    /** The dot of the chosen station given as an image URL. */
    public void setArrow(String url) {
        // The image loads through the application context, so the request is not tied to an
        // activity's lifecycle. It lands in the same view that the resource and drawable forms
        // set.
        Glide.with(getContext().getApplicationContext()).load(url).into(arrowView);
    }

    public void setRealTimeListener(RealTimeListener realTimeListener) {
        this.realTimeListener = realTimeListener;
    }

    /**
     * isCurrent picks select type 1, and otherwise 0. isCurrentDirection alone decides whether the
     * real-time text shows, and the stored station is what a tap on that text reports.
     */
    public void setStation(StationEntity station, int selectedOrder, boolean isCurrent, String name, int focusOrder, boolean isCurrentDirection) {
        this.station = station;
        nameView.setName(name);
        nameView.setSelectType(isCurrent ? 1 : 0);
        realTimeView.setVisibility(isCurrentDirection ? VISIBLE : GONE);
    }
}
