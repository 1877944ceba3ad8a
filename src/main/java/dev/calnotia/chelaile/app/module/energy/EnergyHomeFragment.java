/*
 * Shows the signed-in account's coin total and one button that leads on to MyEnergyActivity or,
 * when signed out, to sign-in. The coins are requested again in each onResume, so they follow a
 * sign-in or redeem made on another screen. Signed out, the text asks the user to sign in and
 * nothing is requested.
 */
package dev.calnotia.chelaile.app.module.energy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import dev.calnotia.chelaile.app.core.BaseFragment;
import dev.calnotia.chelaile.app.module.user.UserLoginNavigator;
import dev.calnotia.chelaile.app.module.user.session.UserSession;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.energy.model.EnergyResult;
import dev.calnotia.chelaile.sdk.energy.request.EnergyServiceProxy;
import dev.calnotia.chelaile.sdk.energy.request.SdkCallback;
import dev.calnotia.chelaile.sdk.user.api.Account;

/**
 * The coins (车币) page: the signed-in account's coins from the server and the way on to my energy
 * (tasks, sign-in, rewards); signed out, the way to sign in.
 */
public class EnergyHomeFragment extends BaseFragment implements View.OnClickListener {
    private TextView coinsView;

    /**
     * The refer rides in the arguments under the key "refer".
     */
    public static EnergyHomeFragment newInstance(Refer refer) {
        EnergyHomeFragment fragment = new EnergyHomeFragment();
        Bundle args = new Bundle();
        args.putParcelable("refer", refer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cll_fg_energy_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        coinsView = view.findViewById(R.id.cll_energy_home_coins);
        view.findViewById(R.id.cll_energy_home_open).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read each time, as the user may have signed in or out since the last resume.
        Account account = UserSession.getAccount(getContext());
        if (account == null) {
            coinsView.setText(R.string.cll_energy_login_first);
            return;
        }
        EnergyServiceProxy.getInstance().requestMyEnergy(account, new OptionalParam(), new SdkCallback<EnergyResult>() {
            @Override
            public void onSuccess(EnergyResult result) {
                // The answer may come after the fragment was removed, when getString would fail,
                // so it is dropped.
                if (isAdded()) {
                    coinsView.setText(getString(R.string.cll_energy_home_coins, result.getAllEnergy()));
                }
            }

            @Override
            public void onFailure(RequestError error) {
                if (isAdded()) {
                    // A failure shows the request error's message in place of the coins.
                    coinsView.setText(error.message);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Sign-in is checked at click time, not at resume.
        if (UserSession.isLoggedIn(getContext())) {
            startActivity(new Intent(getContext(), MyEnergyActivity.class));
        } else {
            UserLoginNavigator.openLogin(getContext());
        }
    }
}
