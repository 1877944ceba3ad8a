/* Stand-in for the ByteDance content (DP) SDK's item data. */
package com.bytedance.sdk.dp;

public interface IDPNativeData {
    long getGroupId();

    boolean isFavor();

    boolean isLike();
}
