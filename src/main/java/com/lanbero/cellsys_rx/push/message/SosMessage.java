/*
 * Parses an SOS report of ten ';'-separated fields into public fields, where every field except
 * the MAC and the single-device flag may be empty and then becomes null. buildMsg writes the
 * fields back in the same order and turns null into an empty field, so empty and null map onto
 * each other in both directions.
 */
package com.lanbero.cellsys_rx.push.message;

import com.lanbero.cellsys_rx.inner.exception.CellsysAnalysisException;

public class SosMessage extends PushMessage {

    public String macId;                //第1个分号前是MAC
    public Integer userId;              //第1~2个分号之间是用户id，可为空
    public int isSingleMac;             //第2~3个分号之间是单设备标识
    public Double longitude;            //第3~4个分号之间是当前经度
    public Double latitude;             //第4~5个分号之间是当前纬度
    public Integer deviceTimeStamp;    //第5~6个分号之间是设备时间戳
    public Integer collectTimeStamp;   //第6~7个分号之间是网关时间戳
    public Integer serverTimeType;     //第7~8个分号之间是服务器时间类型
    public Integer deviceType;         //第8~9个分号之间是设备类型
    public Double voltage;              //第9~10个分号之间是电压

    /**
     * This class declares its own Separator, a compile-time constant, so its value is ready even
     * while analysz runs from the superclass constructor; toString prints it too.
     */
    private final String Separator = ";";

    public SosMessage() {
    }


    public SosMessage(byte[] receiveMsg) throws CellsysAnalysisException {
        super(receiveMsg);
    }

    @Override
    protected void analysz(byte[] receiveMsg) throws Exception {
        String strMsg = new String(receiveMsg);
        // The limit of -1 keeps trailing empty strings, so 'AA;;1;;;;;;;' still yields ten
        // elements and arr[9] exists; without it the empty trailing fields would be dropped.
        String[] arr = strMsg.split(Separator, -1);
        macId = arr[0];
        // An empty user id becomes null instead of failing Integer.parseInt.
        userId = arr[1].isEmpty() ? null : Integer.parseInt(arr[1]);
        // isSingleMac is a primitive with no empty check, so an empty third field fails the whole
        // parse.
        isSingleMac = Integer.parseInt(arr[2]);
        longitude = arr[3].isEmpty() ? null : Double.parseDouble(arr[3]);
        latitude = arr[4].isEmpty() ? null : Double.parseDouble(arr[4]);
        // Timestamps are parsed as Integer, so a field above 2147483647 fails parsing.
        deviceTimeStamp = arr[5].isEmpty() ? null : Integer.parseInt(arr[5]);
        collectTimeStamp = arr[6].isEmpty() ? null : Integer.parseInt(arr[6]);
        serverTimeType = arr[7].isEmpty() ? null : Integer.parseInt(arr[7]);
        deviceType = arr[8].isEmpty() ? null : Integer.parseInt(arr[8]);
        voltage = arr[9].isEmpty() ? null : Double.parseDouble(arr[9]);

    }


    @Override
    public byte[] buildMsg() {
        StringBuilder sbMsg = new StringBuilder();
        // A null macId is appended as the text 'null', which analysz would read back as that
        // string.
        sbMsg.append(macId)
                .append(Separator)
                .append((userId == null) ? "" : userId)
                .append(Separator)
                .append(isSingleMac)
                .append(Separator)
                .append((longitude == null) ? "" : longitude)
                .append(Separator)
                .append((latitude == null) ? "" : latitude)
                .append(Separator)
                .append((deviceTimeStamp == null) ? "" : deviceTimeStamp)
                .append(Separator)
                .append((collectTimeStamp == null) ? "" : collectTimeStamp)
                .append(Separator)
                .append((serverTimeType == null) ? "" : serverTimeType)
                .append(Separator)
                .append((deviceType == null) ? "" : deviceType)
                .append(Separator)
                .append((voltage == null) ? "" : voltage);
        return sbMsg.toString().getBytes();
    }


    @Override
    public String toString() {
        return "SosMessage{" +
                "macId='" + macId + '\'' +
                ", userId=" + userId +
                ", isSingleMac=" + isSingleMac +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", deviceTimeStamp=" + deviceTimeStamp +
                ", collectTimeStamp=" + collectTimeStamp +
                ", serverTimeType=" + serverTimeType +
                ", deviceType=" + deviceType +
                ", voltage=" + voltage +
                ", Separator='" + Separator + '\'' +
                '}';
    }
}
