package dev.calnotia.chelaile.app.module.user;

import android.content.Intent;

import dev.calnotia.chelaile.sdk.query.api.LineMsgEntity;
import dev.calnotia.chelaile.sdk.query.api.LineMsgOwner;
import dev.calnotia.chelaile.support.mvp.BasePresenter2;
import dev.calnotia.chelaile.support.mvp.BaseView;

import java.util.List;

/**
 * One user's message home page: the owner's header and the tabs "全部留言" (0) and "精选留言" (1).
 */
public class UserHomePageContract {

    public interface Presenter extends BasePresenter2<PageView> {

        void parseIntent(Intent intent);

        void loadOwnerInfo();

        void loadAllMessages();

        void loadFeaturedMessages();

        void refresh();
    }

    public interface PageView extends BaseView {

        void showOwner(LineMsgOwner owner);

        void showNewsCount(int newsCount);

        void showTitle(String title);

        /** The page is the signed-in user's own: the news entry shows. */
        void isRideActivityTarget();

        void hideNewsIcon();

        void showFirstTabItems(List<LineMsgEntity> items);

        void showFeaturedItems(List<LineMsgEntity> items);

        void onRefreshFinished(String error);

        void refreshTab(int tab);

        void enableRefresh();
    }
}
