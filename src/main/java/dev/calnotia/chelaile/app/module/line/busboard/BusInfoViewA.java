/*
 * Renders one bus entry of a line's bus board as a RelativeLayout. Row 1 is a signal view that
 * shows the arrival state or time. Row 2 switches between a station or distance text and a delay
 * or tips text, and a flipper sits beside row 1. bind() stores the stations, target station, board
 * item and line id, then branches on the bus type to a history or real-time drawer, which ends in
 * the arrived, arrival or grey dispatch row layouts. A click toggles a delay or tips remind in the
 * RemindManager singleton and redraws row 2 for the state it just switched to. onLayout positions
 * topDesc whenever updateTopDesc has left it INVISIBLE.
 */
package dev.calnotia.chelaile.app.module.line.busboard;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.core.account.AppCoreHolder;
import dev.calnotia.chelaile.app.util.ArrivalStatusHelper;
import dev.calnotia.chelaile.app.util.ArrivalTextBuilder;
import dev.calnotia.chelaile.app.util.ArrivalTimeFormatter;
import dev.calnotia.chelaile.app.util.SpanTextBuilder;
import dev.calnotia.chelaile.app.util.StationNameFormatter;
import dev.calnotia.chelaile.app.module.BusItemClickListener;
import dev.calnotia.chelaile.app.module.setting.AppSettings;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.v4.view.SimpleWifiSignalViewA;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.api.StnStateEntity;
import dev.calnotia.chelaile.sdk.query.api.StnStateUtils;
import dev.calnotia.chelaile.support.log.Logger;

import java.util.List;

/**
 * 公交item
 */
public class BusInfoViewA extends RelativeLayout implements View.OnClickListener {

    /**
     * Text sizes in dp; every use passes them through DimenUtils.dp2px before they reach
     * SpanTextBuilder, e.g. textSizeHuge 24 for a big arrival value and textSizeSmall 12 beside it
     * when a unit follows.
     */
    private int textSizeSmall = 12;
    private int textSizeMedium = 16;
    private int textSizeLarge = 18;
    private int textSizeHuge = 24;
    private int textSizeXLarge = 20;
    private int textSizeTiny = 14;

    //row 1
    public ViewFlipper galleryFlipper;
    /**
     * Row 1 container; its RelativeLayout rules switch between CENTER_IN_PARENT and ABOVE the row
     * 2 layout, depending on whether row 2 is visible and whether topDesc text exists.
     */
    public View row1Layout;
    /**
     * Shows the big status text passed to setStationOrTime; the text builders also set its style
     * and signal visibility as a side effect.
     */
    public SimpleWifiSignalViewA wifiSignalView;

    //row 2
    public Row2Layout row2Layout;
    /**
     * rowText receives the station name, bus count or distance text whenever row2Layout is set to
     * child 0; rowDelay receives delay or tips text whenever row2Layout is set to child 1.
     */
    public TextView rowText;
    public TextView rowDelay;

    /**
     * Resolved once in the constructor; used by history rows and the grey dispatch layouts, while
     * the arrival layouts use v4_bus_board_arrival instead.
     */
    private int defaultTextColor;

    /**
     * stations and targetStation are set by bind and passed to getStopCount and getArrivalMinutes
     * on every redraw, including the redraw that onClick performs.
     */
    private List<StationEntity> stations;
    private StationEntity targetStation;
    /**
     * Null until the first bind; onClick returns early while it is null, and updateTopDesc
     * dereferences it without a check, so updateTopDesc is only safe after bind has assigned it.
     */
    private BusBoardInfo boardItem;

    /**
     * Only stored and forwarded to wifiSignalView; nothing else in this view reads it.
     */
    private int position;
    private BusItemClickListener itemClickListener;
    private LineTipsListener tipsListener;

    /**
     * Assigned only in the constructor, so every remind toggle and lookup uses the city that was
     * current when the view was created.
     */
    private String cityId;
    /**
     * Set by bind; together with cityId and the bus id it keys the delay and tips reminds in
     * RemindManager.
     */
    private String lineId;

    /**
     * Extra text above row 1. INVISIBLE serves as a marker that tells onLayout to compute its
     * margins on the next layout pass.
     */
    private TextView topDesc;

    public BusInfoViewA(Context context) {
        this(context, null);
    }

    public BusInfoViewA(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusInfoViewA(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates the layout into this view itself, so every findView lookup below depends on
        // those ids existing with the cast types.
        LayoutInflater.from(getContext()).inflate(R.layout.cll_inflate_bus_info_a, this);

        galleryFlipper = (ViewFlipper) ViewUtils.findView(this, R.id.cll_bus_gallery_item_row_1_tag);
        row1Layout = ViewUtils.findView(this, R.id.cll_bus_row1);
        wifiSignalView = (SimpleWifiSignalViewA) ViewUtils.findView(this, R.id.cll_bus_gallery_item_row_1);

        row2Layout = (Row2Layout) ViewUtils.findView(this, R.id.cll_bus_row2);
        rowText = (TextView) ViewUtils.findView(this, R.id.cll_bus_gallery_item_row_text);
        rowDelay = (TextView) ViewUtils.findView(this, R.id.cll_bus_gallery_item_row_delay);

        // Cached once here for the history row and the grey layouts.
        defaultTextColor = getContext().getResources().getColor(R.color.ygkj_c_ff006ee8);

        // The whole item is the click target; onClick handles listener notification and remind
        // toggling.
        setOnClickListener(this);

        // The city is read once from AppCoreHolder; see cityId.
        cityId = AppCoreHolder.getInstance(context).getCity().getCityId();
        rowDelay.setSelected(true);

        topDesc = (TextView) ViewUtils.findView(this, R.id.cll_bus_top_desc);

    }

    @Override
    public void onClick(View v) {
        // The listener is notified first, with a null argument, and before the boardItem null
        // check, so it fires even when nothing has been bound.
        if (null != itemClickListener) {
            itemClickListener.onClick(null);
        }
        if (null == boardItem) {
            return;
        }

        // For items that are neither remindable nor tips-bearing, a click does nothing beyond the
        // listener call. Only row 2, the flipper and the row 1 rules are redrawn here; the signal
        // view keeps the text set by the last bind.
        if (isTrackable(boardItem)) {
            //更新
            boolean arrivalMode = row2Layout.getDisplayedChild() == 0;
            // arrivalMode, read just above, is true when row 2 shows child 0, meaning no remind
            // row was displayed. It goes to the toggle call and is then reused as the isAlarmSet
            // argument of the redraw, so row 2 switches to child 1 after enabling and back to
            // child 0 after disabling.
            BusEntity entity = boardItem.getBus();
            if (entity != null) {
                // Delay is checked before tips, the same order isAlarmSet uses, so the remind that
                // is toggled is the same kind that is later looked up. An item with both only
                // toggles its delay remind.
                if (boardItem.hasDelay()) {
                    RemindManager.getInstance().toggleDelayRemind(cityId, lineId, entity.getBusId(), arrivalMode);
                } else if (boardItem.hasTips()) {
                    RemindManager.getInstance().toggleTipsRemind(cityId, lineId, entity.getBusId(), arrivalMode);
                    // Copies the field to a local, so the null check and the call act on the same
                    // listener object.
                    LineTipsListener tipsListener = this.tipsListener;
                    if (null != tipsListener) {
                        tipsListener.onTipsHide(boardItem);
                    }
                }
            }
            //更新UI
            int arrivalState = boardItem.getStopCount(stations, targetStation);

            // isArrived() takes precedence. Otherwise arrivalState 0 selects the arrival layout and any
            // other value the grey dispatch layout.
            if (boardItem.isArrived()) {
                applyRealTimeRow(boardItem, arrivalMode);
            } else {
                if (arrivalState == 0) {
                    applyArrivalLayout(boardItem, arrivalMode);
                } else {
                    applyFarDispatchLayout(boardItem, arrivalMode);
                }
            }
        }
    }

    /**
     * Sets topDesc text from boardItem.getTopDesc(). Empty or null text hides topDesc entirely.
     */
    private void updateTopDesc() {
        // Callers must have set boardItem; bind does so before calling this.
        String text = boardItem.getTopDesc();
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder spanText = new SpannableStringBuilder(text);
            // The whole string is given an absolute size of 8 dp, converted to pixels.
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(DimenUtils.dp2px(getContext(), 8));
            spanText.setSpan(span, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            topDesc.setText(spanText);
            // A topDesc that is already VISIBLE stays VISIBLE and is not repositioned. From GONE
            // or INVISIBLE it becomes INVISIBLE, which onLayout treats as a request to place it
            // and then make it visible.
            if (topDesc.getVisibility() != View.VISIBLE) {
                topDesc.setVisibility(View.INVISIBLE);
            }
        } else {
            // Empty text removes topDesc from the layout entirely, so onLayout skips it.
            topDesc.setVisibility(View.GONE);
        }
    }

    public void setPosition(int position) {
        this.position = position;
        // Keeps the signal view's position in step with this item's position.
        wifiSignalView.setPosition(position);
    }

    public void bind(List<StationEntity> stations, StationEntity targetStation, BusBoardInfo item, String lineId) {

        // All four fields are stored before the null-bus check, so onClick still works on this
        // item even when drawing is skipped below.
        this.stations = stations;
        this.targetStation = targetStation;
        this.boardItem = item;
        this.lineId = lineId;

        BusEntity bus = item.getBus();
        if (null == bus) {
            // A null bus leaves every view exactly as the previous bind drew it.
            Logger.logWithCaller(this, "something error");
            return;
        }

        // Runs before the type switch. For an arrived real-time item, applyRealTimeRow later sets
        // topDesc to GONE, which overrides the INVISIBLE state set here.
        updateTopDesc();

        RelativeLayout.LayoutParams row1Params = (RelativeLayout.LayoutParams) row1Layout.getLayoutParams();
        // An argument of 0 clears any centring left on row 1 by an earlier bind. History items
        // keep it cleared, and real-time items reset their row 1 rules again in setRealTimeItem.
        row1Params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        int busStatus = bus.getType();
        // Type 1 draws a history row, types 0 and 2 draw a real-time row, and any other value
        // draws nothing beyond topDesc and the cleared centring.
        switch (busStatus) {
            case 1: {
                setHistoryItem(item);
                break;
            }
            case 0:
            case 2: {
                setRealTimeItem(item);
                break;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Lets the children be laid out first, so that getWidth() on this view, wifiSignalView and
        // topDesc returns measured values.
        super.onLayout(changed, l, t, r, b);

        // The block runs once per INVISIBLE marker, because topDesc is switched to VISIBLE before
        // the margins are computed. setLayoutParams then requests another layout pass, which skips
        // this block.
        if (topDesc.getVisibility() == View.INVISIBLE) {
            //首次布局时根据信号视图计算topDesc的位置
            int totalWidth = getWidth();
            topDesc.setVisibility(View.VISIBLE);

            // Example with density 1: a total width of 360, a signal view width of 200 and a
            // loading right margin of 20 give 360 - (80 + 20) + 7 = 267 for the left margin.
            int firstGpsDesLeft = totalWidth - ((totalWidth - wifiSignalView.getWidth()) / 2
                    + wifiSignalView.getLoadingRightMargin()) + DimenUtils.dp2px(getContext(), 7);

            MarginLayoutParams params = (MarginLayoutParams) topDesc.getLayoutParams();
            // wifiSignalView.isSignalVisible() chooses the offset above, paired with a negative bottom margin of
            // the same 7 units. Otherwise topDesc is centred with no bottom margin, e.g. (360 -
            // 60) / 2 = 150 for a 60-wide topDesc.
            params.leftMargin = wifiSignalView.isSignalVisible() ? firstGpsDesLeft : (totalWidth - topDesc.getWidth()) / 2;
            params.bottomMargin = wifiSignalView.isSignalVisible() ? -DimenUtils.dp2px(getContext(), 7) : 0;
            topDesc.setLayoutParams(params);
        }
    }

    /**
     * Draws a real-time item. stationOrder feeds StnStateUtils.isNear together with
     * item.getTravelTime() to choose
     * between the arrival and dispatch layouts.
     */
    private void setRealTimeItem(BusBoardInfo item) {
        // Computed up front, but only the non-arrived branch uses it.
        int stationOrder = item.getStopCount(stations, targetStation);
        //默认布局
        MarginLayoutParams marginParams = (MarginLayoutParams) row1Layout.getLayoutParams();
        // Resets row 1 to sit above row 2 with no bottom margin, which undoes any centring that
        // applyRealTimeRow set on an earlier bind.
        marginParams.bottomMargin = DimenUtils.dp2px(getContext(), 0);
        row1Layout.setLayoutParams(marginParams);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) row1Layout.getLayoutParams();
        params.removeRule(RelativeLayout.CENTER_IN_PARENT);
        params.addRule(RelativeLayout.ABOVE, R.id.cll_bus_row2_layout);
        row1Layout.setLayoutParams(params);

        if (item.isArrived()) {
            // For an arrived bus the signal is hidden while its animation is started anyway. The
            // text is the arrived string, sized 18 and 14 dp.
            wifiSignalView.setSignalVisible(false);
            wifiSignalView.startSignal();
            String arrivedText = getContext().getResources().getString(R.string.cll_normal_has_arrived);
            // The arrived string is wrapped in the big-size format resource before SpanTextBuilder
            // turns it into spans.
            String formatArrivedText = getContext().getString(R.string.cll_string_format_text_size_big, arrivedText);
            SpannableStringBuilder spanArrivedText = SpanTextBuilder.build(getContext()
                    , formatArrivedText
                    , DimenUtils.dp2px(getContext(), textSizeLarge)
                    , DimenUtils.dp2px(getContext(), textSizeTiny));

            //big word :     bus is at station
            StyleSpan spanText = new StyleSpan(Typeface.BOLD);
            // Bold covers the entire built text, in addition to the size spans from
            // SpanTextBuilder.
            spanArrivedText.setSpan(spanText, 0, spanArrivedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            wifiSignalView.setStationOrTime(spanArrivedText);

            // isAlarmSet decides whether row 2 shows the remind row (child 1) or the bus count.
            applyRealTimeRow(item, isAlarmSet(item));

            //如果有topDesc
            String text = boardItem.getTopDesc();
            MarginLayoutParams layoutParams = (MarginLayoutParams) row1Layout.getLayoutParams();
            // With topDesc text present, row 1 gets a 4 dp bottom margin; otherwise 0.
            layoutParams.bottomMargin = DimenUtils.dp2px(getContext(), TextUtils.isEmpty(text) ? 0 : 4);
            row1Layout.setLayoutParams(layoutParams);

            // This runs after applyRealTimeRow and overrides the centring it chose from the bus
            // count. For example, a trackable item with a single bus ends up above row 2 even
            // though row 2 is GONE.
            if (TextUtils.isEmpty(text) && !isTrackable(item)) {
                RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) row1Layout.getLayoutParams();
                textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                textParams.removeRule(RelativeLayout.ABOVE);
                row1Layout.setLayoutParams(textParams);
            } else {
                RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) row1Layout.getLayoutParams();
                textParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                textParams.addRule(RelativeLayout.ABOVE, R.id.cll_bus_row2_layout);
                row1Layout.setLayoutParams(textParams);
            }

        } else {
            // buildStatusText itself calls wifiSignalView methods. Evaluating it after setNearStyle() and
            // startSignal(), or setFarStyle() and stopSignal(), makes its calls the last ones applied.
            if (StnStateUtils.isNear(stationOrder, item.getTravelTime())) {
                // The near style starts the signal animation and the far style stops it.
                // buildStatusText is evaluated after both calls, as the existing comment requires.
                wifiSignalView.setNearStyle();
                wifiSignalView.startSignal();
                wifiSignalView.setStationOrTime(buildStatusText(item));
                // The near and far branches both pass isAlarmSet, so row 2 shows the remind row
                // whenever a delay or tips remind is stored for this bus.
                applyArrivalLayout(item, isAlarmSet(item));

            } else {
                wifiSignalView.setFarStyle();
                wifiSignalView.stopSignal();
                wifiSignalView.setStationOrTime(buildStatusText(item));
                applyFarDispatchLayout(item, isAlarmSet(item));
            }
        }
    }

    /**
     * useRealtimeArrival() selects between the realtime source (hasRealtimeClock(),
     * getRealtimeClock(), getRealtimeTravelTime()) and the station source (hasArrivalClock(),
     * getArrivalClock(), getTravelTime()). Both return the same three text formats.
     */
    private CharSequence buildStatusText(BusBoardInfo item) {

        // useRealtimeArrival is a per-item switch. The realtime and station builders each also set
        // the signal view's visibility and style.
        if (item.useRealtimeArrival()) {
            return buildRealtimeText(item);
        } else {
            return buildStationText(item);
        }

    }

    private CharSequence buildRealtimeText(BusBoardInfo item) {
        // A clock value takes precedence over a travel time. It is shown alone in the value-only
        // style, at 24 dp for both sizes.
        if (item.hasRealtimeClock()) {
            wifiSignalView.setSignalVisible(true);
            wifiSignalView.setValueOnlyStyle();
            String dateText = StationNameFormatter.formatClock(item.getRealtimeClock());
            String formatDateText = getContext().getString(R.string.cll_string_format_text_size_big, dateText);
            return SpanTextBuilder.build(getContext()
                    , formatDateText
                    , DimenUtils.dp2px(getContext(), textSizeHuge)
                    , DimenUtils.dp2px(getContext(), textSizeHuge)
            );
        } else {
            // The formatter splits the realtime travel time into a value text and an optional
            // unit. A null unit means the value is shown on its own.
            ArrivalTimeFormatter formatter = new ArrivalTimeFormatter(getContext(), item.getRealtimeTravelTime());
            String arrivalText = formatter.getTimeText();
            String unitText = formatter.getUnitText();
            if (null == unitText) {
                // The literal "--" hides the signal and is shown as is at 24 dp. Any other
                // unit-less value keeps the signal visible in the value-only style.
                if ("--".equals(arrivalText)) {
                    wifiSignalView.setSignalVisible(false);
                    String formatBarText = getContext().getString(R.string.cll_string_format_text_size_big, "--");
                    return SpanTextBuilder.build(getContext()
                            , formatBarText
                            , DimenUtils.dp2px(getContext(), textSizeHuge)
                            , DimenUtils.dp2px(getContext(), textSizeHuge)
                    );
                } else {
                    wifiSignalView.setSignalVisible(true);
                    wifiSignalView.setValueOnlyStyle();
                    String formatArrivalText = getContext().getString(R.string.cll_string_format_text_size_big, arrivalText);
                    return SpanTextBuilder.build(getContext()
                            , formatArrivalText
                            , DimenUtils.dp2px(getContext(), textSizeHuge)
                            , DimenUtils.dp2px(getContext(), textSizeHuge)
                    );
                }
            } else {
                // With a unit, the value goes through the big format resource and the unit through
                // the small one. The two are concatenated and built with sizes 24 and 12 dp in the
                // value-unit style.
                wifiSignalView.setSignalVisible(true);
                wifiSignalView.setValueUnitStyle();

                String bigArrivalText = getContext().getString(R.string.cll_string_format_text_size_big, arrivalText);
                String smallUnitText = getContext().getString(R.string.cll_string_format_text_size_small, unitText);
                String arrivalTimeText = bigArrivalText + smallUnitText;

                return SpanTextBuilder.build(getContext()
                        , arrivalTimeText
                        , DimenUtils.dp2px(getContext(), textSizeHuge)
                        , DimenUtils.dp2px(getContext(), textSizeSmall)
                );
            }
        }
    }

    /**
     * Same three formats as buildRealtimeText, taking the time from item.getArrivalClock() and the arrival value
     * from item.getTravelTime().
     */
    private CharSequence buildStationText(BusBoardInfo item) {
        // This mirrors buildRealtimeText branch for branch, including its wifiSignalView calls, so
        // a change to one of the three formats has to be made in both methods.
        if (item.hasArrivalClock()) {
            wifiSignalView.setSignalVisible(true);
            wifiSignalView.setValueOnlyStyle();
            String dateText = StationNameFormatter.formatClock(item.getArrivalClock());
            String formatDateText = getContext().getString(R.string.cll_string_format_text_size_big, dateText);
            return SpanTextBuilder.build(getContext()
                    , formatDateText
                    , DimenUtils.dp2px(getContext(), textSizeHuge)
                    , DimenUtils.dp2px(getContext(), textSizeHuge)
            );
        } else {
            // getTravelTime is also the value setRealTimeItem passes to StnStateUtils.isNear, so
            // the near/far choice and this text come from the same number.
            ArrivalTimeFormatter formatter = new ArrivalTimeFormatter(getContext(), item.getTravelTime());
            String arrivalText = formatter.getTimeText();
            String unitText = formatter.getUnitText();
            if (null == unitText) {
                if ("--".equals(arrivalText)) {
                    wifiSignalView.setSignalVisible(false);
                    String formatBarText = getContext().getString(R.string.cll_string_format_text_size_big, "--");
                    return SpanTextBuilder.build(getContext()
                            , formatBarText
                            , DimenUtils.dp2px(getContext(), textSizeHuge)
                            , DimenUtils.dp2px(getContext(), textSizeHuge)
                    );
                } else {
                    wifiSignalView.setSignalVisible(true);
                    wifiSignalView.setValueOnlyStyle();
                    String formatArrivalText = getContext().getString(R.string.cll_string_format_text_size_big, arrivalText);
                    return SpanTextBuilder.build(getContext()
                            , formatArrivalText
                            , DimenUtils.dp2px(getContext(), textSizeHuge)
                            , DimenUtils.dp2px(getContext(), textSizeHuge)
                    );
                }
            } else {
                wifiSignalView.setSignalVisible(true);
                wifiSignalView.setValueUnitStyle();

                String bigArrivalText = getContext().getString(R.string.cll_string_format_text_size_big, arrivalText);
                String smallUnitText = getContext().getString(R.string.cll_string_format_text_size_small, unitText);
                String arrivalTimeText = bigArrivalText + smallUnitText;

                return SpanTextBuilder.build(getContext()
                        , arrivalTimeText
                        , DimenUtils.dp2px(getContext(), textSizeHuge)
                        , DimenUtils.dp2px(getContext(), textSizeSmall)
                );
            }
        }
    }

    /**
     * Draws a history item. bus.getStnStates() must hold at least one entry, since get(0) throws
     * IndexOutOfBoundsException on an empty list. That first entry must be a StnStateEntity.
     */
    private void setHistoryItem(BusBoardInfo item) {
        BusEntity bus = item.getBus();
        // Only the first station state is read; later entries are ignored.
        StnStateEntity state = bus.getStnStates().get(0);
        int state_stn = state.getStationCount();

        // History style with the signal hidden. buildHistoryText leaves both of these untouched.
        wifiSignalView.setHistoryStyle();
        wifiSignalView.setSignalVisible(false);

        // Station count, arrival time and a fixed loadingCount of 1 are passed to
        // ArrivalTextBuilder.
        wifiSignalView.setStationOrTime(buildHistoryText(state_stn, state.getArrivalTime(), 1));

        // Row 2 always shows child 0 here, carrying the formatted station name in
        // defaultTextColor.
        row2Layout.setVisibility(VISIBLE);
        row2Layout.setDisplayedChild(0);

        rowText.setTextColor(defaultTextColor);

        String stName = StationNameFormatter.format(getContext(), state.getStationName());
        rowText.setText(stName);

        // item.hasArrivalClock() decides whether the flipper shows child 0. Otherwise the flipper is hidden.
        if (item.hasArrivalClock()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) galleryFlipper.getLayoutParams();
            // Here the value 1 switches on vertical centring for the flipper, with a 4 dp left
            // margin and child 0 displayed.
            params.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            params.leftMargin = DimenUtils.dp2px(getContext(), 4);
            galleryFlipper.setLayoutParams(params);
            galleryFlipper.setVisibility(VISIBLE);
            galleryFlipper.setDisplayedChild(0);
        } else {
            galleryFlipper.setVisibility(GONE);
        }

    }

    /**
     * Same three formats as buildRealtimeText, but it never touches wifiSignalView, so history
     * rows keep the state set by setHistoryStyle() and setSignalVisible(false).
     */
    private CharSequence buildHistoryText(int order, long time, int loadingCount) {
        // ArrivalTextBuilder supplies the value text and an optional unit from the history order,
        // time and loadingCount.
        ArrivalTextBuilder builder = new ArrivalTextBuilder(getContext(), order, time, loadingCount);
        String arrivalText = builder.getTimeText();
        String unitText = builder.getUnitText();

        if (null == unitText) {
            // The same "--" case as in buildRealtimeText, but the signal view is not changed.
            if ("--".equals(arrivalText)) {
                String formatBarText = getContext().getString(R.string.cll_string_format_text_size_big, "--");
                return SpanTextBuilder.build(getContext()
                        , formatBarText
                        , DimenUtils.dp2px(getContext(), textSizeHuge)
                        , DimenUtils.dp2px(getContext(), textSizeHuge)
                );
            } else {
                String formatArrivalText = getContext().getString(R.string.cll_string_format_text_size_big, arrivalText);
                return SpanTextBuilder.build(getContext()
                        , formatArrivalText
                        , DimenUtils.dp2px(getContext(), textSizeHuge)
                        , DimenUtils.dp2px(getContext(), textSizeHuge)
                );
            }
        } else {
            // Value and unit are built at 24 and 12 dp, matching the real-time value-unit format.
            String bigArrivalText = getContext().getString(R.string.cll_string_format_text_size_big, arrivalText);
            String smallUnitText = getContext().getString(R.string.cll_string_format_text_size_small, unitText);
            String arrivalTimeText = bigArrivalText + smallUnitText;

            return SpanTextBuilder.build(getContext()
                    , arrivalTimeText
                    , DimenUtils.dp2px(getContext(), textSizeHuge)
                    , DimenUtils.dp2px(getContext(), textSizeSmall)
            );
        }
    }

    private void applyRealTimeRow(BusBoardInfo item, boolean isAlarmSet) {
        // topDesc is always GONE after this call, on both the bind path and the click path.
        topDesc.setVisibility(View.GONE);

        if (isTrackable(item)) {
            // Trackable items show flipper child 1 with a 4 dp left margin; all others hide the
            // flipper.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) galleryFlipper.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_VERTICAL, R.id.cll_bus_gallery_item_row_1);
            params.leftMargin = DimenUtils.dp2px(getContext(), 4);
            galleryFlipper.setLayoutParams(params);

            galleryFlipper.setVisibility(View.VISIBLE);
            galleryFlipper.setDisplayedChild(1);
        } else {
            galleryFlipper.setVisibility(GONE);
        }

        // If neither hasDelay() nor hasTips() holds, child 1 is shown while rowDelay keeps its earlier text.
        if (isAlarmSet) {
            // With a remind set, row 2 shows child 1, and delay text takes precedence over tips
            // text.
            row2Layout.setVisibility(VISIBLE);
            row2Layout.setDisplayedChild(1);

            if (item.hasDelay()) {
                rowDelay.setText(item.getDelayText(getContext()));
            } else if (item.hasTips()) {
                rowDelay.setText(item.getTipsText());

                LineTipsListener tipsListener = this.tipsListener;
                if (null != tipsListener) {
                    // Called on every redraw that shows hasTips() text, not just the first one.
                    tipsListener.onTipsShow(item);
                }
            }

        } else {
            // item.getBuses() must not be null. With exactly one entry, row 2 is hidden and row 1
            // centred. With 0 or 2 or more entries, row 2 shows the count, e.g. 3 formatted into
            // cll_line_detail_bus_number.
            int versionCount = item.getBuses().size();
            if (versionCount == 1) {
                row2Layout.setDisplayedChild(0);
                row2Layout.setVisibility(GONE);
                RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) row1Layout.getLayoutParams();
                // A value of 1 centres row 1 in the space left by the hidden row 2.
                textParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
                row1Layout.setLayoutParams(textParams);
            } else {
                row2Layout.setVisibility(VISIBLE);
                row2Layout.setDisplayedChild(0);

                RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) row1Layout.getLayoutParams();
                // A value of 0 clears the centring, because row 2 is visible below row 1.
                textParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                row1Layout.setLayoutParams(textParams);

                // Shows the bus count in the arrival colour, e.g. 2 formatted into
                // cll_line_detail_bus_number.
                rowText.setText(getContext().getString(R.string.cll_line_detail_bus_number, versionCount));
                rowText.setTextColor(ContextCompat.getColor(getContext(), R.color.v4_bus_board_arrival));
            }
        }
    }

    /**
     * hasArrivalClock() is checked before isTrackable, so an item with it gets the tracked layout even when it
     * is trackable.
     */
    private void applyArrivalLayout(BusBoardInfo item, boolean isAlarmSet) {
        // applyFarDispatchLayout uses the same three-way split. Each pair of layouts differs only
        // in rowText colour: v4_bus_board_arrival here, defaultTextColor there.
        if (item.hasArrivalClock()) {
            applyTrackedLayout(item);
        } else if (isTrackable(item)) {
            applyNearLayout(item, isAlarmSet);
        } else {
            applyFarLayout(item);
        }
    }

    private void applyFarLayout(BusBoardInfo item) {
        // Row 2 shows the distance text in the arrival colour, and no flipper is shown.
        row2Layout.setVisibility(VISIBLE);
        row2Layout.setDisplayedChild(0);

        rowText.setTextColor(ContextCompat.getColor(getContext(), R.color.v4_bus_board_arrival));
        updateArrivalText(item);

        galleryFlipper.setVisibility(GONE);
    }

    private void applyTrackedLayout(BusBoardInfo item) {
        row2Layout.setVisibility(VISIBLE);
        row2Layout.setDisplayedChild(0);

        rowText.setTextColor(ContextCompat.getColor(getContext(), R.color.v4_bus_board_arrival));
        updateArrivalText(item);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) galleryFlipper.getLayoutParams();
        // ALIGN_BOTTOM ties the flipper to the signal view's bottom edge. addRule adds to the
        // rules already on these params and removes none of them.
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.cll_bus_gallery_item_row_1);
        params.leftMargin = DimenUtils.dp2px(getContext(), 3);
        // The tracked layout uses a 5 dp bottom margin and flipper child 0; the near layout uses 3
        // dp and child 1.
        params.bottomMargin = DimenUtils.dp2px(getContext(), 5);
        galleryFlipper.setLayoutParams(params);

        galleryFlipper.setVisibility(VISIBLE);
        galleryFlipper.setDisplayedChild(0);
    }

    private void applyNearLayout(BusBoardInfo item, boolean isAlarmSet) {
        row2Layout.setVisibility(VISIBLE);
        // With a remind set, row 2 shows the delay or tips text; otherwise it shows the distance
        // text in the arrival colour.
        if (isAlarmSet) {
            row2Layout.setDisplayedChild(1);

            if (item.hasDelay()) {
                rowDelay.setText(item.getDelayText(getContext()));
            } else if (item.hasTips()) {
                rowDelay.setText(item.getTipsText());

                LineTipsListener tipsListener = this.tipsListener;
                if (null != tipsListener) {
                    tipsListener.onTipsShow(item);
                }
            }

        } else {
            row2Layout.setDisplayedChild(0);

            rowText.setTextColor(ContextCompat.getColor(getContext(), R.color.v4_bus_board_arrival));
            updateArrivalText(item);
        }

        // The flipper is placed the same way whether or not a remind is set.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) galleryFlipper.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.cll_bus_gallery_item_row_1);
        params.leftMargin = DimenUtils.dp2px(getContext(), 3);
        params.bottomMargin = DimenUtils.dp2px(getContext(), 3);
        galleryFlipper.setLayoutParams(params);

        galleryFlipper.setVisibility(VISIBLE);
        galleryFlipper.setDisplayedChild(1);
    }

    private void applyFarDispatchLayout(BusBoardInfo item, boolean isAlarmSet) {
        // The grey counterpart of applyArrivalLayout, chosen by onClick when getStopCount is
        // non-zero and by setRealTimeItem when StnStateUtils.isNear is false.
        if (item.hasArrivalClock()) {
            applyTrackedGreyLayout(item);
        } else if (isTrackable(item)) {
            applyNearGreyLayout(item, isAlarmSet);
        } else {
            applyFarGreyLayout(item);
        }
    }

    private void applyFarGreyLayout(BusBoardInfo item) {
        row2Layout.setVisibility(VISIBLE);
        row2Layout.setDisplayedChild(0);

        // Same as applyFarLayout, except that the distance text uses defaultTextColor.
        rowText.setTextColor(defaultTextColor);
        updateArrivalText(item);

        galleryFlipper.setVisibility(GONE);
    }

    private void applyTrackedGreyLayout(BusBoardInfo item) {
        row2Layout.setVisibility(VISIBLE);
        row2Layout.setDisplayedChild(0);

        // Same as applyTrackedLayout, with defaultTextColor for the distance text.
        rowText.setTextColor(defaultTextColor);
        updateArrivalText(item);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) galleryFlipper.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.cll_bus_gallery_item_row_1);
        params.leftMargin = DimenUtils.dp2px(getContext(), 3);
        params.bottomMargin = DimenUtils.dp2px(getContext(), 5);
        galleryFlipper.setLayoutParams(params);

        galleryFlipper.setVisibility(VISIBLE);
        galleryFlipper.setDisplayedChild(0);
    }

    private void applyNearGreyLayout(BusBoardInfo item, boolean isAlarmSet) {
        row2Layout.setVisibility(VISIBLE);

        // Same as applyNearLayout; only the non-remind branch uses defaultTextColor.
        if (isAlarmSet) {
            row2Layout.setDisplayedChild(1);
            if (item.hasDelay()) {
                rowDelay.setText(item.getDelayText(getContext()));
            } else if (item.hasTips()) {
                rowDelay.setText(item.getTipsText());

                LineTipsListener tipsListener = this.tipsListener;
                if (null != tipsListener) {
                    tipsListener.onTipsShow(item);
                }
            }
        } else {
            row2Layout.setDisplayedChild(0);
            rowText.setTextColor(defaultTextColor);
            updateArrivalText(item);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) galleryFlipper.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.cll_bus_gallery_item_row_1);
        params.leftMargin = DimenUtils.dp2px(getContext(), 3);
        params.bottomMargin = DimenUtils.dp2px(getContext(), 3);
        galleryFlipper.setLayoutParams(params);

        galleryFlipper.setVisibility(VISIBLE);
        galleryFlipper.setDisplayedChild(1);
    }

    private void updateArrivalText(BusBoardInfo item) {
        // Both values come from the stations and target station stored by bind.
        int distanceStation = item.getStopCount(stations, targetStation);
        int distanceMinutes = item.getArrivalMinutes(stations, targetStation);

        // An invalid stop count leaves only "--" in rowText, and the minutes are not consulted.
        if (ArrivalStatusHelper.isValidStatus(distanceStation)) {
            String distanceText = ArrivalStatusHelper.formatStatus(getContext(), distanceStation, false, item.getTravelTime());
            String arrivalText = distanceText;

            // Minutes are appended only when ArrivalStatusHelper.isValidMinutes accepts
            // distanceMinutes and item.showsMinutes() holds. The separator is "/" or " / " depending
            // on AppSettings.isLargeFontMode.
            if (ArrivalStatusHelper.isValidMinutes(distanceMinutes) && item.showsMinutes()) {
                arrivalText += (AppSettings.isLargeFontMode(getContext()) ? "/" : " / ") + ArrivalStatusHelper.formatMinutes(distanceMinutes);
            }
            rowText.setText(arrivalText);
            try {
                // The content description is prefixed with the literal 距离 unless the distance text
                // equals the arrived or arriving-soon string. In that case the plain text is used.
                if (!getContext().getResources().getString(R.string.cll_normal_has_arrived).equals(distanceText) && !getContext().getResources().getString(R.string.cll_bus_detail_arriving_soon).equals(distanceText)) {
                    rowText.setContentDescription("距离" + arrivalText);
                } else {
                    rowText.setContentDescription(arrivalText);

                }
            } catch (Exception e) {
                // A failed resource lookup is printed and swallowed; rowText still holds the text
                // set above.
                e.printStackTrace();
            }
        } else {
            // The content description is not updated on this path.
            rowText.setText("--");
        }
    }

    public void setItemClickListener(BusItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnLeifengClickListener(LeifengClickListener listener) {

    }

    /**
     * Requires a bus and item.isRemindable(). An item with only hasTips() true counts as trackable but always
     * yields false here.
     */
    private boolean isAlarmSet(BusBoardInfo item) {
        if (null != item && null != item.getBus() && item.isRemindable()) {
            // Delay is checked before tips, matching onClick, so the lookup uses the same remind
            // kind that the click toggles.
            if (item.hasDelay()) {
                BusEntity bus = item.getBus();
                return RemindManager.getInstance().isDelayRemindSet(cityId, lineId, bus.getBusId());
            } else if (item.hasTips()) {
                BusEntity bus = item.getBus();
                return RemindManager.getInstance().isTipsRemindSet(cityId, lineId, bus.getBusId());
            }
        }
        return false;
    }

    /**
     * Trackable when either isRemindable() or hasTips() holds. This gates the flipper and the click handling.
     */
    private boolean isTrackable(BusBoardInfo item) {
        return item.isRemindable() || item.hasTips();
    }

    public void setLineTipsListener(LineTipsListener listener) {
        this.tipsListener = listener;
    }

    public void setRow2Display(int index) {
        // Sets the visibility of rowText and rowDelay directly, without reading row2Layout. Any
        // index other than 0 or 1 changes nothing.
        if (index == 0) {
            rowText.setVisibility(View.VISIBLE);
            rowDelay.setVisibility(View.GONE);
        } else if (index == 1) {
            rowText.setVisibility(View.GONE);
            rowDelay.setVisibility(View.VISIBLE);
        }
    }

    public interface LeifengClickListener {
        void onLeifengClick(BusEntity bus);
    }

    /**
     * onTipsShow is called whenever a remind row with hasTips() text is drawn. onTipsHide is called when
     * such an item is clicked.
     */
    public interface LineTipsListener {

        void onTipsShow(BusBoardInfo item);

        void onTipsHide(BusBoardInfo item);

    }

}
