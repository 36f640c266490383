/*
 * Splits an event's file paths into separate upload items, since each upload sends one file.
 */
package com.lanbero.cellsys_rx.util.upload;

import com.lanbero.cellsys_rx.core.CellsysEvent;

import java.util.ArrayList;
import java.util.List;

public class UploadItemFactory {

    /**
     * 上传文件接口为单个对象上传，因此需要将event中的文件可分解后成装入到文件上传列表
     */
    public static List<UploadItem> createListFromEvent(CellsysEvent event) {
        // A null event or a null file path list gives an empty list rather than null.
        if (event == null) {
            return new ArrayList<>();
        }
        List<UploadItem> list = new ArrayList<>();

        if (event.getFile_path() == null) {
            return list;
        }
        // One item per path in list order. Duplicates are kept and the paths are not prefixed.
        for (String s : event.getFile_path()) {
            UploadItem item = new UploadItem(s, event);
            list.add(item);
        }
        return list;
    }
}
