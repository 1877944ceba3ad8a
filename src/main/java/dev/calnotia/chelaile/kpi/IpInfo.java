package dev.calnotia.chelaile.kpi;

/** The device's address as the server sees it. */
public class IpInfo {
    public String ip;
}
