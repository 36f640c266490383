/*
 * Holds a fence point's radius as 'fencePointId;radius;timeStamp'; analysz parses it from received
 * bytes or the value constructor sets it, and buildMsg writes it back in the same order.
 */
package com.lanbero.cellsys_rx.push.message;

import com.lanbero.cellsys_rx.inner.exception.CellsysAnalysisException;

public class MapFenceRMessage extends PushMessage {

    private int fencePointId;
    private double radius;
    private long timeStamp;

    public MapFenceRMessage(byte[] receiveMsg) throws CellsysAnalysisException {
        super(receiveMsg);
    }

    public MapFenceRMessage(int fencePointId, double radius, long timeStamp) {
        this.fencePointId = fencePointId;
        this.radius = radius;
        this.timeStamp = timeStamp;
    }

    @Override
    protected void analysz(byte[] receiveMsg) throws Exception {
        String[] msgArray = splitMessage(receiveMsg);
        this.fencePointId = Integer.parseInt(msgArray[0]);
        // The radius is a decimal, so '5;150.5;1000' parses to fencePointId 5, radius 150.5 and
        // timeStamp 1000.
        this.radius = Double.parseDouble(msgArray[1]);
        this.timeStamp = Long.parseLong(msgArray[2]);
    }

    @Override
    public byte[] buildMsg() {
        StringBuilder sbMsg = new StringBuilder();
        sbMsg.append(this.fencePointId)
                .append(Separator)
                .append(this.radius)
                .append(Separator)
                .append(this.timeStamp);
        return sbMsg.toString().getBytes();
    }

}
