/*
 * Stacks two full-size image views in a frame: the avatar below and a decoration above it, since
 * the later child of a FrameLayout draws on top. The avatar is set from a drawable or a resource,
 * and the decoration is loaded from a URL or cleared.
 */
package dev.calnotia.chelaile.app.module.user.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * A user's avatar with an optional decoration frame drawn over it (an image loaded from a URL).
 */
public class AvatarDecorateView extends FrameLayout {
    private final ImageView avatarView;
    private final ImageView decorateView;

    public AvatarDecorateView(Context context) {
        this(context, null);
    }

    public AvatarDecorateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatarView = new ImageView(context);
        decorateView = new ImageView(context);
        addView(avatarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(decorateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAvatar(Drawable drawable) {
        avatarView.setImageDrawable(drawable);
    }

    public void setAvatar(int resId) {
        avatarView.setImageResource(resId);
    }

    /**
     * Made visible first, so a frame hidden by clearDecorate comes back. Glide gets the
     * application context, so the load is tied to the app's lifecycle rather than to this view's
     * screen.
     */
    public void setDecorate(String url) {
        decorateView.setVisibility(VISIBLE);
        Glide.with(getContext().getApplicationContext()).load(url).into(decorateView);
    }

    public void clearDecorate() {
        decorateView.setImageDrawable(null);
        decorateView.setVisibility(GONE);
    }
}
