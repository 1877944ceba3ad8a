package dev.calnotia.chelaile.app.module.share;

/**
 * Result of a share; success and failure carry the target (an Integer, see ShareHelper).
 */
public interface ShareListener {
    void onFail(Object result);

    void onSuccess(Object result);

    void onCancel();
}
