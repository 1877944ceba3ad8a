package dev.calnotia.chelaile.sdk.transit.api;

import java.io.Serializable;

/** When the user leaves for work and for home, as "HH:mm". */
public class CommuterTime implements Serializable {
    private String toWorkTime;
    private String toHomeTime;
}
