/*
 * Represents one reported data record for a device, parsed from a query result whose JSON nests an
 * "_id" object and a "data" object beside flat keys. The QRItem constructor passes the item to
 * CellsysObj with the DeviceDetail type, then init copies the flat keys into boxed fields. Each
 * nested object's text goes to IdDTO or DataDTO, which parse it and read their own keys. Because
 * the fields are boxed and read straight from fastjson's JSONObject, a key absent from the JSON
 * leaves its field null rather than zero.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.util.query.QRItem;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Objects;

public class CellsysDeviceDetail extends CellsysObj implements Serializable {
    private static final long serialVersionUID = -6608312095025661878L;
    private CellsysDeviceDetail.IdDTO id;
    /**
     * Taken from the outer dateTime key. DataDTO keeps its own dateTime read from the nested data
     * object, and the two are not compared or merged here.
     */
    private Long dateTime;
    private CellsysDeviceDetail.DataDTO data;
    private Long createTime;
    /**
     * Outer macid; DataDTO holds a separate macid read from the nested object.
     */
    private String macid;
    private String dataType;
    private String transportMode;
    private Integer type;
    private Integer equipmentId;
    private Integer orgId;

    public CellsysDeviceDetail.IdDTO getId() {
        return this.id;
    }

    public Long getDateTime() {
        return this.dateTime;
    }

    public CellsysDeviceDetail.DataDTO getData() {
        return this.data;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public String getMacid() {
        return this.macid;
    }

    public String getDataType() {
        return this.dataType;
    }

    public String getTransportMode() {
        return this.transportMode;
    }

    public Integer getType() {
        return this.type;
    }

    public Integer getEquipmentId() {
        return this.equipmentId;
    }

    public Integer getOrgId() {
        return this.orgId;
    }

    public CellsysDeviceDetail() {
        super(CellsysType.DeviceDetail);
    }

    CellsysDeviceDetail(QRItem qrItem) {
        super(qrItem, CellsysType.DeviceDetail);
        this.init(qrItem.getJsonObject());
    }

    /**
     * Public, so a caller can refill an existing instance from another JSON object. Every field is
     * overwritten, and the nested DTOs are rebuilt rather than updated in place.
     */
    public void init(JSONObject jsonObject) {
        // The "_id" object is taken as JSON text and parsed again inside IdDTO. The same round
        // trip through text happens for "data" below.
        String idJson = jsonObject.getString("_id");
        this.id = new CellsysDeviceDetail.IdDTO(idJson);
        this.dateTime = jsonObject.getLong("dateTime");
        String dataJson = jsonObject.getString("data");
        this.data = new CellsysDeviceDetail.DataDTO(dataJson);
        this.createTime = jsonObject.getLong("createTime");
        this.macid = jsonObject.getString("macid");
        this.dataType = jsonObject.getString("dataType");
        this.transportMode = jsonObject.getString("transportMode");
        this.type = jsonObject.getInteger("type");
        this.equipmentId = jsonObject.getInteger("equipmentId");
        this.orgId = jsonObject.getInteger("orgId");
    }

    /**
     * Value type for the record's "_id" object. equals and hashCode both use timestamp and date,
     * so two ids match only when each pair of fields is equal or both are null.
     */
    public static class IdDTO implements Serializable {
        private Long timestamp;
        private String date;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (o != null && this.getClass() == o.getClass()) {
                CellsysDeviceDetail.IdDTO idDTO = (CellsysDeviceDetail.IdDTO)o;
                return Objects.equals(this.timestamp, idDTO.timestamp) && Objects.equals(this.date, idDTO.date);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.timestamp, this.date);
        }

        /**
         * Parses the text first and then delegates, so both constructors end in the same init.
         */
        public IdDTO(String json) {
            JSONObject jsonObject = JSONObject.parseObject(json);
            this.init(jsonObject);
        }

        public IdDTO(JSONObject jsonObject) {
            this.init(jsonObject);
        }

        public void init(JSONObject jsonObject) {
            this.timestamp = jsonObject.getLong("timestamp");
            this.date = jsonObject.getString("date");
        }

        public Long getTimestamp() {
            return this.timestamp;
        }

        public String getDate() {
            return this.date;
        }
    }

    /**
     * Sensor and position readings from the record's "data" object. All fields are boxed, so a
     * reading missing from the JSON stays null. For example, text {"latitude":30.5,"height":12}
     * gives latitude 30.5 and height 12, and leaves every other field null.
     */
    public static class DataDTO implements Serializable {
        private Double battery;
        private Double latitude;
        private Double longitude;
        private Double speed;
        private Integer height;
        private Double temperature;
        private Double humidity;
        private String macid;
        private Long dateTime;
        private Double course;
        private Integer coordinatesType;

        public DataDTO(String json) {
            JSONObject jsonObject = JSONObject.parseObject(json);
            this.init(jsonObject);
        }

        public DataDTO(JSONObject jsonObject) {
            this.init(jsonObject);
        }

        /**
         * Each key sets a separate field, so the order of reads does not matter. height and
         * coordinatesType are read as integers, dateTime as a Long, macid as text, and the rest as
         * doubles.
         */
        public void init(JSONObject jsonObject) {
            this.battery = jsonObject.getDouble("battery");
            this.latitude = jsonObject.getDouble("latitude");
            this.longitude = jsonObject.getDouble("longitude");
            this.speed = jsonObject.getDouble("speed");
            this.height = jsonObject.getInteger("height");
            this.coordinatesType = jsonObject.getInteger("coordinatesType");
            this.temperature = jsonObject.getDouble("temperature");
            this.humidity = jsonObject.getDouble("humidity");
            this.course = jsonObject.getDouble("course");
            this.macid = jsonObject.getString("macid");
            this.dateTime = jsonObject.getLong("dateTime");
        }

        public Double getCourse() {
            return this.course;
        }

        public Integer getCoordinatesType() {
            return this.coordinatesType;
        }

        public Double getBattery() {
            return this.battery;
        }

        public Double getLatitude() {
            return this.latitude;
        }

        public Double getLongitude() {
            return this.longitude;
        }

        public Double getSpeed() {
            return this.speed;
        }

        public Integer getHeight() {
            return this.height;
        }

        public Double getTemperature() {
            return this.temperature;
        }

        public Double getHumidity() {
            return this.humidity;
        }

        public String getMacid() {
            return this.macid;
        }

        public Long getDateTime() {
            return this.dateTime;
        }
    }
}
