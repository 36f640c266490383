/*
 * Front end for push operations on one topic type. Each call asks the PushClientManager singleton
 * for an MQTT client for that type and gets it asynchronously, then forwards the request to the
 * client. If the client cannot be loaded, pushCallBack.fail receives code 32 with a localized
 * prefix followed by the inner error message. Both the client call and the failure report run on
 * the manager's loader thread, except when queuing is interrupted, in which case the failure is
 * reported on the caller's thread.
 */
package com.lanbero.cellsys_rx.push;

import android.content.Context;
import android.util.Log;

import com.lanbero.cellsys_rx.R;
import com.lanbero.cellsys_rx.inner.IObjectCallBack;
import com.lanbero.cellsys_rx.inner.exception.CellsysErrorMsg;
import com.lanbero.cellsys_rx.inner.log.TAG;
import com.lanbero.cellsys_rx.push.message.PushMessage;
import com.lanbero.cellsys_rx.push.topic.PushTopic;

/**
 * 指明用户所监听消息的类型
 */

public class PushTask {

    /**
     * Decides which broker, and therefore which shared client, every call on this task uses.
     */
    TopicType topicType;

    public PushTask(TopicType topicType) {
        this.topicType = topicType;
    }


    /**
     * 设备消息订阅,该功能为异步操作，所有结果完全由返回值callback决定
     *
     * @param context         context默认为ApplicationContext
     * @param pushTopic       pushTopic字符串，该字符串为cellsys服务下发，且和设备、用户唯一对应
     * @param pushMsgListener 订阅成功之后，收到服务器推送的消息的监听器
     * @param pushCallBack    结果回调
     */
    public void subcrise(final Context context,
                         final PushTopic pushTopic, final PushMsgListener pushMsgListener,
                         final PushCallBack pushCallBack) {

        // pushCallBack must not be null, because its hashCode is read before any work starts.
        Log.d(TAG.PUSH_LOAD_CLIENT, "PushCallBack[" + pushCallBack.hashCode() + "]");

        // Returns as soon as the request is queued. Subscription happens later, when the loaded
        // client arrives.
        PushClientManager.getInstance().loadPushClient(context, topicType, PushClientType.MQTT, new IObjectCallBack<PushClient>() {
            @Override
            public void success(PushClient pushClient) {
                Log.d(TAG.PUSH_LOAD_CLIENT, "ClientCallBack[" + this.hashCode() + "].success()-->pushCallBack[" + pushCallBack.hashCode() + "]");
                // Runs on the loader thread, so a slow subscribe delays every queued client
                // request behind it.
                pushClient.subcrise(pushTopic, pushMsgListener, pushCallBack);
            }

            @Override
            public void fail(CellsysErrorMsg cellsysErrorMsg) {
                Log.d(TAG.PUSH_LOAD_CLIENT, "ClientCallBack[" + this.hashCode() + "].fail()-->pushCallBack[" + pushCallBack.hashCode() + "]");
                // context is kept by this callback until the load finishes, because its resources
                // supply the error prefix.
                pushCallBack.fail(new CellsysErrorMsg(32, context.getResources().getString(R.string.push_exception_init_unknow) + cellsysErrorMsg.getMsg()));
            }
        });
    }

    /**
     * 设备消息取消订阅
     *
     * @param context      context默认为ApplicationContext
     * @param pushTopic    pushTopic字符串，该字符串为cellsys服务下发，且和设备、用户唯一对应
     * @param pushCallBack 结果回调
     */
    public void unSubcrise(final Context context,
                           final PushTopic pushTopic,
                           final PushCallBack pushCallBack) {
        // Uses the same client lookup as subcrise, so an unsubscribe reaches the client that holds
        // the subscription only if the topic type maps to the same broker.
        PushClientManager.getInstance().loadPushClient(context, topicType, PushClientType.MQTT, new IObjectCallBack<PushClient>() {
            @Override
            public void success(PushClient pushClient) {
                pushClient.unSubcrise(pushTopic, pushCallBack);
            }

            @Override
            public void fail(CellsysErrorMsg cellsysErrorMsg) {
                pushCallBack.fail(new CellsysErrorMsg(32, context.getResources().getString(R.string.push_exception_init_unknow) +
                        cellsysErrorMsg.getMsg()));
            }
        });
    }

    /**
     * 当外界需要向对应topic发送消息时，调用该方法,该功能为异步操作，所有结果完全由返回值callback决定
     *
     * @param context     context默认为ApplicationContext
     * @param pushTopic   pushTopic字符串，该字符串为cellsys服务下发，且和设备、用户唯一对应
     * @param pushMessage PushMessage消息需要包含topic的相关属性
     */
    public void publish(final Context context,
                        final PushTopic pushTopic,
                        final PushMessage pushMessage,
                        final PushCallBack pushCallBack) {
        // No client connection is needed before this call, because loading creates or reuses the
        // client before publish is forwarded.
        PushClientManager.getInstance().loadPushClient(context, topicType, PushClientType.MQTT, new IObjectCallBack<PushClient>() {
            @Override
            public void success(PushClient pushClient) {
                pushClient.publish(pushTopic, pushMessage, pushCallBack);
            }

            @Override
            public void fail(CellsysErrorMsg cellsysErrorMsg) {
                pushCallBack.fail(new CellsysErrorMsg(32, context.getResources().getString(R.string.push_exception_init_unknow) +
                        cellsysErrorMsg.getMsg()));
            }
        });
    }
}
