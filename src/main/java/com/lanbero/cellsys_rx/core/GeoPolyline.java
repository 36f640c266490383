/*
 * Keeps a polyline in two forms, a list of GeoPoint and a flat JSON array of [lng, lat] pairs, and
 * each constructor derives one form from the other.
 */
package com.lanbero.cellsys_rx.core;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * description:
 * <br>可用于画折线
 */

public class GeoPolyline implements Serializable{
	private static final long serialVersionUID = 2160361879152215455L;
	private List<GeoPoint> geoPoints;
	private JSONArray coorArray;

	public GeoPolyline(List<GeoPoint> geoPoints) {
		this.geoPoints = geoPoints;
		this.coorArray = new JSONArray();
		// Unlike GeoPolygon there is no outer ring array: three points give
		// [[lng1,lat1],[lng2,lat2],[lng3,lat3]].
		for (GeoPoint geoPoint : geoPoints) {
			JSONArray pointArray = new JSONArray();
			pointArray.add(geoPoint.getLng());
			pointArray.add(geoPoint.getLat());
			coorArray.add(pointArray);
		}
	}

	/**
	 * Expects each element to be an array of two numbers; element 0 becomes x and element 1
	 * becomes y.
	 */
	public GeoPolyline(JSONArray coorArray) {
		this.coorArray = coorArray;
		this.geoPoints = new ArrayList<>();
		for (int j = 0; j < coorArray.size(); j++) {
			JSONArray aPoint = coorArray.getJSONArray(j);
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
