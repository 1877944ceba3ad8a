/*
 * Part of the stand-in backend (see ApiServer): accounts and their coins (energy). Sign-in
 * (/wow/user!login.action) exchanges what a sign-in SDK handed back for an account, making one on
 * first use; /energy/myEnergy.action shows an account's coins and tasks and, by its action param,
 * changes them: the daily sign-in (sign), claiming a task (claim, index), a share (share, extra: its task of that kind, still to do, is done
 * and pays its coins once) and redeeming (redeem, energy). An unknown account or a wrong secret is "0108" (sign in again). /sns/* stand in for
 * WeChat's OAuth endpoints (code -> token -> user info), answered raw as WeChat does. An account's
 * phone (bindPhone) and avatar (uploadPhoto, a base64 image served back by photo) change by accountId and secret.
 */
package dev.calnotia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

final class AccountRoutes {
    private final ApiServer server;

    AccountRoutes(ApiServer server) {
        this.server = server;
    }

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("/energy/myEnergy.action", this::energy);
        routes.put("/wow/user!login.action", this::login);
        routes.put("/wow/user!bindPhone.action", req -> answer(account(req), "phone", req.need("phone")));
        routes.put("/wow/user!uploadPhoto.action", this::uploadPhoto);
        routes.put("/wow/user!photo.action", req -> new ApiServer.Raw("application/octet-stream",
                Base64.getDecoder().decode(ApiServer.find(req.data, "accounts", "accountId", req.need("accountId")).get("photo").getAsString())));
        routes.put("/sns/oauth2/access_token", this::weixinToken);
        routes.put("/sns/userinfo", this::weixinUser);
    }

    /** The account named by accountId whose secret matches, else "0108". */
    private static JsonObject account(ApiServer.Req req) throws ApiServer.ApiError {
        try {
            JsonObject account = ApiServer.find(req.data, "accounts", "accountId", req.param("accountId"));
            if (account.get("secret").getAsString().equals(req.param("secret"))) {
                return account;
            }
        } catch (ApiServer.ApiError ignored) {
            // unknown account: sign in again, as for a wrong secret
        }
        throw new ApiServer.ApiError("0108", "登录已失效，请重新登录");
    }

    /** /energy/myEnergy.action: applies the action (if any) to the account, then answers its coins, sign-in days and tasks. */
    private Object energy(ApiServer.Req req) throws ApiServer.ApiError {
        JsonObject account = account(req);
        long coins = account.has("coins") ? account.get("coins").getAsLong() : 0;
        JsonArray tasks = account.has("energies") ? account.getAsJsonArray("energies") : new JsonArray();
        JsonObject rules = req.data.getAsJsonObject("energyRules");
        String action = req.param("action") == null ? "" : req.param("action");
        if (action.equals("sign")) {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(req.now));
            if (account.has("lastSign") && today.equals(account.get("lastSign").getAsString())) {
                throw new ApiServer.ApiError("0109", "今天已经签到过了");
            }
            account.addProperty("lastSign", today);
            account.addProperty("signCount", (account.has("signCount") ? account.get("signCount").getAsInt() : 0) + 1);
            coins += rules.get("signCoins").getAsLong();
        } else if (action.equals("claim")) {
            int index = Integer.parseInt(req.need("index"));
            if (index < 0 || index >= tasks.size() || tasks.get(index).getAsJsonObject().get("state").getAsInt() != 1) {
                throw new ApiServer.ApiError("0110", "该任务暂不能领取");
            }
            JsonObject task = tasks.get(index).getAsJsonObject();
            task.addProperty("state", 2);
            coins += task.get("coins").getAsLong();
        } else if (action.equals("share")) {
            int extra = req.param("extra") == null ? 0 : Integer.parseInt(req.param("extra"));
            for (JsonElement e : tasks) {
                JsonObject task = e.getAsJsonObject();
                if ("/energy/share".equals(task.get("linkUrl").getAsString()) && task.get("state").getAsInt() == 0
                        && (task.has("extra") ? task.get("extra").getAsInt() : 0) == extra) {
                    task.addProperty("state", 2);
                    coins += task.get("coins").getAsLong();
                }
            }
        } else if (action.equals("redeem")) {
            long energy = Long.parseLong(req.need("energy"));
            if (energy <= 0 || energy > coins) {
                throw new ApiServer.ApiError("0111", "车币不足");
            }
            coins -= energy;
        }
        account.addProperty("coins", coins);
        JsonObject o = new JsonObject();
        o.addProperty("allEnergy", coins);
        o.addProperty("signCount", account.has("signCount") ? account.get("signCount").getAsInt() : 0);
        o.add("energies", tasks);
        return o;
    }

    /**
     * /wow/user!login.action: the account bound to the platform's unionId (or openId), made with the
     * new-user tasks on first sign-in; with accountId and secret the sign-in is bound to that account.
     */
    private Object login(ApiServer.Req req) throws ApiServer.ApiError {
        String key = req.param("platform") + ":" + (req.param("unionId") != null ? req.param("unionId") : req.need("openId"));
        JsonArray accounts = req.data.getAsJsonArray("accounts");
        JsonObject account = null;
        if (req.param("accountId") != null) {
            account = account(req);
        } else {
            for (JsonElement e : accounts) {
                JsonObject a = e.getAsJsonObject();
                if (a.has("bindings") && a.getAsJsonArray("bindings").toString().contains("\"" + key + "\"")) {
                    account = a;
                }
            }
        }
        if (account == null) {
            account = new JsonObject();
            account.addProperty("accountId", String.valueOf(10001 + accounts.size()));
            account.addProperty("secret", UUID.randomUUID().toString().substring(0, 8));
            account.addProperty("nickname", req.param("nickname"));
            account.addProperty("photoUrl", req.param("headImgUrl"));
            account.addProperty("coins", 0);
            account.add("energies", req.data.getAsJsonObject("energyRules").getAsJsonArray("newUserTasks").deepCopy());
            accounts.add(account);
        }
        if (!account.has("bindings")) {
            account.add("bindings", new JsonArray());
        }
        if (!account.getAsJsonArray("bindings").toString().contains("\"" + key + "\"")) {
            account.getAsJsonArray("bindings").add(key);
        }
        return answer(account, null, null);
    }

    /** The account as the app reads it (with its tags and level), after setting key (if any) to value. */
    private static JsonObject answer(JsonObject account, String key, String value) {
        if (key != null) {
            account.addProperty(key, value);
        }
        JsonObject o = new JsonObject();
        for (String k : new String[]{"accountId", "secret", "nickname", "phone"}) {
            o.add(k, account.get(k));
        }
        o.add("avatarUrl", account.get("photoUrl"));
        o.add("ownerTags", account.get("tags"));
        o.add("chatLevel", account.get("level"));
        return o;
    }

    /** The uploaded image (base64 "photo") is kept with the account and becomes its avatar. */
    private Object uploadPhoto(ApiServer.Req req) throws ApiServer.ApiError {
        JsonObject account = account(req);
        account.addProperty("photo", req.need("photo"));
        return answer(account, "photoUrl", server.baseUrl() + "/wow/user!photo.action?accountId=" + account.get("accountId").getAsString());
    }

    /** WeChat's code exchange: a token and an openid derived from the code, the token kept in data "weixinTokens". */
    private Object weixinToken(ApiServer.Req req) throws ApiServer.ApiError {
        String code = req.need("code");
        JsonObject o = new JsonObject();
        o.addProperty("access_token", "at_" + code);
        o.addProperty("openid", "o" + Integer.toHexString(code.hashCode()));
        if (!req.data.has("weixinTokens")) {
            req.data.add("weixinTokens", new JsonObject());
        }
        req.data.getAsJsonObject("weixinTokens").add(o.get("access_token").getAsString(), o.get("openid"));
        return raw(o);
    }

    /** WeChat's user info for a token issued for that openid; any other token gets WeChat's error (errcode 40001). */
    private Object weixinUser(ApiServer.Req req) throws ApiServer.ApiError {
        String openid = req.need("openid");
        JsonElement issued = req.data.has("weixinTokens") ? req.data.getAsJsonObject("weixinTokens").get(req.need("access_token")) : null;
        JsonObject o = new JsonObject();
        if (issued == null || !openid.equals(issued.getAsString())) {
            o.addProperty("errcode", 40001);
            o.addProperty("errmsg", "invalid credential, access_token is invalid or not latest");
            return raw(o);
        }
        o.addProperty("openid", openid);
        o.addProperty("unionid", "u" + openid.substring(1));
        o.addProperty("nickname", "微信用户" + openid.substring(1, 5));
        o.addProperty("headimgurl", server.baseUrl() + "/adpub/img.png?c=" + String.format("%06x", openid.hashCode() & 0xFFFFFF));
        o.addProperty("sex", 1);
        return raw(o);
    }

    private static ApiServer.Raw raw(JsonObject o) {
        return new ApiServer.Raw("application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }
}
