package com.didi.common.map;

import com.didi.common.map.listener.LineListener;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the map SDK (a renderer that is not rebuilt): the map with the lines that the line component draws; listeners hear of each line added. */
public class Map {
    protected final List<Line> lines = new ArrayList<>();
    private final List<LineListener> lineListeners = new ArrayList<>();

    public Line addLine(LineOptions options) {
        return addLine(null, options);
    }

    public Line addLine(String tag, LineOptions options) {
        if (options == null) {
            return null;
        }
        Line line = new Line(tag, options);
        lines.add(line);
        for (LineListener listener : new ArrayList<>(lineListeners)) {
            listener.onLineAdded(line);
        }
        return line;
    }

    public void removeLine(Line line) {
        lines.remove(line);
    }

    public void addLineListener(LineListener listener) {
        if (listener != null) {
            lineListeners.add(listener);
        }
    }
}
