package com.fenrano.navigation.engine.event;

/**
 * A line for the voice to speak, with the prefix shown before it and what it is about: the voice
 * type, priority, the distance it refers to, and the indexes it belongs to.
 */
public class VoiceEvent extends NaviEvent {
    private final String prefix;
    private final String text;
    private final int type;
    private final int priority;
    private final int distance;
    private final int segmentIndex;
    private final int intersection;
    private final int subType;
    private final int flag;

    public VoiceEvent(String prefix, String text, int type, int priority, int distance, int segmentIndex,
                      int intersection, int subType, int flag) {
        this.prefix = prefix;
        this.text = text;
        this.type = type;
        this.priority = priority;
        this.distance = distance;
        this.segmentIndex = segmentIndex;
        this.intersection = intersection;
        this.subType = subType;
        this.flag = flag;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public int getPriority() {
        return priority;
    }

    public int getDistance() {
        return distance;
    }

    public int getSegmentIndex() {
        return segmentIndex;
    }

    public int getIntersection() {
        return intersection;
    }

    public int getSubType() {
        return subType;
    }

    public int getFlag() {
        return flag;
    }

    @Override
    public String toString() {
        return "VoiceEvent{prefix='" + prefix + "', text='" + text + "'}";
    }
}
