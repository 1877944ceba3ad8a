/*
 * Draws the bus marker for one station slot: the icon region, a count badge, a jam indicator or
 * tag label, and an optional user avatar loaded with Glide. Callers set it up through setStyle,
 * setRegionData and setIconSizeType, then call updateBuses with the buses at that slot.
 * updateBuses sizes the region, sets the badge and largeIcon, and passes non-empty lists to
 * bindBuses. bindBuses picks the buses to draw, chooses between jam and tag, and restarts the
 * avatar load. avatarTarget carries over between binds, so a new bind or an empty list cancels the
 * previous avatar request.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.module.home.view.BusJamView;
import dev.calnotia.chelaile.app.module.line.adapter.BrandLogoListener;
import dev.calnotia.chelaile.app.module.line.adapter.BusClickListener;
import dev.calnotia.chelaile.app.module.line.adapter.SelectStationPicListener;
import dev.calnotia.chelaile.app.module.user.view.AvatarDecorateView;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.lib.image.SizedImageTarget;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.BusJamStatus;

import java.util.List;

/**
 * 公交图标View
 */
public final class BusIconViewA extends RelativeLayout {
    private AvatarDecorateView avatarView;
    private TextView numberView;
    private RecycleRegionIconViewA busIconRegion;
    private int posType = 0;
    private IconStyle iconStyle = IconStyle.DEFAULT;
    private BusJamView jamView;
    private TextView tagView;
    /**
     * Passed to the region on every bind; it stays null until setStyle is called.
     */
    private BusIconConfig style;
    /**
     * True only while buses are shown with icon size type 1; an empty list sets it back to false.
     */
    private boolean largeIcon = false;
    private BusEntity firstBus;
    private SelectStationPicListener selectStationListener;
    /**
     * Glide target of the avatar request now loading or shown, or null; clearAvatar cancels it.
     */
    private SizedImageTarget avatarTarget;

    public BusIconViewA(Context context) {
        this(context, null);
    }

    public BusIconViewA(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.cll_inflate_bus_icon_a, this, true);

        avatarView = (AvatarDecorateView) ViewUtils.findView(this, R.id.cll_user_portrait);

        numberView = (TextView) ViewUtils.findView(this, R.id.cll_number);

        busIconRegion = (RecycleRegionIconViewA) ViewUtils.findView(this, R.id.cll_bus_icon);

        jamView = (BusJamView) ViewUtils.findView(this, R.id.cll_bus_jame);

        tagView = (TextView) ViewUtils.findView(this, R.id.cll_bus_tag);

    }

    public void setIconSizeType(int iconSizeType) {
        MarginLayoutParams layoutParams = (MarginLayoutParams) jamView.getLayoutParams();
        // Size type 1 gives the jam and tag views a 6dp left margin; any other value gives 2dp.
        layoutParams.leftMargin = iconSizeType == 1 ? DimenUtils.dp2px(getContext(), 6) : DimenUtils.dp2px(getContext(), 2);
        jamView.setLayoutParams(layoutParams);

        MarginLayoutParams lpTag = (MarginLayoutParams) tagView.getLayoutParams();
        lpTag.leftMargin = iconSizeType == 1 ? DimenUtils.dp2px(getContext(), 6) : DimenUtils.dp2px(getContext(), 2);
        tagView.setLayoutParams(lpTag);
    }

    public void refresh() {
        busIconRegion.refresh();
    }

    public final void setPosType(int posType) {
        this.posType = posType;
    }

    private void bindBuses(List<BusEntity> buses, String fromSId, boolean single, int jamShowMaxDistance) {
        BusEntity closestBusEntity = null;
        // The first list entry is taken as the closest bus and saved in firstBus; with an empty
        // list closestBusEntity stays null and firstBus keeps its old value.
        if (!buses.isEmpty()) {
            closestBusEntity = buses.get(0);
            firstBus = closestBusEntity;
        }
        BusEntity available = null;
        // Finds the first non-null bus that has a bus id. It may differ from the closest bus and
        // is null when no bus has an id; both go to the region.
        for (BusEntity entity : buses) {
            if (entity != null && !TextUtils.isEmpty(entity.getBusId())) {
                available = entity;
                break;
            }
        }

        busIconRegion.bindBus(style, iconStyle, available, null, false, closestBusEntity);

        // Jam and tag can only show when exactly one bus is at this slot. Within
        // jamShowMaxDistance (order at or below the limit), tag text wins over the jam view, and
        // with no tag the jam view shows only for a known road status. E.g. one bus at order 3,
        // limit 5, no tag and a known status shows jam and hides tag; order 7 with a tag shows the
        // tag only; two buses hide both.
        if (closestBusEntity != null && closestBusEntity.getOrder() <= jamShowMaxDistance && buses != null && buses.size() == 1) {
            if (TextUtils.isEmpty(closestBusEntity.getTagText())) {
                int status = closestBusEntity.getRoadStatus();
                if (BusJamStatus.isKnown(status)) {
                    jamView.setVisibility(VISIBLE);
                    jamView.setJam(status, 1);
                } else {
                    jamView.setVisibility(GONE);
                }
                tagView.setVisibility(GONE);
            } else {
                jamView.setVisibility(GONE);
                tagView.setVisibility(VISIBLE);
                tagView.setText(closestBusEntity.getTagText());
            }
        } else {
            jamView.setVisibility(GONE);
            if (closestBusEntity != null && buses != null && buses.size() == 1 && !TextUtils.isEmpty(closestBusEntity.getTagText())) {
                tagView.setVisibility(VISIBLE);
                tagView.setText(closestBusEntity.getTagText());
            } else {
                tagView.setVisibility(GONE);
            }
        }
        // Any earlier avatar load is cancelled and the avatar hidden. A new one is loaded only
        // when a URL is present. The application context keeps the load off this view's activity lifecycle.
        clearAvatar();
        if (closestBusEntity != null && !TextUtils.isEmpty(closestBusEntity.getAvatarUrl())) {
            // Loads into a 16dp square target; saving it in avatarTarget lets the next bind or an
            // empty update cancel it.
            avatarTarget = Glide.with(getContext().getApplicationContext()).load(closestBusEntity.getAvatarUrl())
                    .into(new SizedImageTarget(getContext(), DimenUtils.dp2px(getContext(), 16), DimenUtils.dp2px(getContext(), 16)) {
                        @Override
                        public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                            // The raw resource is cast to GlideDrawable before the avatar view is
                            // shown and given the drawable.
                            showAvatar((GlideDrawable) resource, glideAnimation);
                        }

                        public void showAvatar(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            avatarView.setVisibility(VISIBLE);
                            avatarView.setAvatar(drawable);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // A failed load keeps the avatar hidden, the same state clearAvatar
                            // left it in.
                            avatarView.setVisibility(GONE);
                        }
                    });
        }

    }


    private void clearAvatar() {
        // Clears only when a target exists and then nulls it, so repeated calls just hide the
        // view.
        if (avatarTarget != null) {
            Glide.clear(avatarTarget);
            avatarTarget = null;
        }
        avatarView.setVisibility(GONE);
    }

    public boolean isLargeIcon() {
        return largeIcon;
    }

    public void updateBuses(int posType, int iconSizeType, List<BusEntity> buses, String fromSId, boolean single, int jamShowMaxDistance) {
        // The region gets the size type first, even for an empty list.
        busIconRegion.setIconSize(iconSizeType);
        // For no buses, the badge and region are set INVISIBLE rather than GONE, so they still
        // take up layout space.
        if (buses == null || buses.size() == 0) {
            largeIcon = false;
            clearAvatar();
            numberView.setVisibility(INVISIBLE);
            busIconRegion.setVisibility(INVISIBLE);
        } else {
            largeIcon = iconSizeType == 1;
            int number = buses.size();
            // The count badge appears only for two or more buses; e.g. three buses show "3".
            if (number == 1) {
                numberView.setVisibility(INVISIBLE);
            } else {
                numberView.setText(String.valueOf(number));
                numberView.setVisibility(VISIBLE);
            }
            bindBuses(buses, fromSId, single, jamShowMaxDistance);

            // Made visible again after binding, which undoes the INVISIBLE set by an earlier empty
            // update.
            busIconRegion.setVisibility(VISIBLE);
        }
    }

    public void setStyle(BusIconConfig config, IconStyle style) {
        this.style = config;
        iconStyle = style;
    }

    public void setRegionData(IconSpacing iconSpacing, int total) {
        busIconRegion.setSpacing(iconSpacing, total);
    }

    public void setOnBusClickListener(BusClickListener listener) {
        busIconRegion.setOnBusClickListener(listener);
    }

    public void setOnBrandLogoShowListener(BrandLogoListener listener) {
        busIconRegion.setOnBrandLogoShowListener(listener);
    }

    public void setOnSelectStationPicListener(SelectStationPicListener listener) {
        this.selectStationListener = listener;
    }
}
