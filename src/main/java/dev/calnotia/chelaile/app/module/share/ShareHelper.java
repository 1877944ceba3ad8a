/*
 * Builds a text/plain ACTION_SEND intent and opens it in a chooser. The text comes from the
 * entity's content when present, otherwise from the title and url set directly. Share type, line
 * id, push id and the image only go to the log. The listener hears success as soon as the chooser
 * is started, not after an app has actually shared.
 */
package dev.calnotia.chelaile.app.module.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import dev.calnotia.chelaile.support.log.Logger;

/**
 * Shares a page through the system share sheet: the title (or the entity's content title) and the
 * link. The listener hears success with TARGET_SYSTEM once the sheet opened, failure when no app can
 * share.
 */
public class ShareHelper {

    public static final int TARGET_SYSTEM = 0;

    private final Activity activity;
    private int shareType;
    private ShareEntity shareEntity;
    private String lineId;
    private String pushMsgId;
    private Bitmap shareImage;
    private String title;
    private String url;
    private ShareListener shareListener;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setPushMsgId(String pushMsgId) {
        this.pushMsgId = pushMsgId;
    }

    public void setShareImage(Bitmap shareImage) {
        this.shareImage = shareImage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void show() {
        String text = title;
        String link = url;
        // Content, when set, wins for both fields even if its values are null; for example,
        // setTitle("A") with a content title of "B" shares "B".
        if (shareEntity != null && shareEntity.getContent() != null) {
            text = shareEntity.getContent().getTitle();
            link = shareEntity.getContent().getUrl();
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, text);
        // An empty or null title sends the link alone; otherwise the text is the title, one space,
        // then the link.
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(text) ? link : text + " " + link);
        Logger.info("ShareHelper", "share type " + shareType + " line " + lineId + " push " + pushMsgId + " image " + (shareImage != null));
        // No installed app handles the intent, so the listener hears failure and no chooser is
        // opened.
        if (send.resolveActivity(activity.getPackageManager()) == null) {
            if (shareListener != null) {
                shareListener.onFail(TARGET_SYSTEM);
            }
            return;
        }
        activity.startActivity(Intent.createChooser(send, text));
        if (shareListener != null) {
            shareListener.onSuccess(TARGET_SYSTEM);
        }
    }
}
