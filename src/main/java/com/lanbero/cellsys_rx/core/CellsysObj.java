/*
 * Serves as the base for Cellsys data objects. It stores the type tag and, when the object comes
 * from a request, the raw item it was built from. A subclass picks the constructor that matches
 * its source: a query result, a submit item, another item, or no item at all. getItem then returns
 * whichever item was stored.
 */
package com.lanbero.cellsys_rx.core;

import androidx.room.Ignore;

import com.lanbero.cellsys_rx.util.TaskResultItem;
import com.lanbero.cellsys_rx.util.other.OtherItem;
import com.lanbero.cellsys_rx.util.query.QRItem;
import com.lanbero.cellsys_rx.util.submit.SubmitItem;

import java.io.Serializable;

/**
 * Cellsys的父类
 */
public abstract class CellsysObj implements Serializable {
    private static final long serialVersionUID = -3923718522311756414L;

    /**
     * Cellsys的类型
     */
    @Ignore
    private CellsysType cellsysType;
    /**
     * Cellsys的原始数据
     */
    @Ignore
    private TaskResultItem item;

    /**
     * 创建Cellsys对象
     *
     * @param qrItem      请求回来的数据对象
     * @param cellsysType Cellsys的类型
     */
    CellsysObj(QRItem qrItem, CellsysType cellsysType) {
        this.cellsysType = cellsysType;
        this.item = qrItem;
    }

    /**
     * 创建CellsysObj对象
     *
     * @param submitItem  请求数据的封装对象
     * @param cellsysType Cellsys的类型
     */
    CellsysObj(SubmitItem submitItem, CellsysType cellsysType) {
        this.cellsysType = cellsysType;
        this.item = submitItem;
    }

    CellsysObj(OtherItem otherItem, CellsysType cellsysType) {
        this.cellsysType = cellsysType;
        this.item = otherItem;
    }

    /**
     * Used by the public no-argument constructors of subclasses, for example CellsysMember(),
     * which leaves item null.
     */
    CellsysObj(CellsysType cellsysType) {
        this.cellsysType = cellsysType;
    }

    /**
     * 获取Cellsys的类型
     *
     * @return Cellsys的类型
     */
    public CellsysType getCellsysType() {
        return this.cellsysType;
    }

    /**
     * 获取请求到的原始数据
     * <p>
     * 返回的内容取决于该对象是如何进行的构造
     * </p>
     *
     * @return 在对象构造时使用的原始数据对象
     */
    protected TaskResultItem getItem() {
        // The static type is TaskResultItem, so callers must downcast to the kind they expect and
        // must handle null for objects built without an item.
        return item;
    }
}
