/*
 * Declares the pastime-page calls. Both take optional extra parameters and a typed
 * InteractCallback, and return a Cancelable so the caller can stop the request.
 */
package dev.calnotia.chelaile.sdk.interact.impl;

import dev.calnotia.chelaile.app.module.pastime.entity.RandomNovelEntity;
import dev.calnotia.chelaile.app.module.pastime.entity.VideoListEntity;
import dev.calnotia.chelaile.sdk.core.Cancelable;
import dev.calnotia.chelaile.sdk.core.OptionalParam;

/** Short videos and novels for the pastime pages. */
public interface InteractService {
    Cancelable getVideoList(OptionalParam param, InteractCallback<VideoListEntity> callback);

    Cancelable getRandomNovel(OptionalParam param, InteractCallback<RandomNovelEntity> callback);
}
