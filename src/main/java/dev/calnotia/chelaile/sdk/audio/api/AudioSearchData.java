package dev.calnotia.chelaile.sdk.audio.api;

import java.util.List;

/** A page of the programs of a topic. */
public class AudioSearchData {
    private List<AudioTag> programs;
    private boolean hasMore;

    public List<AudioTag> getPrograms() {
        return programs;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
