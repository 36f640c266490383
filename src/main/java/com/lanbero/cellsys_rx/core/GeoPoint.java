/*
 * Holds one coordinate with longitude first. It converts to and from a JSON pair in that order, so
 * the array index order must not be swapped.
 */
package com.lanbero.cellsys_rx.core;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

/**
 * description:
 * <br>一个坐标点，经度在前
 */

public class GeoPoint implements Serializable {
	private static final long serialVersionUID = 1L;
	private double lng;
	private double lat;

	public GeoPoint(double lng, double lat) {
		this.lng = lng;
		this.lat = lat;
	}

	/**
	 * Reads a [lng, lat] pair.
	 */
	public GeoPoint(JSONArray coorArray) {
		// Only the first two elements are read, so [116.404, 39.915, 50] gives lng 116.404 and lat
		// 39.915 and the third is ignored.
		this(coorArray.getDoubleValue(0), coorArray.getDoubleValue(1));
	}

	public double getLng() {
		return lng;
	}

	public double getLat() {
		return lat;
	}

	/**
	 * The point as [lng, lat].
	 */
	public JSONArray getCoorArry() {
		// A new array is built on each call, so a caller changing it does not alter this point.
		JSONArray pointArray = new JSONArray();
		pointArray.add(lng);
		pointArray.add(lat);
		return pointArray;
	}
}
