/*
 * Runs an MQTT push client on Android that subscribes, unsubscribes and publishes topics, and
 * routes incoming messages to registered listeners by topic type. The public calls only wrap each
 * request in a PushAction and queue it. An ActionThread drains the queue; when the client is
 * missing or disconnected, it starts a RepairThread and waits on a shared lock. The RepairThread
 * builds the client with init() and connects it, and the action is then retried once. Incoming
 * messages reach mqttCallback, which parses the payload by topic type and hands it to one of
 * twelve ListenerHelper maps; connection events go to a state listener looked up by broker type.
 */
package com.lanbero.cellsys_rx.push;

import android.content.Context;

import com.lanbero.cellsys_rx.R;
import com.lanbero.cellsys_rx.core.CellsysPush;
import com.lanbero.cellsys_rx.core.PublishMsgBean;
import com.lanbero.cellsys_rx.inner.exception.CellsysErrorMsg;
import com.lanbero.cellsys_rx.inner.exception.CellsysPushException;
import com.lanbero.cellsys_rx.inner.log.LogUtil;
import com.lanbero.cellsys_rx.inner.log.PushLogHelper;
import com.lanbero.cellsys_rx.inner.log.TAG;
import com.lanbero.cellsys_rx.push.message.ChatMessage;
import com.lanbero.cellsys_rx.push.message.DeviceDetailMessage;
import com.lanbero.cellsys_rx.push.message.DriftBallMessage;
import com.lanbero.cellsys_rx.push.message.ManagerChatReplyTransferMessage;
import com.lanbero.cellsys_rx.push.message.ManagerChatTransferMessage;
import com.lanbero.cellsys_rx.push.message.MapFenceMessage;
import com.lanbero.cellsys_rx.push.message.MapFenceRMessage;
import com.lanbero.cellsys_rx.push.message.MapLocMessage;
import com.lanbero.cellsys_rx.push.message.OrgMessage;
import com.lanbero.cellsys_rx.push.message.PushMessage;
import com.lanbero.cellsys_rx.push.message.SosMessage;
import com.lanbero.cellsys_rx.push.message.SysMessage;
import com.lanbero.cellsys_rx.push.topic.PushTopic;
import com.lanbero.cellsys_rx.push.topic.TopicFacts;
import com.lanbero.cellsys_rx.system.Cellsystem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * The client holds one MqttAndroidClient, which RepairThread creates lazily through init(). Every
 * subscribe, unsubscribe and publish passes through actionQueue, so they run one at a time on the
 * ActionThread.
 */
public class PushMqttClient extends PushClient implements IPushClient {

    /* 连接超时（s） */
    private final int CONNECT_TIME_OUT = 10;
    /* 连接保持时长（s） */
    private final int KEEP_ALIVE_INTERVAL = 20;
    /* 等级 */
    private final int QOS = 1;

    /**
     * Null until the first repair runs init(); check() and RepairThread both treat null as a
     * client that still has to be built.
     */
    private MqttAndroidClient mMqttAndroidClient;
    private MqttConnectOptions mMqttConnectOptions;
    private CellsysPush cellsysPush;
    private Context mContext;

    ListenerHelper<PublishMsgBean> deviceListenerHelper;//设备消息
    ListenerHelper<MapFenceMessage> fenceListenerHelper;//电子围栏消息
    ListenerHelper<MapFenceRMessage> fenceRListenerHelper;//电子围栏规则消息
    ListenerHelper<MapLocMessage> locListenerHelper;//定位信息消息
    ListenerHelper<ChatMessage> chatListenerHelper;//聊天消息
    ListenerHelper<DriftBallMessage> driftBallListenerHelper;//漂浮球
    ListenerHelper<SysMessage> sysListenerHelper;//系统消息
    ListenerHelper<ManagerChatTransferMessage> managerChatListenHelper;//管理员消息
    ListenerHelper<ManagerChatReplyTransferMessage> managerChatReplyListenHelper;//管理员回复消息
    ListenerHelper<SosMessage> sosListenHelper;//sos监听
    ListenerHelper<DeviceDetailMessage> deviceDetailListenerHelper;//设备详情消息监听
    ListenerHelper<OrgMessage> orgMsgListenerHelper;//机构消息监听
    /**
     * Filled by each ListenerHelper's instance initializer, so it ends up holding the twelve
     * helpers built in the constructor; unsubscribing walks it to drop a topic from every helper.
     */
    List<ListenerHelper<?>> listenerHelpers = new ArrayList<>();//每个ListenerHelper创建时加入

    /**
     * Only builds the listener maps; no MQTT client is created or connected here, since that waits
     * for the first queued action. listenerHelpers is initialized before this body runs, so each
     * new ListenerHelper can register itself.
     */
    public PushMqttClient(Context context, CellsysPush cellsysPush, BrokerType brokerType) {
        super(PushClientType.MQTT, brokerType);
        this.mContext = context;
        this.cellsysPush = cellsysPush;
        this.chatListenerHelper = new ListenerHelper<>();
        this.deviceListenerHelper = new ListenerHelper<>();
        this.sysListenerHelper = new ListenerHelper<>();
        this.fenceListenerHelper = new ListenerHelper<>();
        this.fenceRListenerHelper = new ListenerHelper<>();
        this.locListenerHelper = new ListenerHelper<>();
        this.driftBallListenerHelper = new ListenerHelper<>();
        this.managerChatListenHelper = new ListenerHelper<>();
        this.managerChatReplyListenHelper = new ListenerHelper<>();
        this.sosListenHelper = new ListenerHelper<>();
        this.deviceDetailListenerHelper = new ListenerHelper<>();
        this.orgMsgListenerHelper = new ListenerHelper<>();
    }


    /**
     * Maps a topic filter string to the listeners registered under it for one message type. Its
     * methods that touch the map are synchronized on the helper, so registration and lookup do not
     * interleave.
     */
    class ListenerHelper<T extends PushMessage> {
        private HashMap<String, List<PushMsgListener<T>>> listenerMap = new HashMap<String, List<PushMsgListener<T>>>();

        {
            listenerHelpers.add(this);
        }

        /**
         * Drops every listener stored under this exact key; listeners stored under wildcard keys
         * that cover the same topic stay registered.
         */
        synchronized void removeListeners(String topicName) {
            listenerMap.remove(topicName);
        }

        /**
         * Adds the listener under the topic key unless the same instance, compared by reference,
         * is already there. The scan runs from the end so that null entries can be removed by
         * index without skipping elements; pruning stops at the first match.
         */
        synchronized void addListener(String topicName, PushMsgListener<T> listener) {
            List<PushMsgListener<T>> list = listenerMap.get(topicName);
            if (list == null) {
                list = new ArrayList<>();
                listenerMap.put(topicName, list);
            }
            boolean isRepeat = false;
            for (int i = list.size() - 1; i >= 0; i--) {
                PushMsgListener<T> obj = list.get(i);

                //判断list数据有效性，如果数据为空则清除
                if (obj == null) {
                    list.remove(i);
                } else if (obj == listener) {//如果有相同的则不在新增
                    isRepeat = true;
                    break;
                }
            }

            if (!isRepeat) {
                list.add(listener);
            }
        }

        /**
         * Collects the listeners for a received topic from three kinds of key: the exact key, the
         * key with its last level replaced by +, and each prefix ending in / followed by #. For
         * "a/b/c" it looks up "a/b/c", "a/b/+", "a/#" and "a/b/#"; a bare "#" key or a + at an
         * inner level is never looked up. A listener registered under two matching keys appears
         * twice in the result.
         */
        private synchronized List<PushMsgListener<T>> getListenerList(String topicName) {
            List<PushMsgListener<T>> results = new ArrayList<>();
            if (listenerMap.get(topicName) != null) {
                results.addAll(listenerMap.get(topicName));
            }

            if (topicName.contains("/")) {
                int lastIndex = topicName.lastIndexOf("/");
                //匹配以"/+"结尾的通配符topic
                String tempName = topicName.substring(0, lastIndex + 1) + "+";
                if (listenerMap.get(tempName) != null) {
                    results.addAll(listenerMap.get(tempName));
                }

                //获取每个"/"的下标，拼接该下标前的部分和"#"
                int index = 0;
                // indexOf from index finds the next "/", and incrementing past it moves the search
                // on; -1 ends the loop after the last separator, so a topic without "/" only gets
                // the exact lookup.
                while ((index = topicName.indexOf("/", index)) >= 0) {
                    String tempNameJing = topicName.substring(0, index + 1) + "#";
                    if (listenerMap.get(tempNameJing) != null) {
                        results.addAll(listenerMap.get(tempNameJing));
                    }
                    index++;
                }
            }
            return results;
        }

        /**
         * Iterates a copied list outside the helper's lock, so a listener may add or remove
         * listeners from inside onReceive without disturbing this loop.
         */
        void notify(String topicName, T t) {
            List<PushMsgListener<T>> listeners = getListenerList(topicName);
            for (PushMsgListener<T> listener : listeners) {
                if (listener != null) {
                    listener.onReceive(t);
                }
            }
        }
    }

    /**
     * clientId：userId_时间戳(13位)_android
     *
     * @return clientId
     * @throws CellsysPushException
     */
    private String buildClientId() throws CellsysPushException {
        // Produces userId_millis_android; for example, user 42 gives "42_<current
        // millis>_android", so each init() call gets a new id. Any failure while reading the
        // account, such as a missing user, is turned into error 33.
        try {
            long timeStamp = new Date().getTime();
            StringBuilder sb_clientId = new StringBuilder();
            sb_clientId.append(Cellsystem.getCellsysAccount3().getCellsysUser().getId())
                    .append("_")
                    .append(timeStamp)
                    .append("_")
                    .append("android");
            return sb_clientId.toString();
        } catch (Exception e) {
            throw new CellsysPushException(
                    new CellsysErrorMsg(
                            33,
                            mContext.getResources().getString(R.string.push_exception_null_clientid)
                    )
            );
        }
    }


    private void init() throws CellsysPushException {
        try {
            //从config配置类里面，找出服务器网址
            StringBuilder sbServerUrl = new StringBuilder();
            sbServerUrl.append("tcp://")
                    .append(cellsysPush.getConfig().getIp()).append(":")
                    .append(cellsysPush.getConfig().getPort());

            String clientId = buildClientId();
            LogUtil.d(TAG.PUSH_LOAD_CLIENT,
                    "clientId:" + clientId + "\nserverUrl:" + sbServerUrl.toString() + "\n" +
                            cellsysPush.getConfig().toString()
            );
            mMqttAndroidClient = new MqttAndroidClient(mContext, sbServerUrl.toString(), clientId);
            // Set before any connect, so that messages and lost-connection events for this client
            // reach mqttCallback.
            mMqttAndroidClient.setCallback(mqttCallback);//监听消息推送
            mMqttConnectOptions = new MqttConnectOptions();
            mMqttConnectOptions.setUserName(cellsysPush.getConfig().getUsername());//设置接入用户名
            // A null password in the config throws here, and the generic catch below turns it into
            // error 32.
            mMqttConnectOptions.setPassword(cellsysPush.getConfig().getPassword().toCharArray());//设置接入密码
            mMqttConnectOptions.setConnectionTimeout(CONNECT_TIME_OUT);//设置连接超时
            mMqttConnectOptions.setKeepAliveInterval(KEEP_ALIVE_INTERVAL);//保持时长
            mMqttConnectOptions.setCleanSession(true);//cleanSession，设置为true，客户端会在重连的时候清理掉上次连接所产生的丢包数据，设置为false的时候则客户端在重连时会重发丢包数据。

        } catch (CellsysPushException e) {
            e.printStackTrace();
            LogUtil.e(TAG.PUSH_ACTION, "init()->init fail" + e.getMessage());
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG.PUSH_ACTION, "init()->init fail" + e.getMessage());
            throw new CellsysPushException(
                    new CellsysErrorMsg(
                            32,
                            mContext.getResources().getString(R.string.push_exception_init_unknow)
                    )
            );
        }
    }


    /**
     * Starts an asynchronous connect whose outcome arrives later through the listener. Only an
     * exception thrown synchronously by connect() becomes error 36 here. Requires init() to have
     * set mMqttAndroidClient.
     */
    private void connect(IMqttActionListener mqttActionListener) throws CellsysPushException {
        try {
            LogUtil.d(TAG.PUSH_ACTION, "connect()->mqtt connecting...");
            mMqttAndroidClient.connect(mMqttConnectOptions, null, mqttActionListener);
        } catch (MqttException e) {
            e.printStackTrace();
            LogUtil.e(TAG.PUSH_ACTION, "connect()->mqtt connected fail." + e.getMessage());
            CellsysErrorMsg errorMsg = new CellsysErrorMsg(
                    36,
                    mContext.getResources().getString(R.string.conection_exception_mqtt_exception)
            );
            throw new CellsysPushException(errorMsg, e);
        }
    }


    /**
     * Enqueues an action and makes sure a thread is draining the queue. The queue is unbounded, so
     * put() normally returns at once; if it is interrupted, the callback fails with code 39, yet
     * the thread check below still runs.
     */
    public void action(PushAction pushAction) {
        try {
            actionQueue.put(pushAction);
        } catch (InterruptedException e) {
            pushAction.pushCallBack.fail(new CellsysErrorMsg(39, e));
            e.printStackTrace();
        }
        // hasAction() clears actionThread when it finds the queue empty, so either a null field or
        // a finished thread means a new ActionThread must start.
        if (actionThread == null || !actionThread.isAlive()) {
            actionThread = null;
            actionThread = new ActionThread();
            actionThread.start();
        }
    }

    ActionThread actionThread;

    // The ActionThread ends here, under the lock that action() is called with, so that no action
    // stays queued behind a thread that is ending.
    private synchronized boolean hasAction() {
        if (actionQueue.size() > 0) return true;
        // Clearing the field is what tells the next action() call to start a fresh thread instead
        // of relying on this one.
        actionThread = null;
        return false;
    }


    /**
     * Only queues the request; the subscription and the listener registration happen later on the
     * ActionThread, and pushCallBack reports the outcome from that thread.
     */
    @Override
    public synchronized void subcrise(PushTopic topic, PushMsgListener pushMsgListener, PushCallBack pushCallBack) {

        PushAction pushAction = new PushAction();
        pushAction.pushTopic = topic;
        pushAction.type = PushAction.ACTION_SUBCRISE;
        pushAction.pushMsgListener = pushMsgListener;
        pushAction.pushCallBack = pushCallBack;

        action(pushAction);

    }


    /**
     * Queues an unsubscribe; when it runs, the listeners stored under this exact topic name are
     * removed from every helper.
     */
    @Override
    public synchronized void unSubcrise(PushTopic topic, PushCallBack pushCallBack) {
        PushAction pushAction = new PushAction();
        pushAction.pushTopic = topic;
        pushAction.type = PushAction.ACTION_UNSUBCRISE;
        pushAction.pushCallBack = pushCallBack;

        action(pushAction);
    }


    /**
     * Queues a publish; buildMsg() is called only when the ActionThread processes the action, so
     * the payload reflects pushMessage as it is at that moment.
     */
    @Override
    public synchronized void publish(PushTopic topic, PushMessage pushMessage, PushCallBack pushCallBack) {
        PushAction pushAction = new PushAction();
        pushAction.pushTopic = topic;
        pushAction.type = PushAction.ACTION_PUBLISH;
        pushAction.pushMessage = pushMessage;
        pushAction.pushCallBack = pushCallBack;

        action(pushAction);
    }


    /**
     * Disconnects and then closes the client if one was built; an MqttException from either call
     * is only printed, and actionQueue is not touched.
     */
    @Override
    public void release() {
        if (mMqttAndroidClient == null) {
            return;
        }
        try {
            mMqttAndroidClient.disconnect();
            mMqttAndroidClient.close();
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up the state listener registered for this client's broker type in a map held by
     * Cellsystem; returns null when none is registered, which each caller checks before use.
     */
    public PushClientStateListener getStateChangeListener() {
        System.out.println("测试数据："+brokerType);
        try {
            return Cellsystem.pushClientStateListenerMap.get(this.brokerType);
        } catch (NullPointerException e) {
            return null;
        }
    }


    /**
     * Reports asynchronous connect results to the state listener; reconnect() uses it directly,
     * and RepairThread wraps it in its own listener.
     */
    IMqttActionListener connectActionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            LogUtil.i(TAG.PUSH_ACTION, "mqtt connected success.");

            if (getStateChangeListener() != null)
                getStateChangeListener().onConnectSuccess();
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            exception.printStackTrace();
            LogUtil.w(TAG.PUSH_ACTION, "mqtt connected fail." + exception.getMessage());

            if ( getStateChangeListener()!= null)
                getStateChangeListener().onConnectFail("connect exception:" + exception.getMessage());
        }
    };


    /**
     * 重新连接
     */
    @Override
    public void reconnect() {
        // Reuses the options built by init(). Only a synchronous connect failure is reported here;
        // an asynchronous failure arrives through connectActionListener.onFailure.
        try {
            connect(connectActionListener);
        } catch (CellsysPushException e) {
            e.printStackTrace();
            if ( getStateChangeListener() != null)
                getStateChangeListener().onConnectFail("connect exception:" + e.getMessage());
        }
    }


    MqttCallback mqttCallback = new MqttCallback() {
        @Override
        public void connectionLost(Throwable throwable) {
            // Passes this client to the state listener along with the loss notification; nothing
            // in this class reconnects automatically at this point.
            if (getStateChangeListener() != null)
                getStateChangeListener().onConnectLost(PushMqttClient.this);
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            try {
                // The topic string alone decides the type, and so which message class parses the
                // payload and which helper is notified; the helper then filters by topic name and
                // wildcards.
                TopicType topicType = TopicFacts.analysisTopicTypeByString(topic);

                System.out.println("测试top："+topicType);

                // SysMsg and AppMsg share one helper, as do ChatGroup and ChatSingle, the same
                // grouping addMsgListener uses when registering.
                if (topicType.equals(TopicType.SysMsg) || topicType.equals(TopicType.AppMsg)) {
                    SysMessage sysMessage = new SysMessage(message.getPayload());
                    sysListenerHelper.notify(topic, sysMessage);
                } else if (topicType.equals(TopicType.ChatGroup) || topicType.equals(TopicType.ChatSingle)) {
                    ChatMessage chatMessage = new ChatMessage(message.getPayload());
                    chatListenerHelper.notify(topic, chatMessage);
                } else if (topicType.equals(TopicType.ChatHumid)) {
                    PublishMsgBean deviceMessage = new PublishMsgBean(message.getPayload());
                    deviceListenerHelper.notify(topic, deviceMessage);
                } else if (topicType.equals(TopicType.MapFence)) {
                    MapFenceMessage mapFenceMessage = new MapFenceMessage(message.getPayload());
                    fenceListenerHelper.notify(topic, mapFenceMessage);
                } else if (topicType.equals(TopicType.MapFenceR)) {
                    MapFenceRMessage mapFenceRMessage = new MapFenceRMessage(message.getPayload());
                    fenceRListenerHelper.notify(topic, mapFenceRMessage);
                } else if (topicType.equals(TopicType.MapLoc)) {
                    MapLocMessage mapLocMessage = new MapLocMessage(message.getPayload());
                    locListenerHelper.notify(topic, mapLocMessage);
                } else if (topicType.equals(TopicType.DriftBall)) {
                    DriftBallMessage driftBallMessage = new DriftBallMessage(message.getPayload());
                    driftBallListenerHelper.notify(topic, driftBallMessage);
                } else if (topicType.equals(TopicType.ManagerChatTransfer)) {
                    ManagerChatTransferMessage managerChatTransferMessage = new ManagerChatTransferMessage(message.getPayload());
                    managerChatListenHelper.notify(topic, managerChatTransferMessage);
                } else if (topicType.equals(TopicType.ManagetChatReplyTransfer)) {
                    ManagerChatReplyTransferMessage managerChatReplyTransferMessage = new ManagerChatReplyTransferMessage(message.getPayload());
                    managerChatReplyListenHelper.notify(topic, managerChatReplyTransferMessage);
                } else if (topicType.equals(TopicType.Sos)) {
                    SosMessage sosMessage = new SosMessage(message.getPayload());
                    sosListenHelper.notify(topic, sosMessage);
                } else if (topicType.equals(TopicType.DeviceDetail)) {
                    // DeviceDetailMessage is the only message built from the topic as well as the
                    // payload.
                    DeviceDetailMessage deviceDetailMessage = new DeviceDetailMessage(message.getPayload(), topic);
                    deviceDetailListenerHelper.notify(topic, deviceDetailMessage);
                } else if (topicType.equals(TopicType.OrgMsg)) {
                    OrgMessage orgMessage = new OrgMessage(message.getPayload());
                    orgMsgListenerHelper.notify(topic, orgMessage);
                } else {
                    LogUtil.w(TAG.PUSH, "无法识别的topic：" + topic);
                }
                // Runs for unrecognized topics too, but is skipped when parsing or a listener
                // throws.
                PushLogHelper.logOnReceive(topic, message.getPayload());
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d(TAG.PUSH, e.getMessage());
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

        }
    };

    /**
     * Shared by the public methods and the ActionThread; actions run in the order they were
     * queued.
     */
    LinkedBlockingQueue<PushAction> actionQueue = new LinkedBlockingQueue<>();

    /**
     * Drains actionQueue one action at a time, holding the ActionThread.class monitor for each
     * one. That monitor is a class object, so it is shared by every PushMqttClient instance, and
     * actions of different clients also run one after another.
     */
    class ActionThread extends Thread {
        @Override
        public void run() {
            super.run();

            LogUtil.d(TAG.PUSH_ACTION, "ActionThread->start");
            // hasAction() is synchronized on the client, the same lock the queueing methods hold
            // while calling action(), so the thread ends only when no action is queued at that
            // moment.
            while (hasAction()) {
                synchronized (ActionThread.class) {
                    PushAction pushAction;
                    try {
                        // take() blocks only if the queue emptied after hasAction() returned true;
                        // an interrupt sends the loop back to the hasAction() check.
                        pushAction = actionQueue.take();
                    } catch (InterruptedException e) {
                        continue;
                    }
                    if (pushAction == null) {
                        continue;
                    }

                    LogUtil.d(TAG.PUSH_ACTION, "ActionThread->going to check client state");

                    if (check()) {
                        LogUtil.d(TAG.PUSH_ACTION, "ActionThread->client state normal,going to doAction()");
                        doAction(pushAction);
                    } else {
                        LogUtil.d(TAG.PUSH_ACTION, "ActionThread->client state unnormal,start RepairThread and ActionThread waiting");

                        //等待RepairThread修复连接后唤醒
                        try {
                            // The RepairThread starts while this thread still holds
                            // ActionThread.class. Its end() must acquire that monitor, and only
                            // wait() releases it, so the wake-up cannot arrive before this thread
                            // is waiting.
                            new RepairThread().start();
                            ActionThread.class.wait();
                        } catch (InterruptedException e) {
                            LogUtil.d(TAG.PUSH_ACTION, "ActionThread->waiting throw InterruptedException:" + e.getMessage());
                            LogUtil.d(TAG.PUSH_ACTION, "ActionThread->notify action fail(),and do next Action");

                            pushAction.pushCallBack.fail(new CellsysErrorMsg(39, e));
                            continue;
                        }

                        LogUtil.d(TAG.PUSH_ACTION, "ActionThread->end waiting and reCheck client state");

                        // The action is retried only once. If the repair failed, the action fails
                        // with code 36 and the loop moves on, so each later action that finds the
                        // client down starts its own repair.
                        if (check()) {
                            LogUtil.d(TAG.PUSH_ACTION, "ActionThread->client is normal now");
                            doAction(pushAction);
                        } else {
                            LogUtil.w(TAG.PUSH_ACTION, "ActionThread->client is still unnormal,notify fail(),and do next Action");
                            CellsysErrorMsg errorMsg = new CellsysErrorMsg(36, "connect fail");
                            pushAction.pushCallBack.fail(errorMsg);
                        }
                    }
                }
            }
            LogUtil.d(TAG.PUSH_ACTION, "ActionThread end");
        }


        /**
         * Treats the client as usable only when it exists and reports itself connected; the logs
         * show which of the two conditions failed.
         */
        private boolean check() {
            if (mMqttAndroidClient == null) {
                LogUtil.w(TAG.PUSH_ACTION, "ActionThread->mMqttAndroidClient is null");
            } else {
                if (!mMqttAndroidClient.isConnected()) {
                    LogUtil.w(TAG.PUSH_ACTION, "ActionThread->mMqttAndroidClient is disConnect");
                }
            }

            return mMqttAndroidClient != null && mMqttAndroidClient.isConnected();
        }


        /**
         * Runs one action against a connected client and reports to its callback once. success()
         * is called as soon as the client call returns, without waiting on the token it returns.
         */
        private void doAction(PushAction pushAction) {
            LogUtil.d(TAG.PUSH_ACTION, "doingAction...");

            try {
                if (pushAction.type == PushAction.ACTION_SUBCRISE) {
                    // Subscribes before registering the listener. If the topic type is unknown,
                    // addMsgListener throws after the subscription was made, and the callback gets
                    // that error instead of success.
                    mMqttAndroidClient.subscribe(pushAction.pushTopic.getTopicName(), QOS);
                    addMsgListener(pushAction);
                    pushAction.pushCallBack.success();
                } else if (pushAction.type == PushAction.ACTION_UNSUBCRISE) {
                    mMqttAndroidClient.unsubscribe(pushAction.pushTopic.getTopicName());
                    // Removes the exact-name key from every helper, because the unsubscribe action
                    // does not say which helper holds that topic.
                    for (ListenerHelper<?> listenerHelper : listenerHelpers) {
                        listenerHelper.removeListeners(pushAction.pushTopic.getTopicName());
                    }
                    pushAction.pushCallBack.success();
                } else if (pushAction.type == PushAction.ACTION_PUBLISH) {
                    MqttMessage mqttMessage = new MqttMessage();
                    // Publishes at QoS 1 and not retained, the same QoS used for subscriptions.
                    mqttMessage.setQos(QOS);
                    mqttMessage.setRetained(false);
                    mqttMessage.setPayload(pushAction.pushMessage.buildMsg());
                    mMqttAndroidClient.publish(pushAction.pushTopic.getTopicName(), mqttMessage);
                    PushLogHelper.logPublish(pushAction.pushTopic.getTopicName(), mqttMessage.getPayload());
                    pushAction.pushCallBack.success();
                } else {
                    LogUtil.d(TAG.PUSH_ACTION, "无效的pushAction.type");
                    CellsysErrorMsg errorMsg = new CellsysErrorMsg(39, "action fail: unknow action type");
                    pushAction.pushCallBack.fail(errorMsg);
                }
                LogUtil.d(TAG.PUSH_ACTION, "doAction finish");
            } catch (CellsysPushException pushE) {
                LogUtil.d(TAG.PUSH_ACTION, "doingAction got a Exception:" + pushE.getMessage());
                pushE.printStackTrace();
                pushAction.pushCallBack.fail(pushE.getCellsysErrorMsg());
            } catch (MqttException e) {
                LogUtil.d(TAG.PUSH_ACTION, "doingAction got a Exception:" + e.getMessage());
                e.printStackTrace();
                CellsysErrorMsg errorMsg = new CellsysErrorMsg(39, "action fail:" + e.getMessage());
                pushAction.pushCallBack.fail(errorMsg);
            }
        }


        /**
         * Stores the listener in the helper that messageArrived notifies for the same topic type,
         * so it receives the message class parsed for that type. The raw PushMsgListener is stored
         * unchecked, and any type without a branch throws code 40.
         */
        private void addMsgListener(
                PushAction pushAction
        ) throws CellsysPushException {
            TopicType topicType = pushAction.pushTopic.getTopicType();
            if (topicType.equals(TopicType.ChatSingle) || topicType.equals(TopicType.ChatGroup)) {
                chatListenerHelper.addListener(pushAction.pushTopic.getTopicName(), pushAction.pushMsgListener);
            } else if (topicType.equals(TopicType.SysMsg) || topicType.equals(TopicType.AppMsg)) {
                sysListenerHelper.addListener(pushAction.pushTopic.getTopicName(), pushAction.pushMsgListener);
            } else if (topicType.equals(TopicType.ChatHumid)) {
                deviceListenerHelper.addListener(pushAction.pushTopic.getTopicName(), pushAction.pushMsgListener);
            } else if (topicType.equals(TopicType.MapFence)) {
                fenceListenerHelper.addListener(pushAction.pushTopic.getTopicName(), pushAction.pushMsgListener);
            } else if (topicType.equals(TopicType.MapFenceR)) {
                fenceRListenerHelper.addListener(pushAction.pushTopic.getTopicName(), pushAction.pushMsgListener);
            } else if (topicType.equals(TopicType.MapLoc)) {
                locListenerHelper.addListener(pushAction.pushTopic.getTopicName(), pushAction.pushMsgListener);
            } else if (topicType.equals(TopicType.DriftBall)) {
                driftBallListenerHelper.addListener(pushAction.pushTopic.getTopicName(), pushAction.pushMsgListener);
            } else if (topicType.equals(TopicType.ManagerChatTransfer)) {
                managerChatListenHelper.addListener(pushAction.pushTopic.getTopicName(), pushAction.pushMsgListener);
            } else if (topicType.equals(TopicType.ManagetChatReplyTransfer)) {
                managerChatReplyListenHelper.addListener(pushAction.pushTopic.getTopicName(), pushAction.pushMsgListener);
            } else if (topicType.equals(TopicType.Sos)) {
                sosListenHelper.addListener(pushAction.pushTopic.getTopicName(), pushAction.pushMsgListener);
            } else if (topicType.equals(TopicType.DeviceDetail)) {
                deviceDetailListenerHelper.addListener(pushAction.pushTopic.getTopicName(), pushAction.pushMsgListener);
            } else if (topicType.equals(TopicType.OrgMsg)) {
                orgMsgListenerHelper.addListener(pushAction.pushTopic.getTopicName(), pushAction.pushMsgListener);
            } else if (topicType.equals(TopicType.ChatHumid)) {
                System.out.println("Topicname:"+pushAction.pushTopic.getTopicName());
                orgMsgListenerHelper.addListener(pushAction.pushTopic.getTopicName(), pushAction.pushMsgListener);
            } else {
                CellsysErrorMsg errorMsg = new CellsysErrorMsg(
                        40,
                        mContext.getResources().getString(R.string.push_action_exception_unknow_topictype)
                );
                throw new CellsysPushException(errorMsg);
            }
        }
    }


    /**
     * Brings the client to a connected state, building it first if needed, and wakes the waiting
     * ActionThread when done, whether or not the connect succeeded.
     */
    class RepairThread extends Thread {

        /**
         * Wakes one thread waiting on ActionThread.class. Each handled outcome of run() reaches
         * this, either directly or through a connect callback.
         */
        private void end() {
            synchronized (ActionThread.class) {
                LogUtil.d(TAG.PUSH_ACTION, "RepairThread->release lock");
                ActionThread.class.notify();
            }
        }


        @Override
        public void run() {
            super.run();
            LogUtil.d(TAG.PUSH_ACTION, "RepairThread->start");

            // Holding RepairThread.class, which all instances share, lets only one repair run at a
            // time. Other RepairThreads wait here and then find the client already built or
            // connected.
            synchronized (RepairThread.class) {
                LogUtil.d(TAG.PUSH_ACTION, "RepairThread->checking client exsit...");
                if (mMqttAndroidClient == null) {
                    try {
                        LogUtil.d(TAG.PUSH_ACTION, "RepairThread->client is null,going to init()");
                        init();
                    } catch (CellsysPushException e) {
                        LogUtil.d(TAG.PUSH_ACTION, "RepairThread->init fail:" + e.getMessage());
                        end();
                        return;
                    }
                }

                LogUtil.d(TAG.PUSH_ACTION, "RepairThread->checking client connect...");
                try {
                    if (!mMqttAndroidClient.isConnected()) {
                        LogUtil.d(TAG.PUSH_ACTION, "RepairThread->client is disconnect,doing connect...");

                        IMqttActionListener connectListener = new IMqttActionListener() {
                            @Override
                            public void onSuccess(IMqttToken asyncActionToken) {
                                connectActionListener.onSuccess(asyncActionToken);
                                LogUtil.d(TAG.PUSH_ACTION, "RepairThread->client connect success");
                                end();
                                synchronized (RepairThread.class) {
                                    RepairThread.class.notify();
                                }
                            }

                            @Override
                            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                                exception.printStackTrace();
                                connectActionListener.onFailure(asyncActionToken, exception);
                                LogUtil.w(TAG.PUSH_ACTION, "RepairThread->client connect fail");
                                end();
                                synchronized (RepairThread.class) {
                                    RepairThread.class.notify();
                                }
                            }
                        };

                        connect(connectListener);

                        // wait() releases RepairThread.class so that the connect callback can
                        // enter its synchronized block and notify. The callback calls end() first,
                        // so the ActionThread is woken before this thread resumes.
                        RepairThread.class.wait();
                    } else {
                        end();
                    }
                } catch (CellsysPushException e) {
                    end();
                } catch (InterruptedException e) {
                    end();
                }

            }
            LogUtil.d(TAG.PUSH_ACTION, "RepairThread->end");
        }
    }

}
