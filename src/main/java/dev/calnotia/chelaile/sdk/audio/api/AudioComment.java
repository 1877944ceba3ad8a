package dev.calnotia.chelaile.sdk.audio.api;

import java.util.List;

/** The programs of an album in playing order, with where the account left off. */
public class AudioComment {
    private List<AudioTag> programs;
    private String lastProgramId;

    public List<AudioTag> getPrograms() {
        return programs;
    }

    public String getLastProgramId() {
        return lastProgramId;
    }
}
