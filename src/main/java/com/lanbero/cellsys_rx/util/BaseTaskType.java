/*
 * Supplies the path that BaseTask appends to a base address to form a request URL.
 */
package com.lanbero.cellsys_rx.util;

public interface BaseTaskType {

    /**
     *
     * @return url
     */
    String url();

}
