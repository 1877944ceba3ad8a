/*
 * Part of the stand-in backend (see ApiServer): the feed tab's queries. Data "feed" holds the card
 * tabs ("cards", each with its "pages") and the articles (each with its page's "channelId").
 * queryFeedTabs answers the pages of card "type" (0: of every card), each page carrying its card;
 * queryFeedList answers {"feeds": [...]} of the articles of channel "tab".
 */
package dev.calnotia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class FeedRoutes {

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("/bus/query/queryFeedTabs", this::tabs);
        routes.put("/bus/query/queryFeedList", this::list);
    }

    private Object tabs(ApiServer.Req req) throws ApiServer.ApiError {
        int type = Integer.parseInt(req.need("type"));
        JsonArray out = new JsonArray();
        for (JsonElement e : req.data.getAsJsonObject("feed").getAsJsonArray("cards")) {
            JsonObject card = e.getAsJsonObject().deepCopy();
            JsonArray pages = card.remove("pages").getAsJsonArray();
            if (type != 0 && card.get("id").getAsInt() != type) {
                continue;
            }
            for (JsonElement p : pages) {
                JsonObject page = p.getAsJsonObject().deepCopy();
                page.add("card", card);
                out.add(page);
            }
        }
        if (out.size() == 0) {
            throw new ApiServer.ApiError(ApiServer.NOT_FOUND, "暂无资讯");
        }
        return out;
    }

    private Object list(ApiServer.Req req) throws ApiServer.ApiError {
        String tab = req.need("tab");
        JsonArray feeds = new JsonArray();
        for (JsonElement e : req.data.getAsJsonObject("feed").getAsJsonArray("articles")) {
            if (tab.equals(e.getAsJsonObject().get("channelId").getAsString())) {
                feeds.add(e);
            }
        }
        JsonObject out = new JsonObject();
        out.add("feeds", feeds);
        return out;
    }
}
