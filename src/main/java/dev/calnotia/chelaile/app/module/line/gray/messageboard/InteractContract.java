package dev.calnotia.chelaile.app.module.line.gray.messageboard;

import android.content.Intent;

import dev.calnotia.chelaile.sdk.query.api.InteractItem;
import dev.calnotia.chelaile.support.mvp.BasePresenter2;
import dev.calnotia.chelaile.support.mvp.BaseView;

import java.util.List;

/**
 * The interaction center: one tab ("互动消息" or "我的贡献") of items, loaded page by page.
 */
public class InteractContract {

    public interface Presenter extends BasePresenter2<ViewCallback> {

        void parseIntent(Intent intent);

        /** Loads the next page. */
        void loadData();

        void handleItemClick(InteractItem item);
    }

    public interface ViewCallback extends BaseView {

        void onTabChanged(int tabIndex);

        void showError(String hint);

        void showList(List<InteractItem> items);

        /** The tab has no items at all. */
        void isRideActivityTarget();

        void clearList();
    }
}
