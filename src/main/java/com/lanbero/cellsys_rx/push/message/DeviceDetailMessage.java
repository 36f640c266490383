/*
 * Wraps a pushed real-time device detail payload: the JSON body's "data" object is converted into
 * a CellsysDeviceDetail.DataDTO when the message is constructed, and the topic it arrived on is
 * kept beside it.
 */
package com.lanbero.cellsys_rx.push.message;

import com.lanbero.cellsys_rx.core.CellsysDeviceDetail;
import com.lanbero.cellsys_rx.inner.exception.CellsysAnalysisException;
import com.alibaba.fastjson.JSONObject;

public class DeviceDetailMessage extends PushMessage {
    JSONObject jsonObject;
    CellsysDeviceDetail.DataDTO data;

    public CellsysDeviceDetail.DataDTO getData() {
        return data;
    }

    /**
     * 实时数据消息
     *
     * @param receiveMsg 由服务器推送的byte格式的消息
     * @param topic      消息主题
     * @throws CellsysAnalysisException 当解析失败时
     */
    public DeviceDetailMessage(byte[] receiveMsg, String topic) throws CellsysAnalysisException {
        super(receiveMsg);
        // This is assigned only after super() has run analysz, so topic is still null while the
        // payload is parsed.
        this.topic = topic;
    }

    public String topic;

    @Override
    protected void analysz(byte[] receiveMsg) throws Exception {
        String strMsg = new String(receiveMsg);
        jsonObject = JSONObject.parseObject(strMsg);
        data = new CellsysDeviceDetail.DataDTO(jsonObject.getJSONObject("data"));
    }


    @Override
    public byte[] buildMsg() {
        return new byte[0];
    }
}
