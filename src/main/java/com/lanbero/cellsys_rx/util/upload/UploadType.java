/*
 * The four upload kinds; url() returns an empty string, and UploadTask posts to UPLOAD_URL.
 */
package com.lanbero.cellsys_rx.util.upload;

import com.lanbero.cellsys_rx.util.BaseTaskType;

public enum UploadType implements BaseTaskType {

    PersonType,
    MarkerType,
    Layer,
    Event;

    @Override
    public String url() {
        return "";
    }
}
