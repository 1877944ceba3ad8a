/* Stand-in for the ByteDance content (DP) SDK's init config. */
package com.bytedance.sdk.dp;

public final class DPSdkConfig {

    final InitListener listener;

    DPSdkConfig(Builder builder) {
        this.listener = builder.listener;
    }

    public interface InitListener {
        void onInitComplete(boolean isSuccess);
    }

    public static final class Builder {

        private InitListener listener;

        /**
         * The flag is ignored in this stub; the SDK's builder records it.
         */
        public Builder needInitAppLog(boolean need) {
            return this;
        }

        public Builder initListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public DPSdkConfig build() {
            return new DPSdkConfig(this);
        }
    }
}
