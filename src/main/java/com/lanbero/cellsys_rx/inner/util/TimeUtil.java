/*
 * Returns the current wall-clock time in epoch milliseconds.
 */
package com.lanbero.cellsys_rx.inner.util;

/**
 * desc:时间工具类
 */

public class TimeUtil {
    public static long getTime() {
        return System.currentTimeMillis();
    }
}
