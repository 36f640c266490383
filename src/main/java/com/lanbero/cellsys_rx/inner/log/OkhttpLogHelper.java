/*
 * Builds multi-line debug log entries for HTTP traffic under the "cellsys.okhttp" tag: logReqBody
 * records a URL with its outgoing body, and logResult records a URL with its status code and
 * response body.
 */
package com.lanbero.cellsys_rx.inner.log;

public class OkhttpLogHelper {
    private static final String TAG = "cellsys.okhttp";


    public static void logReqBody(String url, String strBody) {
        StringBuilder sbLog = new StringBuilder();
        sbLog.append("url:")
             .append(url)
             .append("\n")
             .append("reqBody:")
             .append(strBody);
        LogUtil.d(TAG,sbLog.toString());
    }


    /**
     * The failure paths in OkHttpHelper also call this, passing the pseudo-code 4 and an exception
     * description as the body.
     */
    public static void logResult(String url, int code, String body) {
        StringBuilder sbLog = new StringBuilder();
        sbLog.append("url:")
             .append(url)
             .append("\n")
             .append("code:")
             .append(code)
             .append("\n")
             .append("body:")
             .append(body);
        LogUtil.d(TAG,sbLog.toString());
    }

}
