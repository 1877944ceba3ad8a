/*
 * Gson model for one audio edition, holding the list of URLs read from the "urls" key.
 */
package dev.calnotia.chelaile.sdk.audio.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AudioEdition {

    @SerializedName("urls")
    private List<String> urls;

    public List<String> getUrls() {
        return urls;
    }
}
