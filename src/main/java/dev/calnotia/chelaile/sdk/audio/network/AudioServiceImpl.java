/*
 * Issues the audio SDK's HTTP reads. Each public method builds a parameter set, turns it into a
 * URL for one fixed endpoint path, enqueues a JsonRequest on the shared HttpClient and returns the
 * enqueued call wrapped as a Cancelable. Parameters are assembled in a fixed order:
 * buildBaseParams (the provider's params merged with defaults made from the context), then any
 * fixed keys for that endpoint, then the caller's optional params. Most endpoints keep their last
 * call in a weak slot field and call h() on it before starting a new one. Responses are parsed
 * with Gson in each request's parseResponse, and results reach the caller through JsonCallback
 * overrides that forward to the AudioCallback.
 */
package dev.calnotia.chelaile.sdk.audio.network;

import android.content.Context;

import com.a.c.l;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import dev.calnotia.chelaile.kpi.anchor.ErrorReporter;
import dev.calnotia.chelaile.sdk.LocationParamInjector;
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
import dev.calnotia.chelaile.sdk.core.ApiResponse;
import dev.calnotia.chelaile.sdk.core.Cancelable;
import dev.calnotia.chelaile.sdk.core.HttpClient;
import dev.calnotia.chelaile.sdk.core.JsonCallback;
import dev.calnotia.chelaile.sdk.core.JsonRequest;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.ParamsFactory;
import dev.calnotia.chelaile.sdk.core.ParamsProvider;
import dev.calnotia.chelaile.sdk.core.ProgramLogResult;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.core.RequestHandle;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Apart from the constructor arguments, the only state that changes is the twelve weak call slots,
 * each written by exactly one endpoint method.
 */
public class AudioServiceImpl implements AudioService {

    Context context;
    ApiConfig apiConfig;
    /**
     * Queried through getRequestParams() on every request rather than once, so each request reads
     * the provider's current params.
     */
    ParamsProvider params;
    /**
     * Built once in the constructor from the context by ParamsFactory and merged into every
     * request's base params.
     */
    ParamsProvider defaultParams;


    public AudioServiceImpl(Context context, ApiConfig apiConfig, ParamsProvider params) {
        this.context = context;
        this.apiConfig = apiConfig;
        this.params = params;
        this.defaultParams = ParamsFactory.create(context);
    }

    /**
     * Each request calls copy() on the provider's params and merges the defaults into that result;
     * the endpoint methods then put and merge more keys into whatever this returns.
     */
    protected OptionalParam buildBaseParams() {
        return this.params.getRequestParams().copy().merge(defaultParams.getRequestParams());
    }

    /**
     * One slot per endpoint for its most recent call. Because the reference is weak, this field
     * alone does not keep a call reachable; once it is collected, get() yields null and
     * cancelRequest does nothing. getAudioTags uses no slot.
     */
    private WeakReference<l> homepageCall;
    private WeakReference<l> categoryListCall;
    private WeakReference<l> categoryDetailCall;
    private WeakReference<l> relateCall;
    private WeakReference<l> albumDetailCall;
    private WeakReference<l> relatedAlbumsCall;
    private WeakReference<l> displayInfoCall;
    private WeakReference<l> logCall;
    private WeakReference<l> topicAlbumsCall;
    private WeakReference<l> topicProgramsCall;
    private WeakReference<l> purchasedCall;
    private WeakReference<l> trackOrderCall;

    /**
     * Accepts a slot that was never set (null) or whose call has been collected; h() is invoked
     * only on a previous call that is still reachable. Endpoints call this before enqueueing, so
     * only the older call is affected.
     */
    private void cancelRequest(WeakReference<l> call) {
        if (call != null) {
            l previous = call.get();
            if (previous != null) {
                previous.h();
            }
        }
    }

    /**
     * Protected, so a subclass may override it; the default passes config, path and params
     * straight to LocationParamInjector.request.
     */
    protected String buildUrl(ApiConfig apiConfig, String path, OptionalParam optionalParam) {
        return LocationParamInjector.request(apiConfig, path, optionalParam);
    }

    @Override
    public Cancelable getAudioDetail(OptionalParam optionalParam, final AudioCallback<AudioDetail> callback) {
        // Runs before the new request is enqueued, so the previous homepage request gets h()
        // called on it, not this one.
        cancelRequest(homepageCall);

        OptionalParam param = buildBaseParams();

        // The caller's params are merged last, after the base set; null means the base set is used
        // alone.
        if (optionalParam != null) {
            param.merge(optionalParam);
        }

        String url = buildUrl(apiConfig, "/bus-side/rest/v2/audio/homepage/index", param);
        // Both overrides call super first and then forward the same value or error to the caller's
        // callback. That callback must be non-null, or the dispatch throws a NullPointerException.
        l call = HttpClient.getInstance(context).enqueue(new JsonRequest<AudioDetail>(url, new JsonCallback<AudioDetail>() {
            @Override
            public void onSuccess(AudioDetail audioDetail) {
                super.onSuccess(audioDetail);
                callback.onSuccess(audioDetail);

            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                callback.onFailure(error);
            }
        }) {
            @Override
            public ApiResponse<AudioDetail> parseResponse(String body) {

                ApiResponse<AudioDetail> result = null;
                try {
                    // The anonymous TypeToken subclass keeps the full ApiResponse<AudioDetail>
                    // type, so Gson builds an AudioDetail for data instead of a generic map.
                    result = new Gson().fromJson(body, new TypeToken<ApiResponse<AudioDetail>>() {
                    }.getType());
                } catch (Exception e) {
                    // A parse exception is caught and reported with the request URL and raw body;
                    // result stays null and null is returned.
                    ErrorReporter.report(getUrl(), body);
                }

                return result;
            }
        });
        // Overwrites the slot so the next getAudioDetail call can reach this request through
        // cancelRequest.
        homepageCall = new WeakReference<l>(call);

        // The returned handle wraps the same call object that is stored in the slot.
        return new RequestHandle(call);
    }

    @Override
    public Cancelable getAudioCategoryList(OptionalParam optionalParam, final AudioCallback<List<AudioCategoryEntity>> callback) {
        cancelRequest(categoryListCall);

        OptionalParam param = buildBaseParams();

        if (optionalParam != null) {
            param.merge(optionalParam);
        }

        String url = buildUrl(apiConfig, "/bus-side/rest/audio/category/list", param);
        // Typed as the unwrapped list even though the body is parsed as CategoryListWrapper;
        // parseResponse below bridges the two.
        l call = HttpClient.getInstance(context).enqueue(new JsonRequest<List<AudioCategoryEntity>>(url, new JsonCallback<List<AudioCategoryEntity>>() {
            @Override
            public void onSuccess(List<AudioCategoryEntity> categoryList) {
                super.onSuccess(categoryList);
                callback.onSuccess(categoryList);
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                callback.onFailure(error);
            }
        }) {
            @Override
            public ApiResponse<List<AudioCategoryEntity>> parseResponse(String body) {
                // The list arrives wrapped in an "array" field; unwrap it into the response data.
                ApiResponse<CategoryListWrapper> reps = null;
                try {
                    reps = new Gson().fromJson(body, new TypeToken<ApiResponse<CategoryListWrapper>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.report(getUrl(), body);
                }

                // Null after a caught parse failure, or when Gson yields null for the body; it is
                // returned as is, without building a response.
                if (reps == null) {
                    return null;
                }

                // Copies code and message unchanged and unwraps data. For example, when the data
                // object's "array" field holds [A, B], result.data becomes that list [A, B]; a
                // response with no data keeps its code and message and gets null data.
                ApiResponse<List<AudioCategoryEntity>> result = new ApiResponse<>();
                result.code = reps.code;
                result.message = reps.message;
                if (reps.data == null) {
                    result.data = null;
                } else {
                    // If data has no "array" field, categories is null, so result.data is null
                    // too.
                    result.data = reps.data.categories;
                }

                return result;
            }
        });
        categoryListCall = new WeakReference<l>(call);
        return new RequestHandle(call);
    }

    @Override
    public Cancelable getAudioBanner(OptionalParam optionalParam, final AudioCallback<AudioBanner> callback) {
        // Uses the categoryDetailCall slot, which matches the category/detail path requested
        // below.
        cancelRequest(categoryDetailCall);

        OptionalParam param = buildBaseParams();

        if (optionalParam != null) {
            param.merge(optionalParam);
        }

        String url = buildUrl(apiConfig, "/bus-side/rest/audio/category/detail", param);
        l call = HttpClient.getInstance(context).enqueue(new JsonRequest<AudioBanner>(url, new JsonCallback<AudioBanner>() {
            @Override
            public void onSuccess(AudioBanner banner) {
                super.onSuccess(banner);
                callback.onSuccess(banner);
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                callback.onFailure(error);
            }
        }) {
            @Override
            public ApiResponse<AudioBanner> parseResponse(String body) {
                // Plain parse with no unwrapping; data is read directly as AudioBanner.
                ApiResponse<AudioBanner> result = null;
                try {
                    result = new Gson().fromJson(body, new TypeToken<ApiResponse<AudioBanner>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.report(getUrl(), body);
                }
                return result;
            }
        });
        categoryDetailCall = new WeakReference<l>(call);
        return new RequestHandle(call);
    }

    @Override
    public Cancelable getAudioTags(OptionalParam optionalParam, final AudioCallback<List<AudioTag>> callback) {
        // No cancelRequest call, and no slot is written at the end, so a new listened-list request
        // leaves an earlier one untouched.
        OptionalParam param = buildBaseParams();

        if (optionalParam != null) {
            param.merge(optionalParam);
        }

        String url = buildUrl(apiConfig, "/bus-side/rest/audio/program/listened-list", param);
        l call = HttpClient.getInstance(context).enqueue(new JsonRequest<List<AudioTag>>(url, new JsonCallback<List<AudioTag>>() {
            @Override
            public void onSuccess(List<AudioTag> audioTags) {
                super.onSuccess(audioTags);
                callback.onSuccess(audioTags);
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                callback.onFailure(error);
            }
        }, null) {

            @Override
            public ApiResponse<List<AudioTag>> parseResponse(String body) {
                // Unwraps the same way as the category list, through ListenedProgramsWrapper, so
                // the "array" list becomes the response data.
                ApiResponse<ListenedProgramsWrapper> reps = null;
                try {
                    reps = new Gson().fromJson(body, new TypeToken<ApiResponse<ListenedProgramsWrapper>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.report(getUrl(), body);
                }

                if (reps == null) {
                    return null;
                }
                ApiResponse<List<AudioTag>> result = new ApiResponse<>();
                result.code = reps.code;
                result.message = reps.message;
                if (reps.data == null) {
                    result.data = null;
                } else {
                    result.data = reps.data.programs;
                }

                return result;
            }


        });
        // The call is given only to the caller; no field keeps it.
        return new RequestHandle(call);
    }

    @Override
    public Cancelable getAudioRecommend(OptionalParam optionalParam, final AudioCallback<AudioRecommendList> callback) {
        // relateCall serves only this program relate-recommend path; the album relate-recommend
        // request uses relatedAlbumsCall.
        cancelRequest(relateCall);
        OptionalParam param = buildBaseParams();
        if (optionalParam != null) {
            param.merge(optionalParam);
        }

        String url = buildUrl(apiConfig, "/bus-side/rest/audio/program/relate-recommend", param);

        l call = HttpClient.getInstance(context).enqueue(new JsonRequest<AudioRecommendList>(url, new JsonCallback<AudioRecommendList>() {
            @Override
            public void onSuccess(AudioRecommendList audioRecommendList) {
                super.onSuccess(audioRecommendList);
                callback.onSuccess(audioRecommendList);
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                callback.onFailure(error);
            }
        }) {
            @Override
            public ApiResponse<AudioRecommendList> parseResponse(String body) {
                ApiResponse<AudioRecommendList> result = null;
                try {
                    result = new Gson().fromJson(body, new TypeToken<ApiResponse<AudioRecommendList>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.report(getUrl(), body);
                }
                return result;
            }
        });
        relateCall = new WeakReference<l>(call);
        return new RequestHandle(call);
    }

    /**
     * Gson target for a data object with an "array" field, used only by getAudioTags' parser;
     * static, so it holds no reference to the outer service.
     */
    private static class ListenedProgramsWrapper {
        @SerializedName("array")
        List<AudioTag> programs;
    }

    /**
     * Same shape as the class above, used only by getAudioCategoryList's parser.
     */
    private static class CategoryListWrapper {
        @SerializedName("array")
        List<AudioCategoryEntity> categories;
    }


    @Override
    public Cancelable getAudioPlayUrl(String albumId, OptionalParam optionalParam, final AudioCallback<AlbumDetailResult> callback) {
        cancelRequest(albumDetailCall);

        OptionalParam param = buildBaseParams();
        // albumId is put before the caller's params are merged, so the caller's set is applied
        // after it.
        param.put("albumId", albumId);

        if (optionalParam != null) {
            param.merge(optionalParam);
        }

        // Requests album/detail and tracks the call in albumDetailCall.
        String url = buildUrl(apiConfig, "/bus-side/rest/audio/album/detail", param);
        l call = HttpClient.getInstance(context).enqueue(new JsonRequest<AlbumDetailResult>(url, new JsonCallback<AlbumDetailResult>() {
            @Override
            public void onSuccess(AlbumDetailResult albumDetailResult) {
                super.onSuccess(albumDetailResult);
                callback.onSuccess(albumDetailResult);
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                callback.onFailure(error);
            }
        }) {
            @Override
            public ApiResponse<AlbumDetailResult> parseResponse(String body) {
                ApiResponse<AlbumDetailResult> result = null;
                try {
                    result = new Gson().fromJson(body, new TypeToken<ApiResponse<AlbumDetailResult>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.report(getUrl(), body);
                }
                return result;
            }
        });
        albumDetailCall = new WeakReference<l>(call);

        return new RequestHandle(call);
    }

    @Override
    public Cancelable getAudioRecords(String albumId, int page, int pageSize, OptionalParam optionalParam, final AudioCallback<AudioRecords> callback) {
        cancelRequest(relatedAlbumsCall);

        OptionalParam param = buildBaseParams();
        param.put("albumId", albumId);
        // page and pageSize are put as given; nothing here checks their range.
        param.put("page", page);
        param.put("pageSize", pageSize);

        if (optionalParam != null) {
            param.merge(optionalParam);
        }

        // This album relate-recommend request has its own slot, separate from getAudioRecommend's
        // relateCall.
        String url = buildUrl(apiConfig, "/bus-side/rest/audio/album/relate-recommend", param);
        l call = HttpClient.getInstance(context).enqueue(new JsonRequest<AudioRecords>(url, new JsonCallback<AudioRecords>() {
            @Override
            public void onSuccess(AudioRecords audioRecords) {
                super.onSuccess(audioRecords);
                callback.onSuccess(audioRecords);
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                callback.onFailure(error);
            }
        }) {
            @Override
            public ApiResponse<AudioRecords> parseResponse(String body) {
                ApiResponse<AudioRecords> result = null;
                try {
                    result = new Gson().fromJson(body, new TypeToken<ApiResponse<AudioRecords>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.report(getUrl(), body);
                }
                return result;
            }
        });
        relatedAlbumsCall = new WeakReference<l>(call);
        return new RequestHandle(call);
    }

    @Override
    public Cancelable getAudioEditions(OptionalParam optionalParam, final AudioCallback<AudioEditionsData> callback) {
        // A new display-info request calls h() on the previous one still held in displayInfoCall.
        cancelRequest(displayInfoCall);

        OptionalParam param = buildBaseParams();

        if (optionalParam != null) {
            param.merge(optionalParam);
        }

        String url = buildUrl(apiConfig, "/bus-side/rest/audio/program/display-info", param);
        l call = HttpClient.getInstance(context).enqueue(new JsonRequest<AudioEditionsData>(url, new JsonCallback<AudioEditionsData>() {
            @Override
            public void onSuccess(AudioEditionsData audioEdition) {
                super.onSuccess(audioEdition);
                callback.onSuccess(audioEdition);
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                callback.onFailure(error);
            }
        }) {
            @Override
            public ApiResponse<AudioEditionsData> parseResponse(String body) {
                ApiResponse<AudioEditionsData> result = null;
                try {
                    result = new Gson().fromJson(body, new TypeToken<ApiResponse<AudioEditionsData>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.report(getUrl(), body);
                }
                return result;
            }
        });
        displayInfoCall = new WeakReference<l>(call);
        return new RequestHandle(call);
    }

    @Override
    public Cancelable getAudioStatus(OptionalParam optionalParam, final AudioCallback<ProgramLogResult> callback) {
        // A second status request while the first is still reachable calls h() on the first
        // through logCall.
        cancelRequest(logCall);

        OptionalParam param = buildBaseParams();

        if (optionalParam != null) {
            param.merge(optionalParam);
        }

        String url = buildUrl(apiConfig, "/bus-side/rest/audio/program/logger", param);
        l call = HttpClient.getInstance(context).enqueue(new JsonRequest<ProgramLogResult>(url, new JsonCallback<ProgramLogResult>() {
            @Override
            public void onSuccess(ProgramLogResult logResult) {
                super.onSuccess(logResult);
                callback.onSuccess(logResult);
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                callback.onFailure(error);
            }
        }) {
            @Override
            public ApiResponse<ProgramLogResult> parseResponse(String body) {
                ApiResponse<ProgramLogResult> result = null;
                try {
                    result = new Gson().fromJson(body, new TypeToken<ApiResponse<ProgramLogResult>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.report(getUrl(), body);
                }
                return result;
            }
        });
        logCall = new WeakReference<l>(call);
        return new RequestHandle(call);
    }

    @Override
    public Cancelable getAudioList(int topicId, int page, int pageSize, OptionalParam optionalParam, final AudioCallback<AudioListData> callback) {
        cancelRequest(topicAlbumsCall);

        OptionalParam param = buildBaseParams();
        // topicId, page and pageSize are put before the caller's params are merged, so the
        // caller's set is applied after them.
        param.put("topicId", topicId);
        param.put("page", page);
        param.put("pageSize", pageSize);
        if (optionalParam != null) {
            param.merge(optionalParam);
        }

        String url = buildUrl(apiConfig, "/bus-side/rest/audio/topic/album/detail", param);
        l call = HttpClient.getInstance(context).enqueue(new JsonRequest<AudioListData>(url, new JsonCallback<AudioListData>() {
            @Override
            public void onSuccess(AudioListData audioList) {
                super.onSuccess(audioList);
                callback.onSuccess(audioList);
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                callback.onFailure(error);
            }
        }) {
            @Override
            public ApiResponse<AudioListData> parseResponse(String body) {
                ApiResponse<AudioListData> result = null;
                try {
                    result = new Gson().fromJson(body, new TypeToken<ApiResponse<AudioListData>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.report(getUrl(), body);
                }
                return result;
            }
        });
        topicAlbumsCall = new WeakReference<l>(call);
        return new RequestHandle(call);
    }

    @Override
    public Cancelable getAudioSearch(int topicId, int page, int pageSize, OptionalParam optionalParam, final AudioCallback<AudioSearchData> callback) {
        // Same parameters as getAudioList, but with a different path and its own slot, so a list
        // request and a search request do not affect each other.
        cancelRequest(topicProgramsCall);

        OptionalParam param = buildBaseParams();
        param.put("topicId", topicId);
        param.put("page", page);
        param.put("pageSize", pageSize);
        if (optionalParam != null) {
            param.merge(optionalParam);
        }

        String url = buildUrl(apiConfig, "/bus-side/rest/audio/topic/program/detail", param);
        l call = HttpClient.getInstance(context).enqueue(new JsonRequest<AudioSearchData>(url, new JsonCallback<AudioSearchData>() {
            @Override
            public void onSuccess(AudioSearchData audioSearchData) {
                super.onSuccess(audioSearchData);
                callback.onSuccess(audioSearchData);
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                callback.onFailure(error);
            }
        }) {
            @Override
            public ApiResponse<AudioSearchData> parseResponse(String body) {
                ApiResponse<AudioSearchData> result = null;
                try {
                    result = new Gson().fromJson(body, new TypeToken<ApiResponse<AudioSearchData>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.report(getUrl(), body);
                }
                return result;
            }
        });
        topicProgramsCall = new WeakReference<l>(call);
        return new RequestHandle(call);
    }

    @Override
    public Cancelable getAudioInfo(String accountId, final AudioCallback<AudioInfo> callback) {
        cancelRequest(purchasedCall);
        OptionalParam param = buildBaseParams();
        // There is no optional-param argument: the request is the base set plus accountID, sent
        // under that exact key spelling.
        param.put("accountID", accountId);
        String url = buildUrl(apiConfig, "/bus-side/rest/audio/album/purchased", param);
        l call = HttpClient.getInstance(context).enqueue(new JsonRequest<AudioInfo>(url, new JsonCallback<AudioInfo>() {
            @Override
            public void onSuccess(AudioInfo audioInfo) {
                super.onSuccess(audioInfo);
                callback.onSuccess(audioInfo);
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                callback.onFailure(error);
            }
        }) {
            @Override
            public ApiResponse<AudioInfo> parseResponse(String body) {
                ApiResponse<AudioInfo> result = null;
                try {
                    result = new Gson().fromJson(body, new TypeToken<ApiResponse<AudioInfo>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.report(getUrl(), body);
                }
                return result;
            }
        });
        purchasedCall = new WeakReference<l>(call);
        return new RequestHandle(call);
    }

    @Override
    public Cancelable getAudioComment(String itemId, String accountId, final AudioCallback<AudioComment> callback) {
        cancelRequest(trackOrderCall);
        OptionalParam param = buildBaseParams();
        // itemId and accountID are put into the base set; no caller params are merged for this
        // endpoint.
        param.put("itemId", itemId);
        param.put("accountID", accountId);
        String url = buildUrl(apiConfig, "/bus-side/rest/audio/album/track-order", param);
        l call = HttpClient.getInstance(context).enqueue(new JsonRequest<AudioComment>(url, new JsonCallback<AudioComment>() {
            @Override
            public void onSuccess(AudioComment audioComment) {
                super.onSuccess(audioComment);
                callback.onSuccess(audioComment);
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                callback.onFailure(error);
            }
        }) {
            @Override
            public ApiResponse<AudioComment> parseResponse(String body) {
                ApiResponse<AudioComment> result = null;
                try {
                    result = new Gson().fromJson(body, new TypeToken<ApiResponse<AudioComment>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.report(getUrl(), body);
                }
                return result;
            }
        });
        // Stored like the other slots so the next getAudioComment call calls h() on this request
        // if it is still reachable.
        trackOrderCall = new WeakReference<l>(call);
        return new RequestHandle(call);
    }
}
