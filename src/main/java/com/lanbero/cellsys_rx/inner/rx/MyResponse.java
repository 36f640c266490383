/*
 * Snapshots an OkHttp response: the constructor reads the body to a String and stores the status
 * code, so body() can be called repeatedly after the stream is consumed.
 */
package com.lanbero.cellsys_rx.inner.rx;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class MyResponse {
    private Call call;
    private String body;
    private int code;

    public MyResponse(Call call, Response response) throws IOException {
        this.call = call;
        this.body = response.body().string();
        this.code = response.code();
    }

    public Call getCall() {
        return call;
    }

    public String body() {
        return body;
    }

    public int code() {
        return code;
    }
}
