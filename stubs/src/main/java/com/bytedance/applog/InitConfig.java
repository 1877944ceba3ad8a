/* Stand-in for ByteDance AppLog's InitConfig: the app id, channel and switches AppLog starts with. */
package com.bytedance.applog;

public class InitConfig {

    final String appId;
    final String channel;
    boolean autoStart;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setAbEnable(boolean enable) {
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }
}
