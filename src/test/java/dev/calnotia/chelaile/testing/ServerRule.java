package dev.calnotia.chelaile.testing;

import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.stub.server.ApiServer;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Starts the replacement ApiServer on a free port and points ApiConfig.DEFAULT at it. */
public class ServerRule extends ExternalResource {

    private ApiServer server;

    @Override
    protected void before() {
        server = ApiServer.start(0);
        System.setProperty(ApiConfig.PROPERTY, server.baseUrl());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty(ApiConfig.PROPERTY);
    }

    public ApiServer server() {
        return server;
    }

    /** How many ad hits of one type the server logged under "adTrack", for one position (null: any). */
    public int adHits(String type, String pid) {
        int n = 0;
        com.google.gson.JsonElement log = server.data("adTrack");
        if (log != null) {
            for (com.google.gson.JsonElement e : log.getAsJsonArray()) {
                n += type.equals(e.getAsJsonObject().get("type").getAsString())
                        && (pid == null || pid.equals(e.getAsJsonObject().get("pid").getAsString())) ? 1 : 0;
            }
        }
        return n;
    }

    /** The first of the app's reports of one event that the server kept under "kpiReports", or null. */
    public com.google.gson.JsonObject report(String event) {
        com.google.gson.JsonElement kept = server.data("kpiReports");
        if (kept != null) {
            for (com.google.gson.JsonElement e : kept.getAsJsonArray()) {
                if (event.equals(e.getAsJsonObject().get("event").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Stops the server early: requests then fail as against a server that is down. */
    public void stop() {
        server.stop();
    }

    /** Runs the main looper until done holds (answers are delivered there); fails after 10 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 10 s");
            }
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
