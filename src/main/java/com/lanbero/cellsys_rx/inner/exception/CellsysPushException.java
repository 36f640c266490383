/*
 * Reports push failures as a CellsysException. The second constructor keeps a Paho MqttException
 * as the cause, while the code and text come from the given CellsysErrorMsg.
 */
package com.lanbero.cellsys_rx.inner.exception;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * 推送异常
 */
public class CellsysPushException extends CellsysException {
    private static final long serialVersionUID = 1L;

    public CellsysPushException(CellsysErrorMsg cellsysErrorMsg) {
        super(cellsysErrorMsg);
    }

    public CellsysPushException(CellsysErrorMsg cellsysErrorMsg, MqttException e) {
        super(cellsysErrorMsg, e);
    }
}
