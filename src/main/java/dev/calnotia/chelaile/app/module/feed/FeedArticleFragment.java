/*
 * Makes a web fragment for one article by copying the arguments that WebFragment.newInstance
 * builds for the URL into a new FeedArticleFragment, so the page loads the way any WebFragment
 * does.
 */
package dev.calnotia.chelaile.app.module.feed;

import dev.calnotia.chelaile.app.module.pastime.listener.PastimeListener;
import dev.calnotia.chelaile.app.module.web.WebFragment;

/** One article as a tab: its page is shown in place. */
public class FeedArticleFragment extends WebFragment {

    private PastimeListener pastimeListener;

    public static FeedArticleFragment newInstance(String url, String articleId, String feedsIn) {
        FeedArticleFragment fragment = new FeedArticleFragment();
        fragment.setArguments(WebFragment.newInstance(url).getArguments());
        return fragment;
    }

    public void setPastimeListener(PastimeListener listener) {
        pastimeListener = listener;
    }
}
