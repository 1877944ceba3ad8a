/*
 * Gson model of an energy entry. It reads coins, state, a link, an image and a title from JSON,
 * and also holds energy, selected and extra. Availability is stored in state: 1 means available
 * and any other value means unavailable.
 */
package dev.calnotia.chelaile.sdk.energy.model;

import com.google.gson.annotations.SerializedName;

public class EnergyInfo {

    @SerializedName("coins")
    private int coins;

    @SerializedName("state")
    private int state;

    @SerializedName("linkUrl")
    private String linkUrl;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("title")
    private String title;

    /**
     * These fields have no SerializedName, so Gson falls back to the keys energy, selected and
     * extra if such keys appear.
     */
    private int energy;
    private boolean selected;
    private int extra;


    public int getEnergy() {
        return energy;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Encodes the flag into state. setAvailable(false) writes 0, replacing any other code such as
     * 2.
     */
    public void setAvailable(boolean available) {
        state = available ? 1 : 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isAvailable() {
        return state == 1;
    }

    public int getExtra() {
        return extra;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }
}
