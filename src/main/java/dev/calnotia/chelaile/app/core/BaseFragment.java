/*
 * Base fragment that works with BaseActivity. On resume it registers itself as the activity's
 * selected fragment, which gives it the first say on back presses through interceptBackPress. It
 * inflates the layout from getLayoutId, and if that view holds a frame_toolbar it drives menu,
 * back button and title there. Without one it forwards the same calls to the host activity's
 * toolbar.
 */
package dev.calnotia.chelaile.app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.v4.menu.HintItem;

public class BaseFragment extends Fragment {

    private BaseActivity hostActivity;
    private Toolbar toolbar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // hostActivity stays null for any other host, and onResume then skips registration.
        if (context instanceof BaseActivity) {
            this.hostActivity = (BaseActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseActivity baseActivity = hostActivity;
        if (baseActivity != null) {
            baseActivity.setSelectFragment(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // Subclasses must override getLayoutId; the default -1 makes view creation throw.
        if (layoutId == -1) {
            throw new RuntimeException("No such a layout id");
        }
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment's own toolbar is marked through ToolbarHelper.setup, and
        // BaseActivity.setupToolbar skips any toolbar that ToolbarHelper reports as set up.
        Toolbar toolbar = (Toolbar) ViewUtils.findView(view, R.id.frame_toolbar);
        this.toolbar = toolbar;
        if (toolbar != null) {
            ToolbarHelper.setup(toolbar);
            if (shouldShowBackNavigation()) {
                showBackNavigation();
            } else {
                hideBackNavigation();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Turns on onCreateOptionsMenu below for every fragment built on this class.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public BaseActivity getBaseActivity() {
        // Casts without a check, so the fallback paths that forward to the activity require a
        // BaseActivity host.
        return (BaseActivity) getActivity();
    }

    protected int getLayoutId() {
        return -1;
    }

    public boolean interceptBackPress() {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Skipped while detached. With its own toolbar the fragment applies its items there;
        // otherwise the activity's toolbar receives them.
        if (!isAdded()) {
            return;
        }
        if (hasToolbar()) {
            Toolbar toolbar = this.toolbar;
            if (toolbar instanceof AppMenuToolbar) {
                ((AppMenuToolbar) toolbar).setupToolbarActionMenu(getToolbarMenuItems());
            }
        } else {
            getBaseActivity().setupToolbarMenu(getToolbarMenuItems());
        }
    }

    private boolean hasToolbar() {
        return toolbar != null;
    }

    /**
     * 获取fragment内部的菜单项
     */
    protected HintItem[] getToolbarMenuItems() {
        return null;
    }

    public void showBackNavigation() {
        if (hasToolbar()) {
            toolbar.setNavigationIcon(R.drawable.topbar_back_ic);
            toolbar.setNavigationContentDescription(R.string.cll_toolbar_cd_navigation);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through the activity, so a BaseActivity host first offers the press to
                    // its selected fragment.
                    getActivity().onBackPressed();
                }
            });
        } else {
            getBaseActivity().displaySelfHomeAsUp();
        }
    }

    public void hideBackNavigation() {
        if (hasToolbar()) {
            toolbar.setNavigationIcon(null);
            toolbar.setNavigationOnClickListener(null);
        } else {
            getBaseActivity().hideSelfHomeAsUp();
        }
    }

    public void setPageTitle(CharSequence title) {
        if (!isAdded()) {
            return;
        }
        if (hasToolbar()) {
            toolbar.setTitle(title);
        } else {
            getBaseActivity().setSelfTitle(title);
        }
    }


    public boolean shouldShowBackNavigation() {
        return true;
    }
}
