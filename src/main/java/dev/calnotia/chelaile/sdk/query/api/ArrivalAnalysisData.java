package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/**
 * How punctual a line was at one station over the last days: the share of buses on time and the
 * planned and real time of each day.
 */
public class ArrivalAnalysisData {

    private Summary summary;
    private List<DayRecord> records;

    public Summary getSummary() {
        return summary;
    }

    public List<DayRecord> getRecords() {
        return records;
    }

    public static class Summary {
        private int accuracy;
        private String desc;

        public int getAccuracy() {
            return accuracy;
        }

        public String getDesc() {
            return desc;
        }
    }

    public static class DayRecord {
        private String day;
        private String planTime;
        private String realTime;

        public String getDay() {
            return day;
        }

        public String getPlanTime() {
            return planTime;
        }

        public String getRealTime() {
            return realTime;
        }
    }
}
