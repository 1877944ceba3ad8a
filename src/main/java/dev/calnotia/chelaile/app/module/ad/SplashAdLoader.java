/*
 * Picks the first stored splash entry that matches a requested id and whose preload images load,
 * and reports it through SplashAdCallback. start checks the SplashStaticData cached in
 * AppPreferences. tryLoadNext then walks the entries in stored order, using the index field as its
 * cursor, skipping entries that fail the checks and moving on when image loading fails. A finished
 * lookup ends with one onAdResult call, carrying an AdWrapper on success or null when nothing
 * qualifies.
 */
package dev.calnotia.chelaile.app.module.ad;

import android.content.Context;

import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.lib.image.ImageLoadListener;
import dev.calnotia.chelaile.lib.image.ImageLoader2;
import dev.calnotia.chelaile.sdk.query.api.SplashStatic;
import dev.calnotia.chelaile.sdk.query.api.SplashStaticData;
import dev.calnotia.chelaile.support.log.Logger;

import java.util.List;

/**
 * 开屏数据
 */

public class SplashAdLoader
{
	private static final  String tag="d";
    private Context context;
    private List<Long> idList;
    private SplashAdCallback callback;
    /**
     * Cursor into the stored list; it starts at 0 here and is only ever advanced, so start does
     * not rewind it.
     */
    private int index;

    public SplashAdLoader(Context context, List<Long> idList, SplashAdCallback callback)
    {
        this.context = context;
        this.idList = idList;
        this.callback = callback;
        this.index = 0;
    }

    public void start()
    {
        AppPreferences appPreferences = AppPreferences.getInstance(context);
        SplashStaticData splashStaticData = appPreferences.getSplashStaticData();
        // With no stored data or a null or empty id list, no lookup is possible, so the callback
        // gets null at once.
        if (splashStaticData == null || idList == null || idList.isEmpty())
        {
            //没数据
            callback.onAdResult(null);
            Logger.debug(tag,"not save or idList is empty "+(splashStaticData == null)+"/"+(idList==null));
        } else
        {
            Logger.debug(tag,splashStaticData.toString());
            Logger.debug(tag,idList.toString());

            List<SplashStatic> splashStatics = splashStaticData.getStatics();
            if (splashStatics == null || splashStatics.isEmpty())
            {
                //staticData空
                callback.onAdResult(null);
                Logger.debug(tag,"save list is empty");

            } else
            {
                //查询list
                tryLoadNext(splashStatics);
            }
        }
    }

    private void tryLoadNext(final List<SplashStatic> splashStatics)
    {
        if (index >= splashStatics.size())
        {
            //end
            callback.onAdResult(null);
            Logger.debug(tag,"not find in list");
        } else
        {
            final SplashStatic item = splashStatics.get(index);
            // An entry qualifies only if its id was requested, it carries an ad, it has not
            // expired and it lists at least one preload URL.
            if (idList.contains(item.getId())
                    && item.getAd() != null
                    && !SplashAdHelper.isExpired(item)
                    && item.getPreloadUrls()!=null
                    && !item.getPreloadUrls().isEmpty())
            {
                ImageLoader2.getInstance(context).load(item.getPreloadUrls(), new ImageLoadListener()
                {
                    @Override
                    public void onSuccess()
                    {
                        //成功一个
                        Logger.debug(tag,"find success");
                        // The first entry whose images load wins; later entries are not examined.
                        callback.onAdResult(new AdWrapper(item.getAd()));
                    }

                    @Override
                    public void onFailure()
                    {
                        //失败一个继续
                        index++;
                        tryLoadNext(splashStatics);

                    }
                });
            }else{
                // Skipped entries recurse at once, adding one stack frame per entry passed over.
                index++;
                tryLoadNext(splashStatics);
            }
        }
    }

}
