/*
 * Holds two separate groups of IDPNativeData items, primary and secondary, each keyed by the
 * item's group id, behind one lazily created instance. Concurrent maps let either group be changed
 * from several threads.
 */
package dev.calnotia.chelaile.app.module.feed.dpsdk;

import com.bytedance.sdk.dp.IDPNativeData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 自定义的缓存
 */
public class FeedNativeDataCache {
    private FeedNativeDataCache() {
    }

    public static FeedNativeDataCache getInstance() {
        if (instance == null) {
            synchronized (FeedNativeDataCache.class) {
                if (instance == null) {
                    instance = new FeedNativeDataCache();
                }
            }
        }
        return instance;
    }

    private static volatile FeedNativeDataCache instance;

    private Map<Long, IDPNativeData> primaryData = new ConcurrentHashMap<>();

    private Map<Long, IDPNativeData> secondaryData = new ConcurrentHashMap<>();

    public void addPrimary(IDPNativeData data) {
        if (data == null) {
            return;
        }
        // Adding an item whose group id is already present replaces the old entry. Null items are
        // ignored here and in every other method.
        primaryData.put(data.getGroupId(), data);
    }

    public void removePrimary(IDPNativeData data) {
        if (data == null) {
            return;
        }
        // Removal goes by group id, so it drops whatever entry holds that id, even when it is a
        // different object.
        primaryData.remove(data.getGroupId());
    }

    public void addSecondary(IDPNativeData data) {
        if (data == null) {
            return;
        }
        secondaryData.put(data.getGroupId(), data);
    }

    public void removeSecondary(IDPNativeData data) {
        if (data == null) {
            return;
        }
        secondaryData.remove(data.getGroupId());
    }
}
