/*
 * Base type of the server push messages: the byte constructor parses at construction by calling
 * the subclass's analysz, and buildMsg turns a message back into bytes.
 */
package com.lanbero.cellsys_rx.push.message;

import com.lanbero.cellsys_rx.inner.exception.CellsysAnalysisException;

//服务器推送消息的基类
public abstract class PushMessage {

    protected final String Separator = ";";

    PushMessage() {
    }

    protected PushMessage(byte[] receiveMsg) throws CellsysAnalysisException {
        try {
            // analysz runs before any subclass field initializer or constructor body, so it must
            // not depend on subclass state set there; any exception it throws is wrapped.
            analysz(receiveMsg);
        } catch (Exception e) {
            throw new CellsysAnalysisException(e);
        }
    }

    protected abstract void analysz(byte[] receiveMsg) throws Exception;

    /**
     * 解析接收的byte数据
     *
     * @param receiveMsg 接收的byte数据
     * @return 解析后的string数组
     */
    protected String[] splitMessage(byte[] receiveMsg) {
        String strMsg = new String(receiveMsg);
        return strMsg.split(Separator);
    }

    /**
     * 用于将PushMessage重新打包成byte
     *
     * @return 打包后的byte数据
     */
    public abstract byte[] buildMsg();
}
