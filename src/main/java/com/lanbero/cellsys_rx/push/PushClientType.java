/*
 * Push transport kinds, each with the type string used to filter server records.
 */
package com.lanbero.cellsys_rx.push;

public enum PushClientType {

    MQTT("mqtt"), UDP("stomp"), WS("ws"), WSS("wss");

    String type;

    PushClientType(String type) {
        this.type = type;
    }

    String getType() {
        return type;
    }
}
