/*
 * Feeds feed articles into a ViewPager as image, title, description, date and comment-count pages.
 * Pages, scroll events and selection are reduced modulo the item count and forwarded to the
 * indicator and the SlideListener. A touch listener on the pager treats a touch with little
 * movement as a tap, reports it, and opens the current article in SimpleWebActivity with the
 * refer's parameters. setViewPager must run before setData, which moves the pager, and setSource
 * must run before any tap, because openDetail reads the refer it builds.
 */
package dev.calnotia.chelaile.app.module.line.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.module.feed.FeedListActivity;
import dev.calnotia.chelaile.app.module.feed.FeedNavigator;
import dev.calnotia.chelaile.app.module.feed.view.feedtablayout.FeedViewPager;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.app.module.line.view.ViewPagerIndicator;
import dev.calnotia.chelaile.app.module.web.SimpleWebActivity;
import dev.calnotia.chelaile.app.module.web.WebBundle;
import dev.calnotia.chelaile.app.module.web.WebLauncher2;
import dev.calnotia.chelaile.app.widget.roundedimageview.RoundedImageView;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.lib.image.SizedImageTarget;
import dev.calnotia.chelaile.sdk.core.UrlBuilder;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedContentV2;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedImageV2;
import dev.calnotia.chelaile.support.log.Logger;

import java.util.List;

/**
 * 轮播适配器
 */
public class SlidePagerAdapter extends BasePagerAdapter implements ViewPager.OnPageChangeListener {

    //来源标记
    private String source;
    private String tag;
    /**
     * Built by initRefer from source; its request params are appended to the article URL, and the
     * refer itself is put into the intent.
     */
    private Refer refer;
    private ViewPager viewPager;
    private ViewPagerIndicator indicator;
    public SlideListener listener;
    private Context context;

    public interface SlideListener {
        void onItemClick(FeedContentV2 feedContent, int pos);

        void onItemSelected(FeedContentV2 feedContent, int pos);
    }

    public SlidePagerAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Registers this adapter for page-change events and installs the tap detector; this must come
     * before setData, which calls setCurrentItem on this pager.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);

        // Touch slop is scaled for the device's density; horizontal movement below it still counts
        // as a tap.
        final float touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Looked up once here, and null unless the context is a FeedListActivity.
        final FeedViewPager feedViewPager = getFeedViewPager();
        this.viewPager.setOnTouchListener(new View.OnTouchListener() {
            // 0 marks a touch that is still a tap candidate; -1 marks a touch that has moved too
            // far to open anything.
            int orientation = 0; //0为横向，-1为无效
            float startX = 0;
            float startY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (null != feedViewPager) {
                            // The outer pager gets setIntercept(true) on down and
                            // setIntercept(false) on up, so the call brackets the whole touch.
                            feedViewPager.setIntercept(true);
                        }
                        orientation = 0;
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (null != feedViewPager) {
                            feedViewPager.setIntercept(false);
                        }
                        // Only a touch that was never marked -1 opens the current page.
                        if (0 == orientation) {
                            handlePageTap(SlidePagerAdapter.this.viewPager);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dX = Math.abs(event.getX() - startX);
                        float dY = Math.abs(event.getY() - startY);

                        // A move keeps the tap only while the horizontal distance is below the
                        // slop and at least the vertical distance. With a slop of 16: dx 10 and dy
                        // 4 stays 0; dx 10 and dy 12 gives -1; dx 20 gives -1. Each move is
                        // measured from the start point, so coming back near it restores 0.
                        if (dX < touchSlop && dX >= dY) { //横向
                            orientation = 0;
                        } else {
                            orientation = -1;
                        }
                        break;
                }
                // Returning false leaves the event to the pager, so swiping still works.
                return false;
            }
        });
    }

    public void setIndicator(ViewPagerIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public SlideHolder onCreateHolder(ViewGroup container, int position) {
        return createView(container, position);
    }

    @Override
    public void onBindHolder(BaseHolder baseHolder, int position) {
        bindView((SlideHolder) baseHolder, position);
    }

    //view holder 内部类

    public class SlideHolder extends BaseHolder {
        private RoundedImageView image;
        private TextView titleView;
        private TextView descView;
        private TextView dateView;
        private TextView commentCountView;

        public SlideHolder(View itemView, int viewType) {
            super(itemView, viewType);
            image = (RoundedImageView) ViewUtils.findView(itemView, R.id.iv_slide_pager_item_img);
            titleView = (TextView) ViewUtils.findView(itemView, R.id.tv_slide_pager_item_title);
            descView = (TextView) ViewUtils.findView(itemView, R.id.cll_slide_pager_item_desc);
            commentCountView = (TextView) ViewUtils.findView(itemView, R.id.cll_slide_pager_item_comment_count);
            dateView = (TextView) ViewUtils.findView(itemView, R.id.cll_slide_pager_item_date);
        }

        /**
         * A count of 0 or less hides the view with GONE; otherwise the count is formatted into the
         * comment-count string.
         */
        public void setCommentCount(int commentCount) {
            if (commentCount <= 0) {
                commentCountView.setVisibility(View.GONE);
            } else {
                commentCountView.setVisibility(View.VISIBLE);
                commentCountView.setText(context.getString(R.string.cll_article_comment_count, commentCount));
            }
        }

        /**
         * A null or empty date hides the view with GONE.
         */
        public void setDate(String date) {
            if (!TextUtils.isEmpty(date)) {
                dateView.setVisibility(View.VISIBLE);
                dateView.setText(date);
            } else {
                dateView.setVisibility(View.GONE);
            }
        }
    }

    public SlideHolder createView(ViewGroup container, int position) {
        Logger.debug(this, "onCreateView");

        View itemView = inflater.inflate(R.layout.cll_item_feed_slide_pager_view, container, false);
        // Every page uses view type 0.
        return new SlideHolder(itemView, 0);
    }

    public void bindView(final SlideHolder holder, int position) {
        Logger.debug(this, "onBindView");

        // Returns before the modulo below, which would divide by zero if there were no items.
        if (items.size() == 0)
            return;
        // The position is reduced modulo the item count, so it always maps to an existing item.
        final FeedContentV2 data = (FeedContentV2) getItem(position % items.size());
        List<FeedImageV2> feedImages = data.getImages();
        // Only the first image is used; with no usable first image no load starts and the image
        // view is left as it is.
        if (feedImages != null && feedImages.size() != 0 && feedImages.get(0) != null) {
            // The same drawable serves as both placeholder and error image, and the target is
            // sized to the screen width by 160dp.
            Glide.with(this.context).load(feedImages.get(0).getUrl())
                    .placeholder(R.drawable.loading_fail_large_pic)
                    .error(R.drawable.loading_fail_large_pic)
                    .into(new SizedImageTarget(this.context, DimenUtils.getScreenWidth(context), DimenUtils.dp2px(context, 160)) {
                        @Override
                        public void onResourceReady(Object resource, GlideAnimation animation) {
                            showDrawable((GlideDrawable) resource, animation);
                        }

                        public void showDrawable(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // CENTER_CROP fills the 160dp area and trims the image's overflow
                            // instead of letterboxing it.
                            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            holder.image.setImageDrawable(drawable);
                        }
                    });
        }

        holder.titleView.setText(data.getTitle());
        holder.descView.setText(data.getDesc());
        holder.setDate(data.getDate());
        holder.setCommentCount(data.getCommentCount());

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only View objects are removed from the container; anything else is left alone.
        if (object instanceof View) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void setData(List newData) {
        super.setData(newData);
        // getCount equals the item count, so this evaluates to page 0. For example, with 5 items:
        // 5/2 = 2, 2 % 5 = 2, and 2 - 2 = 0.
        viewPager.setCurrentItem(getCount() / 2 - getCount() / 2 % items.size());
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager rebuild every page on each data change, so new items
        // are always shown.
        return POSITION_NONE;
    }

    /**
     * "jl_3_task" and "push" get their own refer, and any other source, null included, falls back
     * to the line-detail refer. Every refer's act is set to "enter".
     */
    private void initRefer() {
        if ("jl_3_task".equals(source)) {
            refer = ReferFactory.ofJl3Task();
        } else if ("push".equals(source)) {
            refer = ReferFactory.ofPush();
        } else {
            refer = ReferFactory.ofLineDetail();
        }
        refer.setAct("enter");
    }

    public void setSource(String source) {
        this.source = source;
        // The refer is rebuilt on every call; openDetail reads it, so this must run before the
        // first tap.
        initRefer();
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    private void openDetail(FeedContentV2 feedContent, int pos) {
        WebBundle bundle = new WebBundle();
        bundle.setTitle(feedContent.getTitle());
        // The article URL gets the refer's request params appended through UrlBuilder before it is
        // put into the web bundle.
        bundle.setUrl(new UrlBuilder(feedContent.getUrl()).appendParams(refer.getRequestParams()).toString());
        bundle.setOpenMode(0);

        Intent intent = new Intent(context, SimpleWebActivity.class);
        // The position, feed id, feed extra, feed info, refer and web bundle all travel as extras
        // of one intent to SimpleWebActivity.
        LineIntentHelper.putArticlePosition(intent, pos);
        LineIntentHelper.putNewId(intent, feedContent.getFeedId());
        LineIntentHelper.putFeedExtra(intent, feedContent.getFeedExtra());
        FeedNavigator.putFeedInfo(intent, feedContent.getFeedInfo());
        ReferFactory.putRefererToIntent(intent, refer);
        WebLauncher2.putWebBundle(intent, bundle);

        context.startActivity(intent);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (null != indicator) {
            // The indicator gets the position reduced modulo the item count, so it counts pages of
            // the real items.
            indicator.onPageScrolled(position % items.size(), positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The listener gets the index reduced modulo the item count together with the item at that
        // index.
        position = position % items.size(); //从0开始
        if (null != items && position <= items.size() - 1) {
            FeedContentV2 feedContent = (FeedContentV2) items.get(position);
            if (null != listener) {
                listener.onItemSelected(feedContent, position);
            }
        }
        if (null != indicator) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (null != indicator) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    public void setListener(SlideListener listener) {
        this.listener = listener;
    }

    //获取FeedListActivity内部的viewpager
    private FeedViewPager getFeedViewPager() {
        // Only a FeedListActivity supplies an outer pager; in any other context this returns null
        // and the touch handler skips the setIntercept calls.
        if (context instanceof FeedListActivity) {
            FeedListActivity activity = (FeedListActivity) context;
            return activity.getFeedViewPager();
        }
        return null;
    }

    //处理ViewPager的点击事件
    private void handlePageTap(ViewPager viewPager) {
        // The raw current item is used here; since getCount equals the item count, it already lies
        // within range.
        int pos = viewPager.getCurrentItem();
        FeedContentV2 item = (FeedContentV2) getItem(pos);

        // A null item stops the tap before the listener is told or any page opens.
        if (null == item) {
            return;
        }

        // The listener hears about the click before the detail page is started.
        if (null != listener) {
            listener.onItemClick(item, pos);
        }
        openDetail(item, pos);
    }
}
