/*
 * Represents one device from a device-list query: id, name, macid, device_name, and temperature
 * and humidity readings with their top values. The QRItem-only constructor tags the object as
 * DeviceList and copies these keys from the item's JSON object. The other package-private
 * constructors pass their item and type to CellsysObj and read no device fields. The class also
 * implements ICellsysEventType, so update and remove build EditTask requests keyed by this
 * object's id and return the Observable that execute gives back.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.edit.EditItem;
import com.lanbero.cellsys_rx.util.edit.EditTask;
import com.lanbero.cellsys_rx.util.edit.EditType;
import com.lanbero.cellsys_rx.util.other.OtherItem;
import com.lanbero.cellsys_rx.util.query.QRItem;
import com.lanbero.cellsys_rx.util.submit.SubmitItem;

import io.reactivex.rxjava3.core.Observable;

public class GetDeviceListSuccessBean extends CellsysObj implements ICellsysEventType {

    private static final long serialVersionUID = 2236424155137388744L;
    private int id;
    private String name;
    private String macid;
    /**
     * The readings start at 0.0, so getters return a number for objects that never went through
     * init; init overwrites them with whatever FastJsonUtil.getDouble returns.
     */
    private Double temperature = 0.0;
    private Double humidity = 0.0;
    private Double top_temperature = 0.0;
    private Double top_humidity = 0.0;

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    private String device_name;

    /**
     * This constructor and the two below it leave every device field at its default; only the base
     * class sees the item.
     */
    GetDeviceListSuccessBean(QRItem qrItem, CellsysType type) {
        super(qrItem, type);
    }

    GetDeviceListSuccessBean(SubmitItem submitItem, CellsysType type) {
        super(submitItem, type);
    }

    GetDeviceListSuccessBean(OtherItem otherItem, CellsysType type) {
        super(otherItem, type);
    }

    GetDeviceListSuccessBean(CellsysType type) {
        super(type);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMacid() {
        return macid;
    }

    public void setMacid(String macid) {
        this.macid = macid;
    }

    public Double getTemperature() {
        return temperature;
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    public Double getHumidity() {
        return humidity;
    }

    public void setHumidity(Double humidity) {
        this.humidity = humidity;
    }

    public Double getTop_temperature() {
        return top_temperature;
    }

    public void setTop_temperature(Double top_temperature) {
        this.top_temperature = top_temperature;
    }

    public Double getTop_humidity() {
        return top_humidity;
    }

    public void setTop_humidity(Double top_humidity) {
        this.top_humidity = top_humidity;
    }

    @Override
    public String toString() {
        // Includes only id, name and macid; the readings and device_name are left out.
        return "GetDeviceListSuccessBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", macid='" + macid + '\'' +
                '}';
    }

    public GetDeviceListSuccessBean() {
        super(CellsysType.DeviceList);
    }

    /**
     * Both this constructor and the public one use CellsysType.DeviceList; the device fields are
     * read only after super returns.
     */
    GetDeviceListSuccessBean(QRItem qrItem) {
        super(qrItem, CellsysType.DeviceList);
        init(qrItem);
    }

    private void init(QRItem qrItem){
        macid = FastJsonUtil.getString(qrItem.getJsonObject(),"macid");
        id = FastJsonUtil.getInteger(qrItem.getJsonObject(),"id");
        name = FastJsonUtil.getString(qrItem.getJsonObject(),"name");
        temperature = FastJsonUtil.getDouble(qrItem.getJsonObject(),"temperature");
        humidity = FastJsonUtil.getDouble(qrItem.getJsonObject(),"humidity");
        top_temperature = FastJsonUtil.getDouble(qrItem.getJsonObject(),"top_temperature");
        top_humidity = FastJsonUtil.getDouble(qrItem.getJsonObject(),"top_humidity");
        device_name = FastJsonUtil.getString(qrItem.getJsonObject(),"device_name");
    }

    @Override
    public Observable<EditItem> update(String typeName, String description) {
        // Sends an EventType_Update edit with this object's id; the typeName argument goes in as
        // _name and _style is passed as null.
        return new EditTask(EditType.EventType_Update)
                .addParam("_id", id)
                .addParam("_name", typeName)
                .addParam("_description", description)
                .addParam("_style", null)
                .execute();
    }

    @Override
    public Observable<EditItem> remove() {
        // Only the id is sent, so it must be set by init or setId before the call; otherwise the
        // request carries 0.
        return new EditTask(EditType.EventType_Delete)
                .addParam("_id", id)
                .execute();
    }
}
