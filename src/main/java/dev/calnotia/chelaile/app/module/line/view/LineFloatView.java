/*
 * Shows a floating bus card with a line name, a status line, a colored bus icon and a loading
 * indicator. While attached to a window, it listens through a BusInfoWatcher and redraws from each
 * BusInfo broadcast. bindBusInfo can also be called directly. It branches first on the info's
 * type, then, for type 0, on its info type, and builds one slash-separated line from the direction
 * name, arrival status and minutes.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.util.ArrivalStatusHelper;
import dev.calnotia.chelaile.app.util.DirectionNameParts;
import dev.calnotia.chelaile.app.util.LineNameUtils;
import dev.calnotia.chelaile.app.util.StationNameFormatter;
import dev.calnotia.chelaile.app.module.line.BusInfoWatcher;
import dev.calnotia.chelaile.app.module.line.busboard.BusInfo;
import dev.calnotia.chelaile.core.R;

/**
 * 浮框
 *
 */
public class LineFloatView extends FrameLayout {
    private ImageView busIconView;
    private TextView lineNameView;
    private TextView descView;
    private ProgressBar loadingView;


    /**
     * Each BusInfo broadcast is passed to bindBusInfo. It is registered on attach
     * and unregistered on detach.
     */
    private BusInfoWatcher watcher = new BusInfoWatcher() {
        @Override
        protected void onBusInfo(BusInfo busInfo) {
            bindBusInfo(busInfo);
        }
    };


    public LineFloatView(Context context) {
        this(context, null);
    }

    public LineFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LineFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cll_line_float_layout, this);
        busIconView = (ImageView) ViewUtils.findView(this, R.id.cll_ride_float_icon);
        lineNameView = ViewUtils.findView(this, R.id.cll_line_name);
        lineNameView.getPaint().setFakeBoldText(true);
        descView = (TextView) ViewUtils.findView(this, R.id.cll_desc);
        descView.getPaint().setFakeBoldText(true);
        loadingView = ViewUtils.findView(this, R.id.cll_loading_blue_view);

        // setElevation exists only from API 21, so older devices skip the shadow.
        if (Build.VERSION.SDK_INT >= 21) {
            setElevation(10f);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        watcher.register(getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        watcher.unregister(getContext());
    }

    public void setLineName(String lineName) {
        lineNameView.setText(LineNameUtils.formatLineName(getContext(), lineName));
    }

    /**
     * A null BusInfo leaves the card unchanged. Type -1 and any unlisted type both show the blue
     * icon, hide loading and show the raw description.
     */
    public void bindBusInfo(BusInfo busInfo) {
        if (busInfo == null) {
            return;
        }
        switch (busInfo.getType()) {
            case -1:
                busIconView.setImageResource(R.drawable.ic_bus_blue);
                loadingView.setVisibility(GONE);
                descView.setText(busInfo.getDesc());
                break;
            case 0:
                switch (busInfo.getInfoType()) {
                    case 0:
                    // Info types 0 and 2 show the loading indicator even when the bus has arrived.
                    case 2:
                        loadingView.setVisibility(VISIBLE);
                        if (busInfo.isArrived()) {
                            busIconView.setImageResource(R.drawable.ic_bus_red);
                            descView.setText("已到站");
                        } else {
                            busIconView.setImageResource(R.drawable.ic_bus_blue);
                            StringBuilder builder = new StringBuilder();
                            // The line starts with the direction name, plus its suffix when one
                            // exists, then a slash.
                            DirectionNameParts directionNameParts = new DirectionNameParts(getContext(), busInfo.getDirectionName());
                            if(TextUtils.isEmpty(directionNameParts.getSuffix())){
                                builder.append(directionNameParts.getName()).append("/");
                            }else{
                                builder.append(directionNameParts.getName()).append(directionNameParts.getSuffix()).append("/");
                            }
                            int arrivalStatusValue = busInfo.getArrivalStatus();
                            int leftMinutes = busInfo.getLeftMinutes();
                            // For example, a name "A" with no suffix gives "A/status/minutes",
                            // "A/status/--" when the minutes are invalid, and "A/--/--" when the
                            // status is invalid.
                            if (ArrivalStatusHelper.isValidStatus(arrivalStatusValue)) {
                                String arriveStatusStr = ArrivalStatusHelper.formatStatus(getContext(), arrivalStatusValue, false, busInfo.getDirectionName());
                                if (ArrivalStatusHelper.isValidMinutes(leftMinutes)) {
                                    builder.append(arriveStatusStr).append("/").append(ArrivalStatusHelper.formatMinutes(leftMinutes));
                                } else {
                                    builder.append(arriveStatusStr).append("/").append("--");
                                }
                                // Status 0 switches to the red icon and a status-first text
                                // without minutes. The break leaves the inner switch, so the built
                                // text at setText(builder) is skipped.
                                if (arrivalStatusValue == 0) {
                                    busIconView.setImageResource(R.drawable.ic_bus_red);
                                    if (TextUtils.isEmpty(directionNameParts.getSuffix())) {
                                        descView.setText(arriveStatusStr + "/" +
                                                directionNameParts.getName());
                                    } else {
                                        descView.setText(arriveStatusStr + "/" +
                                                directionNameParts.getName() +
                                                directionNameParts.getSuffix());
                                    }

                                    break;
                                }
                            } else {
                                builder.append("--").append("/").append("--");
                            }
                            descView.setText(builder);
                        }
                        break;
                    // Info type 1 shows the direction and a formatted arrival time with no loading
                    // indicator.
                    case 1:
                        busIconView.setImageResource(R.drawable.ic_bus_blue);
                        loadingView.setVisibility(GONE);
                        StringBuilder builder = new StringBuilder();
                        DirectionNameParts directionNameParts = new DirectionNameParts(getContext(), busInfo.getDirectionName());
                        if(TextUtils.isEmpty(directionNameParts.getSuffix())){
                            builder.append(directionNameParts.getName()).append("/");
                        }else{
                            builder.append(directionNameParts.getName()).append(directionNameParts.getSuffix()).append("/");
                        }
                        builder.append(StationNameFormatter.formatTime(getContext(),busInfo.getArrivalTime()));
                        descView.setText(builder);
                        break;
                    // Other info types only hide loading and show the description, and the icon
                    // keeps whatever was set before.
                    default:
                        loadingView.setVisibility(GONE);
                        descView.setText(busInfo.getDesc());
                }
                break;
            default:
                busIconView.setImageResource(R.drawable.ic_bus_blue);
                loadingView.setVisibility(GONE);
                descView.setText(busInfo.getDesc());
                break;
        }
    }


}
