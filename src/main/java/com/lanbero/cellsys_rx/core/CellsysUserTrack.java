/*
 * Holds one point of a member's track: user id, group id, member type, a time and a parsed
 * geometry. The package-private constructor fills these from a query item's JSON object, and the
 * setters can overwrite them afterwards.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.query.QRItem;

/**
 * description:人员轨迹
 */

public class CellsysUserTrack extends CellsysObj{
	/**
	 * init does not read this field, so it stays 0 for objects built from a query item until setId
	 * is called.
	 */
	private int id;
	private int user_id;
	private int group_id;
	private long datetime;
	private int member_type;

	private CellsysGeometry geometry;

	/**
	 * The only constructor, so tracks are created inside this package from query items; the base
	 * class reads the item before init runs.
	 */
	CellsysUserTrack(QRItem qrItem) {
		super(qrItem, CellsysType.UserTrack);
		init(qrItem);
	}

	private void init(QRItem qrItem){
		user_id = FastJsonUtil.getInteger(qrItem.getJsonObject(),"user_id");
		group_id = FastJsonUtil.getInteger(qrItem.getJsonObject(),"group_id");
		member_type = FastJsonUtil.getInteger(qrItem.getJsonObject(),"member_type");
		final String strgeometry = FastJsonUtil.getString(qrItem.getJsonObject(),"geometry");
		geometry = new CellsysGeometry(strgeometry);
		datetime = FastJsonUtil.getLong(qrItem.getJsonObject(),"datetime");
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public void setDatetime(long datetime) {
		this.datetime = datetime;
	}

	public void setMember_type(int member_type) {
		this.member_type = member_type;
	}

	public void setGeometry(CellsysGeometry geometry) {
		this.geometry = geometry;
	}

	public int getId() {
		return id;
	}

	public int getUser_id() {
		return user_id;
	}

	public int getGroup_id() {
		return group_id;
	}

	public long getDatetime() {
		return datetime;
	}

	public int getMember_type() {
		return member_type;
	}

	public CellsysGeometry getGeometry() {
		return geometry;
	}

	/**
	 * Parses a geometry JSON string the same way init parses the geometry key.
	 */
	public void setGeometry(String geometry) {
		this.geometry = new CellsysGeometry(geometry);
	}
}
