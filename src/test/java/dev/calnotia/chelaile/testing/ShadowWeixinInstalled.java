package dev.calnotia.chelaile.testing;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Tests only: WeChat installed while {@link #authCode} is set, answering a sign-in with it. */
@Implements(WXAPIFactory.Api.class)
public class ShadowWeixinInstalled {
    public static String authCode;

    @Implementation
    protected boolean isWXAppInstalled() {
        return authCode != null;
    }

    @Implementation
    protected String authCode() {
        return authCode;
    }
}
