/*
 * Describes one member's locally reported position: user and group ids, member type, name and
 * mobile, a geometry, a report time and a display style. Objects are built either by the public
 * constructor plus setters, or from a query item whose JSON object init copies key by key.
 * Geometry and style arrive as JSON strings and are parsed into CellsysGeometry and
 * CellsysElementStyle objects, both when read from an item and through the String overloads of
 * their setters.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.query.QRItem;

/**
 * description:本地定位的人员
 */

public class CellsysUserLocal extends CellsysObj implements ICellsysUserLocal{
	private static final long serialVersionUID = -5505827196319396810L;
	private int user_id;
	private int group_id;
	/**
	 * 区分某人的类型
	 */
	private int member_type;
	//描述
	private String description;
	private String realname;
	private String mobile;
	private String type_name;
	private CellsysGeometry geometry;
	//上报时间
	private long datetime;
	//样式
	private CellsysElementStyle style;
	//成员类型的描述
	private String type_description;

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public void setMember_type(int member_type) {
		this.member_type = member_type;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public void setDatetime(long datetime) {
		this.datetime = datetime;
	}

	public void setStyle(CellsysElementStyle style) {
		this.style = style;
	}

	/**
	 * Overload that parses a style JSON string; the overload above stores an already built style
	 * object instead.
	 */
	public void setStyle(String jsonString) {
		this.style = new CellsysElementStyle(jsonString);
	}

	public void setType_description(String type_description) {
		this.type_description = type_description;
	}

	public CellsysUserLocal() {
		super(CellsysType.UserLocal);
	}

	/**
	 * Package-private: the base class takes its shared fields from the item before init reads the
	 * member-specific keys.
	 */
	CellsysUserLocal(QRItem qrItem) {
		super(qrItem, CellsysType.UserLocal);
		init(qrItem);
	}

	private void init(QRItem qrItem){
		user_id = FastJsonUtil.getInteger(qrItem.getJsonObject(),"user_id");
		group_id = FastJsonUtil.getInteger(qrItem.getJsonObject(),"group_id");
		member_type = FastJsonUtil.getInteger(qrItem.getJsonObject(),"member_type");
		description = FastJsonUtil.getString(qrItem.getJsonObject(),"description");
		realname = FastJsonUtil.getString(qrItem.getJsonObject(),"realname");
		mobile = FastJsonUtil.getString(qrItem.getJsonObject(),"mobile");
		type_name = FastJsonUtil.getString(qrItem.getJsonObject(),"type_name");
		// The geometry key is read as a string and handed to CellsysGeometry to parse, so the
		// field holds a parsed object rather than raw JSON.
		final String strgeometry = FastJsonUtil.getString(qrItem.getJsonObject(),"geometry");
		geometry = new CellsysGeometry(strgeometry);
		datetime = FastJsonUtil.getLong(qrItem.getJsonObject(),"datetime");
		// 样式
		String strstyle = FastJsonUtil.getString(qrItem.getJsonObject(),"style");
		// A CellsysElementStyle is built from whatever the style key yields, so what the field
		// holds for a missing key depends on that constructor.
		style = new CellsysElementStyle(strstyle);
		// 类型描述
		type_description = FastJsonUtil.getString(qrItem.getJsonObject(), "type_description");
	}

	public void setGeometry(CellsysGeometry geometry) {
		this.geometry = geometry;
	}

	/**
	 * Uses the same parsing path init uses for the geometry key, so a geometry string from the
	 * server can be stored as it is.
	 */
	public void setGeometry(String geometry) {
		this.geometry = new CellsysGeometry(geometry);
	}

	public int getUser_id() {
		return user_id;
	}

	public int getGroup_id() {
		return group_id;
	}

	public int getMember_type() {
		return member_type;
	}

	public String getDescription() {
		return description;
	}

	public String getRealname() {
		return realname;
	}

	public String getMobile() {
		return mobile;
	}

	public String getType_name() {
		return type_name;
	}

	public CellsysGeometry getGeometry() {
		return geometry;
	}

	public long getDatetime() {
		return datetime;
	}

	public CellsysElementStyle getStyle() {
		return style;
	}

	public String getType_description() {
		return type_description;
	}
}
