/*
 * Floating pop-up guide for the favorites page whose inner layout is positioned only through its
 * top margin. bindScrollTracking subtracts each list scroll delta from that margin so the pop-up
 * moves with the content. followAnchor shifts it once, after the anchor's next layout, by how much
 * the anchor's height changed since the previous pass. Both paths edit the same margin, so their
 * offsets add up.
 */
package dev.calnotia.chelaile.app.module.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.core.R;

/**
 * 收藏页弹框引导
 */

public class FavPopGuideLayout extends FrameLayout {
    private ViewGroup popLayout;
    /**
     * Anchor height applied by the previous followAnchor pass; it starts at 0 so the first pass
     * adds the full height.
     */
    private int lastHeaderHeight = 0;


    public FavPopGuideLayout(Context context) {
        this(context, null);
    }

    public FavPopGuideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavPopGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cll_inflate_pop_guide_layout, this, true);
        popLayout = (ViewGroup) ViewUtils.findView(this, R.id.cll_pop_layout);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setCloseClickListener(OnClickListener onClickListener) {
        ViewUtils.findView(this, R.id.cll_close).setOnClickListener(onClickListener);
    }

    public void bindScrollTracking(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                MarginLayoutParams lp = (MarginLayoutParams) popLayout.getLayoutParams();
                // Scrolling the content up by 40 px gives a dy of 40 and lowers the margin by 40;
                // nothing clamps it, so it can go negative.
                lp.topMargin = lp.topMargin - dy;
                popLayout.setLayoutParams(lp);
            }
        });
    }

    public void followAnchor(final View anchor, boolean followAnchor) {
        if (followAnchor) {
            anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call, so each followAnchor(true)
                    // adjusts once; passing false registers nothing.
                    anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    MarginLayoutParams lp = (MarginLayoutParams) popLayout.getLayoutParams();
                    // Adds the net height change: anchor heights of 120 and then 150 give +120 on
                    // the first pass, then +150-120 = +30.
                    lp.topMargin = lp.topMargin + anchor.getHeight();
                    lp.topMargin = lp.topMargin - lastHeaderHeight;
                    popLayout.setLayoutParams(lp);
                    lastHeaderHeight = anchor.getHeight();
                }
            });
        }
    }
}
