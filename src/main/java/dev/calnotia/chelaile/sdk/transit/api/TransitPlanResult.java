package dev.calnotia.chelaile.sdk.transit.api;

import java.util.List;

/**
 * Ways from one point to another.
 */
public class TransitPlanResult {

    private List<Plan> plans;

    public List<Plan> getPlans() {
        return plans;
    }

    /** One way: its kind, metres, seconds and a short description. */
    public static class Plan {
        private String type;
        private int distance;
        private int duration;
        private String desc;

        public String getType() {
            return type;
        }

        public int getDistance() {
            return distance;
        }

        public int getDuration() {
            return duration;
        }

        public String getDesc() {
            return desc;
        }
    }
}
