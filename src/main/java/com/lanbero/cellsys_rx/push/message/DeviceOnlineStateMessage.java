/*
 * Plain data holder for a timestamped batch of device online states, each identified by a
 * Bluetooth MAC id, with optional user and member ids.
 */
package com.lanbero.cellsys_rx.push.message;

import java.util.ArrayList;
import java.util.List;

public class DeviceOnlineStateMessage {
    public long timestamp;
    public List<DeviceOnlineState> devicesOnlineState = new ArrayList<>();
    public static class DeviceOnlineState{
        public String blueToothMacId;
        public boolean online;
        public Integer userId;
        public Integer memberId;
    }
}
