/*
 * Reports a user's location as 'userId;lng,lat;timeStamp', with longitude before latitude in the
 * comma pair. Instances come from received bytes via analysz or from values, where the user id is
 * given directly or taken from a CellsysUser. buildMsg writes the same layout back.
 */
package com.lanbero.cellsys_rx.push.message;

import com.lanbero.cellsys_rx.core.CellsysUser;
import com.lanbero.cellsys_rx.inner.exception.CellsysAnalysisException;

public class MapLocMessage extends PushMessage {

    private int userId;
    private double lng;
    private double lat;
    private long timeStamp;

    public MapLocMessage(byte[] receiveMsg) throws CellsysAnalysisException {
        super(receiveMsg);
    }

    /**
     * Only the user's id is kept; the CellsysUser object itself is not stored.
     */
    public MapLocMessage(CellsysUser cellsysUser, double lng, double lat, long timeStamp) {
        this.userId = cellsysUser.getId();
        this.lng = lng;
        this.lat = lat;
        this.timeStamp = timeStamp;
    }

    public MapLocMessage(int userId, double lng, double lat, long timeStamp) {
        this.userId = userId;
        this.lng = lng;
        this.lat = lat;
        this.timeStamp = timeStamp;
    }

    @Override
    protected void analysz(byte[] receiveMsg) throws Exception {
        String[] msgArray = splitMessage(receiveMsg);

        this.userId = Integer.parseInt(msgArray[0]);
        // For '8;116.4,39.9;1000' the second field splits into lng 116.4 and lat 39.9; a pair
        // missing its comma leaves coordinates[1] out of range, and the message fails with
        // CellsysAnalysisException.
        String[] coordinates = msgArray[1].split(",");
        this.lng = Double.parseDouble(coordinates[0]);
        this.lat = Double.parseDouble(coordinates[1]);
        this.timeStamp = Long.parseLong(msgArray[2]);
    }

    @Override
    public byte[] buildMsg() {
        StringBuilder sbMsg = new StringBuilder();
        sbMsg.append(this.userId)
                .append(Separator)
                .append(this.lng)
                .append(",")
                .append(this.lat)
                .append(Separator)
                .append(this.timeStamp);
        return sbMsg.toString().getBytes();
    }

    /**
     * get定位用户id
     */
    public int getUserId() {
        return userId;
    }

    /**
     * get经度
     */
    public double getLng() {
        return lng;
    }

    /**
     * get纬度
     */
    public double getLat() {
        return lat;
    }

    /**
     * get时间戳
     */
    public long getTimeStamp() {
        return timeStamp;
    }


}
