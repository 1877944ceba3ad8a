/*
 * Hands a prepared payment to the WeChat app and builds a signed contract-signing web request. pay
 * first checks that the installed WeChat supports payment, then copies the server-prepared fields
 * of QrCodeData into a PayReq. signContract fills a parameter map, signs it with sign, and opens a
 * web view request whose URL query is built from the same map. sign sorts the entries by key,
 * joins them as key=value pairs, appends the key constant and hashes the text with md5 into
 * uppercase hex.
 */
package dev.calnotia.chelaile.app.pay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import dev.calnotia.chelaile.app.pay.model.QrCodeData;
import dev.calnotia.chelaile.sdk.busPay.api.RefundStatus;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class WechatPayer implements PayProvider {

    private Activity activity;

    public WechatPayer(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void pay(QrCodeData data) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, data.getAppId());
        // If the installed app supports a lower API level than payment needs, failure is broadcast
        // at once and no request is sent.
        if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
            PayResultBroadcaster.sendFailed(activity);
            return;
        }
        // registerApp runs before sendReq so the request goes out under this app id.
        api.registerApp(data.getAppId());
        PayReq req = new PayReq();
        req.appId = data.getAppId();
        req.partnerId = data.getPartnerId();
        req.prepayId = data.getPrepayId();
        req.packageValue = data.getPackageValue();
        req.nonceStr = data.getNonceStr();
        req.timeStamp = data.getTimeStamp();
        req.sign = data.getSign();
        // Only the unsupported case broadcasts from this class, and the return value of sendReq is
        // not checked.
        api.sendReq(req);
    }

    @Override
    public void signContract(RefundStatus refundStatus) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity.getBaseContext(), refundStatus.getAppId());
        Map<String, String> params = new HashMap<String, String>();
        params.put("appid", "YOUR_WECHAT_APP_ID");
        params.put("mch_id", "YOUR_MCH_ID");
        params.put("plan_id", "YOUR_PLAN_ID");
        params.put("contract_code", "YOUR_CONTRACT_CODE");
        params.put("request_serial", "22");
        params.put("contract_display_account", "13000000000");
        try {
            // The notify URL is URL-encoded before signing, so the signature covers the encoded
            // form; if encoding fails, the entry is left out.
            params.put("notify_url", URLEncoder.encode("https://pay.example/buspay/offline/wxpaynotify/notifyentrustweb", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        refundStatus.getContractCode();
        params.put("version", "1.0");
        // The timestamp is in whole seconds; for example, 1700000123456 ms becomes "1700000123".
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("return_app", "3");
        // The sign entry is added only after every other entry has been hashed, so it is not part
        // of its own input.
        params.put("sign", sign(params));

        OpenWebview.Req req = new OpenWebview.Req();
        StringBuilder param = new StringBuilder();
        // The query is built in HashMap iteration order, which need not match the sorted order
        // used by sign; each entry that is kept adds k=v&, so the string ends with '&'.
        ArrayList<Map.Entry<String, String>> infoIds = new ArrayList<>(params.entrySet());
        for (Map.Entry<String, String> s : infoIds) {
            //空值不传递，不参与签名组串
            if (s.getKey() != null || s.getKey() != "") {
                String k = (String) s.getKey();
                String v = (String) s.getValue();
                // Entries with a null value are skipped.
                if (v != "" && v != null) {
                    param.append(k + "=" + v + "&");
                }
            }
        }
        req.url = "https://api.mch.weixin.qq.com/papay/entrustweb?" + param.toString();

        api.sendReq(req);

    }

    /**
     * Returns null if anything throws, including the RuntimeException from md5, and signContract
     * then stores null under sign.
     */
    public String sign(Map<String, String> params) {
        try {
            ArrayList<Map.Entry<String, String>> infoIds = new ArrayList<>(params.entrySet());

            // 对所有传入参数按照字段名的 ASCII 码从小到大排序（字典序）
            Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {

                @Override
                public int compare(Map.Entry<String, String> o1,
                                   Map.Entry<String, String> o2) {
                    return (o1.getKey()).toString().compareTo(o2.getKey());
                }
            });

            // 构造签名键值对的格式
            StringBuilder sb = new StringBuilder();
            // For a map {b=2, a=1}, the text before hashing is "a=1&b=2&key=" followed by the key
            // constant.
            for (Map.Entry<String, String> item : infoIds) {
                //空值不传递，不参与签名组串
                if (item.getKey() != null || item.getKey() != "") {
                    String k = (String) item.getKey();
                    String v = (String) item.getValue();
                    if (v != "" && v != null) {
                        sb.append(k + "=" + v + "&");
                    }
                }
            }
            String yourKey = "YOUR_API_KEY";
            sb.append("key=" + yourKey);


            return md5(sb.toString());

        } catch (Exception e) {

            return null;
        }
    }

    /**
     * Hashes the string's bytes in the platform default charset; "%032X" pads with leading zeros,
     * which BigInteger drops, so the result is always 32 uppercase hex characters.
     */
    public String md5(String str) {
        try {
            // 生成 MD5 摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算md5函数
            md.update(str.getBytes());
            // 转为大写十六进制字符串
            return String.format("%032X", new BigInteger(1, md.digest()));
        } catch (Exception e) {
            // A missing MD5 algorithm or any other failure is rethrown unchecked; sign catches it
            // and returns null.
            throw new RuntimeException(e);
        }
    }

}
