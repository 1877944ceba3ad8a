/*
 * Exposes the audio SDK as a lazily built process-wide AudioService that forwards each call to a
 * delegate. On first use, getInstance builds the shared provider. It wraps the override instance
 * if one was set beforehand; otherwise it wraps a new AudioServiceImpl built from the
 * application's context, ApiConfig.DEFAULT and the application object as the params source. Each
 * forwarding method returns the delegate's Cancelable, or returns null without invoking the
 * callback when the delegate is null.
 */
package dev.calnotia.chelaile.sdk.audio.network;

import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.sdk.audio.api.AlbumDetailResult;
import dev.calnotia.chelaile.sdk.audio.api.AudioBanner;
import dev.calnotia.chelaile.sdk.audio.api.AudioCategoryEntity;
import dev.calnotia.chelaile.sdk.audio.api.AudioComment;
import dev.calnotia.chelaile.sdk.audio.api.AudioDetail;
import dev.calnotia.chelaile.sdk.audio.api.AudioEditionsData;
import dev.calnotia.chelaile.sdk.audio.api.AudioInfo;
import dev.calnotia.chelaile.sdk.audio.api.AudioListData;
import dev.calnotia.chelaile.sdk.audio.api.AudioRecommendList;
import dev.calnotia.chelaile.sdk.audio.api.AudioRecords;
import dev.calnotia.chelaile.sdk.audio.api.AudioSearchData;
import dev.calnotia.chelaile.sdk.audio.api.AudioTag;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.Cancelable;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.ProgramLogResult;

import java.util.List;

public class AudioServiceProvider implements AudioService {
    /**
     * Built lazily by getInstance and reused until resetInstance clears it.
     */
    private static AudioService sharedInstance;
    /**
     * Read only while sharedInstance is null, so a value set after the shared provider exists
     * takes effect only after resetInstance.
     */
    private static AudioService overrideInstance;

    public static void setOverrideInstance(AudioServiceImpl instance) {
        overrideInstance = instance;
    }

    /**
     * Clears only the shared provider; the override stays, so the next getInstance wraps it again
     * if one is set.
     */
    public static void resetInstance() {
        sharedInstance = null;
    }

    public static AudioService getInstance() {
        if (sharedInstance == null) {
            if (overrideInstance != null) {
                sharedInstance = new AudioServiceProvider(overrideInstance, null);
            } else {
                // ChelaileApplication.getInstance() is passed as the ParamsProvider and its
                // getApp() as the Context, so the application object must exist before the first
                // call reaches this branch.
                sharedInstance = new AudioServiceProvider(new AudioServiceImpl(ChelaileApplication.getInstance().getApp(), ApiConfig.DEFAULT,
                        ChelaileApplication.getInstance()), null);
            }
        }
        return sharedInstance;
    }

    /**
     * Target of every forwarding method; when it is null, each of them returns null.
     */
    private AudioService delegate;
    private AudioService fallback;


    /**
     * Either argument may be null; getInstance always passes null for fallback.
     */
    public AudioServiceProvider(AudioService delegate, AudioService fallback) {
        this.delegate = delegate;
        this.fallback = fallback;
    }

    @Override
    public Cancelable getAudioDetail(OptionalParam optionalParam, AudioCallback<AudioDetail> callback) {
        // A null return means nothing was started: there is no handle to cancel and the callback
        // is never called.
        if (delegate != null) {
            return delegate.getAudioDetail(optionalParam, callback);
        }

        return null;
    }

    @Override
    public Cancelable getAudioCategoryList(OptionalParam optionalParam, AudioCallback<List<AudioCategoryEntity>> callback) {
        if (delegate != null) {
            return delegate.getAudioCategoryList(optionalParam, callback);
        }

        return null;
    }

    @Override
    public Cancelable getAudioBanner(OptionalParam optionalParam, AudioCallback<AudioBanner> callback) {
        if (delegate != null) {
            return delegate.getAudioBanner(optionalParam, callback);
        }

        return null;
    }

    @Override
    public Cancelable getAudioTags(OptionalParam optionalParam, AudioCallback<List<AudioTag>> callback) {
        if (delegate != null) {
            return delegate.getAudioTags(optionalParam, callback);
        }

        return null;
    }

    @Override
    public Cancelable getAudioRecommend(OptionalParam optionalParam, AudioCallback<AudioRecommendList> callback) {
        if (delegate != null) {
            return delegate.getAudioRecommend(optionalParam, callback);
        }

        return null;
    }

    @Override
    public Cancelable getAudioPlayUrl(String albumId, OptionalParam optionalParam, AudioCallback<AlbumDetailResult> callback) {
        if (delegate != null) {
            return delegate.getAudioPlayUrl(albumId, optionalParam, callback);
        }

        return null;
    }

    @Override
    public Cancelable getAudioRecords(String albumId, int page, int pageSize, OptionalParam optionalParam, AudioCallback<AudioRecords> callback) {
        if (delegate != null) {
            // Arguments are forwarded in the same order, so page and pageSize reach the delegate
            // unchanged.
            return delegate.getAudioRecords(albumId, page, pageSize, optionalParam, callback);
        }

        return null;
    }

    @Override
    public Cancelable getAudioEditions(OptionalParam optionalParam, AudioCallback<AudioEditionsData> callback) {
        if (delegate != null) {
            return delegate.getAudioEditions(optionalParam, callback);
        }

        return null;
    }

    @Override
    public Cancelable getAudioStatus(OptionalParam optionalParam, AudioCallback<ProgramLogResult> callback) {
        if (delegate != null) {
            return delegate.getAudioStatus(optionalParam, callback);
        }

        return null;
    }

    @Override
    public Cancelable getAudioList(int topicId, int page, int pageSize, OptionalParam optionalParam, AudioCallback<AudioListData> callback) {
        if (delegate != null) {
            return delegate.getAudioList(topicId, page, pageSize, optionalParam, callback);
        }

        return null;
    }

    @Override
    public Cancelable getAudioSearch(int topicId, int page, int pageSize, OptionalParam optionalParam, AudioCallback<AudioSearchData> callback) {
        if (delegate != null) {
            return delegate.getAudioSearch(topicId, page, pageSize, optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable getAudioInfo(String accoundId, AudioCallback<AudioInfo> callback) {
        if (delegate != null) {
            return delegate.getAudioInfo(accoundId, callback);
        }
        return null;
    }

    @Override
    public Cancelable getAudioComment(String audioId, String accountId, AudioCallback<AudioComment> callback) {
        if (delegate != null) {
            return delegate.getAudioComment(audioId, accountId, callback);
        }
        return null;
    }
}
