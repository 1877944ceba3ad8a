package dev.calnotia.chelaile.app.module.user;

import android.os.Bundle;
import android.view.View;

import dev.calnotia.chelaile.app.core.BaseFragment;
import dev.calnotia.chelaile.app.module.PanelPage;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.controller.CllRouter;

/** The mine tab: sign-in, favourites, reminders, help and settings. */
public class UserFragment extends BaseFragment implements PanelPage {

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
        view.findViewById(R.id.cll_user_login).setOnClickListener(v -> CllRouter.routeToUserLogin(getContext()));
        view.findViewById(R.id.cll_user_favorite).setOnClickListener(v -> CllRouter.routeToFavorite(getContext()));
        view.findViewById(R.id.cll_user_remind).setOnClickListener(v -> CllRouter.routeToRemind(getContext()));
        view.findViewById(R.id.cll_user_help).setOnClickListener(v -> CllRouter.routeToHelp(getContext(), "", "UserFragment", 1));
        view.findViewById(R.id.cll_user_setting).setOnClickListener(v -> CllRouter.routeToUserCenterSetting(getContext()));
    }

    @Override
    public void setPanelVisible(boolean visible) {
    }

    @Override
    public boolean shouldShowBackNavigation() {
        return false;
    }
}
