/*
 * Holds one equipment record from a query result. The package-private constructor hands the QRItem
 * to CellsysObj with the Device type, then copies each field out of the item's JSON object. The
 * public no-argument constructor leaves every field at its Java default, for the setters to fill.
 * The nested style text is parsed into its own CellsysElementStyle at load time, and is replaced
 * later only through setStyle. Nothing here writes values back to the JSON.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.query.QRItem;

/**
 * 装备对象，由查询结果中的 json 数据初始化。
 */
public class CellsysDevice extends CellsysObj {
    private static final long serialVersionUID = -1108827970786464072L;
    //所属机构id
    private int org_id;
    //所属机构名称
    private String org_name;
    //装备类型名称
    private String type_name;

    //ID
    private int id;
    //该装备关联的操作手账号ID
    private int user_id;
    //装备类型
    private int type;
    //装备名称
    private String name;
    //状态
    private int status;
    //描述信息
    private String description;
    //数据创建人
    private int create_by;
    //数据创建时间
    private long create_time;
    //数据维护人
    private int update_by;
    //数据维护时间
    private long update_time;
    //设备类型ID
    private int type_id;
    //操作手
    private String realname;
    //绑定时间
    private long bind_time;
    //单位番号
    private String rd_number;
    //装备样式
    private CellsysElementStyle style;
    //唯一标识
    private String macid;
    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public long getBind_time() {
        return bind_time;
    }

    public void setBind_time(long bind_time) {
        this.bind_time = bind_time;
    }

    public String getRd_number() {
        return rd_number;
    }

    public void setRd_number(String rd_number) {
        this.rd_number = rd_number;
    }

    /**
     * 主构造方法
     */
    public CellsysDevice() {
        // Leaves all fields at their defaults; a device built this way is assembled by hand
        // through the setters.
        super(CellsysType.Device);
    }

    /**
     * Package-private, so code outside this package cannot build a device from a query item this
     * way. The base class takes the item and type before init fills this subclass's fields.
     */
    CellsysDevice(QRItem qrItem) {
        super(qrItem, CellsysType.Device);
        init(qrItem);
    }

    /**
     * Reads each field by its snake_case key, calling getJsonObject again for every key. int
     * fields use getInteger and the three time fields use getLong, so a new field needs the getter
     * that matches its primitive type.
     */
    private void init(QRItem qrItem) {
        org_id=FastJsonUtil.getInteger(qrItem.getJsonObject(), "org_id");
        org_name=FastJsonUtil.getString(qrItem.getJsonObject(), "org_name");
        type_name=FastJsonUtil.getString(qrItem.getJsonObject(), "type_name");
        // The style key holds a nested JSON object, read here as text and parsed again by
        // CellsysElementStyle, which also keeps this text for its toJSONString.
        String styleJson=FastJsonUtil.getString(qrItem.getJsonObject(), "style");
        style=new CellsysElementStyle(styleJson);
        id=FastJsonUtil.getInteger(qrItem.getJsonObject(), "id");
        macid=FastJsonUtil.getString(qrItem.getJsonObject(), "macid");
        user_id=FastJsonUtil.getInteger(qrItem.getJsonObject(), "user_id");
        type=FastJsonUtil.getInteger(qrItem.getJsonObject(), "type");
        name=FastJsonUtil.getString(qrItem.getJsonObject(), "name");
        status=FastJsonUtil.getInteger(qrItem.getJsonObject(), "status");
        description=FastJsonUtil.getString(qrItem.getJsonObject(), "description");
        create_by=FastJsonUtil.getInteger(qrItem.getJsonObject(), "create_by");
        // create_time, update_time and bind_time are the only long fields and are read with
        // getLong; the remaining numbers go through getInteger.
        create_time=FastJsonUtil.getLong(qrItem.getJsonObject(), "create_time");
        update_by=FastJsonUtil.getInteger(qrItem.getJsonObject(), "update_by");
        update_time=FastJsonUtil.getLong(qrItem.getJsonObject(), "update_time");
        type_id=FastJsonUtil.getInteger(qrItem.getJsonObject(), "type_id");
        realname=FastJsonUtil.getString(qrItem.getJsonObject(), "realname");
        bind_time=FastJsonUtil.getLong(qrItem.getJsonObject(), "bind_time");
        rd_number=FastJsonUtil.getString(qrItem.getJsonObject(), "rd_number");
    }

    public int getType_id() {
        return type_id;
    }

    public int getOrg_id() {
        return org_id;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getType_name() {
        return type_name;
    }

    public CellsysElementStyle getStyle() {
        return style;
    }

    public int getId() {
        return id;
    }

    public String getMacid() {
        return macid;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public int getCreate_by() {
        return create_by;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getUpdate_by() {
        return update_by;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    /**
     * Swaps in an already built style object; unlike the String overload below, no parsing
     * happens.
     */
    public void setStyle(CellsysElementStyle style) {
        this.style = style;
    }

    /**
     * Replaces the style with one parsed from JSON text in the same shape that init reads from the
     * style key. For example, text {"type":"icon","iconId":3} yields a style whose type is "icon"
     * and whose iconId is 3.
     */
    public void setStyle(String jsonString) {
        this.style = new CellsysElementStyle(jsonString);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMacid(String macid) {
        this.macid = macid;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCreate_by(int create_by) {
        this.create_by = create_by;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setUpdate_by(int update_by) {
        this.update_by = update_by;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }
}
