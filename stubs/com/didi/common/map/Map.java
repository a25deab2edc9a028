package com.didi.common.map;

import com.didi.common.map.model.Polygon;
import com.didi.common.map.model.PolygonOptions;

import com.didi.common.map.listener.LineListener;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the map SDK (a renderer that is not rebuilt): the map with the lines that the line component draws; listeners hear of each line added. */
public class Map {
    protected final List<Line> lines = new ArrayList<>();
    protected final List<Polygon> polygons = new ArrayList<>();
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

    public Polygon addPolygon(String tag, PolygonOptions options) {
        if (options == null) {
            return null;
        }
        Polygon polygon = new Polygon(tag, options);
        polygons.add(polygon);
        return polygon;
    }

    /** Removes the polygons and lines added under that tag. */
    public void removeElementById(String id) {
        if (id == null) {
            return;
        }
        for (Polygon polygon : new ArrayList<>(polygons)) {
            if (id.equals(polygon.getTag())) {
                polygons.remove(polygon);
            }
        }
        for (Line line : new ArrayList<>(lines)) {
            if (id.equals(line.getTag())) {
                lines.remove(line);
            }
        }
    }

    /** The same as removeElementById. */
    public void remove(String tag) {
        removeElementById(tag);
    }

    public void removePolygon(Polygon polygon) {
        polygons.remove(polygon);
    }

    public void removeLine(Line line) {
        lines.remove(line);
    }

    public void addLineListener(LineListener listener) {
        if (listener != null) {
            lineListeners.add(listener);
        }
    }

    public void removeLineListener(LineListener listener) {
        lineListeners.remove(listener);
    }
}
