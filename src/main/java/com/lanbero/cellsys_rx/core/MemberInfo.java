/*
 * Member record carrying an id, a name and a display style. It is built either empty, through the
 * public constructor and setters, or from a query result item through the package constructor.
 * Both constructors tag the base object with the member type, and the item constructor then reads
 * each field from the item's JSON.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.query.QRItem;

/**
 * 成员信息
 * <pre>
 *     1.包括id,名称,样式
 * </pre>
 */
public class MemberInfo extends CellsysObj {

    private static final long serialVersionUID = 5175155746575792355L;

    private int id;
    private String name;
    private CellsysElementStyle style;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStyle(CellsysElementStyle style) {
        this.style = style;
    }

    /**
     * Builds the style from its JSON text instead of taking a ready object.
     */
    public void setStyle(String jsonString){
        this.style = new CellsysElementStyle(jsonString);
    }

    public MemberInfo() {
        super(CellsysType.GetMemberType);
    }

    MemberInfo(QRItem item){
        super(item, CellsysType.GetMemberType);
        init(item);
    }

    private void init(QRItem item){
        this.id = FastJsonUtil.getInteger(item.getJsonObject(), "id");
        this.name = FastJsonUtil.getString(item.getJsonObject(), "name");
        // The style is stored in the item as a string and wrapped in the same way as the string
        // setter does it.
        String strstyle = FastJsonUtil.getString(item.getJsonObject(), "style");
        this.style = new CellsysElementStyle(strstyle);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public CellsysElementStyle getStyle() {
        return style;
    }
}
