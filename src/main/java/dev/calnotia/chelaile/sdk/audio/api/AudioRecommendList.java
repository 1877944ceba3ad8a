/*
 * Wraps the recommend blocks so the whole list parses as one object.
 */
package dev.calnotia.chelaile.sdk.audio.api;

import java.util.List;

/** Blocks of recommended albums. */
public class AudioRecommendList {
    private List<AudioRecommendData> blocks;

    public List<AudioRecommendData> getBlocks() {
        return blocks;
    }
}
