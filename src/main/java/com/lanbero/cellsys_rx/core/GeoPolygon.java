/*
 * Keeps a polygon in two forms, a list of GeoPoint and a nested JSON coordinate array, and each
 * constructor builds one form from the other. Each point is written as [lng, lat].
 */
package com.lanbero.cellsys_rx.core;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * description:
 * <br>可用于画多边形
 */

public class GeoPolygon implements Serializable{
	private static final long serialVersionUID = 4479236567767159160L;
	private List<GeoPoint> geoPoints;
	private JSONArray coorArray;

	public GeoPolygon(List<GeoPoint> geoPoints) {
		this.geoPoints = geoPoints;
		this.coorArray = new JSONArray();
		JSONArray arrayOne = new JSONArray();
		for (GeoPoint geoPoint : geoPoints) {
			JSONArray pointArray = new JSONArray();
			pointArray.add(geoPoint.getLng());
			pointArray.add(geoPoint.getLat());
			arrayOne.add(pointArray);
		}
		// Wraps the single ring in an outer array, so two points give [[[lng1,lat1],[lng2,lat2]]].
		coorArray.add(arrayOne);
	}

	public GeoPolygon(JSONArray coorArray) {
		this.coorArray = coorArray;
		// Only the first ring is read; any further rings stay in coorArray but get no GeoPoints.
		JSONArray arrayOne = coorArray.getJSONArray(0);
		geoPoints = new ArrayList<>();
		for (int j = 0; j < arrayOne.size(); j++) {
			JSONArray aPoint = arrayOne.getJSONArray(j);
			// x is element 0 and y is element 1, the same order in which the list constructor
			// writes lng and lat.
			double x = aPoint.getDoubleValue(0);
			double y = aPoint.getDoubleValue(1);
			GeoPoint geoPoint = new GeoPoint(x, y);
			this.geoPoints.add(geoPoint);
		}
	}

	public List<GeoPoint> getGeoPoints() {
		return geoPoints;
	}

	public JSONArray getCoorArray() {
		return coorArray;
	}
}
