/*
 * Part of the stand-in backend (see ApiServer): the QueryRequest paths /bus/query/NAME that no
 * handler of their own serves (the settings-like queries: weather, home config, tabs, ...). Each
 * answers the data file's query.NAME, per city when that is keyed by cityId; a NAME the data
 * lacks is "0404".
 */
package dev.calnotia.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class QueryRoutes {

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("/bus/query/", this::query);
    }

    private Object query(ApiServer.Req req) throws ApiServer.ApiError {
        String name = req.path.substring("/bus/query/".length());
        JsonObject all = req.data.getAsJsonObject("query");
        if (!all.has(name)) {
            throw new ApiServer.ApiError(ApiServer.NOT_FOUND, "暂无数据");
        }
        JsonElement v = all.get(name);
        String city = req.param("cityId");
        if (v.isJsonObject() && city != null && v.getAsJsonObject().has(city)) {
            return v.getAsJsonObject().get(city);
        }
        return v;
    }
}
