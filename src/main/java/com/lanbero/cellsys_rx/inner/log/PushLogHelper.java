/*
 * Logs push messages under the TAG.PUSH tag, one method for publishing and one for receiving; each
 * puts a fixed label directly before "topic:" and decodes the payload bytes with the platform
 * default charset via new String.
 */
package com.lanbero.cellsys_rx.inner.log;

public class PushLogHelper {
    private final static String tag = TAG.PUSH;

    public static void logPublish(String topic, byte[] msg) {
        StringBuilder sbLog = new StringBuilder("发布成功");
        sbLog.append("topic:")
             .append(topic)
             .append("\n")
             .append("msg:")
             .append(new String(msg));
        LogUtil.d(tag, sbLog.toString());
    }

    public static void logOnReceive(String topic, byte[] msg) {
        StringBuilder sbLog = new StringBuilder("接收到消息");
        sbLog.append("topic:")
             .append(topic)
             .append("\n")
             .append("msg:")
             .append(new String(msg));
        LogUtil.d(tag, sbLog.toString());
    }
}
