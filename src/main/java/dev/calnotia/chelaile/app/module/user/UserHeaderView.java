/*
 * Shows the user's header on a user panel: the avatar with an optional decoration, the nickname,
 * either a tag and chat-level icon or a sex/age label, and a four-column grid of mark items.
 * setInfo is the entry point. A null Account switches to the logged-out layout; otherwise
 * bindAccount fills each part and sets the loggedIn flag, which the asynchronous avatar load reads
 * later. Clicks on the view itself and on three child views go to a UserActionListener, while grid
 * item clicks go through the adapter to a separate ItemClickListener.
 * GrayChecker.isUserHomeEnabled decides whether the home-page entry shows and whether a tag or
 * level may replace the sex label.
 */
package dev.calnotia.chelaile.app.module.user;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.core.GrayChecker;
import dev.calnotia.chelaile.app.module.transit.gray.listener.ItemClickListener;
import dev.calnotia.chelaile.app.module.user.view.AvatarDecorateView;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.lib.image.SizedImageTarget;
import dev.calnotia.chelaile.sdk.query.api.LineMsgOwnerTag;
import dev.calnotia.chelaile.sdk.user.api.Account;
import dev.calnotia.chelaile.sdk.user.api.UserMarkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserHeaderView extends RelativeLayout implements View.OnClickListener {

    private AvatarDecorateView portraitView;
    private View portraitLevelView;
    private TextView nicknameView;
    private TextView sexView;
    private TextView allCoinView;
    private ViewGroup infoParent;
    private TextView tagView;
    private ImageView levelIconView;
    private View headerContainer;
    private RecyclerView dataPanel;
    private TextView homePageView;
    private View homeDotView;

    /**
     * Created once in the constructor and shared with the RecyclerView; the setters below later
     * swap its list and its click listener.
     */
    private UserHeaderAdapter adapter;

    private UserActionListener actionListener;
    /**
     * True between a setInfo call with an account and the next setInfo(null).
     */
    private boolean loggedIn = false;

    public UserHeaderView(Context context) {
        this(context, null);
    }

    public UserHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the header layout into this view and caches each child view once, so the bind
     * methods never look them up again.
     */
    public UserHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.cll_inflate_user_header, this);
        infoParent = ViewUtils.findView(this, R.id.cll_user_info_parent);
        portraitView = ViewUtils.findView(this, R.id.cll_user_portrait);
        nicknameView = ViewUtils.findView(this, R.id.cll_user_nickname_tv);
        nicknameView.getPaint().setFakeBoldText(true);
        allCoinView = ViewUtils.findView(this, R.id.cll_user_all_coin_tv);
        sexView = ViewUtils.findView(this, R.id.cll_user_sex);
        portraitLevelView = ViewUtils.findView(this, R.id.cll_user_portrait_level);
        levelIconView = ViewUtils.findView(this,R.id.cll_user_level_icon);
        tagView = ViewUtils.findView(this,R.id.cll_user_tag);
        homePageView = ViewUtils.findView(this, R.id.cll_user_home_page);
        homeDotView = ViewUtils.findView(this, R.id.cll_mod_main_tabs_home_dot);

        headerContainer = ViewUtils.findView(this, R.id.cll_header_container);
        MarginLayoutParams containerParams = (MarginLayoutParams) headerContainer.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the status bar height is added to the 26dp top margin so the
            // header sits below the status bar; older versions use 26dp alone.
            containerParams.topMargin = DimenUtils.dp2px(context, 26) + DimenUtils.getStatusBarHeight(context);
        } else {
            containerParams.topMargin = DimenUtils.dp2px(context, 26);
        }
        headerContainer.setLayoutParams(containerParams);

        // The whole header and three of its children share this class as their click listener, and
        // onClick tells them apart.
        setOnClickListener(this);
        ViewUtils.setOnClickListeners(this, this, new int[]{R.id.cll_user_sex_parent,
                R.id.cll_setting, R.id.cll_news});

        final ViewGroup rootLayout = ViewUtils.findView(this, R.id.cll_root_layout);
        int backgroundRes = 0;
        if (!DimenUtils.isLiteMode(context)) {
            backgroundRes = R.drawable.ic_user_panel_bg;
        }
        // In lite mode the resource stays 0, which removes any background.
        rootLayout.setBackgroundResource(backgroundRes);

        dataPanel = ViewUtils.findView(UserHeaderView.this, R.id.cll_user_data_panel);
        // Four columns, so for example six mark items fill one full row and two cells of a second.
        dataPanel.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new UserHeaderAdapter();
        dataPanel.setAdapter(adapter);
    }

    /**
     * The adapter passes the listener to holders only when it binds them, so rows that are already
     * bound keep the previous listener until they are bound again.
     */
    public void setUserMarkInfoClickListener(ItemClickListener<UserMarkInfo> clickListener) {
        adapter.setMarkClickListener(clickListener);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, every click is dropped.
        if (actionListener == null) {
            return;
        }
        final int viewId = v.getId();
        // The header itself is matched by identity before the child ids are checked.
        if (v == UserHeaderView.this) {
            actionListener.onHeaderClick();
        } else if (viewId == R.id.cll_user_sex_parent) {
            actionListener.onSexClick();
        } else if (viewId == R.id.cll_setting) {
            actionListener.onSettingClick();
        } else if (viewId == R.id.cll_news) {
            actionListener.onNewsClick();
        }
    }

    public void setOnUserActionListener(UserActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setInfo(Account account) {
        if (account == null) {
            loggedIn = false;
            showLoggedOutState();
        } else {
            loggedIn = true;
            bindAccount(account);
        }
    }

    /**
     * Undoes what bindAccount may have shown, so switching from a bound account to null leaves no
     * stale tag, level icon or decoration; the coin view and the login prompt take their place.
     */
    private void showLoggedOutState() {
        resetAvatar();
        nicknameView.setText(R.string.cll_user_center_part_login_in);
        allCoinView.setVisibility(VISIBLE);
        sexView.setVisibility(GONE);
        portraitLevelView.setVisibility(GONE);
        portraitView.clearDecorate();
        levelIconView.setVisibility(GONE);
        tagView.setVisibility(GONE);
        if (GrayChecker.isUserHomeEnabled(getContext())) {
            homePageView.setVisibility(VISIBLE);
        } else {
            homePageView.setVisibility(GONE);
        }
    }

    @SuppressWarnings("unchecked")
    private void bindAccount(Account account) {
        // Loads the avatar into a 45dp square target; if the load fails, the default picture is
        // shown.
        Glide.with(getContext())
                .load(account.getAvatarUrl())
        .into(new SizedImageTarget(getContext(), DimenUtils.dp2px(getContext(), 45), DimenUtils.dp2px(getContext(), 45)) {
            @Override
            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                showAvatar((GlideDrawable) resource, glideAnimation);
            }
            public void showAvatar(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // The flag is checked when the image arrives, not when the load starts, so a
                // result that lands after setInfo(null) is replaced by the default picture.
                if (loggedIn) {
                    portraitView.setAvatar(resource);
                } else {
                    resetAvatar();
                }
            }
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                resetAvatar();
            }
        });

        // A null or empty nickname falls back to a default string resource.
        if (TextUtils.isEmpty(account.getNickname())) {
            nicknameView.setText(getContext().getString(R.string.cll_feed_default_nickname));
        } else {
            nicknameView.setText(account.getNickname());
        }
        // The coin view is shown only in the logged-out state.
        allCoinView.setVisibility(GONE);
        setPortraitLevelVisible(account.getPortraitLevel());

        setDecorate(account.getAvatarDecorate());
        // bindTags returns false exactly when hasTagsOrLevel is false, so the sex label is bound
        // only when neither a tag nor a level may be shown.
        if (!bindTags(account)) {
            bindSex(account);
        }

        if (GrayChecker.isUserHomeEnabled(getContext())) {
            homePageView.setVisibility(VISIBLE);
        } else {
            homePageView.setVisibility(GONE);
        }
    }

    /**
     * True only when the home-page feature is enabled and the account has at least one owner tag
     * or a chat level above zero; a null or empty tag list with level 0 gives false.
     */
    private boolean hasTagsOrLevel(Account account) {
        final List<LineMsgOwnerTag> tags = account.getOwnerTags();
        return (((tags != null && !tags.isEmpty()) || account.getChatLevel() > 0)
                && GrayChecker.isUserHomeEnabled(getContext()));
    }

    // Returns true when a tag or a chat level icon is shown instead of the sex label.
    private boolean bindTags(Account account) {
        if (hasTagsOrLevel(account)) {
            sexView.setVisibility(GONE);
            boolean result = false;
            final List<LineMsgOwnerTag> tags = account.getOwnerTags();
            if (tags != null && !tags.isEmpty()) {
                // Only the first tag is displayed.
                final LineMsgOwnerTag tag = tags.get(0);
                tagView.setVisibility(VISIBLE);
                tagView.setText(tag.getName());
                result = true;
            } else {
                tagView.setVisibility(GONE);
            }
            final int level = account.getChatLevel();
            if (level > 0) {
                levelIconView.setVisibility(VISIBLE);
                // The level number goes into the icon path; for example, level 3 puts V3 in the
                // file name. Loading through the application context ties the request to the
                // application's lifecycle rather than to this view's context.
                Glide.with(getContext().getApplicationContext())
                        .load(String.format(Locale.CHINA, "https://images.example/linechat/V%d.png", level))
                        .crossFade()
                        .into(levelIconView);
                result = true;
            } else {
                levelIconView.setVisibility(GONE);
            }
            return result;
        } else {
            // Neither a tag nor a level may be shown, so both are cleared, leaving room for
            // bindSex to show the sex label.
            tagView.setVisibility(GONE);
            levelIconView.setVisibility(GONE);
        }
        return false;
    }

    /**
     * A decoration needs more room: the info area is 57dp tall with one and 45dp without, which
     * matches the 45dp avatar size when undecorated.
     */
    private void setDecorate(String decorate) {
        if (TextUtils.isEmpty(decorate)) {
            portraitView.clearDecorate();
            ViewGroup.LayoutParams params = infoParent.getLayoutParams();
            params.height = DimenUtils.dp2px(getContext(), 45);
            infoParent.setLayoutParams(params);
        } else {
            portraitView.setDecorate(decorate);
            ViewGroup.LayoutParams params = infoParent.getLayoutParams();
            params.height = DimenUtils.dp2px(getContext(), 57);
            infoParent.setLayoutParams(params);
        }
    }

    /**
     * Shows the bundled default portrait; used for the logged-out state, failed loads and loads
     * that finish after logout.
     */
    void resetAvatar() {
        portraitView.setAvatar(R.drawable.personal_user_pic_1);
    }

    @Deprecated
    void setUserMoney(int money) {

    }

    private void setPortraitLevelVisible(int userLevel) {
        // Only 0 hides the badge. INVISIBLE keeps its space so neighbouring views do not shift,
        // and any other value, negative ones included, shows it.
        if (userLevel == 0) {
            portraitLevelView.setVisibility(INVISIBLE);
        } else {
            portraitLevelView.setVisibility(VISIBLE);
        }
    }

    public void bindSex(Account user) {
        // This method is public but guarded by hasTagsOrLevel, so calling it directly never
        // replaces a tag or level icon that should be shown.
        if (hasTagsOrLevel(user)) {
            return;
        }
        tagView.setVisibility(GONE);
        levelIconView.setVisibility(GONE);
        sexView.setVisibility(VISIBLE);
        // Completed profiles show the age plus its suffix, coloured for gender 1 or 2; any other
        // gender value leaves the label's previous text and style. Incomplete profiles show an
        // edit prompt with a right arrow instead.
        if (user.isInfoCompleted()) {
            if (user.getGender() == 1) {
                styleSexText(sexView,
                        appendAgeSuffix(String.valueOf(user.getAge())),
                        R.color.ygkj_c1_10,
                        0,
                        0,
                        R.drawable.cll_user_sex_male_mine_fragment_background);
            } else if (user.getGender() == 2) {
                styleSexText(sexView,
                        appendAgeSuffix(String.valueOf(user.getAge())),
                        R.color.ygkj_c5_7,
                        0,
                        0,
                        R.drawable.cll_user_sex_female_mine_fragment_background);
            }
        } else {
            styleSexText(sexView,
                    getContext().getString(R.string.cll_user_center_edit_info),
                    R.color.ygkj_c7_9, 0,
                    R.drawable.arrow_right_ic,
                    R.drawable.cll_user_uncheck_status_mine_fragment_background);
        }
    }

    /**
     * startPadding and endPadding are passed as drawable resource ids for the start and end
     * compound drawables, where 0 means no drawable.
     */
    private void styleSexText(TextView tv, String text, int textColorId, int startPadding, int endPadding, int backgroundRes) {
        tv.setText(text);
        tv.setCompoundDrawablesWithIntrinsicBounds(startPadding, 0, endPadding, 0);
        tv.setTextColor(ContextCompat.getColor(getContext(), textColorId));
        tv.setBackgroundResource(backgroundRes);
    }

    /**
     * For example, age 25 becomes "25" followed by the localized suffix string.
     */
    private String appendAgeSuffix(String origin) {
        return origin + getContext().getString(R.string.cll_user_center_age_suffix);
    }

    public void setMsgRedIconState(boolean show) {
        // INVISIBLE rather than GONE keeps the dot's space in the layout.
        this.homeDotView.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setDataPanelItems(List<UserMarkInfo> items) {
        // Null or empty lists are ignored, so the grid keeps its previous items; otherwise the
        // adapter stores this list reference and redraws every row.
        if (items != null && !items.isEmpty()) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Every callback is an empty default, so a subclass overrides only the clicks it cares about.
     */
    public abstract static class UserActionListener {

        protected void onHeaderClick() {

        }

        protected void onSexClick() {

        }

        protected void onSettingClick() {

        }

        protected void onNewsClick() {
        }
    }

    /**
     * Raw adapter type, so binding casts each holder to DataItemHolder, which is the only holder
     * type this adapter creates.
     */
    class UserHeaderAdapter extends RecyclerView.Adapter {
        private List<UserMarkInfo> items = new ArrayList<>();
        private ItemClickListener<UserMarkInfo> markClickListener;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public DataItemHolder createItemHolder(ViewGroup parent, int viewType) {
            return new DataItemHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((DataItemHolder) holder, position);
        }

        public void bindItemHolder(DataItemHolder holder, int position) {
            // The listener is handed to the holder at bind time rather than read when the click
            // happens.
            holder.bind(items.get(position), markClickListener);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setItems(List<UserMarkInfo> items) {
            this.items = items;
        }

        public void setMarkClickListener(ItemClickListener<UserMarkInfo> markClickListener) {
            this.markClickListener = markClickListener;
        }
    }

    class DataItemHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView unitView;
        private TextView descView;

        public DataItemHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.cll_inflate_user_data_panel_item, parent, false));
            titleView = ViewUtils.findView(itemView, R.id.cll_title);
            unitView = ViewUtils.findView(itemView, R.id.cll_unit);
            descView = ViewUtils.findView(itemView, R.id.cll_desc);
        }

        public void bind(final UserMarkInfo mark, final ItemClickListener<UserMarkInfo> markClickListener) {
            titleView.setText(mark.getTitle());
            unitView.setText(mark.getUnit());
            descView.setText(mark.getDesc());
            // Set again on every bind so that a recycled row reports the mark it currently shows.
            itemView.setOnClickListener(v -> onItemClick(markClickListener, mark, v));
        }

        private void onItemClick(ItemClickListener<UserMarkInfo> listener, UserMarkInfo mark, View v) {
            // With a null listener, item clicks do nothing.
            if (listener != null) {
                listener.onClick(mark);
            }
        }
    }
}
