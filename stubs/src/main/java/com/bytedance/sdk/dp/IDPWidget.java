/* Stand-in for the ByteDance content (DP) SDK's widget: a page shown as a fragment. */
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();

    void scrollToTop();
}
