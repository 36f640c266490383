package com.lanbero.cellsys_rx.core;

import com.alibaba.fastjson.JSONObject;

/**
 * Static factories that build a style from a JSON object holding the given color, and for a marker
 * type its icon and opacity, under the keys that CellsysElementStyle reads.
 */
public class CellsysElementStyleFacts {

    public static CellsysElementStyle createMarkerTypeStyle(CellsysIcon cellsysIcon, String color, float opacity) {
        JSONObject object = new JSONObject();
        object.put("type", "icon");
        object.put("path", cellsysIcon.getPath());
        object.put("iconId", cellsysIcon.getId());
        object.put("strokeColor", color);
        object.put("strokeOpacity", opacity);
        // The style keeps this text, so its toJSONString returns this object.
        CellsysElementStyle cellsysElementStyle = new CellsysElementStyle(object.toJSONString());
        return cellsysElementStyle;
    }

    public static CellsysElementStyle createPolygonTypeStyle(String color) {
        JSONObject object = new JSONObject();
        object.put("strokeColor", color);
        CellsysElementStyle cellsysElementStyle = new CellsysElementStyle(object.toJSONString());
        return cellsysElementStyle;
    }

    public static CellsysElementStyle createPolylineTypeStyle(String color) {
        JSONObject object = new JSONObject();
        object.put("strokeColor", color);
        CellsysElementStyle cellsysElementStyle = new CellsysElementStyle(object.toJSONString());
        return cellsysElementStyle;
    }
}
