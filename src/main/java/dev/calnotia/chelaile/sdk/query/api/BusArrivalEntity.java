package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/** A line in one direction with its stations, buses and departure info, around a target station. */
public class BusArrivalEntity {
    private OpPosEntity opPos;
    private SubwayData subwayData;
    private LineEntity line;
    private String lineDirection;
    private List<StationEntity> stations;
    private List<BusEntity> buses;
    private int targetOrder;
    private BusStatus busStatus;
    private String direction;
    private int departState;
    private boolean departed;
    private String departTime;
    private String departDesc;
    private String firstTime;
    private String firstTimeDesc;
    private String lastTime;
    private String lastTimeDesc;
    private int interval;
    private List<LineModule> modules;
    private int depRemindDisplay;
    private OperateInfo operate;

    public LineEntity getLine() {
        return line;
    }

    public String getLineDirection() {
        return lineDirection;
    }

    public List<StationEntity> getStations() {
        return stations;
    }

    public List<BusEntity> getBuses() {
        return buses;
    }

    public int getTargetOrder() {
        return targetOrder;
    }

    public BusStatus getBusStatus() {
        return busStatus;
    }

    public String getDirection() {
        return direction;
    }

    public int getDepartState() {
        return departState;
    }

    public boolean isDeparted() {
        return departed;
    }

    public String getDepartTime() {
        return departTime;
    }

    public String getDepartDesc() {
        return departDesc;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public String getFirstTimeDesc() {
        return firstTimeDesc;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getLastTimeDesc() {
        return lastTimeDesc;
    }

    public int getInterval() {
        return interval;
    }

    /** The operation slot shown at a station of the line, if any. */
    public OpPosEntity getOpPos() {
        return opPos;
    }

    public SubwayData getSubwayData() {
        return subwayData;
    }

    /** The server's cards of the page beyond the line's own (arrival history, more, sale, ...). */
    public List<LineModule> getModules() {
        return modules;
    }

    /** 1 when the board offers the reminder of the line's next departure. */
    public int getDepRemindDisplay() {
        return depRemindDisplay;
    }

    /** The operation entry shown under the line's real-time strip, if any. */
    public OperateInfo getOperate() {
        return operate;
    }

    /** Train data of a subway line: the next trains' minutes. */
    public static class SubwayData {
        private String nextTrainMinutes;

        public String getNextTrainMinutes() {
            return nextTrainMinutes;
        }
    }
}
