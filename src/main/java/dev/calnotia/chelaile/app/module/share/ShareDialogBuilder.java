/*
 * Shows a list dialog of share targets. On a tap it first tells the optional
 * NetworkListenerManager which index was picked, then hands the content to that index's SDK.
 * share() reads shareContent and callback without checks, so both must be set before the user taps
 * a target. Index 0 sends a WeChat webpage message, 1 a QQ share whose listener reports success,
 * failure or cancel, and 2 a Weibo text message. Any index whose app is missing falls through to a
 * toast taken from INSTALL_TEXTS.
 */
package dev.calnotia.chelaile.app.module.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.altarel.cll_lib_sharelogin.ShareLoginConfig;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.design.toast.Toaster;
import dev.calnotia.chelaile.lib.login.LoginUtils;

/**
 * A share sheet of the platforms (WeChat, QQ, Weibo, Facebook). The chosen platform's share SDK
 * takes the content, and its answer reaches the listener with the platform's index (WeChat that
 * doesn't take the request: failed; Weibo answers at the activity's result). A platform that is
 * not installed (Facebook has no SDK here) gets the app's "install first" text.
 */
public class ShareDialogBuilder {
    /**
     * Indexed by the dialog position, so its order must match the cll_energy_share_targets array;
     * for example, position 1 with no QQ app shows the second text.
     */
    private static final int[] INSTALL_TEXTS = {R.string.cll_energy_install_WeChat, R.string.cll_energy_install_QQ,
            R.string.cll_energy_install_WeiBo, R.string.cll_energy_install_FaceBook};
    private final Activity activity;
    private final NetworkListenerManager manager;
    private int shareType;
    private ShareContent shareContent;
    private ShareListener callback;

    public ShareDialogBuilder(Activity activity) {
        this(activity, null);
    }

    public ShareDialogBuilder(Activity activity, NetworkListenerManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

    public void setCallback(ShareListener callback) {
        this.callback = callback;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setItems(R.array.cll_energy_share_targets, (dialog, which) -> {
                    // The manager hears the index before sharing starts, even when the app turns
                    // out to be missing and only the toast follows.
                    if (manager != null) {
                        manager.onShareTarget(which);
                    }
                    share(which);
                })
                .show();
    }

    private void share(int which) {
        // The installed check is part of each branch condition, so a missing app drops into the
        // else branch instead of reaching an SDK call.
        if (which == 0 && LoginUtils.isWeixinInstalled(activity)) {
            WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(shareContent.getUrl()));
            message.title = shareContent.getTitle();
            message.description = shareContent.getDesc();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = message;
            // WXSceneSession sends the webpage into a chat, not to the timeline.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            // sendReq returning false means the request never reached WeChat, and that is reported
            // as a failure; a true result reports nothing from this method.
            if (!WXAPIFactory.createWXAPI(activity, ShareLoginConfig.getInstance().getWeixinAppId(), true).sendReq(req)) {
                callback.onFail(which);
            }
        } else if (which == 1 && LoginUtils.isQqInstalled(activity)) {
            Bundle params = new Bundle();
            params.putString("title", shareContent.getTitle());
            params.putString("summary", shareContent.getDesc());
            params.putString("targetUrl", shareContent.getUrl());
            params.putString("imageUrl", shareContent.getImageUrl());
            Tencent.createInstance(ShareLoginConfig.getInstance().getQqAppId(), activity).shareToQQ(activity, params, new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    callback.onSuccess(which);
                }

                @Override
                public void onError(UiError error) {
                    callback.onFail(which);
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }
            });
        } else if (which == 2 && LoginUtils.isWeiboInstalled(activity)) {
            WeiboMultiMessage message = new WeiboMultiMessage();
            message.textObject = new TextObject();
            // Weibo receives only text: the title and link joined by one space, so title T and url
            // U give "T U", and a null title becomes the string "null".
            message.textObject.text = shareContent.getTitle() + " " + shareContent.getUrl();
            // This branch reports nothing to the callback.
            WBAPIFactory.createWBAPI(activity).shareMessage(activity, message, false);
        } else {
            Toaster.show(activity, INSTALL_TEXTS[which]);
        }
    }
}
