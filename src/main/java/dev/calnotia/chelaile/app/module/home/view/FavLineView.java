/*
 * Renders one favourite bus line as a card on the home screen, built from a NearLineEntity. The
 * constructor inflates the layout into this FrameLayout and caches its child views once. Each call
 * to update first undoes what an earlier call may have changed: the icon flipper, the top-info
 * constraints, the jam and description views, the bottom margin, the drawable and the text
 * colours. It then branches on the line state to fill the top, bottom and centre texts or the
 * realtime time block; station-state lists go through showStationStates to bindStateEntity or
 * showMultiStations. bindClickListener and setPosition handle clicks and the analytics position,
 * and the tag image arrives later through imageCallback.
 */
package dev.calnotia.chelaile.app.module.home.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.BitmapUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.analytics.event.AdStatistics;
import dev.calnotia.chelaile.app.util.ArrivalStatusHelper;
import dev.calnotia.chelaile.app.util.ArrivalTimeFormatter;
import dev.calnotia.chelaile.app.util.LineNameUtils;
import dev.calnotia.chelaile.app.util.StationArrivalFormatter;
import dev.calnotia.chelaile.app.util.StationNameFormatter;
import dev.calnotia.chelaile.lib.image.ImageLoadCallback;
import dev.calnotia.chelaile.app.module.home.HomeBusTimeConfig;
import dev.calnotia.chelaile.app.module.home.listener.NearLineClickListener;
import dev.calnotia.chelaile.app.module.line.ArrivalUtils;
import dev.calnotia.chelaile.app.module.setting.AppSettings;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.query.api.BusJamUtils;
import dev.calnotia.chelaile.sdk.query.api.BusStateUtils;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.NearLineEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.api.StnStateEntity;
import dev.calnotia.chelaile.sdk.query.api.StnStateUtils;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class FavLineView extends FrameLayout {
    /**
     * List position sent with click analytics; it stays 0 until setPosition is called and is read
     * when a click happens, not when the listener is bound.
     */
    private int position;

    /**
     * The views below are looked up once in the constructor from the inflated layout and reused by
     * every update.
     */
    private final RelativeLayout favLineLayout;
    private final TextView lineNameView;
    private final TextView targetStationView;
    private final TextView lineDirectionView;
    private final TextView centerTextView;
    private final TextView bottomInfoView;
    private final TextView topInfoView;
    private final TextView realtimeTimeView;
    private final TextView realtimeUnitView;
    private final TextView tagView;
    private final ConstraintLayout stationLayout;
    private final RelativeLayout realtimeLayout;
    /**
     * Shows child 1 when a bus is near and child 0 otherwise, as chosen in bindStateEntity.
     */
    private final ViewFlipper signalFlipper;
    /**
     * Hidden at the start of every update; only showMultiStations makes it visible again.
     */
    private final ViewFlipper topInfoIconFlipper;
    /**
     * Both jam views are hidden by hideBusJams on every update, and only showMultiStations shows
     * them.
     */
    private final BusJamView firstBusJamView;
    private final BusJamView secondBusJamView;
    private final BusDescView firstBusDescView;
    /**
     * Not final, unlike its siblings; imageCallback writes the loaded tag drawable into it.
     */
    private GifImageView tagImageView;


    /**
     * Delegates to the three-argument constructor with no attributes.
     */
    public FavLineView(Context context) {
        this(context, null);
    }

    /**
     * Delegates with a default style attribute of 0.
     */
    public FavLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with this as the root attaches the layout's views directly under this FrameLayout,
     * so ViewUtils.findView can look them up from the returned view and the casts must match the
     * layout's view types.
     */
    public FavLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cll_inflate_home_fave_line_layout, this);

        favLineLayout = (RelativeLayout) ViewUtils.findView(view, R.id.cll_home_fav_line_layout);
        lineNameView = (TextView) ViewUtils.findView(view, R.id.cll_line_name);
        targetStationView = (TextView) ViewUtils.findView(view, R.id.cll_target_station);
        lineDirectionView = (TextView) ViewUtils.findView(view, R.id.cll_line_direction);
        centerTextView = (TextView) ViewUtils.findView(view, R.id.cll_line_center_text);
        bottomInfoView = (TextView) ViewUtils.findView(view, R.id.cll_line_bottom_info);
        topInfoView = (TextView) ViewUtils.findView(view, R.id.cll_line_top_info);
        realtimeLayout = (RelativeLayout) ViewUtils.findView(view, R.id.cll_line_realtime_layout);
        realtimeTimeView = (TextView) ViewUtils.findView(view, R.id.cll_line_realtime_time);
        // The realtime number gets a fixed height of 40dp in large-font mode and 34dp otherwise,
        // converted to pixels for the current context.
        realtimeTimeView.setHeight(DimenUtils.dp2px(context, AppSettings.isLargeFontMode(context) ? 40 : 34));
        realtimeUnitView = (TextView) ViewUtils.findView(view, R.id.cll_line_realtime_unit);
        signalFlipper = (ViewFlipper) ViewUtils.findView(view, R.id.cll_line_signal);
        tagView = (TextView) ViewUtils.findView(view, R.id.cll_line_tag);
        topInfoIconFlipper = (ViewFlipper) ViewUtils.findView(view, R.id.cll_line_top_info_right_icon);
        stationLayout = (ConstraintLayout) ViewUtils.findView(view, R.id.cll_line_stn_ry);
        firstBusJamView = (BusJamView) ViewUtils.findView(view, R.id.cll_first_bus_jame);
        secondBusJamView = (BusJamView) ViewUtils.findView(view, R.id.cll_second_bus_jame);
        tagImageView = (GifImageView) ViewUtils.findView(view, R.id.cll_line_tag_img);
        // Fake bold makes the paint draw heavier strokes without changing the view's typeface.
        realtimeUnitView.getPaint().setFakeBoldText(true);
        centerTextView.getPaint().setFakeBoldText(true);
        topInfoView.getPaint().setFakeBoldText(true);
        lineNameView.getPaint().setFakeBoldText(true);
        tagView.getPaint().setFakeBoldText(true);
        // The bus description view is looked up last, after the bold settings, and is used only by
        // showMultiStations and hideBusDesc.
        firstBusDescView = (BusDescView) ViewUtils.findView(view, R.id.cll_first_bus_desc);
    }

    /**
     * nearLine and its line must be non-null because both are dereferenced directly, while the
     * target station may be null. The view can be bound again with different data, so every
     * visibility, colour and constraint that a branch below might change is first set back to a
     * default.
     */
    @SuppressWarnings("deprecation")
    public void update(final NearLineEntity nearLine) {
        topInfoIconFlipper.setVisibility(View.INVISIBLE);
        LineEntity line = nearLine.getLine();
        StationEntity station = nearLine.getTargetStation();

        Context context = getContext();

        String lineName;
        // A null or empty line name shows the unknown-info text instead of a formatted name.
        if (TextUtils.isEmpty(line.getName())) {
            lineName = getResources().getString(R.string.cll_info_unknown);
        } else {
            lineName = LineNameUtils.formatLineName(context, line.getName());
        }
        lineNameView.setText(lineName);
        lineNameView.requestLayout();

        String targetStationText;
        // When station is null, targetStationView is cleared.
        if (station != null) {
            String stationName = station.getName();
            targetStationText = context.getResources().getString(R.string.cll_home_line_target, stationName);
            targetStationView.setText(targetStationText);
        } else {
            targetStationView.setText(null);
        }

        String direction;
        // An empty direction is shown as the "- -" placeholder inside the same direction string.
        if (TextUtils.isEmpty(line.getDirection())) {
            direction = "- -";
        } else {
            direction = line.getDirection();
        }
        String lineDirection;
        lineDirection = context.getResources().getString(R.string.cll_home_line_direction, direction);
        lineDirectionView.setText(lineDirection);

        // This clears the right-hand hint icon that states 1 and 2 add, and resets both text
        // colours, because the branches below only set them in some cases.
        topInfoView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        bottomInfoView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c3_21));
        topInfoView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c17_2));
        int state = line.getState();
        String stateDesc = line.getStateDesc();
        String preArrivalTime = nearLine.getPreArrivalTime();
        int arrivalCode = nearLine.getArrivalCode();
        // The tag image loads asynchronously, and the result reaches tagImageView through
        // imageCallback rather than here.
        nearLine.loadTagImage(imageCallback);
        // These three resets must run before the switch, because showMultiStations may re-anchor
        // the top text, show jam or description views and change the bottom margin, and a reused
        // card would otherwise keep that layout.
        resetConstraints();
        hideBusJams();
        hideBusDesc();
        List<StnStateEntity> stnState = null;
        // The state codes are compared as raw integers. Each branch decides on its own which of
        // the realtime layout and the top, bottom and centre texts are visible.
        switch (state) {
            // A non-empty station-state list is drawn per bus; a null or empty list falls back to
            // the wait display.
            case 0:
                stnState = nearLine.getStnStates();
                if (stnState != null && !stnState.isEmpty()) {
                    showStationStates(stnState);
                } else {
                    showWaitState(nearLine);
                }
                break;
            // Priority here is the pre-arrival time, then a valid arrival code, then an unknown
            // text. This state puts the time text on top and the line description below, which is
            // the reverse of state -1.
            case -5:
                realtimeLayout.setVisibility(GONE);
                bottomInfoView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c3_21));
                if (!TextUtils.isEmpty(preArrivalTime)) {
                    centerTextView.setVisibility(GONE);
                    bottomInfoView.setVisibility(VISIBLE);
                    topInfoView.setVisibility(VISIBLE);
                    // A target station whose order equals 1 uses the "_first" string variant; a
                    // null station or any other order uses the plain one.
                    if (nearLine.getTargetStation() != null && nearLine.getTargetStation().getOrder() == 1) {
                        topInfoView.setText(String.format(getResources().getString(R.string.cll_line_info_wait_preArrivalTime_first), preArrivalTime));
                    } else {
                        topInfoView.setText(String.format(getResources().getString(R.string.cll_line_info_wait_preArrivalTime), preArrivalTime));
                    }
                    bottomInfoView.setText(line.getDesc());
                } else if (ArrivalUtils.isValid(arrivalCode)) {
                    centerTextView.setVisibility(GONE);
                    bottomInfoView.setVisibility(VISIBLE);
                    topInfoView.setVisibility(VISIBLE);
                    bottomInfoView.setText(line.getDesc());
                    // An over-limit code gets the "more than" prefix and any other valid code gets
                    // the "actual expect" prefix; both are followed by the formatted code and the
                    // each-next suffix.
                    if (ArrivalUtils.isOverLimit(arrivalCode)) {
                        topInfoView.setText(getResources().getString(R.string.cll_line_more_than)
                                + ArrivalUtils.format(arrivalCode)
                                + getResources().getString(R.string.cll_line_each_next_a));
                    } else {
                        topInfoView.setText(getResources().getString(R.string.cll_line_actual_expect)
                                + ArrivalUtils.format(arrivalCode)
                                + getResources().getString(R.string.cll_line_each_next_a));
                    }
                } else {
                    // With neither a pre-arrival time nor a valid code, the top shows the unknown
                    // text in the ygkj_c3_21 colour.
                    centerTextView.setVisibility(GONE);
                    topInfoView.setVisibility(VISIBLE);
                    bottomInfoView.setVisibility(VISIBLE);
                    topInfoView.setText(getResources().getString(R.string.cll_info_unknown));
                    topInfoView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c3_21));
                    bottomInfoView.setText(line.getDesc());
                }
                break;
            // Same priority as state -5, but the time text goes to the bottom and the description
            // to the top in ygkj_c_ff006ee8. If no time can be shown, only the centre text carries
            // the description.
            case -1:
                realtimeLayout.setVisibility(GONE);
                if (!TextUtils.isEmpty(preArrivalTime)) {
                    centerTextView.setVisibility(GONE);
                    bottomInfoView.setVisibility(VISIBLE);
                    topInfoView.setVisibility(VISIBLE);
                    if (nearLine.getTargetStation() != null && nearLine.getTargetStation().getOrder() == 1) {
                        bottomInfoView.setText(String.format(getResources().getString(R.string.cll_line_info_wait_preArrivalTime_first), preArrivalTime));
                    } else {
                        bottomInfoView.setText(String.format(getResources().getString(R.string.cll_line_info_wait_preArrivalTime), preArrivalTime));
                    }
                    topInfoView.setText(line.getDesc());
                    topInfoView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c_ff006ee8));

                } else {
                    if (ArrivalUtils.isValid(arrivalCode)) {
                        centerTextView.setVisibility(GONE);
                        bottomInfoView.setVisibility(VISIBLE);
                        topInfoView.setVisibility(VISIBLE);
                        topInfoView.setText(line.getDesc());
                        if (ArrivalUtils.isOverLimit(arrivalCode)) {
                            bottomInfoView.setText(getResources().getString(R.string.cll_line_more_than)
                                    + ArrivalUtils.format(arrivalCode)
                                    + getResources().getString(R.string.cll_line_each_next_a));
                        } else {
                            bottomInfoView.setText(getResources().getString(R.string.cll_line_actual_expect)
                                    + ArrivalUtils.format(arrivalCode)
                                    + getResources().getString(R.string.cll_line_each_next_a));
                        }
                        topInfoView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c_ff006ee8));
                    } else {
                        topInfoView.setVisibility(GONE);
                        bottomInfoView.setVisibility(GONE);
                        centerTextView.setVisibility(VISIBLE);
                        centerTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c_ff006ee8));
                        centerTextView.setText(line.getDesc());
                    }
                }
                break;
            // A line in wait state shows the wait display; otherwise showStateByType shows
            // interval information.
            case -2:
                realtimeLayout.setVisibility(GONE);
                if (line.isWaitState()) {
                    showWaitState(nearLine);
                } else {
                    showStateByType(nearLine);
                }
                break;
            // A non-empty state description comes first, then the end time formatted into
            // cll_bus_end_time; with neither, the centre text shows only the description.
            case -3:
                realtimeLayout.setVisibility(GONE);
                String endTime = line.getEndTime();
                if (!TextUtils.isEmpty(stateDesc)) {
                    centerTextView.setVisibility(GONE);
                    topInfoView.setVisibility(VISIBLE);
                    bottomInfoView.setVisibility(VISIBLE);
                    topInfoView.setText(line.getDesc());
                    bottomInfoView.setText(stateDesc);
                    bottomInfoView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c3_21));
                } else if (!TextUtils.isEmpty(endTime)) {
                    centerTextView.setVisibility(GONE);
                    topInfoView.setVisibility(VISIBLE);
                    bottomInfoView.setVisibility(VISIBLE);
                    topInfoView.setText(line.getDesc());
                    bottomInfoView.setText(String.format(getResources().getString(R.string.cll_bus_end_time), endTime));
                    bottomInfoView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c3_21));
                } else {
                    topInfoView.setVisibility(GONE);
                    bottomInfoView.setVisibility(GONE);
                    centerTextView.setVisibility(VISIBLE);
                    centerTextView.setText(line.getDesc());
                    centerTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c3_3));
                }
                break;
            // Mirrors state -3 but falls back to the first-departure time, formatted into
            // cll_bus_first_time.
            case -4:
                realtimeLayout.setVisibility(GONE);
                String firstTime = line.getFirstTime();

                if (!TextUtils.isEmpty(stateDesc)) {
                    centerTextView.setVisibility(GONE);
                    topInfoView.setVisibility(VISIBLE);
                    bottomInfoView.setVisibility(VISIBLE);
                    topInfoView.setText(line.getDesc());
                    bottomInfoView.setText(stateDesc);
                    bottomInfoView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c3_21));
                } else if (!TextUtils.isEmpty(firstTime)) {
                    centerTextView.setVisibility(GONE);
                    topInfoView.setVisibility(VISIBLE);
                    bottomInfoView.setVisibility(VISIBLE);
                    topInfoView.setText(line.getDesc());
                    bottomInfoView.setText(String.format(getResources().getString(R.string.cll_bus_first_time), firstTime));
                    bottomInfoView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c3_21));
                } else {
                    topInfoView.setVisibility(GONE);
                    bottomInfoView.setVisibility(GONE);
                    centerTextView.setVisibility(VISIBLE);
                    centerTextView.setText(line.getDesc());
                    centerTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c3_3));
                }
                break;
            // The top colour is set before branching so that the described branch uses ygkj_c3_3
            // rather than the default set earlier.
            case -12:
                topInfoView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c3_3));
                realtimeLayout.setVisibility(GONE);
                if (!TextUtils.isEmpty(stateDesc)) {
                    centerTextView.setVisibility(GONE);
                    topInfoView.setVisibility(VISIBLE);
                    bottomInfoView.setVisibility(VISIBLE);
                    topInfoView.setText(line.getDesc());
                    bottomInfoView.setText(stateDesc);
                } else {
                    topInfoView.setVisibility(GONE);
                    bottomInfoView.setVisibility(GONE);
                    centerTextView.setVisibility(VISIBLE);
                    centerTextView.setText(line.getDesc());
                    centerTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c3_3));
                }
                break;
            // States 1 and 2 show an empty top text carrying only the hint icon on its right; the
            // next update removes that icon again at the reset above.
            case 1:
            case 2:
                realtimeLayout.setVisibility(GONE);
                centerTextView.setVisibility(GONE);
                bottomInfoView.setVisibility(VISIBLE);
                bottomInfoView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c3_21));
                bottomInfoView.setText(line.getDesc());
                topInfoView.setVisibility(VISIBLE);
                topInfoView.setText(null);
                topInfoView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cll_home_fav_hint_ic, 0);
                break;
            // Any unlisted state code is shown with the wait display.
            default:
                showWaitState(nearLine);
        }
        // The tag is visible only when it is non-empty. Its outline drawable is rebuilt on every
        // update from the ygkj_c_006efa colour and the 0.6dp and 2dp sizes converted to pixels.
        tagView.setVisibility(TextUtils.isEmpty(nearLine.getTag()) ? GONE : VISIBLE);

        tagView.setText(nearLine.getTag());
        tagView.setBackground(BitmapUtils.createStrokeDrawable(ContextCompat.getColor(getContext(), R.color.ygkj_c_006efa), DimenUtils.dp2px(getContext(),0.6f),DimenUtils.dp2px(getContext(),2)));
    }

    /**
     * The caller must pass a non-empty list, since element 0 is read without a check. All four
     * areas are hidden first so that the chosen path reveals only what it fills. The first entry's
     * type decides between the multi-bus display and a single-bus binding.
     */
    private void showStationStates(final List<StnStateEntity> stateEntities) {
        topInfoView.setVisibility(View.GONE);
        centerTextView.setVisibility(GONE);
        bottomInfoView.setVisibility(GONE);
        realtimeLayout.setVisibility(GONE);

        if (!BusStateUtils.isSingleBus(stateEntities.get(0).getType())) {
            showMultiStations(stateEntities);
        } else {
            bindStateEntity(stateEntities.get(0));
        }


    }

    /**
     * Shows one bus in one of four ways: no state gives the exception text, a bus in the station
     * gives an arrived or placeholder display, a near bus gives the realtime block with signal
     * child 1, and any other bus gives the realtime block with child 0 plus a station count. The
     * zero margin overrides the 7dp that hideBusJams set.
     */
    private void bindStateEntity(StnStateEntity stateEntity) {
        setBottomInfoRightMargin(0);
        stateEntity.getJamState();
        if (StnStateUtils.hasState(stateEntity)) {
            if (StnStateUtils.isInStation(stateEntity)) {
                // Only realtime and realtime-guide types are shown as arrived in the centre; other
                // types show "--" on top and the formatted station name below.
                if (BusStateUtils.isRealtime(stateEntity.getType()) || BusStateUtils.isRealtimeGuide(stateEntity.getType())) {
                    centerTextView.setVisibility(VISIBLE);
                    centerTextView.setText(getResources().getString(R.string.cll_normal_has_arrived));
                    centerTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c13_8));
                } else {
                    topInfoView.setText("--");
                    topInfoView.setVisibility(VISIBLE);
                    String stationName = stateEntity.getStationName();
                    bottomInfoView.setText(StationNameFormatter.format(getContext(), stationName));
                    bottomInfoView.setVisibility(VISIBLE);
                }
            } else if (StnStateUtils.isNear(stateEntity.getStationCount(), stateEntity.getTravelTime())) {
                realtimeLayout.setVisibility(View.VISIBLE);
                signalFlipper.setDisplayedChild(1);

                // The formatter splits the travel time into a number and a unit, which go into
                // separate views so they can be styled apart.
                ArrivalTimeFormatter formatter = new ArrivalTimeFormatter(getContext(), stateEntity.getTravelTime());
                String timeNum = formatter.getTimeText();
                String unit = formatter.getUnitText();
                realtimeTimeView.setText(timeNum);
                realtimeUnitView.setText(unit);
                realtimeTimeView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c13_8));
                realtimeUnitView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c13_8));

                int busStatus = stateEntity.getStationCount();
                int distance = stateEntity.getDistance();
                AppSettings.isLargeFontMode(getContext());
                // Builds "/" followed by the formatted distance. If either the status or the
                // distance is invalid the result is "/--"; for example, an invalid station count
                // gives "/--" whatever the distance is.
                String distanceDesc = "/";
                if (ArrivalStatusHelper.isValidStatus(busStatus)) {
                    if (ArrivalStatusHelper.isValidDistance(distance)) {
                        distanceDesc += ArrivalStatusHelper.formatDistance(distance);
                    } else {
                        distanceDesc += "--";
                    }
                } else {
                    distanceDesc += "--";
                }

                bottomInfoView.setVisibility(VISIBLE);
                // Realtime types show the signal and the approaching text plus the distance. Other
                // types set the signal to INVISIBLE, which keeps its space, and show the station
                // name instead.
                if (BusStateUtils.isRealtime(stateEntity.getType()) || BusStateUtils.isRealtimeGuide(stateEntity.getType())) {
                    signalFlipper.setVisibility(VISIBLE);
                    bottomInfoView.setText(getResources().getString(R.string.cll_ride_widget_state_approaching) + distanceDesc);
                    bottomInfoView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c13_8));
                } else {
                    signalFlipper.setVisibility(View.INVISIBLE);
                    bottomInfoView.setText(StationNameFormatter.format(getContext(), stateEntity.getStationName()));
                }
            } else {
                // Same time display as the near branch, but with signal child 0 and the
                // ygkj_c_ff006ee8 colour.
                realtimeLayout.setVisibility(View.VISIBLE);
                signalFlipper.setDisplayedChild(0);

                ArrivalTimeFormatter formatter = new ArrivalTimeFormatter(getContext(), stateEntity.getTravelTime());
                String timeNum = formatter.getTimeText();
                String unit = formatter.getUnitText();
                realtimeTimeView.setText(timeNum);
                realtimeUnitView.setText(unit);
                realtimeTimeView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c_ff006ee8));
                realtimeUnitView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c_ff006ee8));

                int busStatus = stateEntity.getStationCount();
                int distance = stateEntity.getDistance();
                AppSettings.isLargeFontMode(getContext());
                String distanceDesc = "/";
                if (ArrivalStatusHelper.isValidStatus(busStatus)) {
                    if (ArrivalStatusHelper.isValidDistance(distance)) {
                        distanceDesc += ArrivalStatusHelper.formatDistance(distance);
                    } else {
                        distanceDesc += "--";
                    }
                } else {
                    distanceDesc += "--";
                }
                // Despite its name, topTips ends up in the bottom view. It defaults to the unknown
                // text and becomes the formatted station count plus cll_aboard_station only when
                // the count is valid.
                String topTips = getResources().getString(R.string.cll_info_unknown);
                if (ArrivalStatusHelper.isValidStatus(stateEntity.getStationCount())) {
                    topTips = ArrivalStatusHelper.formatStationCount(stateEntity.getStationCount()) + getResources().getString(R.string.cll_aboard_station);
                }

                bottomInfoView.setVisibility(VISIBLE);
                if (BusStateUtils.isRealtime(stateEntity.getType()) || BusStateUtils.isRealtimeGuide(stateEntity.getType())) {
                    signalFlipper.setVisibility(VISIBLE);
                    bottomInfoView.setText(topTips + distanceDesc);
                    bottomInfoView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c_ff006ee8));
                } else {
                    signalFlipper.setVisibility(View.INVISIBLE);
                    bottomInfoView.setText(StationNameFormatter.format(getContext(),  stateEntity.getStationName()));
                }
            }
        } else {
            // Without a usable state only the centre exception text is shown, since every other
            // area was hidden by showStationStates.
            centerTextView.setVisibility(VISIBLE);
            centerTextView.setText(getResources().getString(R.string.cll_line_bus_exception));
            centerTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c3_21));
        }
    }

    /**
     * The top line shows the first bus and the bottom line the second. StationArrivalFormatter
     * returns an array holding the text, an icon index and a colour int; only the first call
     * passes true. Entries after the second are ignored.
     */
    private void showMultiStations(final List<StnStateEntity> stateEntities) {
        topInfoView.setVisibility(VISIBLE);
        // The bottom text appears only when there are at least two buses.
        bottomInfoView.setVisibility(stateEntities.size() > 1 ? View.VISIBLE : View.GONE);
        StnStateEntity stateEntity1 = stateEntities.get(0);
        Object[] firstArrivalData = StationArrivalFormatter.format(getContext(), stateEntity1, true);
        topInfoView.setText((String) firstArrivalData[0]);
        // An icon index of -1 hides the icon flipper and any other value shows it, but only 0 or 1
        // changes the displayed child, so other values keep the previous child.
        topInfoIconFlipper.setVisibility(((int) firstArrivalData[1]) == -1 ? View.INVISIBLE : VISIBLE);
        if (((int) firstArrivalData[1]) == 0 || (int) firstArrivalData[1] == 1) {
            topInfoIconFlipper.setDisplayedChild((int) firstArrivalData[1]);
        }
        topInfoView.setTextColor((int) firstArrivalData[2]);
        // The constraints are cloned from the current layout, edited, and applied back at the end,
        // so unchanged constraints survive.
        ConstraintSet set = new ConstraintSet();
        set.clone(stationLayout);
        if (stateEntities.size() > 1) {
            StnStateEntity stateEntity2 = stateEntities.get(1);
            Object[] secondArrivalData = StationArrivalFormatter.format(getContext(), stateEntity2, false);
            // The second bus text is shown after a fixed prefix; its icon and colour entries are
            // not used.
            bottomInfoView.setText("下辆 " + secondArrivalData[0]);
        } else {
            // With a single bus the top text is pinned to both parent edges so it sits vertically
            // centred in place of the hidden bottom line; resetConstraints undoes this on the next
            // update.
            set.connect(R.id.cll_line_top_info, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
            set.connect(R.id.cll_line_top_info, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        }

        set.applyTo(stationLayout);
        bottomInfoView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c10_11));
        // Each jam view appears only when its bus's jam code counts as a jam, and the two calls
        // pass 0 and 2 as their second argument.
        int stateCode = stateEntity1.getJamState();
        if (BusJamUtils.isJam(stateCode)) {
            firstBusJamView.setVisibility(VISIBLE);
            firstBusJamView.setJam(stateCode, 0);
        }
        if (stateEntities.size() > 1) {
            stateCode = stateEntities.get(1).getJamState();
            if (BusJamUtils.isJam(stateCode)) {
                secondBusJamView.setVisibility(VISIBLE);
                secondBusJamView.setJam(stateCode, 2);
            }
        }
        // The description badge appears only when the first bus has a non-empty description,
        // formatted with StationNameFormatter.
        if (!TextUtils.isEmpty(stateEntity1.getBusDesc())) {
            firstBusDescView.setBusDesc(StationNameFormatter.format(getContext(),stateEntity1.getBusDesc()));
            firstBusDescView.setVisibility(VISIBLE);
        }
        // If the first jam view or the description is showing and the second jam view is not, the
        // bottom margin goes from 7dp back to 0; otherwise the 7dp from hideBusJams remains.
        if (firstBusJamView.getVisibility() == View.VISIBLE
                || firstBusDescView.getVisibility() == VISIBLE) {
            if (secondBusJamView.getVisibility() != View.VISIBLE) {
                setBottomInfoRightMargin(0);
            }
        }
        // The description gets an end margin of 7 only when the first jam view sits beside it; the
        // raw value is passed on to setBusDescMarginEnd.
        firstBusDescView.setBusDescMarginEnd(firstBusJamView.getVisibility() == View.VISIBLE ? 7 : 0);
    }


    /**
     * Restores the stacked layout: the top text loses its top anchor and sits 3dp above the bottom
     * text, replacing the centred placement that showMultiStations applies for a single bus.
     */
    private void resetConstraints() {
        ConstraintSet set = new ConstraintSet();
        set.clone(stationLayout);
        set.clear(R.id.cll_line_top_info, ConstraintSet.TOP);
        set.connect(R.id.cll_line_top_info, ConstraintSet.BOTTOM, R.id.cll_line_bottom_info, ConstraintSet.TOP, DimenUtils.dp2px(getContext(), 3));
        set.applyTo(stationLayout);

    }

    /**
     * Priority is the pre-arrival time, then a valid arrival code, then the description alone in
     * the centre in ygkj_c17_2. It also hides the realtime layout, so it can be called from any
     * state branch.
     */
    private void showWaitState(NearLineEntity entity) {
        LineEntity line = entity.getLine();
        String preArrivalTime = entity.getPreArrivalTime();
        int arrivalCode = entity.getArrivalCode();
        realtimeLayout.setVisibility(GONE);
        if (!TextUtils.isEmpty(preArrivalTime)) {
            centerTextView.setVisibility(GONE);
            bottomInfoView.setVisibility(VISIBLE);
            topInfoView.setVisibility(VISIBLE);
            // As in update, a target station with order 1 selects the "_first" wording.
            if (entity.getTargetStation() != null && entity.getTargetStation().getOrder() == 1) {
                bottomInfoView.setText(String.format(getResources().getString(R.string.cll_line_info_wait_preArrivalTime_first), preArrivalTime));
            } else {
                bottomInfoView.setText(String.format(getResources().getString(R.string.cll_line_info_wait_preArrivalTime), preArrivalTime));
            }
            topInfoView.setText(line.getDesc());
            bottomInfoView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c3_21));
        } else {
            if (ArrivalUtils.isValid(arrivalCode)) {
                centerTextView.setVisibility(GONE);
                bottomInfoView.setVisibility(VISIBLE);
                topInfoView.setVisibility(VISIBLE);
                topInfoView.setText(line.getDesc());
                if (ArrivalUtils.isOverLimit(arrivalCode)) {
                    bottomInfoView.setText(getResources().getString(R.string.cll_line_more_than) + ArrivalUtils.format(arrivalCode) + getResources().getString(R.string.cll_line_each_next_a));
                } else {
                    // A valid code that is not over the limit is shown with no prefix, only the
                    // formatted code and the each-next suffix.
                    bottomInfoView.setText(ArrivalUtils.format(arrivalCode) + getResources().getString(R.string.cll_line_each_next_a));
                }
                bottomInfoView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c3_21));
            } else {
                topInfoView.setVisibility(GONE);
                bottomInfoView.setVisibility(GONE);
                centerTextView.setVisibility(VISIBLE);
                centerTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c17_2));
                centerTextView.setText(line.getDesc());
            }
        }
    }

    /**
     * Each call replaces the card's earlier click listener. The lambda captures data, so it must
     * be bound again whenever the card shows another entity. A null listener still lets the
     * analytics report run.
     */
    public void bindClickListener(final NearLineClickListener listener, final NearLineEntity data) {
        favLineLayout.setOnClickListener(v -> {
            if (listener != null) {
                // The listener receives the entity together with the fixed value 10.
                listener.onLineClick(data, 10);
            }
            // Exceptions from building or sending the report are caught and printed, so the click
            // itself never fails because of them. The report uses the entity's tag, a fixed
            // "home_favorite" source, the line state as text and the position held at click time.
            try {
                String lineNo = data.getTag();
                AdStatistics.reportLineClick(getContext(), lineNo, "home_favorite", String.valueOf(data.getLine().getState()), position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The position takes effect on the next click because the click lambda reads the field, not a
     * copied value.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Shared by every update of this card. On failure it clears the image so that a previously
     * loaded tag drawable does not remain.
     */
    private ImageLoadCallback imageCallback = new ImageLoadCallback() {
        @Override
        public void onSuccess(String url, Drawable drawable) {
            tagImageView.setImageDrawable(drawable);
        }

        @Override
        public void onFailure(String url) {
            tagImageView.setImageDrawable(null);
        }
    };

    /**
     * Interval type 0 shows a minimum and maximum interval range, type 1 shows the supplied
     * interval description, and any other type shows cll_no_data_desc_6. For example, with a
     * configured maximum of 30, values 5 and 10 give formatRange(5, 10) plus the suffix, while 5
     * and 40 give the capped cll_bus_board_about_bus_time_2 text with 30.
     */
    private void showStateByType(NearLineEntity entity) {
        int type = entity.getIntervalType();
        LineEntity line = entity.getLine();
        centerTextView.setVisibility(GONE);
        topInfoView.setVisibility(VISIBLE);
        bottomInfoView.setVisibility(VISIBLE);
        if (0 == type) {
            int minutes = entity.getMinInterval();
            int seconds = entity.getMaxInterval();
            if (seconds > HomeBusTimeConfig.getMaxInterval()) {
                topInfoView.setText(getContext().getString(R.string.cll_bus_board_about_bus_time_2, HomeBusTimeConfig.getMaxInterval()));
            } else {
                topInfoView.setText(LineNameUtils.formatRange(minutes, seconds) + getContext().getString(R.string.cll_line_each_next_a));
            }
        } else if (1 == type) {
            // A description of type 1 is prefixed with cll_no_data_desc_5; other types show the
            // description as it is.
            if (entity.getIntervalDescType() == 1) {
                topInfoView.setText(getContext().getString(R.string.cll_no_data_desc_5) + entity.getIntervalDesc());
            } else {
                topInfoView.setText(entity.getIntervalDesc());
            }
        } else {
            topInfoView.setText(R.string.cll_no_data_desc_6);
        }
        // The line description always goes to the bottom, and both texts use ygkj_c_006ee7.
        bottomInfoView.setText(line.getDesc());
        topInfoView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c_006ee7));
        bottomInfoView.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c_006ee7));
    }

    /**
     * Besides hiding both jam views, this sets the bottom margin to 7dp; bindStateEntity and
     * showMultiStations may later lower it to 0.
     */
    private void hideBusJams() {
        firstBusJamView.setVisibility(GONE);
        secondBusJamView.setVisibility(GONE);
        setBottomInfoRightMargin(DimenUtils.dp2px(getContext(), 7));
    }

    /**
     * Only showMultiStations makes the description view visible again.
     */
    private void hideBusDesc() {
        firstBusDescView.setVisibility(GONE);
    }

    /**
     * The layout params must be MarginLayoutParams or the cast fails. The value is in pixels, and
     * setLayoutParams is called again so the view lays itself out with the new margin.
     */
    private void setBottomInfoRightMargin(int rightMargin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomInfoView.getLayoutParams();
        layoutParams.rightMargin = rightMargin;
        bottomInfoView.setLayoutParams(layoutParams);
    }
}
