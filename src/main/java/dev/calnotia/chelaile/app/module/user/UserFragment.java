/*
 * Builds the mine tab and fills its header from the session's account each time the tab resumes.
 * onViewCreated wires the header's buttons and the page's rows to routes, mostly through
 * CllRouter. Both the header and the data grid lead to openHomePage. onResume reads the account
 * again: when signed out it hides the data panel and the news dot, and otherwise it queries the
 * message owner for that account and fills three grid items from its counts. The query answers
 * later, so its callback first checks that the fragment still has a context.
 */
package dev.calnotia.chelaile.app.module.user;

import android.os.Bundle;
import android.view.View;

import dev.calnotia.chelaile.app.core.BaseFragment;
import dev.calnotia.chelaile.app.core.GrayChecker;
import dev.calnotia.chelaile.app.module.PanelPage;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.app.module.user.session.UserSession;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.LineMsgOwner;
import dev.calnotia.chelaile.sdk.query.impl.QueryApi;
import dev.calnotia.chelaile.sdk.query.impl.QueryFactory;
import dev.calnotia.chelaile.sdk.user.api.Account;
import dev.calnotia.chelaile.sdk.user.api.UserMarkInfo;

import java.util.Arrays;

/**
 * The mine tab: the user header (sign-in or the signed-in user, with the grid of their messages, likes
 * and new replies, which light the news dot), favourites, reminders, help and settings.
 */
public class UserFragment extends BaseFragment implements PanelPage {

    /**
     * Set in onViewCreated, which the fragment lifecycle runs before onResume reads it.
     */
    private UserHeaderView headerView;

    public static UserFragment newInstance() {
        return new UserFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cll_fg_user;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headerView = view.findViewById(R.id.cll_user_header);
        headerView.setOnUserActionListener(new UserHeaderView.UserActionListener() {
            /** Signed out: sign in; signed in: the user's home page (or the profile while it is off). */
            @Override
            protected void onHeaderClick() {
                // The account is read when the click happens, so a sign-in or sign-out since the
                // last resume is taken into account.
                Account account = UserSession.getAccount(getContext());
                if (account == null) {
                    CllRouter.routeToUserLogin(getContext());
                } else {
                    openHomePage(account);
                }
            }

            @Override
            protected void onSexClick() {
                CllRouter.routeToEditUserAccount(getContext());
            }

            @Override
            protected void onSettingClick() {
                CllRouter.routeToUserCenterSetting(getContext());
            }

            @Override
            protected void onNewsClick() {
                LineIntentHelper.startInteractActivity(getContext(), 0);
            }
        });
        // The grid items have no target of their own: any item opens the current account's home
        // page, and nothing happens when signed out because openHomePage returns on null.
        headerView.setUserMarkInfoClickListener(mark -> openHomePage(UserSession.getAccount(getContext())));
        view.findViewById(R.id.cll_user_favorite).setOnClickListener(v -> CllRouter.routeToFavorite(getContext()));
        view.findViewById(R.id.cll_user_remind).setOnClickListener(v -> CllRouter.routeToRemind(getContext()));
        view.findViewById(R.id.cll_user_help).setOnClickListener(v -> CllRouter.routeToHelp(getContext(), "", "UserFragment", 1));
        view.findViewById(R.id.cll_user_setting).setOnClickListener(v -> CllRouter.routeToUserCenterSetting(getContext()));
    }

    /**
     * The gray check chooses between the message home page, given the account id, nickname and
     * avatar URL, and the profile editor.
     */
    private void openHomePage(Account account) {
        if (account == null) {
            return;
        }
        if (GrayChecker.isUserHomeEnabled(getContext())) {
            LineIntentHelper.startUserHomePage(getContext(), account.getAccountId(), account.getNickname(), account.getAvatarUrl(), null);
        } else {
            CllRouter.routeToEditUserAccount(getContext());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Account account = UserSession.getAccount(getContext());
        // The header is updated before the branch, so it reflects a sign-out as well as a sign-in.
        headerView.setInfo(account);
        if (account == null) {
            headerView.setMsgRedIconState(false);
            // Counts are set only in the success callback, so hiding the panel and the dot when
            // signed out keeps a previous account's numbers off the screen.
            headerView.findViewById(R.id.cll_user_data_panel).setVisibility(View.GONE);
            return;
        }
        // The counts are fetched again on every resume, so the numbers are current when the user
        // comes back from the home page or the interaction page.
        QueryFactory.getInstance().queryLineMsgOwner(new OptionalParam().put("accountId", account.getAccountId()), new QueryApi.Callback<LineMsgOwner>() {
            @Override
            public void onSuccess(LineMsgOwner owner) {
                // The answer can arrive after the fragment has detached, and getString needs an
                // attached context, so the callback returns early in that case.
                if (getContext() == null) {
                    return;
                }
                // The items are in the order messages, likes, news, and messages and news share
                // the item unit; counts of 12, 30 and 2 become "12", "30" and "2", each with its
                // unit and label.
                headerView.setDataPanelItems(Arrays.asList(
                        new UserMarkInfo(String.valueOf(owner.getMessageCount()), getString(R.string.cll_user_mark_unit_item), getString(R.string.cll_user_mark_messages)),
                        new UserMarkInfo(String.valueOf(owner.getLikeCount()), getString(R.string.cll_user_mark_unit_like), getString(R.string.cll_user_mark_likes)),
                        new UserMarkInfo(String.valueOf(owner.getNewsCount()), getString(R.string.cll_user_mark_unit_item), getString(R.string.cll_user_mark_news))));
                headerView.findViewById(R.id.cll_user_data_panel).setVisibility(View.VISIBLE);
                // The news dot shows only for a news count above zero: 2 lights it and 0 clears
                // it.
                headerView.setMsgRedIconState(owner.getNewsCount() > 0);
            }

            // After a failure the panel stays as it was, either hidden or showing the last counts.
            @Override
            public void onFailure(RequestError error) {
            }
        });
    }

    @Override
    public void setPanelVisible(boolean visible) {
    }

    @Override
    public boolean shouldShowBackNavigation() {
        return false;
    }
}
