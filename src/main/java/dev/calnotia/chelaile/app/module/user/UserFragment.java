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
import dev.calnotia.chelaile.sdk.user.api.Account;

/** The mine tab: the user header (sign-in or the signed-in user), favourites, reminders, help and settings. */
public class UserFragment extends BaseFragment implements PanelPage {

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
                Account account = UserSession.getAccount(getContext());
                if (account == null) {
                    CllRouter.routeToUserLogin(getContext());
                } else if (GrayChecker.isUserHomeEnabled(getContext())) {
                    LineIntentHelper.startUserHomePage(getContext(), account.getAccountId(), account.getNickname(), account.getAvatarUrl(), null);
                } else {
                    CllRouter.routeToEditUserAccount(getContext());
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
        view.findViewById(R.id.cll_user_favorite).setOnClickListener(v -> CllRouter.routeToFavorite(getContext()));
        view.findViewById(R.id.cll_user_remind).setOnClickListener(v -> CllRouter.routeToRemind(getContext()));
        view.findViewById(R.id.cll_user_help).setOnClickListener(v -> CllRouter.routeToHelp(getContext(), "", "UserFragment", 1));
        view.findViewById(R.id.cll_user_setting).setOnClickListener(v -> CllRouter.routeToUserCenterSetting(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        headerView.setInfo(UserSession.getAccount(getContext()));
    }

    @Override
    public void setPanelVisible(boolean visible) {
    }

    @Override
    public boolean shouldShowBackNavigation() {
        return false;
    }
}
