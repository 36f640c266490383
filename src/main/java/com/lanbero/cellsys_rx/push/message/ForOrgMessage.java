/*
 * Push message carrying a user name and a timestamp. Incoming bytes are decoded in analysz through
 * splitMessage, while buildMsg encodes the outgoing form as a JSON object with the keys userName
 * and timeStamp. The two-argument constructor makes a message to send without any received bytes.
 */
package com.lanbero.cellsys_rx.push.message;

import com.lanbero.cellsys_rx.inner.exception.CellsysAnalysisException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 接收消息
 */


public class ForOrgMessage extends PushMessage {

    private String userName;

    private long timeStamp;

    public ForOrgMessage (byte[] receiveMsg) throws CellsysAnalysisException {
        super(receiveMsg);
    }

    public ForOrgMessage(byte[] receiveMsg,String userName,long timeStamp) throws CellsysAnalysisException {
        super(receiveMsg);
        this.userName = userName;
        this.timeStamp = timeStamp;
    }


    public ForOrgMessage(String userName, long timeStamp) {
        this.userName = userName;
        this.timeStamp = timeStamp;
    }

    @Override
    protected void analysz(byte[] receiveMsg) throws Exception {

        //解析得到的消息体
        String[] msgArray = splitMessage(receiveMsg);
        this.userName = msgArray[0];
        // Reads the name from index 0 and the timestamp from index 2, skipping index 1; a
        // non-numeric timestamp throws NumberFormatException.
        this.timeStamp = Long.parseLong(msgArray[2]);

    }

    @Override
    public byte[] buildMsg() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userName",userName);
        jsonObject.put("timeStamp",timeStamp);
        // getBytes without a charset uses the platform default encoding.
        return jsonObject.toString().getBytes();
    }

    public String getUserName() {
        return userName;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
