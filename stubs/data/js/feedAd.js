// Ad script of the feed and card slots (feedAd.do). It asks the ad server for the ads of a
// position and hands the first one that has an ad to the app's callback. An SDK entry goes through
// its adaptor (newInstance), with its self-render load or else its banner load; when the SDK has
// no ad, the next entry is tried. With nothing left
// the app gets an empty object: no ad.
var base = "${base}";

function logRequest(item, pid) {
    Http.post(base + "/adpub/track", {"Content-Type": "application/x-www-form-urlencoded"},
        "type=request&aid=" + item.aid + "&pid=" + pid, 3000, function () {});
}

function next(list, i, pid, callback) {
    if (i >= list.length) {
        callback({});
        return;
    }
    var item = list[i];
    if (item.sdk) {
        var sdk = newInstance(item.sdk);
        if (!sdk) {
            next(list, i + 1, pid, callback);
            return;
        }
        var load = sdk.loadSelfRenderAd ? "loadSelfRenderAd" : "loadBanner";
        sdk[load]("1", item.placeId, null, 3000, function (res) {
            if (!res) {
                next(list, i + 1, pid, callback);
                return;
            }
            logRequest(item, pid);
            callback({aid: item.aid, ad: res.data, adStyle: item.adStyle, bottomTipShowType: item.bottomTipShowType, urls: item.urls, __self: res.__self});
        }, 1);
        return;
    }
    logRequest(item, pid);
    callback({aid: item.aid, ad: item.ad, adStyle: item.adStyle, bottomTipShowType: item.bottomTipShowType, label: item.label, urls: item.urls});
}

module.exports = {
    invokeAds: function (pid, scheme, params, callback) {
        var url = base + "/adpub/ads?pid=" + pid + "&cityId=" + (requestParams.cityId || "");
        Http.get(url, {}, 3000, function (body) {
            var list = [];
            try {
                list = JSON.parse(body).data.ads || [];
            } catch (e) {
                list = [];
            }
            next(list, 0, pid, callback);
        });
    }
};
