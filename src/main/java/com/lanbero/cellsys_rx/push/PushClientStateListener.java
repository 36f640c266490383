/*
 * Receives a push client's connection results, and a lost connection passes a handle that can
 * reconnect it.
 */
package com.lanbero.cellsys_rx.push;

public interface PushClientStateListener {

    void onConnectSuccess();

    void onConnectFail(String errorMsg);

    void onConnectLost(IPushClient pushClient);
}
