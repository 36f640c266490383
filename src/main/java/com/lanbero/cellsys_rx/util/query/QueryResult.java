/*
 * Holds query rows with a status code and message; only code 200 counts as success.
 */
package com.lanbero.cellsys_rx.util.query;

import java.util.List;

public class QueryResult<T> {

    public int code;
    public List<T> data;
    public String msg;

    public boolean isSuccess() {
        return code == 200;
    }

}
