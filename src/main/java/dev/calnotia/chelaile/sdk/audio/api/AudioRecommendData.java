/*
 * Gson model of one recommendation block: a title, a description, two header pictures, numeric
 * type codes and an array of items. The JSON key "desc" fills description and "data" fills items,
 * and all fields are read only through the getters.
 */
package dev.calnotia.chelaile.sdk.audio.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AudioRecommendData {

    @SerializedName("headPic1")
    private String headPic1;

    @SerializedName("headPic2")
    private String headPic2;

    @SerializedName("id")
    private String id;

    @SerializedName("desc")
    private String description;

    @SerializedName("recommendType")
    private int recommendType;

    @SerializedName("title")
    private String title;

    @SerializedName("type")
    private int type;

    @SerializedName("data")
    private List<AudioRecommendItem> items;

    public List<AudioRecommendItem> getItems() {
        return items;
    }

    public String getDescription() {
        return description;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    /**
     * True only for recommendType 1 together with type 0. recommendType 1 with type 2 gives false,
     * and so does a block missing both keys, because both then default to 0.
     */
    public boolean isRecommended() {
        return recommendType == 1 && type == 0;
    }

    public String getHeadPic2() {
        return headPic2;
    }

    public String getHeadPic1() {
        return headPic1;
    }
}
