/*
 * Holds one record tied to an equipment type id, carrying data type, name, code, mq_topic, status
 * and audit values. It is read from a query result whose snake_case keys are mapped onto camelCase
 * fields. The QRItem constructor gives the item to CellsysObj with the DeviceTypeMonitor type and
 * then runs init. The public no-argument constructor leaves every field null, and the class has no
 * setters, so init is the only way to fill an instance.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.util.query.QRItem;
import com.alibaba.fastjson.JSONObject;

public class CellsysDeviceTypeMonitor extends CellsysObj {
    private static final long serialVersionUID = 8703255193341411441L;
    private Integer id;
    private Integer equipmentTypeId;
    private String equipmentTypeName;
    private String dataType;
    private String dataName;
    private String dataCode;
    private String mqTopic;
    private Integer status;
    private String remark;
    private Integer createBy;
    private Long createTime;
    private Integer updateBy;
    private Long updateTime;

    public CellsysDeviceTypeMonitor() {
        super(CellsysType.DeviceTypeMonitor);
    }

    CellsysDeviceTypeMonitor(QRItem qrItem) {
        super(qrItem, CellsysType.DeviceTypeMonitor);
        this.init(qrItem.getJsonObject());
    }

    /**
     * Overwrites every field from the given object. The boxed types keep absent keys as null; for
     * example, a row without "remark" leaves getRemark returning null.
     */
    public void init(JSONObject jsonObject) {
        this.id = jsonObject.getInteger("id");
        this.equipmentTypeId = jsonObject.getInteger("equipment_type_id");
        this.equipmentTypeName = jsonObject.getString("equipment_type_name");
        this.dataType = jsonObject.getString("data_type");
        this.dataName = jsonObject.getString("data_name");
        this.dataCode = jsonObject.getString("data_code");
        this.mqTopic = jsonObject.getString("mq_topic");
        this.status = jsonObject.getInteger("status");
        this.remark = jsonObject.getString("remark");
        this.createBy = jsonObject.getInteger("create_by");
        this.createTime = jsonObject.getLong("create_time");
        this.updateBy = jsonObject.getInteger("update_by");
        this.updateTime = jsonObject.getLong("update_time");
    }

    /**
     * Nested record with its own parser for id, key, name, unit and format_type. It has no
     * getters, so its private fields can be read only from code inside CellsysDeviceTypeMonitor.
     */
    public static class EquipmentMonitorObjectsDTO {
        private Integer id;
        private String key;
        private String name;
        private String unit;
        private String formatType;

        /**
         * Parses the text and delegates to init, the same path the JSONObject constructor takes.
         */
        public EquipmentMonitorObjectsDTO(String json) {
            JSONObject jsonObject = JSONObject.parseObject(json);
            this.init(jsonObject);
        }

        public EquipmentMonitorObjectsDTO(JSONObject jsonObject) {
            this.init(jsonObject);
        }

        public void init(JSONObject jsonObject) {
            this.id = jsonObject.getInteger("id");
            this.key = jsonObject.getString("key");
            this.name = jsonObject.getString("name");
            this.unit = jsonObject.getString("unit");
            this.formatType = jsonObject.getString("format_type");
        }
    }

    public Integer getId() {
        return this.id;
    }

    public Integer getEquipmentTypeId() {
        return this.equipmentTypeId;
    }

    public String getEquipmentTypeName() {
        return this.equipmentTypeName;
    }

    public String getDataType() {
        return this.dataType;
    }

    public String getDataName() {
        return this.dataName;
    }

    public String getDataCode() {
        return this.dataCode;
    }

    public String getMqTopic() {
        return this.mqTopic;
    }

    public Integer getStatus() {
        return this.status;
    }

    public String getRemark() {
        return this.remark;
    }

    public Integer getCreateBy() {
        return this.createBy;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public Integer getUpdateBy() {
        return this.updateBy;
    }

    public Long getUpdateTime() {
        return this.updateTime;
    }
}
