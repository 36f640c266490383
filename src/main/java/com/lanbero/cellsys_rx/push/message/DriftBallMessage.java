/*
 * Parses a drift ball report of four ';'-separated fields: device MAC, device type, a JSON object
 * of sensor readings, and a timestamp. parseJson unpacks the JSON readings into typed fields, and
 * the getters expose them; buildMsg does not re-encode them.
 */
package com.lanbero.cellsys_rx.push.message;

import com.lanbero.cellsys_rx.inner.exception.CellsysAnalysisException;
import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 漂流球消息
 */
public class DriftBallMessage extends PushMessage {
    private String macId;

    private int batteryVoltage;
    private long timeStamp;
    private double cpuTemperature;
    private int emHumidity;
    private double emTemperature;
    private int inputVoltage;
    private int equType;
    private double latitude;
    private double longitude;

    private String jsonContent;

    public DriftBallMessage(byte[] receiveMsg) throws CellsysAnalysisException {
        super(receiveMsg);
    }

    @Override
    protected void analysz(byte[] receiveMsg) throws Exception {
        // Because the whole payload is split on ';', the JSON in the third field must contain no
        // semicolon, or its pieces would shift into the timestamp position and parsing would fail.
        String[] strArr = splitMessage(receiveMsg);
        this.macId = strArr[0];
        this.equType = Integer.parseInt(strArr[1]);
        this.jsonContent = strArr[2];
        // The JSON is parsed before the timestamp, so a malformed JSON body fails the message
        // before strArr[3] is read; either failure surfaces as CellsysAnalysisException.
        parseJson(JSON.parseObject(jsonContent));
        this.timeStamp = Long.parseLong(strArr[3]);
    }

    private void parseJson(JSONObject jsonObject) {
        // Each reading is looked up by its JSON key through FastJsonUtil, with integer and decimal
        // readings using the matching getter.
        this.batteryVoltage = FastJsonUtil.getInteger(jsonObject, "batteryVoltage");
        this.cpuTemperature = FastJsonUtil.getDouble(jsonObject, "cpuTemperature");
        this.emHumidity = FastJsonUtil.getInteger(jsonObject, "emHumidity");
        this.emTemperature = FastJsonUtil.getDouble(jsonObject, "emTemperature");
        this.inputVoltage = FastJsonUtil.getInteger(jsonObject, "inputVoltage");
        this.latitude = FastJsonUtil.getDouble(jsonObject, "latitude");
        this.longitude = FastJsonUtil.getDouble(jsonObject, "longitude");
    }


    @Override
    public byte[] buildMsg() {
        return new byte[0];
    }

    public String getMacId() {
        return macId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getBatteryVoltage() {
        return batteryVoltage;
    }

    public double getCpuTemperature() {
        return cpuTemperature;
    }

    public int getEmHumidity() {
        return emHumidity;
    }

    public double getEmTemperature() {
        return emTemperature;
    }

    public int getInputVoltage() {
        return inputVoltage;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
