/*
 * Encodes a fence event as six ';'-separated fields, with the second holding longitude and
 * latitude joined by a comma: userId;lng,lat;timeStamp;fenceId;function;type. analysz and buildMsg
 * use the same layout, so a message built here parses back to the same values.
 */
package com.lanbero.cellsys_rx.push.message;

import com.lanbero.cellsys_rx.inner.exception.CellsysAnalysisException;

/**
 * 电子围栏消息
 */
public class MapFenceMessage extends PushMessage {

    private int userId;
    private double lng;
    private double lat;
    private long timeStamp;
    private int fenceId;
    private int function;
    private int type;

    public MapFenceMessage(byte[] receiveMsg) throws CellsysAnalysisException {
        super(receiveMsg);
    }

    public MapFenceMessage(int userId, double lng, double lat, long timeStamp, int fenceId, int function, int type) {
        this.userId = userId;
        this.lng = lng;
        this.lat = lat;
        this.timeStamp = timeStamp;
        this.fenceId = fenceId;
        this.function = function;
        this.type = type;
    }

    @Override
    protected void analysz(byte[] receiveMsg) throws Exception {
        String[] strArr = splitMessage(receiveMsg);
        this.userId = Integer.parseInt(strArr[0]);
        // The coordinate field is split again on ',', longitude first; for
        // "12;120.5,30.25;1000;3;1;0" this gives lng 120.5 and lat 30.25, then timeStamp 1000,
        // fenceId 3, function 1 and type 0.
        String[] coordinates = strArr[1].split(",");
        this.lng = Double.parseDouble(coordinates[0]);
        this.lat = Double.parseDouble(coordinates[1]);
        this.timeStamp = Long.parseLong(strArr[2]);
        this.fenceId = Integer.parseInt(strArr[3]);
        this.function = Integer.parseInt(strArr[4]);
        this.type = Integer.parseInt(strArr[5]);
    }

    @Override
    public byte[] buildMsg() {
        StringBuilder sbMsg = new StringBuilder();
        // Doubles are appended in their Java string form, which Double.parseDouble reads back.
        sbMsg.append(this.userId)
                .append(Separator)
                .append(this.lng)
                .append(",")
                .append(this.lat)
                .append(Separator)
                .append(this.timeStamp)
                .append(Separator)
                .append(this.fenceId)
                .append(Separator)
                .append(this.function)
                .append(Separator)
                .append(this.type);
        return sbMsg.toString().getBytes();
    }

}
