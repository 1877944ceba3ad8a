/*
 * Contract for the audio feature's asynchronous requests. Each method starts a call and returns a
 * Cancelable, and its result or error reaches the AudioCallback typed with the matching response
 * model. All but getAudioInfo and getAudioComment take an OptionalParam of extra request
 * parameters. The list, search and records calls also take a page type and a page size for paging.
 */
package dev.calnotia.chelaile.sdk.audio.network;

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
import dev.calnotia.chelaile.sdk.core.Cancelable;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.ProgramLogResult;

import java.util.List;

public interface AudioService {

    Cancelable getAudioList(int requestType, int pageType, int pageSize, OptionalParam optionalParam, AudioCallback<AudioListData> audioCallback);

    Cancelable getAudioDetail(OptionalParam optionalParam, AudioCallback<AudioDetail> audioCallback);

    Cancelable getAudioRecords(String usrViewRecordId, int pageType, int pageSize, OptionalParam optionalParam, AudioCallback<AudioRecords> audioCallback);

    /**
     * Identified by saveId alone with no OptionalParam, unlike getAudioPlayUrl, which takes both.
     */
    Cancelable getAudioInfo(String saveId,AudioCallback<AudioInfo> audioCallback);

    Cancelable getAudioPlayUrl(String saveId, OptionalParam optionalParam, AudioCallback<AlbumDetailResult> audioCallback);

    /**
     * Keyed by uiid and eid only, so no extra parameters can be passed.
     */
    Cancelable getAudioComment(String uiid, String eid, AudioCallback<AudioComment> audioCallback);

    Cancelable getAudioSearch(int requestType, int pageType, int pageSize, OptionalParam optionalParam, AudioCallback<AudioSearchData> audioCallback);

    /**
     * Delivers the categories as a plain List rather than a wrapper response, as getAudioTags also
     * does.
     */
    Cancelable getAudioCategoryList(final OptionalParam optionalParam,
                                    final AudioCallback<List<AudioCategoryEntity>> audioCallback);

    Cancelable getAudioBanner(OptionalParam optionalParam, AudioCallback<AudioBanner> audioCallback);

    Cancelable getAudioTags(OptionalParam optionalParam, AudioCallback<List<AudioTag>> audioCallback);

    Cancelable getAudioRecommend(OptionalParam optionalParam, AudioCallback<AudioRecommendList> audioCallback);

    Cancelable getAudioEditions(OptionalParam optionalParam, AudioCallback<AudioEditionsData> audioCallback);

    Cancelable getAudioStatus(OptionalParam optionalParam, AudioCallback<ProgramLogResult> audioCallback);
}
