/*
 * Base for the vendor ad adaptors. It holds the application context and function registry taken
 * from the bridge, plus the AdManager singleton, and builds the JavaScript objects through which
 * ad results reach script. Subclasses must supply a provider id and a splash-show handler. The
 * other hooks do nothing or return null by default.
 */
package dev.calnotia.chelaile.app.module.jsEngine.vender;

import android.content.Context;
import android.util.Log;

import dev.calnotia.chelaile.app.module.func.AdManager;
import dev.calnotia.chelaile.app.module.jsEngine.Utils;
import dev.calnotia.chelaile.app.module.jsEngine.jsbridge.FunRegistry;
import dev.calnotia.chelaile.lib.ads.AdConfig;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.ScriptableObject;

public abstract class SdkAdaptor {

    protected final static String PRICE = "price";

    protected final static String TAG_AD = "ad";
    protected final static String TAG_DTA = "data";
    protected final static String TAG_ADENTITY = "entity";
    protected final static String TAG_SELF = "__self";

    /**
     * Shared zero-length argument array. Adaptors pass it to invokeJsFunction to report that no ad
     * was obtained.
     */
    protected final static Object[] EMPTY_ARGS = new Object[0];

    protected final Context appContext;
    protected final FunRegistry funRegistry;
    protected AdManager manager;
    public long splashFetchTime;


    public SdkAdaptor(FunRegistry funRegistry) {
        this.appContext = funRegistry.getAndroid();
        this.funRegistry = funRegistry;
        this.manager = AdManager.getInstance();
    }

    protected Object callbackObj(Object data) {
        return callbackObj(data, null);
    }

    protected Object callbackObj(Object data, String price) {
        return callbackObj(data, null, price);
    }

    /**
     * Builds a Rhino object holding the adaptor itself under __self, plus data, entity and price.
     * Null values are stored as properties too, so callbackObj(ad, "12") yields data=ad,
     * entity=null and price="12".
     */
    protected Object callbackObj(Object data, Object entity, String price) {
        NativeObject obj = new NativeObject();
        Utils.injectToString(obj);
        ScriptableObject.putProperty(obj, TAG_SELF, this);
        ScriptableObject.putProperty(obj, TAG_DTA, data);
        ScriptableObject.putProperty(obj, TAG_ADENTITY, entity);
        ScriptableObject.putProperty(obj, PRICE, price);
        return obj;
    }

    public Object getBannerObject() {
        return null;
    }


    public void callbackAdMobile(int status) {
        Log.d("SdkAdaptor", "callbackAdmobile");
    }


    public abstract String getProviderId();


    public Object getAdManager() {
        return null;
    }

    public abstract void onSplashAdShow(Object obj, AdConfig mIconBean);

    public void destroyBanner() {
    }


}
