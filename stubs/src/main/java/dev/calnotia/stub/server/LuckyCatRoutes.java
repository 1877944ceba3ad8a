/*
 * Part of the stand-in backend (see ApiServer): the step-reward task API
 * (/luckycat/open/v1/custom/{query,report}_progress). Each task of data "luckycatTasks" keeps its
 * step_value; a report sets it and unlocks (status 0 -> 1) every step it reaches. Answers are
 * {"err_no", "err_tips", "data": {"step_value", "reward_steps"}} as the task API sends them.
 */
package dev.calnotia.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class LuckyCatRoutes {

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("/luckycat/open/v1/custom/query_progress", this::progress);
        routes.put("/luckycat/open/v1/custom/report_progress", this::progress);
    }

    private Object progress(ApiServer.Req req) {
        JsonObject out = new JsonObject();
        String body = req.param("jsonBody");
        JsonObject params = body == null ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        JsonObject task = null;
        if (params.has("task_key")) {
            for (JsonElement e : req.data.getAsJsonArray("luckycatTasks")) {
                if (e.getAsJsonObject().get("task_key").getAsString().equals(params.get("task_key").getAsString())) {
                    task = e.getAsJsonObject();
                }
            }
        }
        if (task == null) {
            out.addProperty("err_no", 10004);
            out.addProperty("err_tips", "任务不存在");
        } else {
            if (req.path.endsWith("report_progress")) {
                if (!params.has("step_value")) {
                    out.addProperty("err_no", 10002);
                    out.addProperty("err_tips", "缺少 step_value");
                    return raw(out);
                }
                int value = params.get("step_value").getAsInt();
                task.addProperty("step_value", value);
                for (JsonElement e : task.getAsJsonArray("reward_steps")) {
                    JsonObject step = e.getAsJsonObject();
                    if (step.get("step_status").getAsInt() == 0 && step.get("step_value").getAsInt() <= value) {
                        step.addProperty("step_status", 1);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("step_value", task.get("step_value"));
            data.add("reward_steps", task.get("reward_steps").deepCopy());
            out.addProperty("err_no", 0);
            out.addProperty("err_tips", "");
            out.add("data", data);
        }
        return raw(out);
    }

    private static ApiServer.Raw raw(JsonObject o) {
        return new ApiServer.Raw("application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }
}
