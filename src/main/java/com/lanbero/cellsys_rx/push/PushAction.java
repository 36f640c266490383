/*
 * Holds one pending push operation. type picks subscribe, unsubscribe or publish, and the other
 * fields carry that operation's topic, listener, message and callback.
 */
package com.lanbero.cellsys_rx.push;

import com.lanbero.cellsys_rx.push.message.PushMessage;
import com.lanbero.cellsys_rx.push.topic.PushTopic;

class PushAction {

    int type;
    static final int ACTION_SUBCRISE = 1;
    static final int ACTION_UNSUBCRISE = 2;
    static final int ACTION_PUBLISH = 3;

    PushTopic pushTopic;
    PushMsgListener pushMsgListener;
    PushMessage pushMessage;
    PushCallBack pushCallBack;

}
