package com.fenrano.navigation.engine.event;

/**
 * The distance (metres) and time (seconds) left to a destination: index 0 is the end of the
 * route, higher indexes are pass points.
 */
public class DestinationEvent extends NaviEvent {
    private final int index;
    private final int distance;
    private final int time;
    private final int type;
    private final int status;

    public DestinationEvent(int index, int distance, int time, int type, int status) {
        this.index = index;
        this.distance = distance;
        this.time = time;
        this.type = type;
        this.status = status;
    }

    public int getIndex() {
        return index;
    }

    public int getDistance() {
        return distance;
    }

    public int getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "DestinationEvent{index=" + index + ", distance=" + distance + ", time=" + time + '}';
    }
}
