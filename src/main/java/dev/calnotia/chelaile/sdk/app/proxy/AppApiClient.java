/*
 * Implements AppApi by turning each call into one asynchronous HTTP request to a fixed endpoint
 * path, with its result delivered through callbacks. Each public method merges the shared
 * parameters from createParams with the caller's OptionalParam and any keys of its own, then turns
 * them into a URL through buildUrl. It wraps that URL in a JsonRequest (a BodyJsonRequest in
 * loadFeeds) and enqueues it on HttpClient.getInstance(context). Responses are parsed by Gson into
 * ApiResponse of the method's data type and passed to the caller's callback after the base
 * JsonCallback handling. Across calls the only state is one WeakReference per endpoint method:
 * before building a request, the method hands its field's previous call to cancelRequest, and it
 * stores the new call afterwards.
 */
package dev.calnotia.chelaile.sdk.app.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.a.c.l;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.calnotia.androidkit.utils.DeviceIds;
import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.chelaile.app.ad.data.AdEntity;
import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.app.location.LocationInfo;
import dev.calnotia.chelaile.app.module.ad.PreLoadSdkData;
import dev.calnotia.chelaile.app.module.user.session.UserSession;
import dev.calnotia.chelaile.app.util.SignUtils;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.kpi.anchor.ErrorReporter;
import dev.calnotia.chelaile.sdk.LocationParamInjector;
import dev.calnotia.chelaile.sdk.app.api.ActivityCenterData;
import dev.calnotia.chelaile.sdk.app.api.AppAdTaskData;
import dev.calnotia.chelaile.sdk.app.api.AppListData;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.sdk.app.api.CityInfoData;
import dev.calnotia.chelaile.sdk.app.api.CityListData;
import dev.calnotia.chelaile.sdk.app.api.ConfigureTagData;
import dev.calnotia.chelaile.sdk.app.api.LineNoticeData;
import dev.calnotia.chelaile.sdk.app.api.LocalCityData;
import dev.calnotia.chelaile.sdk.app.api.MinePageData;
import dev.calnotia.chelaile.sdk.app.api.PeriodReadLogData;
import dev.calnotia.chelaile.sdk.app.api.PopRemindData;
import dev.calnotia.chelaile.sdk.app.api.PutConfigData;
import dev.calnotia.chelaile.sdk.app.api.RedPacketData;
import dev.calnotia.chelaile.sdk.app.api.StatusData;
import dev.calnotia.chelaile.sdk.app.api.TabActivitiesData;
import dev.calnotia.chelaile.sdk.app.api.TagTitleData;
import dev.calnotia.chelaile.sdk.app.api.UdidFilterData;
import dev.calnotia.chelaile.sdk.app.api.VersionUpdateData;
import dev.calnotia.chelaile.sdk.app.api.WarningListData;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.ApiResponse;
import dev.calnotia.chelaile.sdk.core.BodyJsonRequest;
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
import dev.calnotia.chelaile.sdk.query.api.AdsSettingData;
import dev.calnotia.chelaile.sdk.query.api.HpPopRemarkData;
import dev.calnotia.chelaile.sdk.query.impl.QueryApi;
import dev.calnotia.chelaile.sdk.user.api.Account;

import java.lang.ref.WeakReference;

/**
 * Every endpoint method goes through the two protected methods createParams and buildUrl, so a
 * subclass that overrides either one changes parameter sourcing or URL building for all 32
 * endpoints at once.
 */
public class AppApiClient implements AppApi {
    /**
     * Used for device identifiers, preferences, ParamsFactory and HttpClient.getInstance. It is a
     * strong field, so the given Context is referenced for as long as this client is.
     */
    Context context;
    /**
     * The one ApiConfig passed to buildUrl by every endpoint method; endpoints differ only in the
     * path string and the parameters.
     */
    ApiConfig requestConfig;
    /**
     * Caller-supplied provider whose getRequestParams result is read again on every request in
     * createParams, so later changes to it show up in later requests.
     */
    ParamsProvider appParams;
    /**
     * Built once in the constructor from the Context; its parameters are still fetched per request
     * in createParams and applied after appParams.
     */
    ParamsProvider defaultParams;

    /**
     * Each of these fields belongs to exactly one endpoint method and holds the call most recently
     * enqueued by that method. They start null until the method first runs. Because they are
     * WeakReferences, a call object that nothing else refers to can be collected; get() then
     * returns null and cancelRequest skips it.
     */
    private WeakReference<l> cityListRequest;
    private WeakReference<l> localCityRequest;
    private WeakReference<l> cityInfoRequest;
    private WeakReference<l> unsupportedCityRecordRequest;
    private WeakReference<l> warningListRequest;
    private WeakReference<l> appOpenRequest;
    private WeakReference<l> tagTitleRequest;
    private WeakReference<l> udidFilterRequest;
    private WeakReference<l> configureTagRequest;
    private WeakReference<l> tabActivitiesRequest;
    private WeakReference<l> mineAdRequest;
    private WeakReference<l> activityCenterRequest;
    private WeakReference<l> redPacketRequest;
    private WeakReference<l> periodReadLogRequest;
    private WeakReference<l> popRemindRequest;
    private WeakReference<l> popRemindAltRequest;
    private WeakReference<l> versionUpdateRequest;
    private WeakReference<l> noticeByLineRequest;
    private WeakReference<l> statusRequest;
    private WeakReference<l> reportClickRequest;
    private WeakReference<l> hpPopRemarkRequest;
    private WeakReference<l> saveLockTypeRequest;
    private WeakReference<l> appAdTaskRequest;
    private WeakReference<l> errorReportRequest;
    private WeakReference<l> exactReportRequest;
    private WeakReference<l> putConfigRequest;
    private WeakReference<l> putReportRequest;
    private WeakReference<l> savePutStatusRequest;
    private WeakReference<l> preSplashRequest;
    private WeakReference<l> loadAdsSettingRequest;
    private WeakReference<l> gromoreAdsRequest;
    private WeakReference<l> adAppListRequest;

    /**
     * The constructor stores its arguments and creates defaultParams; it sends nothing, and no
     * request field is set until an endpoint method runs.
     */
    public AppApiClient(Context context, ApiConfig requestConfig, ParamsProvider appParams) {
        this.context = context;
        this.requestConfig = requestConfig;
        this.appParams = appParams;
        // ParamsFactory.create runs only here, so the provider object stays the same for the
        // client's lifetime even though its values are read per request.
        defaultParams = ParamsFactory.create(context);
    }

    /**
     * Each request gets a new OptionalParam. It starts from appParams.getRequestParams().copy() and
     * applies defaultParams after it, so for a shared key the default entry is applied last. This
     * runs on every request, so both providers are read at request time, not at construction.
     */
    protected OptionalParam createParams() {
        return appParams.getRequestParams().copy().putAll(defaultParams.getRequestParams());
    }


    /**
     * All endpoint methods build their URL through this single call, passing requestConfig, the
     * path and the fully merged parameters. The default delegates unchanged to
     * LocationParamInjector.request.
     */
    protected String buildUrl(ApiConfig config, String query, OptionalParam optionalParam) {
        return LocationParamInjector.request(config, query, optionalParam);
    }

    /**
     * Dereferences a stored call in two steps. A null field (method never called) or a cleared
     * referent (call already collected) does nothing. Otherwise h() is invoked on the
     * still-reachable object. Endpoint methods call this with their own field before overwriting
     * it.
     */
    private void cancelRequest(WeakReference<l> weakReference) {
        if (weakReference != null) {
            l la = weakReference.get();
            if (la != null) {
                la.h();
            }
        }
    }

    @Override
    public void fetchWithQuery(OptionalParam optionalParam, final AdLoadCallback<CityListData> callback) {
        // This has to run before the field is reassigned at the end of the method. If it ran
        // after, h() would be invoked on the call just enqueued rather than on the previous one.
        cancelRequest(cityListRequest);

        // createParams returns a new object per call, so adding the optional and method-specific
        // keys below changes only this request's parameters.
        OptionalParam params = createParams();
        // Caller parameters are optional here; with null the request carries only the shared
        // parameters plus the local id key below.
        if (optionalParam != null) {
            params.putAll(optionalParam);
        }
        // localIdCreateTime is added after the caller's parameters and only when DeviceIds returns
        // a non-empty value; TextUtils.isEmpty treats both null and "" as empty, so in either case
        // the key is left out.
        String localId = DeviceIds.getLocalIdCreateTime(context);
        if (!TextUtils.isEmpty(localId)) {
            params.put("localIdCreateTime", localId);
        }
        String url = buildUrl(requestConfig, "/goocity/city!morecities.action", params);
        // The anonymous JsonCallback first runs the base class handling through super, then
        // forwards to the caller. A null callback is allowed: the response then reaches only the
        // base handling.
        JsonRequest<CityListData> request = new JsonRequest<CityListData>(url, new JsonCallback<CityListData>() {
            @Override
            public void onSuccess(CityListData data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            // This city list request is the only one in this class that overrides f() and t(); all
            // other requests keep the JsonRequest defaults.
            @Override
            public String f() {
                return "city_list";
            }

            @Override
            public boolean t() {
                return true;
            }

            // Parsing builds a fresh Gson per response. On any exception the raw string is passed
            // with d() to ErrorReporter.reportParseError and null is returned instead of a partial
            // object.
            @Override
            public ApiResponse<CityListData> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<CityListData> apiResponse = null;
                try {
                    // The empty anonymous TypeToken subclass captures the full generic type
                    // ApiResponse<CityListData>, which Gson needs to fill the nested data object.
                    // A plain class literal would lose the type argument to erasure.
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<CityListData>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }

        };

        // enqueue returns the call object that is both tracked in the field and, in the methods
        // returning Cancelable, wrapped for the caller.
        l call = HttpClient.getInstance(context).enqueue(request);
        // The stored reference is what the next call of this method hands to cancelRequest.
        cityListRequest = new WeakReference<>(call);
    }

    @Override
    public void queryByRecord(LocationInfo locationInfo, OptionalParam optionalParam, final AdLoadCallback<LocalCityData> callback) {
        // Uses its own field, so a pending city-list call is not affected by this method.
        cancelRequest(localCityRequest);

        OptionalParam params = createParams();
        if (optionalParam != null) {
            params.putAll(optionalParam);
        }
        String localId = DeviceIds.getLocalIdCreateTime(context);
        if (!TextUtils.isEmpty(localId)) {
            params.put("localIdCreateTime", localId);
        }
        // Coordinates are added only when both locationInfo and its geo point are non-null;
        // otherwise the request goes out without lat, lng and gpstype, carrying only shared,
        // optional and local id parameters.
        if (locationInfo != null && locationInfo.getGeoPoint() != null) {
            // These three keys are set after the caller's optional parameters, so they are applied
            // later than any caller entry with the same name.
            params.put("lat", locationInfo.getGeoPoint().getLat());
            params.put("lng", locationInfo.getGeoPoint().getLng());
            params.put("gpstype", locationInfo.getGeoPoint().getType());
        }
        String url = buildUrl(requestConfig, "/goocity/city!localCity.action", params);
        JsonRequest<LocalCityData> request = new JsonRequest<LocalCityData>(url, new JsonCallback<LocalCityData>() {
            @Override
            public void onSuccess(LocalCityData data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            @Override
            public ApiResponse<LocalCityData> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<LocalCityData> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<LocalCityData>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };

        l call = HttpClient.getInstance(context).enqueue(request);
        localCityRequest = new WeakReference<>(call);
    }

    @Override
    public void queryByCity(City city, OptionalParam optionalParam, final AdLoadCallback<CityInfoData> callback) {
        // Same shape as the city-list request, with its own field and a cityId key.
        cancelRequest(cityInfoRequest);

        OptionalParam params = createParams();
        if (optionalParam != null) {
            params.putAll(optionalParam);
        }
        String localId = DeviceIds.getLocalIdCreateTime(context);
        if (!TextUtils.isEmpty(localId)) {
            params.put("localIdCreateTime", localId);
        }

        // city is dereferenced without a check, so a null city throws NullPointerException here,
        // before any request is built or enqueued and after cancelRequest has already run.
        params.put("cityId", city.getCityId());
        String url = buildUrl(requestConfig, "/goocity/city!cityInfo.action", params);
        JsonRequest<CityInfoData> request = new JsonRequest<CityInfoData>(url, new JsonCallback<CityInfoData>() {
            @Override
            public void onSuccess(CityInfoData data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            @Override
            public ApiResponse<CityInfoData> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<CityInfoData> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<CityInfoData>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };

        l call = HttpClient.getInstance(context).enqueue(request);
        cityInfoRequest = new WeakReference<>(call);
    }

    @Override
    public void queryByCityAndKey(City city, String key, OptionalParam optionalParam, final AdLoadCallback<ProgramLogResult> callback) {
        // This method builds its own keys in a separate OptionalParam and applies them last, after
        // the shared and optional parameters, instead of adding them to the shared object
        // directly.
        cancelRequest(unsupportedCityRecordRequest);

        final OptionalParam params = new OptionalParam();
        // city must be non-null, since getCityName is called on it directly. The key argument is
        // sent under the name phoneNo.
        params.put("cityName", city.getCityName());
        params.put("phoneNo", key);

        OptionalParam commParams = createParams();
        // Merge order is shared parameters, then the caller's optionalParam, then cityName and
        // phoneNo. putAll returns the same object, which lets the chain pass straight into
        // buildUrl. There is no null check on optionalParam here.
        String url = buildUrl(requestConfig, "/wow/unsptcity!record.action", commParams.putAll(optionalParam).putAll(params));

        JsonRequest<ProgramLogResult> request = new JsonRequest<ProgramLogResult>(url, new JsonCallback<ProgramLogResult>() {
            @Override
            public void onSuccess(ProgramLogResult data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            @Override
            public ApiResponse<ProgramLogResult> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<ProgramLogResult> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<ProgramLogResult>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };

        l call = HttpClient.getInstance(context).enqueue(request);
        unsupportedCityRecordRequest = new WeakReference<>(call);
    }

    @Override
    public void loadHistory(OptionalParam optionalParam, final AdLoadCallback<WarningListData> callback) {
        // Warning list requests are tracked in warningListRequest, separately from the line-notice
        // request further down.
        cancelRequest(warningListRequest);

        // params stays empty, so the final putAll(params) adds no entries; the URL carries only
        // the shared and the caller's parameters.
        OptionalParam params = new OptionalParam();

        String url = buildUrl(requestConfig, "/notice/warningList.action", createParams().putAll(optionalParam).putAll(params));
        JsonRequest<WarningListData> request = new JsonRequest<WarningListData>(url, new JsonCallback<WarningListData>() {
            @Override
            public void onSuccess(WarningListData data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            @Override
            public ApiResponse<WarningListData> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<WarningListData> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<WarningListData>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };

        l call = HttpClient.getInstance(context).enqueue(request);
        warningListRequest = new WeakReference<>(call);
    }

    @Override
    public void cancelAll(OptionalParam optionalParam) {
        cancelRequest(appOpenRequest);

        // The caller's entries are copied into this local object first; the device fields below
        // are then put on top of that copy.
        OptionalParam params = new OptionalParam();
        if (optionalParam != null) {
            params.putAll(optionalParam);
        }
        // Each identifier is read fresh on every call, from DimenUtils and from AppPreferences for
        // the oaId value.
        String imei = DimenUtils.getImei(context);
        String macAddress = DimenUtils.getMacAddress(context);
        String androidId = DimenUtils.getAndroidId(context);
        String imsi = DimenUtils.getImsi(context);
        // Chained puts work because put returns the same OptionalParam. Keys are imei, mac,
        // AndroidID, imsi, then oaId and phoneBrand on the next line.
        params.put("imei", imei).put("mac", macAddress).put("AndroidID", androidId).put("imsi", imsi);
        params.put("oaId", AppPreferences.getInstance(context).getOaidValue()).put("phoneBrand", DimenUtils.getPhoneBrand());
        // optionalParam reaches the URL twice: first through the direct putAll, then again as part
        // of params, which already holds it and ends with the device keys. The order is shared,
        // optional, optional again, device keys.
        String url = buildUrl(requestConfig, "/wow/app!appOpen.action", createParams().putAll(optionalParam).putAll(params));
        JsonRequest<ProgramLogResult> request = new JsonRequest<ProgramLogResult>(url, new JsonCallback<ProgramLogResult>() {
            @Override
            public void onSuccess(ProgramLogResult data) {
                super.onSuccess(data);
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
            }
        }) {
            @Override
            public ApiResponse<ProgramLogResult> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<ProgramLogResult> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<ProgramLogResult>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };

        l call = HttpClient.getInstance(context).enqueue(request);
        // Tracked in appOpenRequest, so a second call of this method passes the first call to
        // cancelRequest before sending again.
        appOpenRequest = new WeakReference<>(call);
    }

    @Override
    public void loadSubscriptions(OptionalParam optionalParam, final AdLoadCallback<TagTitleData> callback) {
        // Each of the next several methods follows one template. It calls cancelRequest on its
        // field, merges the shared parameters with optionalParam and an empty params object,
        // builds the URL, and enqueues a JsonRequest for the method's data type.
        cancelRequest(tagTitleRequest);

        OptionalParam params = new OptionalParam();
        // The path has no .action suffix, unlike most goocity paths above; buildUrl receives it as
        // written.
        String url = buildUrl(requestConfig, "/goocity/getTagTitle", createParams().putAll(optionalParam).putAll(params));
        JsonRequest<TagTitleData> request = new JsonRequest<TagTitleData>(url, new JsonCallback<TagTitleData>() {
            @Override
            public void onSuccess(TagTitleData data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            @Override
            public ApiResponse<TagTitleData> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<TagTitleData> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<TagTitleData>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };

        l call = HttpClient.getInstance(context).enqueue(request);
        tagTitleRequest = new WeakReference<>(call);
    }

    @Override
    public void loadNearby(OptionalParam optionalParam, final AdLoadCallback<UdidFilterData> callback) {
        // Tracked in udidFilterRequest; no extra keys are added beyond the shared and caller
        // parameters.
        cancelRequest(udidFilterRequest);

        OptionalParam params = new OptionalParam();
        String url = buildUrl(requestConfig, "/DataAnalysisInfo/UdidFilter", createParams().putAll(optionalParam).putAll(params));
        JsonRequest<UdidFilterData> request = new JsonRequest<UdidFilterData>(url, new JsonCallback<UdidFilterData>() {
            @Override
            public void onSuccess(UdidFilterData data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            // This parser has no try/catch, unlike the others in this class. A Gson exception
            // leaves parseResponse without a null return or a report to ErrorReporter.
            @Override
            public ApiResponse<UdidFilterData> parseResponse(String responseString) {
                Gson gson = new Gson();
                return gson.fromJson(responseString, new TypeToken<ApiResponse<UdidFilterData>>() {
                }.getType());
            }
        };

        l call = HttpClient.getInstance(context).enqueue(request);
        udidFilterRequest = new WeakReference<>(call);
    }

    @Override
    public void loadRoutes(OptionalParam optionalParam, final AdLoadCallback<ConfigureTagData> callback) {
        // Same template as loadSubscriptions, pointed at the configureTag path with
        // ConfigureTagData as the result type.
        cancelRequest(configureTagRequest);

        OptionalParam params = new OptionalParam();
        String url = buildUrl(requestConfig, "/goocity/city!configureTag.action", createParams().putAll(optionalParam).putAll(params));
        JsonRequest<ConfigureTagData> request = new JsonRequest<ConfigureTagData>(url, new JsonCallback<ConfigureTagData>() {
            @Override
            public void onSuccess(ConfigureTagData data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            @Override
            public ApiResponse<ConfigureTagData> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<ConfigureTagData> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<ConfigureTagData>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };

        l call = HttpClient.getInstance(context).enqueue(request);
        configureTagRequest = new WeakReference<>(call);
    }

    @Override
    public void loadNotices(OptionalParam optionalParam, final AdLoadCallback<TabActivitiesData> callback) {
        // Same template; the result type is TabActivitiesData and the call is tracked in
        // tabActivitiesRequest.
        cancelRequest(tabActivitiesRequest);

        OptionalParam params = new OptionalParam();
        String url = buildUrl(requestConfig, "/adpub/adv!getTabActivities.action", createParams().putAll(optionalParam).putAll(params));
        JsonRequest<TabActivitiesData> request = new JsonRequest<TabActivitiesData>(url, new JsonCallback<TabActivitiesData>() {
            @Override
            public void onSuccess(TabActivitiesData data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            @Override
            public ApiResponse<TabActivitiesData> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<TabActivitiesData> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<TabActivitiesData>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };

        l call = HttpClient.getInstance(context).enqueue(request);
        tabActivitiesRequest = new WeakReference<>(call);
    }

    @Override
    public void loadBanners(OptionalParam optionalParam, final AdLoadCallback<MinePageData> callback) {
        // Tracked in mineAdRequest; besides the usual merge it sends one fixed key.
        cancelRequest(mineAdRequest);

        final OptionalParam params = new OptionalParam();
        // position is a constant, converted with String.valueOf so it is stored as the string "4",
        // not an integer. Because params is applied last, this value follows any caller entry
        // named position.
        params.put("position", String.valueOf(4));
        String url = buildUrl(requestConfig, "/adpub/h5/mine/get", createParams().putAll(optionalParam).putAll(params));
        JsonRequest<MinePageData> request = new JsonRequest<MinePageData>(url, new JsonCallback<MinePageData>() {
            @Override
            public void onSuccess(MinePageData data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            @Override
            public ApiResponse<MinePageData> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<MinePageData> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<MinePageData>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };

        l call = HttpClient.getInstance(context).enqueue(request);
        mineAdRequest = new WeakReference<>(call);
    }

    @Override
    public void loadPopups(OptionalParam optionalParam, final AdLoadCallback<ActivityCenterData> callback) {
        // Same template; the path carries fixed segments, so only the query parameters vary
        // between calls.
        cancelRequest(activityCenterRequest);

        OptionalParam params = new OptionalParam();
        String url = buildUrl(requestConfig, "/encourage/activity/app/1/center", createParams().putAll(optionalParam).putAll(params));
        JsonRequest<ActivityCenterData> request = new JsonRequest<ActivityCenterData>(url, new JsonCallback<ActivityCenterData>() {
            @Override
            public void onSuccess(ActivityCenterData data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            @Override
            public ApiResponse<ActivityCenterData> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<ActivityCenterData> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<ActivityCenterData>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };

        l call = HttpClient.getInstance(context).enqueue(request);
        activityCenterRequest = new WeakReference<>(call);
    }

    @Override
    public void loadSplash(OptionalParam optionalParam, final AdLoadCallback<RedPacketData> callback) {
        // Same template for RedPacketData, tracked separately from activityCenterRequest.
        cancelRequest(redPacketRequest);

        OptionalParam params = new OptionalParam();
        String url = buildUrl(requestConfig, "/encourage/activity/app/red_packet/1/exec", createParams().putAll(optionalParam).putAll(params));
        JsonRequest<RedPacketData> request = new JsonRequest<RedPacketData>(url, new JsonCallback<RedPacketData>() {
            @Override
            public void onSuccess(RedPacketData data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            @Override
            public ApiResponse<RedPacketData> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<RedPacketData> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<RedPacketData>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };

        l call = HttpClient.getInstance(context).enqueue(request);
        redPacketRequest = new WeakReference<>(call);
    }

    @Override
    public void loadTips(OptionalParam optionalParam, final AdLoadCallback<PeriodReadLogData> callback) {
        // The request is signed, so every parameter that goes into the signature must be in params
        // before the sign call below.
        cancelRequest(periodReadLogRequest);

        OptionalParam params = new OptionalParam();
        // Here the shared parameters are merged into a fresh OptionalParam and then the caller's
        // are added, giving the same order as elsewhere: shared first, optional second.
        params.putAll(createParams()).putAll(optionalParam);
        // The account is looked up through the application instance rather than the stored
        // context. With no signed-in account, accessKey is null and is still passed to the signer.
        Account account = UserSession.getAccount(ChelaileApplication.getInstance().getApp());
        String accessKey = account != null ? account.getSecret() : null;
        // Signs all collected params with the account's key
        try {
            // The signature covers the map of params as it stands here, without secretSign itself.
            // If SignUtils.sign throws, the stack trace is printed and the request is still sent,
            // without a secretSign key.
            String encode = SignUtils.sign(params.toMap(), accessKey);
            params.put("secretSign", encode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // buildUrl receives params with secretSign already set, so the signature travels together
        // with the values it was computed from.
        String url = buildUrl(requestConfig, "/encourage/activity/period_read/1/log", params);
        JsonRequest<PeriodReadLogData> request = new JsonRequest<PeriodReadLogData>(url, new JsonCallback<PeriodReadLogData>() {
            @Override
            public void onSuccess(PeriodReadLogData data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            @Override
            public ApiResponse<PeriodReadLogData> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<PeriodReadLogData> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<PeriodReadLogData>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };

        l call = HttpClient.getInstance(context).enqueue(request);
        periodReadLogRequest = new WeakReference<>(call);
    }

    @Override
    public void loadHomeCards(OptionalParam optionalParam, final AdLoadCallback<PopRemindData> callback) {
        // Same merge as loadTips but with no signing, tracked in popRemindRequest.
        cancelRequest(popRemindRequest);

        OptionalParam params = new OptionalParam();
        params.putAll(createParams()).putAll(optionalParam);
        String url = buildUrl(requestConfig, "/infoflow/api/encourage/popRemind", params);
        JsonRequest<PopRemindData> request = new JsonRequest<PopRemindData>(url, new JsonCallback<PopRemindData>() {
            @Override
            public void onSuccess(PopRemindData data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            @Override
            public ApiResponse<PopRemindData> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<PopRemindData> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<PopRemindData>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };

        l call = HttpClient.getInstance(context).enqueue(request);
        popRemindRequest = new WeakReference<>(call);
    }

    @Override
    public void loadFeeds(OptionalParam optionalParam, final AdLoadCallback<PopRemindData> callback) {
        // loadFeeds hits the same path as loadHomeCards but keeps its own field, so calling one
        // does not hand the other's pending call to cancelRequest.
        cancelRequest(popRemindAltRequest);

        OptionalParam params = new OptionalParam();
        // Parameter order matches loadHomeCards: shared parameters, then optionalParam. The URL
        // for both methods is built the same way.
        params.putAll(createParams()).putAll(optionalParam);
        String url = buildUrl(requestConfig, "/infoflow/api/encourage/popRemind", params);
        // Same endpoint as loadHomeCards, sent through the other request type
        BodyJsonRequest<PopRemindData> request = new BodyJsonRequest<PopRemindData>(url, null, new JsonCallback<PopRemindData>() {
            @Override
            public void onSuccess(PopRemindData data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            @Override
            public ApiResponse<PopRemindData> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<PopRemindData> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<PopRemindData>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };

        l call = HttpClient.getInstance(context).enqueue(request);
        popRemindAltRequest = new WeakReference<>(call);
    }

    @Override
    public void loadMessages(OptionalParam optionalParam, final AdLoadCallback<VersionUpdateData> callback) {
        // Same template as loadHomeCards, against the versionUpdtControl path with
        // VersionUpdateData as the result.
        cancelRequest(versionUpdateRequest);

        OptionalParam params = new OptionalParam();
        params.putAll(createParams()).putAll(optionalParam);
        String url = buildUrl(requestConfig, "/bus/stop!versionUpdtControl.action", params);
        JsonRequest<VersionUpdateData> request = new JsonRequest<VersionUpdateData>(url, new JsonCallback<VersionUpdateData>() {
            @Override
            public void onSuccess(VersionUpdateData data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            @Override
            public ApiResponse<VersionUpdateData> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<VersionUpdateData> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<VersionUpdateData>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };

        l call = HttpClient.getInstance(context).enqueue(request);
        versionUpdateRequest = new WeakReference<>(call);
    }

    @Override
    public void queryByName(String lineName, OptionalParam optionalParam, final AdLoadCallback<LineNoticeData> callback) {
        // Tracked in noticeByLineRequest, apart from the warning list request that uses another
        // notice path.
        cancelRequest(noticeByLineRequest);

        OptionalParam params = new OptionalParam();
        // The shared parameters are built first as their own object so the udid entry can be read
        // from them before merging.
        OptionalParam commParams = createParams();
        // commParams comes from createParams, so the null check only guards the lookup. uid is
        // whatever the shared providers put under udid.
        Object uid = commParams != null ? commParams.get("udid") : null;
        // Order is shared, optional, then lineName and userId last. A missing udid is sent as an
        // empty string under userId; for example, shared parameters without udid give userId="".
        params.putAll(commParams).putAll(optionalParam).put("lineName", lineName).put("userId", uid == null ? "" : uid);
        String url = buildUrl(requestConfig, "/notice/listByLine.action", params);
        JsonRequest<LineNoticeData> request = new JsonRequest<LineNoticeData>(url, new JsonCallback<LineNoticeData>() {
            @Override
            public void onSuccess(LineNoticeData data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            @Override
            public ApiResponse<LineNoticeData> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<LineNoticeData> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<LineNoticeData>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };

        l call = HttpClient.getInstance(context).enqueue(request);
        noticeByLineRequest = new WeakReference<>(call);
    }

    @Override
    public void getStatus(OptionalParam optionalParam, final AdLoadCallback<StatusData> callback) {
        // Same shape as the city-list request without the local id key, reading the toggle status
        // path.
        cancelRequest(statusRequest);

        // With a null optionalParam the request carries only the shared parameters.
        OptionalParam params = createParams();
        if (optionalParam != null) {
            params.putAll(optionalParam);
        }
        String url = buildUrl(requestConfig, "/bus-side/appToggle/getStatus", params);
        JsonRequest<StatusData> request = new JsonRequest<StatusData>(url, new JsonCallback<StatusData>() {
            @Override
            public void onSuccess(StatusData data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            @Override
            public ApiResponse<StatusData> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<StatusData> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<StatusData>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };

        l call = HttpClient.getInstance(context).enqueue(request);
        statusRequest = new WeakReference<>(call);
    }

    @Override
    public Cancelable reportClick(OptionalParam optionalParam, final QueryApi.Callback<ProgramLogResult> callback) {
        cancelRequest(reportClickRequest);

        // The shared parameters are copied into a fresh OptionalParam via putAll; the caller's are
        // then added only when non-null.
        OptionalParam params = new OptionalParam().putAll(createParams());
        if (optionalParam != null) {
            params.putAll(optionalParam);
        }
        String url = buildUrl(requestConfig, "/goocity/config/reportClick", params);
        JsonRequest<ProgramLogResult> request = new JsonRequest<ProgramLogResult>(url, new JsonCallback<ProgramLogResult>() {
            @Override
            public void onSuccess(ProgramLogResult data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            @Override
            public ApiResponse<ProgramLogResult> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<ProgramLogResult> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<ProgramLogResult>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };

        l call = HttpClient.getInstance(context).enqueue(request);
        reportClickRequest = new WeakReference<>(call);

        // The same call object is stored weakly in reportClickRequest and wrapped in a
        // RequestHandle for the caller, so the caller's handle keeps a strong path to the call.
        return new RequestHandle(call);
    }

    @Override
    public Cancelable hpPopRemark(OptionalParam optionalParam, final QueryApi.Callback<HpPopRemarkData> callback) {
        // Same shape as reportClick, against the hpPopRemark path and tracked in its own field.
        cancelRequest(hpPopRemarkRequest);

        OptionalParam params = new OptionalParam().putAll(createParams());
        if (optionalParam != null) {
            params.putAll(optionalParam);
        }
        String url = buildUrl(requestConfig, "/goocity/config/hpPopRemark", params);
        JsonRequest<HpPopRemarkData> request = new JsonRequest<HpPopRemarkData>(url, new JsonCallback<HpPopRemarkData>() {
            @Override
            public void onSuccess(HpPopRemarkData data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            @Override
            public ApiResponse<HpPopRemarkData> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<HpPopRemarkData> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<HpPopRemarkData>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };

        l call = HttpClient.getInstance(context).enqueue(request);
        hpPopRemarkRequest = new WeakReference<>(call);
        // The return value wraps the same call that was just stored weakly in hpPopRemarkRequest.
        return new RequestHandle(call);
    }

    @Override
    public Cancelable fetchByType(int type, OptionalParam optionalParam, final AdLoadCallback<ProgramLogResult> callback) {
        // type is sent under the key closeLockType; the request is tracked in saveLockTypeRequest.
        cancelRequest(saveLockTypeRequest);

        // closeLockType is put before optionalParam is applied, so a caller entry named
        // closeLockType is applied after the method argument. This is the reverse of methods that
        // add their own keys last.
        OptionalParam params = new OptionalParam().putAll(createParams()).put("closeLockType", type);
        if (optionalParam != null) {
            params.putAll(optionalParam);
        }
        String url = buildUrl(requestConfig, "/bus-side/appToggle/saveLockType", params);
        JsonRequest<ProgramLogResult> request = new JsonRequest<ProgramLogResult>(url, new JsonCallback<ProgramLogResult>() {
            @Override
            public void onSuccess(ProgramLogResult data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            @Override
            public ApiResponse<ProgramLogResult> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<ProgramLogResult> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<ProgramLogResult>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };

        l call = HttpClient.getInstance(context).enqueue(request);
        saveLockTypeRequest = new WeakReference<>(call);

        return new RequestHandle(call);
    }

    @Override
    public Cancelable getAdTask(OptionalParam optionalParam, final AdLoadCallback<AppAdTaskData> callback) {
        // Same shape as reportClick with an AdLoadCallback, reading AppAdTaskData.
        cancelRequest(appAdTaskRequest);

        OptionalParam params = new OptionalParam().putAll(createParams());
        if (optionalParam != null) {
            params.putAll(optionalParam);
        }
        String url = buildUrl(requestConfig, "/adpub/appAdTask/info", params);
        JsonRequest<AppAdTaskData> request = new JsonRequest<AppAdTaskData>(url, new JsonCallback<AppAdTaskData>() {
            @Override
            public void onSuccess(AppAdTaskData data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            @Override
            public ApiResponse<AppAdTaskData> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<AppAdTaskData> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<AppAdTaskData>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };

        l call = HttpClient.getInstance(context).enqueue(request);
        appAdTaskRequest = new WeakReference<>(call);

        return new RequestHandle(call);
    }

    @Override
    public Cancelable preloadSplash(OptionalParam optionalParam, final AdLoadCallback<ProgramLogResult> callback) {
        // preloadSplash sends to the errorCorr report path and is tracked in errorReportRequest;
        // its result type is ProgramLogResult.
        cancelRequest(errorReportRequest);

        // Merge order: shared parameters, then the caller's when non-null. No keys of the method's
        // own are added.
        OptionalParam params = new OptionalParam().putAll(createParams());
        if (optionalParam != null) {
            params.putAll(optionalParam);
        }
        String url = buildUrl(requestConfig, "/wow/errorCorr!report.action", params);
        JsonRequest<ProgramLogResult> request = new JsonRequest<ProgramLogResult>(url, new JsonCallback<ProgramLogResult>() {
            @Override
            public void onSuccess(ProgramLogResult data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            @Override
            public ApiResponse<ProgramLogResult> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<ProgramLogResult> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<ProgramLogResult>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };

        l call = HttpClient.getInstance(context).enqueue(request);
        errorReportRequest = new WeakReference<>(call);

        return new RequestHandle(call);
    }

    @Override
    public Cancelable warmUpCache(OptionalParam optionalParam, final AdLoadCallback<ProgramLogResult> callback) {
        // warmUpCache sends to the exactReport path and is tracked in exactReportRequest, with the
        // same merge as preloadSplash.
        cancelRequest(exactReportRequest);

        OptionalParam params = new OptionalParam().putAll(createParams());
        if (optionalParam != null) {
            params.putAll(optionalParam);
        }
        String url = buildUrl(requestConfig, "/wow/feedback!exactReport.action", params);
        JsonRequest<ProgramLogResult> request = new JsonRequest<ProgramLogResult>(url, new JsonCallback<ProgramLogResult>() {
            @Override
            public void onSuccess(ProgramLogResult data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            @Override
            public ApiResponse<ProgramLogResult> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<ProgramLogResult> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<ProgramLogResult>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };

        l call = HttpClient.getInstance(context).enqueue(request);
        exactReportRequest = new WeakReference<>(call);

        return new RequestHandle(call);
    }

    @Override
    public Cancelable queryByTag(String stationId, OptionalParam optionalParam, final AdLoadCallback<PutConfigData> callback) {
        // queryByTag's string argument is sent under stationId; the request is tracked in
        // putConfigRequest.
        cancelRequest(putConfigRequest);

        // stationId is put before the caller's parameters, so any stationId in optionalParam is
        // applied after the argument.
        OptionalParam params = new OptionalParam().putAll(createParams()).put("stationId", stationId);
        if (optionalParam != null) {
            params.putAll(optionalParam);
        }
        String url = buildUrl(requestConfig, "/wow/feedback!getPutConfig.action", params);
        JsonRequest<PutConfigData> request = new JsonRequest<PutConfigData>(url, new JsonCallback<PutConfigData>() {
            @Override
            public void onSuccess(PutConfigData data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            @Override
            public ApiResponse<PutConfigData> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<PutConfigData> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<PutConfigData>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };

        l call = HttpClient.getInstance(context).enqueue(request);
        putConfigRequest = new WeakReference<>(call);

        return new RequestHandle(call);
    }

    @Override
    public Cancelable refreshCache(OptionalParam optionalParam, final AdLoadCallback<ProgramLogResult> callback) {
        // refreshCache sends to the putReport path with no keys of its own and tracks the call in
        // putReportRequest.
        cancelRequest(putReportRequest);

        OptionalParam params = new OptionalParam().putAll(createParams());
        if (optionalParam != null) {
            params.putAll(optionalParam);
        }
        String url = buildUrl(requestConfig, "/wow/feedback!putReport.action", params);
        JsonRequest<ProgramLogResult> request = new JsonRequest<ProgramLogResult>(url, new JsonCallback<ProgramLogResult>() {
            @Override
            public void onSuccess(ProgramLogResult data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            @Override
            public ApiResponse<ProgramLogResult> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<ProgramLogResult> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<ProgramLogResult>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };

        l call = HttpClient.getInstance(context).enqueue(request);
        putReportRequest = new WeakReference<>(call);

        return new RequestHandle(call);
    }

    @Override
    public Cancelable fetchByTypeAndKey(int subType, String station, OptionalParam optionalParam, final AdLoadCallback<ProgramLogResult> callback) {
        // fetchByTypeAndKey sends subType and stationId to the savePutStatus path, tracked in
        // savePutStatusRequest.
        cancelRequest(savePutStatusRequest);

        // subType is put as an int and station as stationId, both before optionalParam, so caller
        // entries with those names are applied after them. For example, subType=2 with a caller
        // subType=5 applies 2 first, then 5.
        OptionalParam params = new OptionalParam().putAll(createParams()).put("subType", subType).put("stationId", station);
        if (optionalParam != null) {
            params.putAll(optionalParam);
        }
        String url = buildUrl(requestConfig, "/wow/feedback!savePutStatus.action", params);
        JsonRequest<ProgramLogResult> request = new JsonRequest<ProgramLogResult>(url, new JsonCallback<ProgramLogResult>() {
            @Override
            public void onSuccess(ProgramLogResult data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            @Override
            public ApiResponse<ProgramLogResult> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<ProgramLogResult> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<ProgramLogResult>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };

        l call = HttpClient.getInstance(context).enqueue(request);
        savePutStatusRequest = new WeakReference<>(call);

        return new RequestHandle(call);
    }

    @Override
    public Cancelable preLoad(OptionalParam optionalParam, final AdLoadCallback<PreLoadSdkData> callback) {
        // Same merge as refreshCache, against the preSplashs path, with PreLoadSdkData as the
        // result type.
        cancelRequest(preSplashRequest);

        OptionalParam params = new OptionalParam().putAll(createParams());
        if (optionalParam != null) {
            params.putAll(optionalParam);
        }
        String url = buildUrl(requestConfig, "/adpub/preSplashs", params);
        JsonRequest<PreLoadSdkData> request = new JsonRequest<PreLoadSdkData>(url, new JsonCallback<PreLoadSdkData>() {
            @Override
            public void onSuccess(PreLoadSdkData data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            @Override
            public ApiResponse<PreLoadSdkData> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<PreLoadSdkData> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<PreLoadSdkData>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };

        l call = HttpClient.getInstance(context).enqueue(request);
        preSplashRequest = new WeakReference<>(call);

        return new RequestHandle(call);
    }

    @Override
    public Cancelable queryCards(OptionalParam optionalParam, final AdLoadCallback<AdsSettingData> callback) {
        // The three methods from here to the end copy optionalParam into a local object first and
        // then apply it onto createParams(), giving the usual order of shared parameters, then
        // caller parameters.
        cancelRequest(loadAdsSettingRequest);

        OptionalParam params = new OptionalParam();
        if (optionalParam != null) {
            params.putAll(optionalParam);
        }
        // params holds only the caller's entries, or nothing when optionalParam is null, so a null
        // optionalParam still builds a URL from the shared parameters alone.
        String url = buildUrl(requestConfig, "/adpub/loadAdsSetting", createParams().putAll(params));
        JsonRequest<AdsSettingData> request = new JsonRequest<AdsSettingData>(url, new JsonCallback<AdsSettingData>() {
            @Override
            public void onSuccess(AdsSettingData data) {
                super.onSuccess(data);
                // callback is invoked without a null check in this method and the next two, so a
                // non-null callback is a precondition here, for both success and failure.
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                callback.onFailure(error);
            }
        }) {
            @Override
            public ApiResponse<AdsSettingData> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<AdsSettingData> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<AdsSettingData>>() {
                    }.getType());
                } catch (Exception e) {
                    // In these last three parsers a parse exception is printed to the stack trace
                    // and also reported with d() and the raw string before null is returned.
                    e.printStackTrace();
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };
        l call = HttpClient.getInstance(context).enqueue(request);
        loadAdsSettingRequest = new WeakReference<>(call);

        return new RequestHandle(call);
    }

    @Override
    public Cancelable getAd(OptionalParam optionalParam, final AdLoadCallback<AdEntity> callback) {
        // getAd follows the queryCards pattern with AdEntity as the result, tracked in
        // gromoreAdsRequest.
        cancelRequest(gromoreAdsRequest);

        OptionalParam params = new OptionalParam();
        if (optionalParam != null) {
            params.putAll(optionalParam);
        }
        // The path is fixed and the only variable input is the merged parameter set. Shared
        // parameters come first, the caller's copy last.
        String url = buildUrl(requestConfig, "/adpub/gromoreApiAds", createParams().putAll(params));
        JsonRequest<AdEntity> request = new JsonRequest<AdEntity>(url, new JsonCallback<AdEntity>() {
            @Override
            public void onSuccess(AdEntity data) {
                super.onSuccess(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                callback.onFailure(error);
            }
        }) {
            @Override
            public ApiResponse<AdEntity> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<AdEntity> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<AdEntity>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };
        l call = HttpClient.getInstance(context).enqueue(request);
        gromoreAdsRequest = new WeakReference<>(call);

        return new RequestHandle(call);
    }

    @Override
    public Cancelable getAdConfig(OptionalParam optionalParam, final AdLoadCallback<AppListData> callback) {
        // getAdConfig follows the same pattern with AppListData as the result, tracked in
        // adAppListRequest.
        cancelRequest(adAppListRequest);

        OptionalParam params = new OptionalParam();
        if (optionalParam != null) {
            params.putAll(optionalParam);
        }
        // Same ordering as the two methods above: createParams() first, then the local copy of
        // optionalParam.
        String url = buildUrl(requestConfig, "/adpub/appList", createParams().putAll(params));
        JsonRequest<AppListData> request = new JsonRequest<AppListData>(url, new JsonCallback<AppListData>() {
            @Override
            public void onSuccess(AppListData data) {
                super.onSuccess(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(RequestError error) {
                super.onFailure(error);
                callback.onFailure(error);
            }
        }) {
            @Override
            public ApiResponse<AppListData> parseResponse(String responseString) {
                Gson gson = new Gson();
                ApiResponse<AppListData> apiResponse = null;
                try {
                    apiResponse = gson.fromJson(responseString, new TypeToken<ApiResponse<AppListData>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorReporter.reportParseError(d(), responseString);
                }

                return apiResponse;
            }
        };
        l call = HttpClient.getInstance(context).enqueue(request);
        adAppListRequest = new WeakReference<>(call);

        // As in every Cancelable method here, the returned RequestHandle wraps the call also
        // stored weakly in this method's field.
        return new RequestHandle(call);
    }
}
