/*
 * Stores the app's settings, one-way flags, counters, timestamps and cached server objects in one
 * named key-value store, and every method reads or writes it through the single prefs field. A
 * lazily created singleton hands out the instance, so all callers share that store, and some
 * setters return the instance so calls can be chained. Simple values map one key to a getter and a
 * setter. Objects and lists are turned into JSON with Gson or org.json on write and parsed back on
 * read. Some readers combine stored values with the clock to decide whether a prompt is due:
 * once-a-day checks, 48-hour cool-downs and close counts capped at three.
 */
package dev.calnotia.chelaile.core.base.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import dev.calnotia.androidkit.utils.PreferenceStore;
import dev.calnotia.androidkit.utils.TimeUtils;
import dev.calnotia.chelaile.app.map.MapDataTypeHelper;
import dev.calnotia.chelaile.app.module.Ride.entity.RideInfoEntity;
import dev.calnotia.chelaile.app.module.ad.PreLoadSdkData;
import dev.calnotia.chelaile.app.module.busPay.data.BusPayOpenData;
import dev.calnotia.chelaile.app.module.line.util.LineInfoUtils;
import dev.calnotia.chelaile.sdk.app.api.AppListData;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.sdk.app.api.StatusData;
import dev.calnotia.chelaile.sdk.busPay.api.BusPayCardRecord;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.core.SdkConstants;
import dev.calnotia.chelaile.sdk.query.api.AdPubConfig;
import dev.calnotia.chelaile.sdk.query.api.SplashStaticData;
import dev.calnotia.chelaile.sdk.user.api.RemindAudio;
import dev.calnotia.chelaile.support.log.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * app全局缓存和偏好设置
 *
 */
public final class AppPreferences {
    /**
     * The shared instance, set on the first getInstance call and returned by every later call; it
     * is public and static, so any code can read it directly.
     */
    public static AppPreferences instance;
    /**
     * Backing store, opened under the fixed file name passed in the constructor. Every getter and
     * setter goes through it, so each key must keep its exact spelling, doubled dots and odd
     * letters included, or values written earlier are no longer found.
     */
    private PreferenceStore prefs;

    private AppPreferences(Context context) {
        prefs = new PreferenceStore(context, "com.ygkj.chelaile.standard.config");
    }

    /**
     * Builds the instance from the first Context it receives. Later calls return that same object
     * and ignore their argument, so passing another context never opens a different store.
     */
    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    /**
     * One-shot read of a city record. It returns null when no id is stored; otherwise it fills a
     * City from the five city keys, then removes all five and commits. Example: with id "1" and
     * name "A" stored, the first call yields that city and the next call yields null. A missing
     * version falls back to SdkConstants.DEFAULT_CITY_VERSION, and missing update info stays null.
     */
    public final City getCity() {
        City city = new City();

        String code = prefs.getString("K_CITY_VERSIOIN_ID", null);
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        city.setCityId(code);
        city.setCityName(prefs.getString("K_CITY_VERSIOIN_NAME", ""));
        city.setVersion(prefs.getInt("K_CITY_VERSIOIN_VERSION", SdkConstants.DEFAULT_CITY_VERSION));
        city.setQq(prefs.getString("K_CITY_VERSIOIN_QQ", ""));
        city.setUpdateInfo(prefs.getString("K_CITY_VERSIOIN_UPDATE", null));

        // The removals run only after every field has been copied into the City; doing them
        // earlier would lose the values being read.
        prefs.remove("K_CITY_VERSIOIN_ID").remove("K_CITY_VERSIOIN_NAME").remove("K_CITY_VERSIOIN_VERSION").remove("K_CITY_VERSIOIN_QQ").remove("K_CITY_VERSIOIN_UPDATE").commit();

        return city;
    }

    private int getOpenCount() {
        return prefs.getInt("app.open_count", 0);
    }

    /**
     * Read-modify-write: reads the stored count, 0 if none, and writes it plus one, so 4 becomes
     * 5.
     */
    public AppPreferences incrementOpenCount() {
        prefs.putInt("app.open_count", getOpenCount() + 1);
        return this;
    }

    /**
     * Defaults to true, so this reports a first open until clearEnergyFirstOpen writes false.
     */
    public boolean isEnergyFirstOpen() {
        return prefs.getBoolean("app.is_energy_first_open", true);
    }

    public AppPreferences clearEnergyFirstOpen() {
        prefs.putBoolean("app.is_energy_first_open", false);
        return this;
    }

    /**
     * Off by default; only enableXiaomiRemind stores true.
     */
    public boolean isXiaomiRemindEnabled() {
        return prefs.getBoolean("remind.setting.xiaomi_enable", false);
    }

    public AppPreferences enableXiaomiRemind() {
        prefs.putBoolean("remind.setting.xiaomi_enable", true);
        return this;
    }

    public AppPreferences disableXiaomiRemind() {
        prefs.putBoolean("remind.setting.xiaomi_enable", false);
        return this;
    }

    /**
     * The public notice-remind methods further down delegate to this private trio; the flag
     * defaults to on.
     */
    private boolean loadNoticeRemind() {
        return prefs.getBoolean("remind.setting.notice", true);
    }

    private AppPreferences saveNoticeRemindOn() {
        prefs.putBoolean("remind.setting.notice", true);
        return this;
    }

    private AppPreferences saveNoticeRemindOff() {
        prefs.putBoolean("remind.setting.notice", false);
        return this;
    }


    /**
     * Voice and vibrate reminders both default to on, so only an explicit disable call makes their
     * getters return false.
     */
    public boolean isVoiceRemindEnabled() {
        return prefs.getBoolean("remind.setting.voice", true);
    }

    public AppPreferences enableVoiceRemind() {
        prefs.putBoolean("remind.setting.voice", true);
        return this;
    }

    public AppPreferences disableVoiceRemind() {
        prefs.putBoolean("remind.setting.voice", false);
        return this;
    }

    public boolean isVibrateRemindEnabled() {
        return prefs.getBoolean("remind.setting.vibrate", true);
    }

    public AppPreferences enableVibrateRemind() {
        prefs.putBoolean("remind.setting.vibrate", true);
        return this;
    }

    public AppPreferences disableVibrateRemind() {
        prefs.putBoolean("remind.setting.vibrate", false);
        return this;
    }

    public boolean isNoticeRemindEnabled() {
        return loadNoticeRemind();
    }

    public AppPreferences enableNoticeRemind() {
        return saveNoticeRemindOn();
    }

    public AppPreferences disableNoticeRemind() {
        return saveNoticeRemindOff();
    }

    public String getPushToken() {
        return prefs.getString("remind.setting.push_token", "");
    }

    public AppPreferences setPushToken(String token) {
        prefs.putString("remind.setting.push_token", token);
        return this;
    }


    /**
     * Returns 30 until setRefreshType has stored a value.
     */
    public int getRefreshType() {
        return prefs.getInt("ygkj.setting.refresh_type", 30);
    }

    public AppPreferences setRefreshType(int type) {
        prefs.putInt("ygkj.setting.refresh_type", type);
        return this;
    }

    public AppPreferences setFontScale(int index) {
        prefs.putInt("ygkj.setting.font.scale", index);
        return this;
    }

    /**
     * The font-scale index defaults to 1 and the language index to 0 when nothing is stored.
     */
    public int getFontScale() {
        return prefs.getInt("ygkj.setting.font.scale", 1);
    }

    public AppPreferences setLanguageType(int index) {
        prefs.putInt("ygkj.setting.language_type", index);
        return this;
    }

    public int getLanguageType() {
        return prefs.getInt("ygkj.setting.language_type", 0);
    }

    public AppPreferences setWifiVersionCode(int versionCode) {
        prefs.putInt("ygkj.wifi.version_code", versionCode);
        return this;
    }

    public int getWifiVersionCode() {
        return prefs.getInt("ygkj.wifi.version_code", 0);
    }

    public AppPreferences disableWifi() {
        prefs.putBoolean("ygkj.wifi.enable", false);
        return this;
    }

    public AppPreferences enableWifi() {
        prefs.putBoolean("ygkj.wifi.enable", true);
        return this;
    }

    /**
     * Defaults to enabled, so the false written by disableWifi is the only way to read false.
     */
    public boolean isWifiEnabled() {
        return prefs.getBoolean("ygkj.wifi.enable", true);
    }


    public AppPreferences setNearStationOpenTime(int minute) {
        prefs.putInt("ygkj.wifi.near_station_open_time", minute);
        return this;
    }

    public AppPreferences setMissionOpenTime(int minute) {
        prefs.putInt("ygkj.wifi.mission_open_time", minute);
        return this;
    }

    /**
     * Same read-plus-one step as incrementOpenCount, but on its own key, so the two counters move
     * independently.
     */
    public AppPreferences incrementCurrentOpenCount() {
        prefs.putInt("app.open_count.current_count", getCurrentOpenCount() + 1);
        return this;
    }


    public int getCurrentOpenCount() {
        return prefs.getInt("app.open_count.current_count", 0);
    }

    /**
     * Defaults to true until disableScreenOff stores false.
     */
    public boolean isScreenOff() {
        return prefs.getBoolean("ygkj.screen_off", true);
    }

    public AppPreferences enableScreenOff() {
        prefs.putBoolean("ygkj.screen_off", true);
        return this;
    }

    public AppPreferences disableScreenOff() {
        prefs.putBoolean("ygkj.screen_off", false);
        return this;
    }


    public void resetFailureLocation() {
        prefs.putBoolean("ygkj.failure_location", false);
    }

    /**
     * Maps a tab index to its own key, with index 0 going to the home tab. An index outside 0 to 4
     * matches no case, and nothing is stored.
     */
    public void setRedDotForTab(int index, long timestamp) {

        switch (index) {
            case 0:
                setHomeRedDot(timestamp);
                break;
            case 1://路线
                setRouteRedDot(timestamp);
                break;
            case 2://能量
                setEnergyRedDot(timestamp);
                break;
            case 3://我的
                setMineRedDot(timestamp);
                break;
            case 4://居中
                setCenterRedDot(timestamp);
                break;
        }
    }

    /**
     * Mirror of setRedDotForTab. It returns 0 both for a tab never set and for an index outside 0
     * to 4, so callers cannot tell those two cases apart.
     */
    public long getRedDotForTab(int index) {
        long dotTimeStamp = 0L;
        switch (index) {
            case 0:
                dotTimeStamp = getHomeRedDot();
                break;
            case 1://路线
                dotTimeStamp = getRouteRedDot();
                break;
            case 2://能量
                dotTimeStamp = getEnergyRedDot();
                break;
            case 3://我的
                dotTimeStamp = getMineRedDot();
                break;
            case 4://居中
                dotTimeStamp = getCenterRedDot();
                break;
        }
        return dotTimeStamp;
    }


    private void setHomeRedDot(long timestamp) {
        prefs.putLong("ygkj.tab.home.red.dot", timestamp);
    }

    private long getHomeRedDot() {
        return prefs.getLong("ygkj.tab.home.red.dot", 0L);
    }


    private void setRouteRedDot(long timestamp) {
        prefs.putLong("ygkj.tab.route.red.dot", timestamp);
    }

    private long getRouteRedDot() {
        return prefs.getLong("ygkj.tab.route.red.dot", 0L);
    }


    private void setEnergyRedDot(long timestamp) {
        prefs.putLong("ygkj.tab.energy.red.dot", timestamp);
    }

    private long getEnergyRedDot() {
        return prefs.getLong("ygkj.tab.energy.red.dot", 0L);
    }


    private void setMineRedDot(long timestamp) {
        prefs.putLong("ygkj.tab.mine.red.dot", timestamp);
    }

    private long getMineRedDot() {
        return prefs.getLong("ygkj.tab.mine.red.dot", 0L);
    }


    private void setCenterRedDot(long timestamp) {
        prefs.putLong("ygkj.tab.center.red.dot", timestamp);
    }

    private long getCenterRedDot() {
        return prefs.getLong("ygkj.tab.center.red.dot", 0L);
    }


    /**
     * Stores 1 as a marker. hasDynamicMark treats any positive value as set and the unset default
     * 0 as not set.
     */
    public void markDynamicMark() {
        prefs.putInt("ygkj.dunamic.mark", 1);
    }

    public boolean hasDynamicMark() {
        return prefs.getInt("ygkj.dunamic.mark", 0) > 0;
    }


    public void setHomeTabIndex(int index) {
        prefs.putInt("ygkj.home.tab.index", index);
    }

    public int getHomeTabIndex() {
        return prefs.getInt("ygkj.home.tab.index", 0);
    }


    public void setHomeTravelTabIndex(int index) {
        prefs.putInt("ygkj.home.travel.tab.index", index);
    }

    /**
     * True only when the stored update time lies before now and on an earlier day. Example: never
     * updated, the stamp is 0, which is in the past and not today, so an update is due. After
     * markUidUpdated runs this morning, it returns false until the date changes. A stamp ahead of
     * the clock also gives false.
     */
    public boolean shouldUpdateUid() {
        long lastUpdateTime = prefs.getLong("gi.uid.update.time", 0L);
        if (lastUpdateTime < System.currentTimeMillis()) {
            return !TimeUtils.isToday(lastUpdateTime);
        }
        return false;
    }

    public void markUidUpdated() {
        prefs.putLong("gi.uid.update.time", System.currentTimeMillis());
    }

    public void markLineDetailDestTip() {
        prefs.putLong("line.detail.commend.dest.tip", System.currentTimeMillis());
    }

    public void setLocationRefreshTime(long time) {
        prefs.putLong("location.refresh.time", time);
    }

    public void setNewMediaUrl(String url) {
        prefs.putString("com.cll.newMediaUrl", url);
    }

    public void setLastPlayUrl(String url) {
        prefs.putString("com.cll.saveLastPlayUrl", url);
    }

    public void setMediaPlayerPosition(int position) {
        prefs.putInt("com.cll.mediaPlayerPosition", position);
    }

    public int getMediaPlayerPosition() {
        return prefs.getInt("com.cll.mediaPlayerPosition", 0);
    }

    /**
     * Each first-use flag starts true, and only its clear method writes false, so each one is a
     * one-way switch.
     */
    public void clearBusPayFirstUse() {
        prefs.putBoolean("com.cll.busPayFirstUse", false);
    }

    public boolean isBusPayFirstUse() {
        return prefs.getBoolean("com.cll.busPayFirstUse", true);
    }


    public void clearBusPayFirstUseA() {
        prefs.putBoolean("com.cll.busPayFirstUseA", false);
    }

    public boolean isBusPayFirstUseA() {
        return prefs.getBoolean("com.cll.busPayFirstUseA", true);
    }


    public void clearBusPayFirstToRecharge() {
        prefs.putBoolean("com.cll.busPayFistToRecharge", false);
    }

    public boolean isBusPayFirstToRecharge() {
        return prefs.getBoolean("com.cll.busPayFistToRecharge", true);
    }

    public void clearBusPayFirstToPersonalCenter() {
        prefs.putBoolean("com.cll.busPayFistToPersonalCenter", false);
    }

    public boolean isBusPayFirstToPersonalCenter() {
        return prefs.getBoolean("com.cll.busPayFistToPersonalCenter", true);
    }

    /**
     * Turns each record into a Gson tree, collects them in a JsonArray and stores the array text;
     * an empty list stores "[]". The list must not be null, because its size is read directly.
     */
    public void setBusPayAnnouncement(List<BusPayCardRecord> list) {
        JsonArray jsonArray = new JsonArray();
        Gson gson = new Gson();
        for (int i = 0; i < list.size(); i++) {
            jsonArray.add(gson.toJsonTree(list.get(i)));
        }
        prefs.putString("com.cll.busPayAnnouncement", jsonArray.toString());
    }

    /**
     * Returns an empty LinkedList when nothing is stored. Otherwise it parses the stored array and
     * converts each element to classtype with Gson. A stored value that is not a JSON array makes
     * getAsJsonArray throw, and no catch surrounds that call.
     */
    public <T> List<T> getBusPayAnnouncement(Class<T> classtype) {
        List<T> postList = new LinkedList<T>();
        String json = prefs.getString("com.cll.busPayAnnouncement", "");
        if (json.equals("") || json.length() <= 0) {
            return postList;
        }
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        JsonArray jsonArray = parser.parse(json).getAsJsonArray();
        for (JsonElement jsonElement : jsonArray) {
            postList.add(gson.fromJson(jsonElement, classtype));
        }
        return postList;
    }


    /**
     * Gson turns a null audio into the text "null", which getRemindAudio parses back to null.
     */
    public void setRemindAudio(RemindAudio audio) {
        Gson gson = new Gson();
        String json = gson.toJson(audio);
        prefs.putString("com.cll.remindAudio", json);
    }

    /**
     * With the empty default, Gson returns null, so callers get null until an audio has been
     * stored.
     */
    public RemindAudio getRemindAudio() {
        String json = prefs.getString("com.cll.remindAudio", "");
        Gson gson = new Gson();
        return gson.fromJson(json, RemindAudio.class);
    }

    public void setBusPayOrder(String json) {
        prefs.putString("com.cll.busPayOrder", json);
    }

    public String getBusPayOrder() {
        return prefs.getString("com.cll.busPayOrder", "");
    }

    public void setPlayRepeatMode(int mode) {
        prefs.putInt("com.cll.playRepeatMode", mode);
    }

    public int getPlayRepeatMode() {
        return prefs.getInt("com.cll.playRepeatMode", 2);
    }

    public void setNewFaceMaxPayNum(int max) {
        prefs.putInt("com.cll.newFaceMaxPayNum", max);
    }


    public void markFireVideoGuideShown() {
        prefs.putBoolean("com.cll.fire.video.guide", true);
    }

    public boolean isFireVideoGuideShown() {
        return prefs.getBoolean("com.cll.fire.video.guide", false);
    }

    /**
     * Same pattern as the remind audio: stored as Gson JSON, and read back as null while the key
     * is absent.
     */
    public void setBusCodeOpenInfo(BusPayOpenData data) {
        Gson gson = new Gson();
        String json = gson.toJson(data);
        prefs.putString("com.cll.busCodeOpenInfo", json);
    }

    public BusPayOpenData getBusCodeOpenInfo() {
        String json = prefs.getString("com.cll.busCodeOpenInfo", "");
        Gson gson = new Gson();
        return gson.fromJson(json, BusPayOpenData.class);
    }


    public void markFeedFireVideo() {
        prefs.putBoolean("com.cll.feed.fire.video", true);
    }

    public boolean isFeedFireVideo() {
        return prefs.getBoolean("com.cll.feed.fire.video", false);
    }

    public void setCommentGuide(boolean commentGuide) {
        prefs.putBoolean("cll.home.commentGuide", commentGuide);
    }

    public boolean isCommentGuide() {
        return prefs.getBoolean("cll.home.commentGuide", false);
    }

    public void setFeedGoldTips(boolean isShow) {
        prefs.putBoolean("chelaile.feed.gold.tips", isShow);
    }

    public boolean isFeedGoldTips() {
        return prefs.getBoolean("chelaile.feed.gold.tips", false);
    }

    public void setUseTempAccount(boolean use) {
        prefs.putBoolean("chelaile.lineDetail.useTempAccount", use);
    }

    public boolean isUseTempAccount() {
        return prefs.getBoolean("chelaile.lineDetail.useTempAccount", false);
    }

    public void markSplashPrivacyAccepted() {
        prefs.putBoolean("chelaile.splash.privacy", true);
    }

    public boolean isSplashPrivacyAccepted() {
        return prefs.getBoolean("chelaile.splash.privacy", false);
    }

    public float getOffsetRate() {
        return prefs.getFloat("chelaile.offsetRate", -1.0f);
    }

    public void markBusPayBackShown() {
        prefs.putBoolean("chelaile.bus.pay.back.show", true);
    }

    public boolean isBusPayBackShown() {
        return prefs.getBoolean("chelaile.bus.pay.back.show", false);
    }

    public void setShowRemoveAdPop(boolean showRemoveAdPop) {
        prefs.putBoolean("chelaile.show.remove.ad.pop", showRemoveAdPop);
    }

    public boolean isShowRemoveAdPop() {
        return prefs.getBoolean("chelaile.show.remove.ad.pop", false);
    }

    public void clearShowRemoveAdPop() {
        prefs.putBoolean("chelaile.show.remove.ad.pop", false);
    }

    public void markCommuterRemindNever() {
        prefs.putBoolean("chelaile.commuter.remind.never", true);
    }

    public boolean isCommuterRemindNever() {
        return prefs.getBoolean("chelaile.commuter.remind.never", false);
    }

    public void setChangeDirectionTime(long time) {
        prefs.putLong("chelaile.change.direction.time", time);
    }

    public boolean isChangeDirectionExpired() {
        return TimeUtils.isExpired(prefs.getLong("chelaile.change.direction.time", 0L));
    }

    public void setChangeDirectionVersion(int version) {
        prefs.putInt("chelaile.change.direction.version", version);
    }

    public int getChangeDirectionVersion() {
        return prefs.getInt("chelaile.change.direction.version", 0);
    }


    /**
     * Appends the id to the current list, or to a new list when none can be read, and writes the
     * whole list back as JSON. There is no duplicate check or size cap, so the stored text grows
     * with every call.
     */
    public void addClickedFeedArticleId(String articleId) {
        List<String> list = getClickedFeedArticleIds();
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(articleId);
        Gson gson = new Gson();
        prefs.putString("chelaile.click.feed.article.id.list", gson.toJson(list));
    }

    /**
     * Returns null both when nothing is stored and when parsing fails, since every exception is
     * swallowed. Gson fills a raw List here; ids stored as JSON strings come back as strings.
     */
    public List<String> getClickedFeedArticleIds() {
        List<String> list = null;
        try {
            String json = prefs.getString("chelaile.click.feed.article.id.list", null);
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                list = gson.fromJson(json, List.class);
            }
        } catch (Exception e) {
        }
        return list;
    }

    public void clearClickedFeedArticleIds() {
        prefs.putString("chelaile.click.feed.article.id.list", null);
    }


    public void setCheckUpdateVersion(String desc) {
        prefs.putString("chelaile.checkUpdateVersion", desc);
    }


    public String getCheckUpdateVersion() {
        return prefs.getString("chelaile.checkUpdateVersion", "");
    }


    public void markLineDetail338Entered() {
        prefs.putBoolean("chelaile.lineDetail.338.enter", true);
    }


    public boolean isLineDetail338Entered() {
        return prefs.getBoolean("chelaile.lineDetail.338.enter", false);
    }



    /**
     * The default comes from LineInfoUtils.getDefaultEnterLineInfo and is evaluated on every read,
     * even when a value is stored.
     */
    public String getEnterLineInfo() {
        return prefs.getString("chelaile.388.enter.line.info", LineInfoUtils.getDefaultEnterLineInfo());
    }


    public void setEnterLineInfo(String lineInfo) {
        prefs.putString("chelaile.388.enter.line.info", lineInfo);
    }


    /**
     * A null entity is ignored and leaves any earlier ride info in place; clearResumeRideInfo is
     * the way to drop it.
     */
    public void setResumeRideInfo(RideInfoEntity rideInfoBean) {
        if (rideInfoBean != null) {
            Gson gson = new Gson();
            String json = gson.toJson(rideInfoBean);
            prefs.putString("chelaile.resume.ride.info", json);
        }
    }


    public void clearResumeRideInfo() {
        prefs.putString("chelaile.resume.ride.info", null);
    }


    /**
     * Gson returns null when nothing is stored, so null here means there is no ride to resume.
     */
    public RideInfoEntity getResumeRideInfo() {
        String savedRideInfo = prefs.getString("chelaile.resume.ride.info", null);
        Gson gson = new Gson();
        return gson.fromJson(savedRideInfo, RideInfoEntity.class);
    }


    public void markBusPayPersonalCenterGuide() {
        prefs.putBoolean("chelaile.bus.pay.personal.center.guide", true);
    }


    public boolean isBusPayPersonalCenterGuide() {
        return prefs.getBoolean("chelaile.bus.pay.personal.center.guide", false);
    }

    public void markBusPayCodeGuide() {
        prefs.putBoolean("chelaile.bus.pay.code.guide", true);
    }


    public boolean isBusPayCodeGuide() {
        return prefs.getBoolean("chelaile.bus.pay.code.guide", false);
    }


    public void setNeedUploadLockLog(boolean needUpload) {
        prefs.putBoolean("chelaile.need.upload.lock.log", needUpload);
    }


    public boolean isNeedUploadLockLog() {
        return prefs.getBoolean("chelaile.need.upload.lock.log", false);
    }


    public boolean isUserMessageCenterPushChecked() {
        return prefs.getBoolean("chelaile.user.message.center.push.check", false);
    }


    public void markUserMessageCenterPushChecked() {
        prefs.putBoolean("chelaile.user.message.center.push.check", true);
    }


    public void setAppStatusData(StatusData data) {
        Gson gson = new Gson();
        String json = gson.toJson(data);
        prefs.put("chelaile.all.app.status.data", json);
    }


    /**
     * An empty or missing value returns null before Gson runs, so callers must check for null;
     * getStatusScale depends on this.
     */
    public StatusData getAppStatusData() {
        String json = prefs.getString("chelaile.all.app.status.data", null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(json, StatusData.class);
    }


    /**
     * Raw access by a key the caller chooses. These bypass the named accessors and can read or
     * overwrite any key used above, and getRawValue returns null for a missing key.
     */
    public void putRawValue(String key, String value) {
        prefs.put(key, value);
    }


    public String getRawValue(String key) {
        return prefs.getString(key, null);
    }


    public void setCompareGuide(int firstCompare) {
        prefs.put("chelaile.compare_guide", firstCompare);
    }


    public int getCompareGuide() {
        return prefs.getInt("chelaile.compare_guide", 0);
    }


    public void markGrayRoutePlanGuideSecond() {
        prefs.put("chelaile.gray.route.plan.guide.second", true);
    }


    public boolean isGrayRoutePlanGuideSecond() {
        return prefs.getBoolean("chelaile.gray.route.plan.guide.second", false);
    }


    public void setOneLoginStatus(boolean status) {
        prefs.put("chelaile.one.login.status", status);
    }


    public void setGyPhoneNumber(String phoneNumber) {
        prefs.put("chelaile.gy.phone.number", phoneNumber);
    }


    public String getGyPhoneNumber() {
        return prefs.getString("chelaile.gy.phone.number", "");
    }


    /**
     * Before caching the whole object, copies its line info into the enter-line-info key, so
     * getEnterLineInfo follows the latest splash data. A null argument skips that copy, and Gson
     * then stores the text "null", which reads back as null.
     */
    public void setSplashStaticData(SplashStaticData splashStaticData) {
        if (splashStaticData != null) {
            setEnterLineInfo(splashStaticData.getLineInfo());
        }
        Gson gson = new Gson();
        String json = gson.toJson(splashStaticData);
        prefs.put("chelaile.ad.splash.static", json);
    }


    public SplashStaticData getSplashStaticData() {
        String json = prefs.getString("chelaile.ad.splash.static", "");
        Gson gson = new Gson();
        return gson.fromJson(json, SplashStaticData.class);
    }


    public void setSplashStaticInitPoint(boolean is) {
        prefs.put("chelaile.ad.splash.static.init.point", is);
    }


    public boolean isSplashStaticInitPoint() {
        return prefs.getBoolean("chelaile.ad.splash.static.init.point", true);
    }


    public void setSplashStaticList(List<Long> points) {
        Gson gson = new Gson();
        String json = gson.toJson(points);
        prefs.put("chelaile.ad.splash.static.list", json);
    }


    /**
     * With nothing stored, Gson returns null rather than an empty list. The TypeToken keeps the
     * Long element type, so numbers come back as Long rather than Double.
     */
    public List<Long> getSplashStaticList() {
        String json = prefs.getString("chelaile.ad.splash.static.list", "");
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<Long>>() {
        }.getType());
    }


    public void markLineDetailGrayAlarmGuide() {
        prefs.put("chelaile.line.detail.gray.alarm.guide", true);
    }


    public boolean isLineDetailGrayAlarmGuide() {
        return prefs.getBoolean("chelaile.line.detail.gray.alarm.guide", false);
    }


    public void markLineDetailGrayAlarmLayoutGuide() {
        prefs.put("chelaile.line.detail.gray.alarm.layout.guide", true);
    }


    public void setEnableOaidCache(boolean enable) {
        prefs.put("chelaile.enable.oaid.cache", enable);
    }


    public boolean isEnableOaidCache() {
        return prefs.getBoolean("chelaile.enable.oaid.cache", true);
    }


    public void setEnableInitOaid(boolean enable) {
        prefs.put("chelaile.enable.init.oaid", enable);
    }


    public boolean isEnableInitOaid() {
        return prefs.getBoolean("chelaile.enable.init.oaid", true);
    }


    public void setOaidValue(String oaidValue) {
        prefs.put("chelaile.oaid.value", oaidValue);
    }


    public String getOaidValue() {
        return prefs.getString("chelaile.oaid.value", "");
    }


    public void setScreenshotStoragePermissionTimestamp(long timestamp) {
        prefs.put("chelaile.screenshot.storage.permission.timestamp", timestamp);
    }


    public long getScreenshotStoragePermissionTimestamp() {
        return prefs.getLong("chelaile.screenshot.storage.permission.timestamp", 0L);
    }


    public void setScreenshotSuspendTime(long timestamp) {
        prefs.put("chelaile.screenshot.suppend.time", timestamp);
    }


    public long getScreenshotSuspendTime() {
        return prefs.getLong("chelaile.screenshot.suppend.time", 0L);
    }


    public void setFeedbackShake(boolean feedbackShake) {
        prefs.put("chelaile.feedback.shake", feedbackShake);
    }


    public boolean isFeedbackShake() {
        return prefs.getBoolean("chelaile.feedback.shake", false);
    }


    public void setFeedbackScreen(boolean feedbackScreen) {
        prefs.put("chelaile.feedback.screen", feedbackScreen);
    }


    public boolean isFeedbackScreen() {
        return prefs.getBoolean("chelaile.feedback.screen", true);
    }


    public void markLineDetailGrayShow396() {
        prefs.put("chelaile.line.detail.gray.show.396", true);
    }


    public boolean isLineDetailGrayShow396() {
        return prefs.getBoolean("chelaile.line.detail.gray.show.396", false);
    }


    /**
     * True unless the stored show time falls on today. The unset default 0 is never today, so the
     * dialog is due on first use.
     */
    public boolean shouldShowLoginDialog() {
        long loginDialogShowTime = getLoginDialogShowTime();
        return !TimeUtils.isToday(loginDialogShowTime);
    }


    public void setLoginDialogShowTime(long loginDialogShowTime) {
        prefs.put("chelaile.login.dialog.show.time", loginDialogShowTime);
    }

    public long getLoginDialogShowTime() {
        return prefs.getLong("chelaile.login.dialog.show.time", 0L);
    }


    /**
     * True when fewer than limitSec seconds have passed since the stored time. Example: stored
     * 10,000 ms ago with limitSec 30 gives 10,000 < 30,000, so true. With nothing stored, the
     * difference is the whole current epoch time, which exceeds any int millisecond value, so the
     * result is false.
     */
    public boolean isWithinDestroyLimit(int limitSec) {
        return System.currentTimeMillis() - getLineDetailDestroyTimeLimit() < limitSec * 1000;
    }


    public void setLineDetailDestroyTimeLimit(long timestamp) {
        prefs.put("chelaile.line.detail.destroy.time.limit", timestamp);
    }


    public long getLineDetailDestroyTimeLimit() {
        return prefs.getLong("chelaile.line.detail.destroy.time.limit", 0L);
    }


    public void setLineDetailDestPopCloseCount(int count) {
        prefs.put("chelaile.line.detail.dest.pop.close.count", count);
    }


    public int getLineDetailDestPopCloseCount() {
        return prefs.getInt("chelaile.line.detail.dest.pop.close.count", 0);
    }


    /**
     * The limit is three closes. limitDestPopClose writes 3 to reach it at once, and
     * addDestPopDismissed stops recording once it is reached.
     */
    public boolean isDestPopCloseLimitReached() {
        return getLineDetailDestPopCloseCount() >= 3;
    }


    public void limitDestPopClose() {
        setLineDetailDestPopCloseCount(3);
    }


    private static final String SEPARATOR = "_";
    private static final String SEPARATOR_1 = ",";


    /**
     * Appends "line_station," to one growing string, for example "8_Park," and then
     * "8_Park,12_Gate,". Nothing is appended once the close limit is reached, and a repeated pair
     * is appended again.
     */
    public void addDestPopDismissed(String lineName, String stationName) {
        if (isDestPopCloseLimitReached()) {
            return;
        }
        String old = prefs.getString("chelaile.line.detail.dest.pop.dismiss.info", "");
        String newItem = lineName + SEPARATOR + stationName + SEPARATOR_1;
        prefs.put("chelaile.line.detail.dest.pop.dismiss.info", old + newItem);
    }


    /**
     * Searches for "line_station", without the trailing comma, as a substring of the whole stored
     * string.
     */
    public boolean isDestPopDismissed(String lineName, String stationName) {
        String old = prefs.getString("chelaile.line.detail.dest.pop.dismiss.info", "");
        String item = lineName + SEPARATOR + stationName;
        return old.contains(item);
    }


    public void markDestPopShown() {
        prefs.put("chelaile.line.detail.dest.pop.show", true);
    }


    public boolean isDestPopShown() {
        return prefs.getBoolean("chelaile.line.detail.dest.pop.show", false);
    }


    public void markFavGrayGuideShown() {
        prefs.put("chelaile.fav.gray.guide.show", true);
    }


    public boolean isFavGrayGuideShown() {
        return prefs.getBoolean("chelaile.fav.gray.guide.show", false);
    }


    public void markFavGrayGuidePopShown() {
        prefs.put("chelaile.fav.gray.guide.pop.show", true);
    }


    public boolean isFavGrayGuidePopShown() {
        return prefs.getBoolean("chelaile.fav.gray.guide.pop.show", false);
    }


    public boolean shouldRequestLocationAgain() {
        return prefs.getBoolean("chelaile.location.permission.request.again", true);
    }


    public void setLocationRequestAgain(boolean is) {
        prefs.put("chelaile.location.permission.request.again", is);
    }


    public String getMapDataType() {
        return prefs.getString("chelaile.map.data.type", "");
    }


    /**
     * Stores the type and also passes it to MapDataTypeHelper, so the stored value and the
     * helper's copy change together.
     */
    public void setMapDataType(String mapDataType) {
        prefs.put("chelaile.map.data.type", mapDataType);
        MapDataTypeHelper.setMapDataType(mapDataType);
    }


    public void setLineDetailTimeLimit(int time) {
        prefs.put("chelaile.line.detail.time.limit", time);
    }


    public int getLineDetailTimeLimit() {
        return prefs.getInt("chelaile.line.detail.time.limit", 0);
    }


    public void setMapBdSuggestionCount(int count) {
        prefs.put("chelaile.map.bd.suggestion.count", count);
    }


    public int getMapBdSuggestionCount() {
        return prefs.getInt("chelaile.map.bd.suggestion.count", 0);
    }


    public void setMapBdWalkingCount(int count) {
        prefs.put("chelaile.map.bd.walking.count", count);
    }


    public int getMapBdWalkingCount() {
        return prefs.getInt("chelaile.map.bd.walking.count", 0);
    }



    public void setMapBdRidingCount(int count) {
        prefs.put("chelaile.map.bd.riding.count", count);
    }


    public int getMapBdRidingCount() {
        return prefs.getInt("chelaile.map.bd.riding.count", 0);
    }


    public void setMapBdRoutePlanCount(int count) {
        prefs.put("chelaile.map.bd.route.plan.count", count);
    }


    public int getMapBdRoutePlanCount() {
        return prefs.getInt("chelaile.map.bd.route.plan.count", 0);
    }

    public boolean isDouyinLoginType() {
        return prefs.getBoolean("chelaile.douyin.login.type", true);
    }


    public void setSplashCloseTime(long splashCloseTime) {
        prefs.put("chelaile.splash.close.time", splashCloseTime);
    }


    /**
     * Defaults to 7000 when no close time has been stored.
     */
    public long getSplashCloseTime() {
        return prefs.getLong("chelaile.splash.close.time", 7000L);
    }


    /**
     * A null argument stores an empty string, which getPreLoadSdkData turns into null through
     * Gson.
     */
    public void setPreLoadSdkData(PreLoadSdkData splashInitData) {
        if (splashInitData == null) {
            prefs.put("chelaile.preload.sdk.data.list", "");
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(splashInitData);
            prefs.put("chelaile.preload.sdk.data.list", json);
        }
    }


    public PreLoadSdkData getPreLoadSdkData() {
        String json = prefs.getString("chelaile.preload.sdk.data.list", "");
        Gson gson = new Gson();
        return gson.fromJson(json, PreLoadSdkData.class);
    }


    public void setColdSensorOpened(boolean coldSensorOpened) {
        prefs.put("chelaile.cll.sensor.opened", coldSensorOpened);
    }


    public boolean isColdSensorOpened() {
        return prefs.getBoolean("chelaile.cll.sensor.opened", true);
    }


    /**
     * Read plus one. After three calls, shouldShowRelationCityWarning turns false, because it
     * needs a count below 3.
     */
    public void incrementRelationCityWarningCount() {
        int count = getRelationCityWarningCount();
        count++;
        prefs.put("chelaile.relation.city.warning.confirm.count", count);
    }


    public int getRelationCityWarningCount() {
        return prefs.getInt("chelaile.relation.city.warning.confirm.count", 0);
    }


    public boolean shouldShowRelationCityWarning() {
        return getRelationCityWarningCount() < 3;
    }


    public void setRideTip(String tip) {
        prefs.put("chelaile.cll.ride.tip", tip);
    }


    /**
     * Compares with the stored tip, which defaults to empty, so any non-empty tip counts as
     * changed until setRideTip stores it. The tip must not be null, since equals is called on it.
     */
    public boolean isRideTipChanged(String tip) {
        return !tip.equals(prefs.getString("chelaile.cll.ride.tip", ""));
    }


    public int getHomeLocationTimeout() {
        return prefs.getInt("chelaile.cll.home.location.time.out", 6000);
    }


    /**
     * Non-positive timeouts are ignored, leaving the stored value or the 6000 default.
     */
    public void setHomeLocationTimeout(int timeout) {
        if (timeout <= 0) {
            return;
        }
        prefs.put("chelaile.cll.home.location.time.out", timeout);
    }


    public void setHomeLocateWaitTime(long homeLocateWaitTime) {
        prefs.put("chelaile.home.locate.wait.time", homeLocateWaitTime);
    }


    public long getHomeLocateWaitTime() {
        return prefs.getLong("chelaile.home.locate.wait.time", 6000L);
    }


    public boolean isAdPersonalised() {
        return prefs.getBoolean("chelaile.ad.support.personalise", true);
    }

    public void setAdPersonalised(boolean adPersonalised) {
        prefs.put("chelaile.ad.support.personalise", adPersonalised);
    }

    public boolean isSupportLocation() {
        return prefs.getBoolean("chelaile.support.location", true);
    }

    public void setSupportLocation(boolean isSupport) {
        prefs.put("chelaile.support.location", isSupport);
    }

    public boolean isSupportPhone() {
        return prefs.getBoolean("chelaile.support.phone", false);
    }

    public void setSupportPhone(boolean isSupport) {
        prefs.put("chelaile.support.phone", isSupport);
    }

    public boolean isPhoneRequestedOnce() {
        return prefs.getBoolean("chelaile.request.phone.once", false);
    }

    public void markPhoneRequestedOnce() {
        prefs.put("chelaile.request.phone.once", true);
    }

    public boolean isSupportStorage() {
        return prefs.getBoolean("chelaile.support.storage", false);
    }

    public void setSupportStorage(boolean isSupport) {
        prefs.put("chelaile.support.storage", isSupport);
    }

    public boolean isStorageRequestedOnce() {
        return prefs.getBoolean("chelaile.request.storage.once", false);
    }

    public void markStorageRequestedOnce() {
        prefs.put("chelaile.request.storage.once", true);
    }

    public void recordLocationDialogTime() {
        prefs.put("chelaile.location.dialog.time", System.currentTimeMillis());
    }

    /**
     * True once more than 48 hours (48 × 60 × 60 × 1000 = 172,800,000 ms) have passed since
     * recordLocationDialogTime. When nothing was recorded the stamp is 0, so the result is true.
     */
    public boolean shouldRequestLocationAgainCheck() {
        long time = prefs.getLong("chelaile.location.dialog.time", 0L);
        return System.currentTimeMillis() - time > 48 * 60 * 60 * 1000;
    }

    public void markCityGuideEntered() {
        prefs.put("chelaile.cityGuide.enter", true);
    }

    public boolean isCityGuideEntered() {
        return prefs.getBoolean("chelaile.cityGuide.enter", false);
    }

    /**
     * Reads the same key and default as shouldRequestLocationAgain, so the two always agree; both
     * report what setLocationRequestAgain last wrote.
     */
    public boolean shouldRequestLocationAgainAfterCancel() {
        return prefs.getBoolean("chelaile.location.permission.request.again", true);
    }


    public void setSplashAdUsePicHeight(boolean usePicHeight) {
        prefs.put("chelaile.splash.ad.use.pic.height", usePicHeight);
    }


    public boolean isSplashAdUsePicHeight() {
        return prefs.getBoolean("chelaile.splash.ad.use.pic.height", false);
    }


    public void markLineDetailTravelDestGuideClicked() {
        prefs.put("chelaile.lineDetail.travel.dest.guide.click", true);
    }


    /**
     * Keeps up to three close times in a JSON array; once three are stored, later closes are not
     * recorded. A malformed stored value is logged, and nothing is written.
     */
    public void recordTravelDestGuideClose() {
        try {
            String json = prefs.getString("chelaile.lineDetail.travel.dest.guide.close", "[]");
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray.length() >= 3) {
                return;
            }

            jsonArray.put(System.currentTimeMillis());

            prefs.put("chelaile.lineDetail.travel.dest.guide.close", jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The guide is hidden once it was clicked, once it has been closed three times, or when any
     * recorded close falls on today. Example: one close yesterday gives true, and a second close
     * today gives false until tomorrow. A parse error is logged and falls through to true.
     */
    public boolean shouldShowTravelDestGuide() {
        try {
            if (prefs.getBoolean("chelaile.lineDetail.travel.dest.guide.click", false)) {
                return false;
            }

            String json = prefs.getString("chelaile.lineDetail.travel.dest.guide.close", "[]");
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray.length() >= 3) {
                return false;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                if (TimeUtils.isToday(jsonArray.getLong(i))) {
                    return false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }


    public void setWeatherModule(int weatherModule) {
        prefs.put("chelaile.lineDetail.weather.module", weatherModule);
    }


    public int getWeatherModule() {
        return prefs.getInt("chelaile.lineDetail.weather.module", 0);
    }


    public void setBusJumpType(int busJumpType) {
        prefs.put("chelaile.lineDetail.busJump", busJumpType);
    }


    /**
     * Only the stored value 1 enables the jump; the default 0 and any other value give false. The
     * card-style and travel-style checks below use the same == 1 rule.
     */
    public boolean isBusJump() {
        return prefs.getInt("chelaile.lineDetail.busJump", 0) == 1;
    }


    public void setBusJumpInterval(long interval) {
        prefs.put("chelaile.lineDetail.busJump.interval", interval);
    }


    public long getBusJumpInterval() {
        return prefs.getLong("chelaile.lineDetail.busJump.interval", 0L);
    }


    public void setBusJumpDistance(int distance) {
        prefs.put("chelaile.lineDetail.busJump.distance", distance);
    }


    public int getBusJumpDistance() {
        return prefs.getInt("chelaile.lineDetail.busJump.distance", 0);
    }


    public void setClosePushSdk(boolean closePushSdk) {
        prefs.put("chelaile.close.push.sdk", closePushSdk);
    }


    public boolean isPushSdkClosed() {
        return prefs.getBoolean("chelaile.close.push.sdk", false);
    }



    public void setHomeCardOpenStyle(int homeCardOpenStyle) {
        prefs.put("chelaile.home.card.open.style", homeCardOpenStyle);
    }



    public boolean isHomeCardOpenStyleB() {
        return prefs.getInt("chelaile.home.card.open.style", 0) == 1;
    }



    public void setNeedCloseDownloadDisplay(boolean needCloseDownloadDisplay) {
        prefs.put("chelaile.need.close.download.display", needCloseDownloadDisplay);
    }


    public boolean isNeedCloseDownloadDisplay() {
        return prefs.getBoolean("chelaile.need.close.download.display", false);
    }

    public void setNeedBdShowDialog(boolean needBdShowDialog) {
        prefs.put("chelaile.need.bd.show.dialog", needBdShowDialog);
    }


    public boolean isNeedBdShowDialog() {
        return prefs.getBoolean("chelaile.need.bd.show.dialog", false);
    }


    /**
     * Defaults to 500 when nothing is stored; the key is read exactly as written, doubled dot
     * included.
     */
    public int getTransferDisLimit() {
        return prefs.getInt("chelaile..transferDisLimit", 500);
    }


    public void setCloseIntentLog(boolean closeIntentLog) {
        prefs.put("chelaile.close.intent.log", closeIntentLog);
    }


    public boolean isCloseIntentLog() {
        return prefs.getBoolean("chelaile.close.intent.log", false);
    }


    public void setLimitRegionClick(boolean limitRegionClick) {
        prefs.put("chelaile.limit.region.click", limitRegionClick);
    }


    public void setNeedFetchInterstitialAd(boolean needFetchInterstitialAd) {
        prefs.put("chelaile.need.fecth.interstitial.Ad", needFetchInterstitialAd);
    }


    public boolean isNeedFetchInterstitialAd() {
        return prefs.getBoolean("chelaile.need.fecth.interstitial.Ad", true);
    }


    public void setTravelSelectStyle(int travelSelectStyle) {
        prefs.put("chelaile.lineDetail.travel.select.style", travelSelectStyle);
    }


    public boolean isTravelSelectStyleB() {
        return prefs.getInt("chelaile.lineDetail.travel.select.style", 0) == 1;
    }


    public void setSplashSkipShowType(int showType) {
        prefs.put("chelaile.splash.skip.show.type", showType);
    }


    public int getSplashSkipShowType() {
        return prefs.getInt("chelaile.splash.skip.show.type", 0);
    }


    public void setSplashAdTip(String splashAdTip) {
        prefs.put("chelaile.splash.ad.tip", splashAdTip);
    }


    public String getSplashAdTip() {
        return prefs.getString("chelaile.splash.ad.tip", "");
    }


    /**
     * Returns an empty array when nothing is stored, otherwise parses the stored JSON. A malformed
     * value throws JSONException, which both callers catch.
     */
    private JSONArray readNoticeAnimalArray() throws JSONException {
        String noticeIds = prefs.getString("chelaile.lineDetail.notice.animal.id", "");
        if (TextUtils.isEmpty(noticeIds)) {
            return new JSONArray();
        }
        return new JSONArray(noticeIds);

    }


    /**
     * Scans the array of objects holding lineNo and animalId and returns the animalId of the first
     * match. It returns "" when the line is not found, when the matching item has no animalId, or
     * when the stored text cannot be parsed.
     */
    public String getAnimalIdByLine(String lineNo) {
        try {
            JSONArray jsonArray = readNoticeAnimalArray();
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                if (item.has("lineNo")) {
                    String no = item.getString("lineNo");
                    if (!TextUtils.isEmpty(no) && no.equals(lineNo)) {
                        return item.getString("animalId");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * For a line already present, updates its animalId in place and writes the same array back.
     * Otherwise it copies the existing entries into a new array, skipping the oldest when there
     * are more than 30, and appends the new item.
     */
    public void setAnimalIdForLine(String lineNo, String animalId) {
        try {
            JSONArray jsonArray = readNoticeAnimalArray();
            int size = jsonArray.length();
            boolean exist = false;
            for (int i = 0; i < size; i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                if (item.has("lineNo")) {
                    String no = item.getString("lineNo");
                    if (no.equals(lineNo)) {
                        exist = true;
                        item.put("animalId", animalId);
                        break;
                    }
                }
            }

            JSONArray newJsonArray = new JSONArray();
            if (!exist) {
                JSONObject item = new JSONObject();
                item.put("lineNo", lineNo);
                item.put("animalId", animalId);
                for (int i = 0; i < size; i++) {
                    // Trace: with 31 entries the first is dropped and the new one added, giving 31
                    // again. With 30 entries nothing is dropped, so the array grows to 31 and then
                    // stays at 31.
                    if (size > 30 && i == 0) {//超过30条时丢弃最早的一条
                        continue;
                    }
                    newJsonArray.put(jsonArray.get(i));
                }
                newJsonArray.put(item);
            } else {
                newJsonArray = jsonArray;
            }
            prefs.put("chelaile.lineDetail.notice.animal.id", newJsonArray.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void setBackupDomains(List<String> domains) {
        Gson gson = new Gson();
        String json = gson.toJson(domains);
        prefs.put("chelaile.app.backup.domain", json);
    }


    /**
     * Gson returns null when nothing is stored; the TypeToken keeps the elements typed as strings.
     */
    public List<String> getBackupDomains() {
        String json = prefs.getString("chelaile.app.backup.domain", "");
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }


    public String getSplashPrivateShowId() {
        return prefs.getString("chelaile.splash.private.show.id", "");
    }


    public void setSplashPrivateShowId(String id) {
        prefs.put("chelaile.splash.private.show.id", id);
    }


    public String getAppInstallTime() {
        return prefs.getString("chelaile.app.install.time", "");
    }


    public void setAppInstallTime(String time) {
        Logger.debug("devlog1111111", "time == " + time);
        prefs.put("chelaile.app.install.time", time);
    }


    public void setEnableSplashRecommendLine(boolean is_show) {
        prefs.put("chelaile.enable.splash.recommend.line", is_show);
    }


    public boolean isEnableSplashRecommendLine() {
        return prefs.getBoolean("chelaile.enable.splash.recommend.line", true);
    }


    public void setAdPopExhibit(boolean is_show) {
        prefs.put("chelaile.is.ad.pop.exhibit", is_show);
    }


    public boolean isAdPopExhibit() {
        return prefs.getBoolean("chelaile.is.ad.pop.exhibit", true);
    }


    public void setGpsPoint(GeoPoint gpsPoint) {
        Gson gson = new Gson();
        String json = gson.toJson(gpsPoint);
        prefs.put("chelaile.app.setting.gps", json);
    }


    /**
     * An empty or missing value returns null before Gson is called.
     */
    public GeoPoint getGpsPoint() {
        String json = prefs.getString("chelaile.app.setting.gps", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(json, GeoPoint.class);
    }



    public void setInterstitialLimitRegionClick(boolean interstitialLimitRegionClick) {
        prefs.put("chelaile.interstitial.limit.region.click", interstitialLimitRegionClick);
    }



    public boolean isInterstitialLimitRegionClick() {
        return prefs.getBoolean("chelaile.interstitial.limit.region.click", false);
    }


    public void setInterstitialLimitRegionShow(boolean interstitialLimitRegionShow) {
        prefs.put("chelaile.interstitial.limit.region.show", interstitialLimitRegionShow);
    }



    public boolean isInterstitialLimitRegionShow() {
        return prefs.getBoolean("chelaile.interstitial.limit.region.show", false);
    }


    /**
     * Zero is ignored, keeping the previous interval or the default.
     */
    public void setAppInstallExhibitInterval(long time) {
        if (time == 0) {
            return;
        }
        prefs.put("chelaile.app.install.exhibit.interval", time);
    }


    /**
     * The default 7 * 24 * 60 * 60 equals 604,800, the number of seconds in seven days.
     */
    public long getAppInstallExhibitInterval() {
        return prefs.getLong("chelaile.app.install.exhibit.interval", 7 * 24 * 60 * 60L);
    }


    public void setAppInstallLastExhibitTime(long time) {
        prefs.put("chelaile.app.install.last.exhibit.time", time);
    }


    public long getAppInstallLastExhibitTime() {
        return prefs.getLong("chelaile.app.install.last.exhibit.time", 0L);
    }


    public void setSearchWordHighlight(boolean searchWordHighlight) {
        prefs.put("chelaile.search.word.highlight", searchWordHighlight);
    }


    public boolean isSearchWordHighlight() {
        return prefs.getBoolean("chelaile.search.word.highlight", true);
    }


    /**
     * Non-positive distances are ignored; the getter falls back to 10 when nothing is stored.
     */
    public void setLocateNotifyDistance(int distance) {
        if (distance <= 0) {
            return;
        }
        prefs.put("chelaile.locate.notify.distance", distance);
    }


    public long getLocateNotifyDistance() {
        return prefs.getLong("chelaile.locate.notify.distance", 10L);
    }


    /**
     * Clamps the status scale to at least 1.0: 0.8 becomes 1.0 and 1.5 stays 1.5. If no status
     * data is cached, getAppStatusData returns null and the exception that follows is caught, so
     * the result is 1.0. The data is parsed a second time for the returned value.
     */
    public float getStatusScale() {
        try {
            float scale = getAppStatusData().getScale();
            if (scale <= 1.0f) {
                return 1.0f;
            }
            return getAppStatusData().getScale();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1.0f;
    }


    public void recordPermissionLocationTip() {
        prefs.put("chelaile.permission.location.tip.time", System.currentTimeMillis());
    }



    /**
     * Same 48-hour rule as shouldRequestLocationAgainCheck, on its own key. The camera and storage
     * tip checks below follow it, each with its own key.
     */
    public boolean isPermissionLocationTipExpired() {
        long lastTime = prefs.getLong("chelaile.permission.location.tip.time", 0L);
        return System.currentTimeMillis() - lastTime > 48 * 60 * 60 * 1000;
    }


    public void recordPermissionCameraTip() {
        prefs.put("chelaile.permission.camera.tip.time", System.currentTimeMillis());
    }



    public boolean isPermissionCameraTipExpired() {
        long lastTime = prefs.getLong("chelaile.permission.camera.tip.time", 0L);
        return System.currentTimeMillis() - lastTime > 48 * 60 * 60 * 1000;
    }


    public void setCameraCanRequest(boolean is) {
        prefs.put("chelaile.permission.camera.can.request", is);
    }


    public boolean canRequestCamera() {
        return prefs.getBoolean("chelaile.permission.camera.can.request", true);
    }


    public void recordPermissionStorageTip() {
        prefs.put("chelaile.permission.storage.tip.time", System.currentTimeMillis());
    }



    public boolean isPermissionStorageTipExpired() {
        long lastTime = prefs.getLong("chelaile.permission.storage.tip.time", 0L);
        return System.currentTimeMillis() - lastTime > 48 * 60 * 60 * 1000;
    }


    public void setStorageCanRequest(boolean is) {
        prefs.put("chelaile.permission.storage.can.request", is);
    }


    public boolean canRequestStorage() {
        return prefs.getBoolean("chelaile.permission.storage.can.request", true);
    }


    public void recordBusOnTimeForceClose() {
        prefs.put("chelaile.bus.on.time.force.close.time", System.currentTimeMillis());
    }


    /**
     * True whenever the recorded close time is not today, including when none was recorded. A
     * record made today makes it false until the date changes.
     */
    public boolean isBusOnTimeForceCloseActive() {
        return !TimeUtils.isToday(prefs.getLong("chelaile.bus.on.time.force.close.time", 0L));
    }


    public void recordBusPayClickTime() {
        prefs.put("chelaile.lineDetail.top.busPay.clickTime", System.currentTimeMillis());
    }

    public boolean isBusPayClickRecent() {
        return TimeUtils.isRecent(prefs.getLong("chelaile.lineDetail.top.busPay.clickTime", 0L));
    }


    public void setBusCodeType(int type) {
        prefs.put("chelaile.bus.code.type", type);
    }

    public int getBusCodeType() {
        return prefs.getInt("chelaile.bus.code.type", 0);
    }

    /**
     * Writes the current time only while the stored value is still 0, so the first recorded time
     * is kept across later calls.
     */
    public void recordLocalAppInstallTime() {
        if (getLocalAppInstallTime() == 0L) {
            prefs.putLong("chelaile.local.app.install.time", System.currentTimeMillis());
        }
    }

    public long getLocalAppInstallTime() {
        return prefs.getLong("chelaile.local.app.install.time", 0L);
    }


    /**
     * Null stores an empty string, which getAdPubConfig reads back as null.
     */
    public void setAdPubConfig(AdPubConfig adPubConfig) {
        if (adPubConfig == null) {
            prefs.put("chelaile..ad.pub.config", "");
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(adPubConfig);
            prefs.put("chelaile..ad.pub.config", json);
        }
    }


    public AdPubConfig getAdPubConfig() {
        String json = prefs.getString("chelaile..ad.pub.config", "");
        Gson gson = new Gson();
        return gson.fromJson(json, AdPubConfig.class);
    }


    /**
     * True when more than showInterval milliseconds have passed since recordAdCloseVipShowTime.
     * With nothing recorded, the elapsed time is the whole epoch time, so it is true for any
     * ordinary interval.
     */
    public boolean isAdCloseVipExpired(long showInterval) {
        return System.currentTimeMillis() - prefs.getLong("chelaile..ad.close.vip.show.time", 0L) > showInterval;
    }

    public void recordAdCloseVipShowTime() {
        prefs.put("chelaile..ad.close.vip.show.time", System.currentTimeMillis());
    }


    /**
     * A stored 0, or no value at all, counts as new; any other value stored by setNewUser does
     * not.
     */
    public boolean isNewUser() {
        return prefs.getInt("chelaile..new.user", 0) == 0;
    }


    public void setNewUser(int newUser) {
        prefs.put("chelaile..new.user", newUser);
    }


    public void setNativeAdFetchType(int nativeAdFetchType) {
        prefs.put("chelaile.native.ad.fetch.type", nativeAdFetchType);
    }



    public int getNativeAdFetchType() {
        return prefs.getInt("chelaile.native.ad.fetch.type", 0);
    }


    public boolean isInitGm() {
        return prefs.getBoolean("chelaile..init.gm", true);
    }


    public void setInitGm(boolean is_init) {
        prefs.put("chelaile..init.gm", is_init);
    }


    public void setSearchHistory(String history) {
        prefs.put(".search.history", history);
    }

    public String getSearchHistory() {
        return prefs.getString(".search.history", "");
    }



    public void setAppList(AppListData appList) {
        prefs.put(".app.list", new Gson().toJson(appList));
    }

    /**
     * Returns null on any parse failure, and also when nothing is stored, since Gson yields null
     * for empty input.
     */
    public AppListData getAppList() {
        try {
            String json = prefs.getString(".app.list", "");
            return new Gson().fromJson(json, new TypeToken<AppListData>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Constant false; no stored value is read.
     */
    public boolean isDisabled() {
        return false;
    }

    /** The first, explained request for the app's permissions may be shown. */
    public boolean isPrimaryPermissionDialogEnabled() {
        return prefs.getBoolean("chelaile.permission.primary.enable", true);
    }

    /**
     * Pending until markPrimaryPermissionDialogShown stores true. The enable flag above is a
     * separate key, so a dialog can be enabled and already shown.
     */
    public boolean isPrimaryPermissionDialogPending() {
        return !prefs.getBoolean("chelaile.permission.primary.shown", false);
    }

    public void markPrimaryPermissionDialogShown() {
        prefs.putBoolean("chelaile.permission.primary.shown", true);
    }

    /** The second request, after a refusal, may be shown. */
    public boolean isSecondaryPermissionDialogEnabled() {
        return prefs.getBoolean("chelaile.permission.secondary.enable", true);
    }

    /**
     * Same rule as the primary dialog, on its own shown key.
     */
    public boolean isSecondaryPermissionDialogPending() {
        return !prefs.getBoolean("chelaile.permission.secondary.shown", false);
    }

    public void markSecondaryPermissionDialogShown() {
        prefs.putBoolean("chelaile.permission.secondary.shown", true);
    }

    /** Whether starts of other apps' pages are watched (a server switch, off by default). */
    public boolean isActivityHookEnabled() {
        return prefs.getBoolean("chelaile.activity.hook", false);
    }

    public boolean isOaidEnabled() {
        return prefs.getBoolean("chelaile.oaid.enable", true);
    }

    /** With the cache on, the OAID is read only while none is cached. */
    public boolean isOaidCacheEnabled() {
        return prefs.getBoolean("chelaile.oaid.cache.enable", false);
    }

    /** Whether the user allows personalised content and ads. */
    public boolean isSupportPersonalise() {
        return prefs.getBoolean("chelaile.support.personalise", true);
    }

    public boolean isMediationSdkEnabled() {
        return prefs.getBoolean("chelaile.mediation.sdk.enable", false);
    }

    public boolean isGetuiDisabled() {
        return prefs.getBoolean("chelaile.getui.disable", false);
    }

    public boolean isGetuiCidUploaded() {
        return prefs.getBoolean("chelaile.getui.cid.uploaded", false);
    }

    public void markGetuiCidUploaded() {
        prefs.putBoolean("chelaile.getui.cid.uploaded", true);
    }

    /** How often the line page's more-prediction pop was closed. */
    public int getPredictionPopCloseCount() {
        return prefs.getInt("chelaile.line.prediction.pop.close", 0);
    }

    public void setPredictionPopCloseCount(int count) {
        prefs.put("chelaile.line.prediction.pop.close", count);
    }

    /** Share of the screen height at whose bottom a title tap doesn't scroll to top; 0 when not set. */
    public float getScrollTopRatio() {
        return prefs.getFloat("chelaile.line.scroll.top.ratio", 0f);
    }

    public void markTitleTipShown() {
        prefs.put("chelaile.line.title.tip", true);
    }

    public boolean isMorePredictionTipShown() {
        return prefs.getBoolean("chelaile.line.more.prediction.tip", false);
    }

    public void setMorePredictionTipShown() {
        prefs.put("chelaile.line.more.prediction.tip", true);
    }

    /**
     * Per-line variant whose key joins the ids. For example, city "1" and line "8" read
     * "chelaile.line.more.prediction.tip.1.8". It is independent of the global flag read by
     * isMorePredictionTipShown.
     */
    public boolean hasShownMorePredictionTip(String cityId, String lineId) {
        return prefs.getBoolean("chelaile.line.more.prediction.tip." + cityId + "." + lineId, false);
    }
}
