package com.didi.map.global.component.line.component;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.map.global.component.line.component.traffic.TrafficLineComponent;

/**
 * Makes a line component of the given type on a map, set up from its parameters.
 */
public class CompLineFactory {

    public enum LineType {
        LINE_TRAFFIC, LINE_DOT_ARC
    }

    public static LineComponent create(LineType type, Map map, Context context, LineParams params) {
        LineComponent component = type == LineType.LINE_TRAFFIC ? new TrafficLineComponent() : new DefaultLineComponent();
        component.create(context, map);
        component.setConfigParam(params);
        return component;
    }
}
