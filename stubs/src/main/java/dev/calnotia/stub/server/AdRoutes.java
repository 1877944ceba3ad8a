/*
 * Part of the stand-in backend (see ApiServer): the app's own ad endpoints (/adpub/*) and the ad
 * scripts that the JS ad engine downloads from jsBase (/adpub/js/android/js/<name>.do, read from
 * stubs/data/js/<name>.js). Ads come from the data file's "ads" (by position pid) and "apiAds"
 * (by apiName); their tracking URLs point back at /adpub/track, which logs each hit in
 * data "adTrack". The ads' close button image is drawn like the ad images. The cached static splash ads (querySplashData) come from "splashStatics".
 */
package dev.calnotia.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

final class AdRoutes {

    static final String JS_PATH = "/adpub/js/android/js/";

    private final ApiServer server;

    AdRoutes(ApiServer server) {
        this.server = server;
    }

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("/adpub/ads", this::ads);
        routes.put("/adpub/gromoreApiAds", this::apiAd);
        routes.put("/adpub/track", this::track);
        routes.put("/adpub/img.png", this::image);
        routes.put("/a2d9c77fe7824ea3a3e81e4333f521a9", this::image); // the ads' close button (AdWrapper)
        routes.put("/exhibitfailed", this::exhibitFailed);
        routes.put("/bus/query/querySplashData", this::splashStatics);
        File[] scripts = scriptDir().listFiles((d, n) -> n.endsWith(".js"));
        if (scripts != null) {
            for (File f : scripts) {
                routes.put(JS_PATH + f.getName().replace(".js", ".do"), this::script);
            }
        }
    }

    private static File scriptDir() {
        File data = new File(System.getProperty("chelaile.api.data", "stubs/data/api-data.json"));
        return new File(data.getAbsoluteFile().getParentFile(), "js");
    }

    /** The script, with the server's address and the request's parameters (the app's fixed config). */
    private Object script(ApiServer.Req req) throws ApiServer.ApiError {
        String name = req.path.substring(JS_PATH.length()).replace(".do", ".js");
        try {
            String js = new String(Files.readAllBytes(new File(scriptDir(), name).toPath()), StandardCharsets.UTF_8);
            String head = "var requestParams = " + new Gson().toJson(req.params) + ";\n";
            return new ApiServer.Raw("application/javascript; charset=utf-8",
                    (head + js.replace("${base}", server.baseUrl())).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new ApiServer.ApiError(ApiServer.NOT_FOUND, "no such script " + name);
        }
    }

    /** The ads of one position, in order, each with its tracking URLs; an ad with a cityId only in that city. */
    private Object ads(ApiServer.Req req) throws ApiServer.ApiError {
        String pid = req.need("pid");
        JsonArray out = new JsonArray();
        JsonArray ads = req.data.getAsJsonArray("ads");
        if (ads != null) {
            for (JsonElement e : ads) {
                JsonObject ad = e.getAsJsonObject();
                if (pid.equals(ad.get("pid").getAsString())
                        && (!ad.has("cityId") || ad.get("cityId").getAsString().equals(req.param("cityId")))) {
                    JsonObject copy = ad.deepCopy();
                    if (copy.has("ad")) {
                        resolve(copy.getAsJsonObject("ad"));
                    }
                    copy.add("urls", trackUrls(copy.get("aid").getAsString(), pid));
                    out.add(copy);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("ads", out);
        return o;
    }

    /** The API ad (AdEntity) of a mediation network: apiName meishu, kdxf or ruangao. */
    private Object apiAd(ApiServer.Req req) throws ApiServer.ApiError {
        JsonObject ad = ApiServer.find(req.data, "apiAds", "apiName", req.need("apiName")).deepCopy();
        resolve(ad);
        String aid = ad.get("adId").getAsString();
        JsonObject urls = trackUrls(aid, req.param("pid"));
        ad.add("exposeUrl", urls.get("exposeUrl"));
        ad.add("clickUrl", urls.get("clickUrl"));
        ad.add("closeUrl", urls.get("closeUrl"));
        if (!"1".equals(req.param("biddingType"))) {
            ad.remove("ecpm");
        }
        return ad;
    }

    /**
     * The static splash ads the app caches (SplashStaticData): the data file's "splashStatics",
     * each entry's expireTime counted from now by its expireIn seconds, its paths made absolute.
     */
    private Object splashStatics(ApiServer.Req req) throws ApiServer.ApiError {
        JsonObject data = req.data.getAsJsonObject("splashStatics").deepCopy();
        for (JsonElement e : data.getAsJsonArray("statics")) {
            JsonObject s = e.getAsJsonObject();
            s.addProperty("expireTime", req.now + s.remove("expireIn").getAsLong() * 1000);
            JsonArray urls = new JsonArray();
            for (JsonElement u : s.getAsJsonArray("preloadUrls")) {
                urls.add(u.getAsString().startsWith("/") ? server.baseUrl() + u.getAsString() : u.getAsString());
            }
            s.add("preloadUrls", urls);
            resolve(s.getAsJsonObject("ad"));
        }
        return data;
    }

    /** The failure beacon: an ad that could not be shown, or an ad script that failed (jsEngine=failed). */
    private Object exhibitFailed(ApiServer.Req req) throws ApiServer.ApiError {
        String type = "failed".equals(req.param("jsEngine")) ? "jsfailed" : "exhibitfailed";
        return log(req, type, req.param("aid") == null ? "" : req.param("aid"));
    }

    /** Logs one show, click, close or request of an ad; answers how many of that kind it has. */
    private Object track(ApiServer.Req req) throws ApiServer.ApiError {
        return log(req, req.need("type"), req.need("aid"));
    }

    private Object log(ApiServer.Req req, String type, String aid) {
        if (!req.data.has("adTrack")) {
            req.data.add("adTrack", new JsonArray());
        }
        JsonArray log = req.data.getAsJsonArray("adTrack");
        JsonObject hit = new JsonObject();
        hit.addProperty("type", type);
        hit.addProperty("aid", aid);
        hit.addProperty("pid", req.param("pid"));
        hit.addProperty("time", req.now);
        log.add(hit);
        int count = 0;
        for (JsonElement e : log) {
            JsonObject h = e.getAsJsonObject();
            if (type.equals(h.get("type").getAsString()) && aid.equals(h.get("aid").getAsString())) {
                count++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", count);
        return o;
    }

    /** A small PNG filled with the colour c (RRGGBB). */
    private Object image(ApiServer.Req req) throws ApiServer.ApiError {
        String c = req.param("c") == null ? "888888" : req.param("c");
        BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode("#" + c).getRGB();
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new ApiServer.Raw("image/png", out.toByteArray());
    }

    private JsonObject trackUrls(String aid, String pid) {
        String q = "&aid=" + enc(aid) + (pid == null ? "" : "&pid=" + enc(pid));
        JsonObject urls = new JsonObject();
        urls.addProperty("exposeUrl", server.baseUrl() + "/adpub/track?type=show" + q);
        urls.addProperty("clickUrl", server.baseUrl() + "/adpub/track?type=click" + q);
        urls.addProperty("closeUrl", server.baseUrl() + "/adpub/track?type=close" + q);
        urls.addProperty("requestUrl", server.baseUrl() + "/adpub/track?type=request" + q);
        return urls;
    }

    /** Paths on this server ("/...") in the ad become absolute URLs. */
    private void resolve(JsonObject ad) {
        for (String key : new String[]{"imageUrl", "iconUrl", "picUrl", "link"}) {
            if (ad.has(key) && ad.get(key).getAsString().startsWith("/")) {
                ad.addProperty(key, server.baseUrl() + ad.get(key).getAsString());
            }
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }
}
