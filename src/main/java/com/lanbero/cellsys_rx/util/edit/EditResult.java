/*
 * Outcome of EditTask.executeSync; isSuccess checks only for code 200.
 */
package com.lanbero.cellsys_rx.util.edit;

@SuppressWarnings("unused")
public class EditResult {
    public int code;
    public String msg;
    public EditItem data;

    public boolean isSuccess() {
        return code == 200;
    }
}
