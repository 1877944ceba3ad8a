/*
 * Response model that adds the "editions" array to the shared BaseResponse fields; the list stays
 * null when the key is absent.
 */
package dev.calnotia.chelaile.sdk.audio.api;

import com.google.gson.annotations.SerializedName;

import dev.calnotia.chelaile.sdk.core.BaseResponse;

import java.util.List;

public class AudioEditionsData extends BaseResponse {

    @SerializedName("editions")
    private List<AudioEdition> editions;

    public List<AudioEdition> getEditions() {
        return editions;
    }
}
