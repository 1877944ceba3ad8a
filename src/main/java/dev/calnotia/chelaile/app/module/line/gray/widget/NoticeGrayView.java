/*
 * Shows one of two banners above a line detail: a line notice or a categorised message, never
 * both, since each show method clears the other's field and hides the other's layout. Each show
 * method sets the text, rebinds the whole view's click to its own listener, and recomputes
 * contentHeight from a throwaway measured TextView. getSelfHeight then reports that height to the
 * caller. setArrowOffset moves the arrow of whichever banner is current and does nothing before
 * either show method has run.
 */
package dev.calnotia.chelaile.app.module.line.gray.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.module.transit.gray.listener.ItemClickListener;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.lib.image.ImageLoadCallback;
import dev.calnotia.chelaile.lib.image.ImageLoader;
import dev.calnotia.chelaile.sdk.app.api.LineNoticeEntity;
import dev.calnotia.chelaile.sdk.query.api.LineMsgEntity;

public class NoticeGrayView extends FrameLayout {


    private ImageView msgArrow;
    private ViewGroup msgLayout;
    private ImageView msgIcon;
    private TextView msgContent;
    private ImageView msgClose;
    /**
     * msg and notice are mutually exclusive: showNotice nulls msg and showMsg nulls notice, so
     * hasNotice tells which banner is up.
     */
    private LineMsgEntity msg;
    private ViewGroup noticeLayout;
    private TextView noticeContent;
    private ImageView noticeArrow;
    private LineNoticeEntity notice;
    /**
     * Pixel height computed by updateContentHeight, at most 51dp; it stays 0 until a show method
     * runs.
     */
    private int contentHeight;

    public NoticeGrayView(Context context) {
        this(context, null);
    }

    public NoticeGrayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeGrayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.cll_inflate_line_detail_gray_notice, this, true);

        msgLayout = ViewUtils.findView(this, R.id.cll_layout_msg);
        msgIcon = ViewUtils.findView(this, R.id.cll_msg_icon);
        msgContent = ViewUtils.findView(this, R.id.cll_msg_content);
        msgClose = ViewUtils.findView(this, R.id.cll_msg_close);
        msgArrow = ViewUtils.findView(this, R.id.cll_msg_arrow);

        noticeLayout = ViewUtils.findView(this, R.id.cll_layout_notice);
        noticeContent = ViewUtils.findView(this, R.id.cll_notice_content);
        noticeArrow = ViewUtils.findView(this, R.id.cll_notice_arrow);

        // Only the message arrow follows night mode here; the notice arrow keeps whatever its
        // layout sets.
        int arrowImageRes = DimenUtils.isNightMode(context) ? R.drawable.cll_line_detail_gray_notice_arrow_night : R.drawable.cll_line_detail_gray_msg_arrow;
        msgArrow.setImageResource(arrowImageRes);

    }

    /**
     * offset becomes the arrow's left margin in pixels; the arrow's layout params must be
     * MarginLayoutParams or the cast throws.
     */
    public void setArrowOffset(int offset) {
        if (notice != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) noticeArrow.getLayoutParams();
            layoutParams.leftMargin = offset;
            noticeArrow.setLayoutParams(layoutParams);
        }
        if (msg != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) msgArrow.getLayoutParams();
            layoutParams.leftMargin = offset;
            msgArrow.setLayoutParams(layoutParams);

        }
    }

    public void showNotice(LineNoticeEntity notice, ItemClickListener<LineNoticeEntity> listener) {
        this.msg = null;
        this.notice = notice;

        msgLayout.setVisibility(GONE);
        noticeLayout.setVisibility(VISIBLE);
        String content = notice.getContent();
        noticeContent.setText(content);
        // The listener is set on this whole view and is replaced by the next show call.
        setOnClickListener(v -> onNoticeClicked(listener, v));
        updateContentHeight(noticeContent, content);
    }

    private void onNoticeClicked(ItemClickListener<LineNoticeEntity> listener, View v) {
        // Reads the field at click time, so the listener gets whichever notice is current when
        // tapped.
        listener.onClick(notice);
    }

    public void showMsg(LineMsgEntity msg, final ItemClickListener<LineMsgEntity> msgClickListener, final ItemClickListener<LineMsgEntity> closeBtnClickListener) {
        this.notice = null;
        this.msg = msg;

        noticeLayout.setVisibility(GONE);
        msgLayout.setVisibility(VISIBLE);

        msgClose.setOnClickListener(v -> onMsgCloseClicked(closeBtnClickListener, v));

        // The icon loads asynchronously; on failure the previous drawable stays in msgIcon.
        ImageLoader.getInstance(getContext()).loadDrawable(this.msg.getCategory().getIconUrl(), new ImageLoadCallback() {
            @Override
            public void onSuccess(String s, Drawable drawable) {
                msgIcon.setImageDrawable(drawable);
            }

            @Override
            public void onFailure(String s) {

            }
        });

        // Leading spaces leave room for the icon drawn over the text
        String content = "       " + msg.getCategory().getName() + "：" + msg.getContent();
        msgContent.setText(content);
        updateContentHeight(msgContent, content);
        setOnClickListener(v -> onMsgClicked(msgClickListener, v));
    }

    private void onMsgCloseClicked(ItemClickListener<LineMsgEntity> listener, View v) {
        listener.onClick(msg);
    }

    private void onMsgClicked(ItemClickListener<LineMsgEntity> listener, View v) {
        listener.onClick(msg);
    }

    // Measures the text to pick a one- or two-line height, capped at 51dp
    private void updateContentHeight(View contentView, String content) {
        // 12 is in sp, the default unit of setTextSize, and measure(0, 0) passes UNSPECIFIED
        // specs, so the measured width is that of the text on one unwrapped line.
        TextView tv = new TextView(getContext());
        tv.setTextSize(12);
        tv.setText(content);
        tv.measure(0, 0);
        // A width beyond the screen minus 68dp counts as two lines. At density 1 on a 360px screen
        // the limit is 292px: a 400px-wide, 16px-high text gives 16*2+22 = 54, capped to 51, while
        // a 200px text gives 16+18 = 34.
        if (tv.getMeasuredWidth() > DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 68)) {
            contentHeight = tv.getMeasuredHeight() * 2 + DimenUtils.dp2px(getContext(), 22);
        } else {
            contentHeight = tv.getMeasuredHeight() + DimenUtils.dp2px(getContext(), 18);
        }
        int maxHeight = DimenUtils.dp2px(getContext(), 51);
        if (contentHeight > maxHeight) {
            contentHeight = maxHeight;
        }
        // Only the notice text has its params changed: at the cap it gets a fixed 51dp height and
        // no padding, otherwise WRAP_CONTENT with 9dp above and below. The message text keeps its
        // layout params.
        if (contentView.getId() == R.id.cll_notice_content) {
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.height = contentHeight == maxHeight ? maxHeight : LayoutParams.WRAP_CONTENT;
            contentView.setLayoutParams(layoutParams);

            contentView.setPadding(0, contentHeight == maxHeight ? 0 : DimenUtils.dp2px(getContext(), 9), 0, contentHeight == maxHeight ? 0 : DimenUtils.dp2px(getContext(), 9));
        }
    }

    public boolean hasNotice() {
        return notice != null;
    }

    /**
     * Adds 5dp to the last computed height: 34 becomes 39 at density 1.
     */
    public int getSelfHeight() {
        return contentHeight + DimenUtils.dp2px(getContext(), 5);
    }
}
