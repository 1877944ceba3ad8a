/*
 * Holds a served city's fields, with setters for some of them. It turns numeric flags into
 * booleans and compares cities by id.
 */
package dev.calnotia.chelaile.sdk.app.api;

import android.text.TextUtils;

import java.util.List;

/**
 * A city the app serves (id, name, pinyin for the index, centre point).
 */
public class City {
    public List<SpinnerAd> spinnerAds;
    private String cityId;
    private String cityName;
    private String pinyin;
    private int version;
    private String qq;
    private String updateInfo;
    private int hot;
    /**
     * Defaults to 1, so a city with no value counts as supported; hot defaults to 0, which means
     * not hot.
     */
    private int isSupport = 1;
    private double lat;
    private double lng;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Returns the same value as getCityName.
     */
    public String getName() {
        return cityName;
    }

    public String getPinyin() {
        // A null or empty pinyin gives "#", so all such cities share one index key.
        return TextUtils.isEmpty(pinyin) ? "#" : pinyin;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public boolean isHot() {
        return hot == 1;
    }

    public boolean isSupported() {
        return isSupport == 1;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public boolean isSameCity(City other) {
        // Returns false when either id is missing, so cities without ids never match, not even the
        // same object.
        return other != null && cityId != null && cityId.equals(other.cityId);
    }
}
