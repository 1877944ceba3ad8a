/*
 * A card-style tip that shows a bus message over a line view. It inflates its content, starts
 * hidden, loads in and out animations and sets its card look by platform level. When tapped, it
 * checks whether the message author is the current user: by account id when the author has one,
 * and by device udid otherwise. Only for another user's message does it call the
 * OnTipsClickListener, passing the view, the message and an empty TipsClickContext.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import dev.calnotia.androidkit.utils.DeviceIds;
import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.core.account.AccountStore;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.interact.api.BusMessageEntity;
import dev.calnotia.chelaile.sdk.interact.api.InteractUser;
import dev.calnotia.chelaile.support.log.Logger;
import dev.calnotia.chelaile.support.widget.CircleImageView;

/**
 * 车辆信息悬浮提示窗
 */

public class BusInfoFloatingTips extends CardView implements View.OnClickListener {

    private BusMessageEntity message;
    private CircleImageView avatarView;
    private TextView nicknameView;
    private TextView busInfoView;
    private Animation inAnim;
    private Animation outAnim;
    private OnTipsClickListener clickListener;

    private int tipsId = -1;

    public BusInfoFloatingTips(Context context) {
        this(context, null);
    }

    public BusInfoFloatingTips(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusInfoFloatingTips(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cll_inflate_line_detail_bus_info_floating, this);

        setBackgroundResource(R.drawable.cll_shape_bus_info_floating_tips_bg);

        avatarView = (CircleImageView) ViewUtils.findView(BusInfoFloatingTips.this, R.id.cll_head_portrait_iv);

        nicknameView = (TextView) ViewUtils.findView(BusInfoFloatingTips.this, R.id.cll_nickname_tv);

        busInfoView = (TextView) ViewUtils.findView(BusInfoFloatingTips.this, R.id.cll_bus_info_tv);

        // The whole card is the click target, and it handles its own clicks through onClick below.
        setOnClickListener(this);

        setVisibility(GONE);

        inAnim = AnimationUtils.loadAnimation(context, R.anim.cll_bus_info_floating_tips_in_anim);
        outAnim = AnimationUtils.loadAnimation(context, R.anim.cll_bus_info_floating_tips_out_anim);

        // Below Lollipop, the card's current padding is applied back as negative content padding
        // to cancel it; from Lollipop on, a 5dp elevation is set instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();
            int paddingRight = getPaddingRight();
            int paddingBottom = getPaddingBottom();
            Logger.debug("card", "run: cardView 内边距" + paddingLeft + "----" + paddingTop + "------" + paddingRight + "-----" + paddingBottom);
            setContentPadding(-paddingLeft, -paddingTop, -paddingRight, -paddingBottom);

        } else {
            setCardElevation(DimenUtils.dp2px(context, 5));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while no message is held.
        if (message == null) {
            return;
        }

        InteractUser user = message.getUser();
        String accountId = user.getAccountId();
        String udid = user.getUdid();
        boolean isSelf = false;
        // An author with no account id counts as the current user only when its udid and this
        // device's udid are both non-empty and equal.
        if (TextUtils.isEmpty(accountId)) {
            String currentUdid = DeviceIds.getUdid(getContext());
            if (!TextUtils.isEmpty(udid) && !TextUtils.isEmpty(currentUdid) && udid.equals(currentUdid)) {
                isSelf = true;
            }
        } else {
            // With an account id, the author is the current user only if the account store's
            // accountId parameter is non-empty and equal; if that parameter is missing, the author
            // counts as someone else.
            AccountStore accountStore = AccountStore.getInstance(getContext());
            String currentAccountId = (String) accountStore.getParams().get("accountId");
            if (!TextUtils.isEmpty(currentAccountId) && accountId.equals(currentAccountId)) {
                isSelf = true;
            }
        }

        // A tap on the user's own message stops here, so the listener is never called for it.
        if (isSelf) {
            //点击自己为无效操作
            return;
        }

        // With no listener set, the click does nothing after the self check.
        if (clickListener != null) {
            // A new empty TipsClickContext is created for each click.
            clickListener.onTipsClick(v, message, new TipsClickContext() {
            });
        }
    }

    /**
     * Has no members; listeners get an instance with each tip click.
     */
    public interface TipsClickContext {
    }

    public interface OnTipsClickListener {
        void onTipsClick(View view, BusMessageEntity message, TipsClickContext context);
    }
}
