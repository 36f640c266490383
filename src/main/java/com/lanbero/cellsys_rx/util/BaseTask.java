/*
 * Builds request URLs by joining a task type's path to one of the static base addresses. The
 * statics are public and not final, and they are read at call time, so reassigning one changes
 * every later getUrl call, even on tasks that already exist.
 */
package com.lanbero.cellsys_rx.util;

import android.text.TextUtils;

@SuppressWarnings("unused")
public class BaseTask {

    public static String BASE_URL = "https://service.example/api";
    public static String BASE_URL_NO_PORT = "https://service.example";
    public static String UPLOAD_URL = "https://www.service.example/cellsysProgramCollection/baseToPicController/transcodingAndSave";
    public static String PATH_OF_UPLOAD_EVENT = "/resources/basePic/cellsysApp";

    BaseTaskType baseTaskType;

    public BaseTask(BaseTaskType baseTaskType) {
        this.baseTaskType = baseTaskType;
    }

    public String getUrl() {
        return BASE_URL + baseTaskType.url();
    }

    public String getUrl2() {
        return baseTaskType.url();
    }

    public String getUrl3() {
        return BASE_URL_NO_PORT + baseTaskType.url();
    }

    /**
     * A null or empty path gives "" instead of the bare host; otherwise "/a.png" becomes
     * BASE_URL_NO_PORT + "/a.png".
     */
    public static String getImgAbsolutePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        return BASE_URL_NO_PORT + path;
    }

}
