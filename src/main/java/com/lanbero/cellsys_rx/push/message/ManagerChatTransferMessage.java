/*
 * Carries a pass-through chat message addressed to a list of receiver ids, encoded as JSON with
 * content, receiveIds as an array, and timeStamp. Parsing copies the JSON array into an int[] in
 * order, and buildMsg rebuilds the array from that int[].
 */
package com.lanbero.cellsys_rx.push.message;

import com.lanbero.cellsys_rx.inner.exception.CellsysAnalysisException;
import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ManagerChatTransferMessage extends PushMessage {
    String content;
    int[] receiveIds;

    long timeStamp;

    @Override
    protected void analysz(byte[] receiveMsg) throws Exception {
        JSONObject jsonObject = JSONObject.parseObject(new String(receiveMsg));
        this.content = FastJsonUtil.getString(jsonObject, "content");
        this.timeStamp = FastJsonUtil.getLong(jsonObject, "timeStamp");
        JSONArray jsonArray = FastJsonUtil.getJSONArray(jsonObject, "receiveIds");
        // The int[] is sized from the JSON array, so an empty array gives an empty receiver list;
        // each element is unboxed from getInteger, and a null element makes that unboxing throw,
        // which the constructor reports as CellsysAnalysisException.
        receiveIds = new int[jsonArray.size()];
        for (int i = 0; i < jsonArray.size(); i++) {
            receiveIds[i] = jsonArray.getInteger(i);
        }
    }


    @Override
    public byte[] buildMsg() {
        JSONArray jsonArray = new JSONArray();
        for (int id : receiveIds) {
            jsonArray.add(id);
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content", this.content);
        jsonObject.put("receiveIds", jsonArray);
        jsonObject.put("timeStamp", this.timeStamp);
        return jsonObject.toJSONString().getBytes();
    }

    public ManagerChatTransferMessage(byte[] receiveMsg) throws CellsysAnalysisException {
        super(receiveMsg);
    }

    public int[] getReceiveIds() {
        // Returns the internal array itself, so changes made by the caller show up in later
        // buildMsg output.
        return receiveIds;
    }

    public String getContent() {
        return content;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
