/*
 * Handle that lets holders of a push client release or reconnect it.
 */
package com.lanbero.cellsys_rx.push;

public interface IPushClient {
    /**
     * 退出
     */
    void release();

    /**
     * 重连
     */
    void reconnect();
}
