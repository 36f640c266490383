/*
 * Result of an upload, holding the path the uploaded file is known by.
 */
package com.lanbero.cellsys_rx.util.upload;

import com.lanbero.cellsys_rx.core.CellsysEvent;
import com.lanbero.cellsys_rx.util.BaseTask;

public class UploadItem{

    private String path;
    UploadItem(String path) {
        // Prefixes the given path with PATH_OF_UPLOAD_EVENT.
        this.path = BaseTask.PATH_OF_UPLOAD_EVENT + path;
    }
    UploadItem(String path, CellsysEvent cellsysEvent) {
        // Keeps the path as given, with no upload prefix.
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
