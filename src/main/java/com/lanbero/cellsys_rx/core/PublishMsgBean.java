/*
 * Receives a device push message carried as JSON bytes and exposes its fields. analysz decodes the
 * bytes, reads the top-level device fields, then hands the nested "data" entry as a string to
 * DataBean, which parses it a second time for the temperature and humidity readings. The class is
 * only a receiver: buildMsg returns an empty array. ICellsysUser.subcriseSingleHumid delivers
 * instances of this type to its listener.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.exception.CellsysAnalysisException;
import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.push.message.PushMessage;
import com.alibaba.fastjson.JSONObject;

public class PublishMsgBean extends PushMessage {

    private Long dateTime;
    private DataBean data;
    private String macid;
    private String dataType;
    private int transportMode;
    private int type;
    private int orgId;
    private String device_name;
    private Double latitude;
    private Double longitude;

    @Override
    protected void analysz(byte[] receiveMsg) throws Exception {
        // new String(byte[]) decodes with the platform default charset.
        JSONObject jsonObject = JSONObject.parseObject(new String(receiveMsg));
        // Latitude, longitude and dateTime are boxed, so they can hold null; transportMode, type
        // and orgId are primitives.
        latitude = FastJsonUtil.getDouble(jsonObject, "latitude");
        longitude = FastJsonUtil.getDouble(jsonObject, "longitude");
        dateTime = FastJsonUtil.getLong(jsonObject, "dateTime");
        macid = FastJsonUtil.getString(jsonObject, "macid");
        dataType = FastJsonUtil.getString(jsonObject, "dataType");
        transportMode = FastJsonUtil.getInteger(jsonObject, "transportMode");
        type = FastJsonUtil.getInteger(jsonObject, "type");
        orgId = FastJsonUtil.getInteger(jsonObject, "orgId");
        device_name = FastJsonUtil.getString(jsonObject, "device_name");

        // Fetching "data" as a string and not as an object lets DataBean(String) keep the raw text
        // as jsonString before it parses it.
        String strdata = FastJsonUtil.getString(jsonObject, "data");
        data = new DataBean(strdata);


    }

    @Override
    public byte[] buildMsg() {
        // Sending this message type produces no bytes.
        return new byte[0];
    }


    @Override
    public String toString() {
        // DataBean does not override toString, so the data part prints as the default Object form
        // and not as its readings.
        return "PublishMsgBean{" +
                "dateTime=" + dateTime +
                ", data=" + data +
                ", macid='" + macid + '\'' +
                ", dataType='" + dataType + '\'' +
                ", transportMode=" + transportMode +
                ", type=" + type +
                ", orgId=" + orgId +
                ", device_name='" + device_name + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }

    /**
     * Holds the four readings parsed from the nested data object. It can also be built from values
     * directly, or left empty.
     */
    public static class DataBean {

        private Double temperature;
        private Double humidity;

        /**
         * top_temperature and top_humidity are read from their own JSON keys, separate from the
         * current temperature and humidity values.
         */
        private Double top_temperature;
        private Double top_humidity;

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

        /**
         * This constructor leaves jsonString null; only the String and five-argument constructors
         * set it.
         */
        public DataBean(Double temperature, Double humidity, Double top_temperature, Double top_humidity) {
            this.temperature = temperature;
            this.humidity = humidity;
            this.top_temperature = top_temperature;
            this.top_humidity = top_humidity;
        }

        /**
         * No getter reads jsonString back, so the raw text is only kept inside the object.
         */
        private String jsonString;

        /**
         * Parses with fastjson and pulls each reading through FastJsonUtil, the same helper the
         * outer analysz uses.
         */
        public DataBean(String jsonString) {
            this.jsonString = jsonString;

            JSONObject jsonObject = JSONObject.parseObject(jsonString);

            temperature = FastJsonUtil.getDouble(jsonObject, "temperature");
            humidity = FastJsonUtil.getDouble(jsonObject, "humidity");

            top_temperature = FastJsonUtil.getDouble(jsonObject, "top_temperature");
            top_humidity = FastJsonUtil.getDouble(jsonObject, "top_humidity");

        }

        /**
         * Leaves all four readings and jsonString null.
         */
        public DataBean() {

        }

        public DataBean(Double temperature, Double humidity, Double top_temperature, Double top_humidity, String jsonString) {
            this.temperature = temperature;
            this.humidity = humidity;
            this.top_temperature = top_temperature;
            this.top_humidity = top_humidity;
            this.jsonString = jsonString;
        }
    }

    public Long getDateTime() {
        return dateTime;
    }

    public void setDateTime(Long dateTime) {
        this.dateTime = dateTime;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMacid() {
        return macid;
    }

    public void setMacid(String macid) {
        this.macid = macid;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public int getTransportMode() {
        return transportMode;
    }

    public void setTransportMode(int transportMode) {
        this.transportMode = transportMode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    /**
     * Delegates the raw bytes to the PushMessage constructor, whose handling of them is not
     * defined in this class.
     */
    public PublishMsgBean(byte[] receiveMsg) throws CellsysAnalysisException {
        super(receiveMsg);
    }

    /**
     * The assignments run after super(receiveMsg) returns, so the fields end up holding the passed
     * values whatever the superclass did with the bytes.
     */
    public PublishMsgBean(byte[] receiveMsg, Long dateTime, DataBean data, String macid, String dataType, int transportMode, int type, int orgId, String device_name, Double latitude, Double longitude) throws CellsysAnalysisException {
        super(receiveMsg);
        this.dateTime = dateTime;
        this.data = data;
        this.macid = macid;
        this.dataType = dataType;
        this.transportMode = transportMode;
        this.type = type;
        this.orgId = orgId;
        this.device_name = device_name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
