package dev.calnotia.chelaile.app.module.web;

import android.view.ViewGroup;

import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.support.mvp.BasePresenter;

/**
 * Presenter of the in-app web page: an article read to the end of its timer is remembered, so its
 * read timer is not offered again; a tapped inline ad is marked clicked.
 */
public class SimpleWebPresenter extends BasePresenter<SimpleWebContract.View2> implements SimpleWebContract.Presenter {

    private final SimpleWebActivity activity;

    public SimpleWebPresenter(SimpleWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReadStart(String articleId) {
    }

    @Override
    public void onReadFinish(String articleId) {
        if (articleId != null) {
            AppPreferences.getInstance(activity).addClickedFeedArticleId(articleId);
        }
    }

    @Override
    public void onAdClicked(AdWrapper adWrapper) {
        adWrapper.setClicked(true);
    }

    @Override
    public void onAdViewCreated(ViewGroup adView) {
    }
}
