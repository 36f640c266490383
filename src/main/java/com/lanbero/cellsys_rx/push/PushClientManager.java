/*
 * Serializes push-client creation through a queue and a single worker thread, and caches the
 * results. loadPushClient queues a LoadClientTask and starts a LoadClientThread when none is
 * running. The thread drains the queue: it maps each topic type to a broker, finds the cached
 * CellsysPush server record for that broker and client type or fetches it with a blocking query,
 * then reuses or creates the PushClient bound to that record. Callbacks run on the worker thread,
 * and inside this class both maps are touched only from that loop.
 */
package com.lanbero.cellsys_rx.push;

import android.content.Context;

import com.lanbero.cellsys_rx.core.CellsysObj;
import com.lanbero.cellsys_rx.core.CellsysPush;
import com.lanbero.cellsys_rx.inner.IObjectCallBack;
import com.lanbero.cellsys_rx.inner.exception.CellsysErrorMsg;
import com.lanbero.cellsys_rx.inner.exception.CellsysException;
import com.lanbero.cellsys_rx.inner.exception.CellsysPushException;
import com.lanbero.cellsys_rx.inner.log.LogUtil;
import com.lanbero.cellsys_rx.inner.log.TAG;
import com.lanbero.cellsys_rx.util.BaseTask;
import com.lanbero.cellsys_rx.util.query.Query;
import com.lanbero.cellsys_rx.util.query.QueryResult;
import com.lanbero.cellsys_rx.util.query.QueryTask;
import com.lanbero.cellsys_rx.util.query.QueryType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

class PushClientManager {

    /**
     * volatile makes a fully built instance visible to threads that read it outside the lock in
     * getInstance.
     */
    private static volatile PushClientManager instance;

    //BrokerType 与 PushClientType 与 CellsysPush build 缓存Map
    Map<BrokerType, Map<PushClientType, CellsysPush>> cellsysPushMaps = new HashMap<>();

    //CellsysPush  与 PushClient build  缓存Map
    Map<CellsysPush, PushClient> pushClientMaps = new HashMap<>();

    //待处理任务队列
    LinkedBlockingQueue<LoadClientTask> taskQueue = new LinkedBlockingQueue<>();
    //加载任务线程
    LoadClientThread loadTask;

    // The load thread ends here, under the lock that loadPushClient holds, so that no task stays
    // queued behind a thread that is ending.
    private synchronized boolean hasTask() {
        if (taskQueue.size() > 0) return true;
        loadTask = null;
        return false;
    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two racing callers from each creating one.
     */
    static PushClientManager getInstance() {
        if (instance == null) {
            synchronized (PushClientManager.class) {
                if (instance == null) {
                    instance = new PushClientManager();
                }
            }
        }
        return instance;
    }

    public PushClientManager() {
    }

    /**
     * 将加载任务放入队列，加载线程未运行时创建并启动
     *
     * @param context
     * @param topicType
     * @param pushClientType
     * @param callBack
     */
    synchronized void loadPushClient(Context context, TopicType topicType, PushClientType pushClientType, final IObjectCallBack<PushClient> callBack) {
        // The lock here and in hasTask means a task is either seen by the running loop or leads to
        // a new thread being started. If put is interrupted, the task is not queued and the caller
        // gets code 32 at once.
        try {
            LogUtil.d(TAG.PUSH_LOAD_CLIENT, "put taskQueue");
            taskQueue.put(new LoadClientTask(context, topicType, pushClientType, callBack));
        } catch (InterruptedException e) {
            LogUtil.d(TAG.PUSH_LOAD_CLIENT, "put taskQueue fail");
            callBack.fail(new CellsysErrorMsg(32, e));
        }
        // A thread is started when none exists, or when the earlier one has ended, so at most one
        // loop is draining the queue at a time.
        if (loadTask == null || !loadTask.isAlive()) {
            LogUtil.d(TAG.PUSH_LOAD_CLIENT, "loadTask create and start");
            loadTask = new LoadClientThread();
            loadTask.start();
        }
    }

    private void pushClientToMap(PushClient pushClient, CellsysPush cellsysPush) {
        pushClientMaps.put(cellsysPush, pushClient);
    }

    /**
     * Creates the inner map for a broker the first time it is needed. A later record for the same
     * broker and client type replaces the earlier one.
     */
    private void pushCellsysPushToMap(TopicType topicType, PushClientType pushClientType, CellsysPush cellsysPush) throws CellsysPushException {
        Map<PushClientType, CellsysPush> ptypes = cellsysPushMaps.get(getBrokerType(topicType));
        if (ptypes == null) {
            ptypes = new HashMap<>();
            cellsysPushMaps.put(getBrokerType(topicType), ptypes);
        }
        ptypes.put(pushClientType, cellsysPush);
    }

    /**
     * Blocking server query for the records of this broker, filtered by the client type's string,
     * for example "mqtt" for MQTT. Only the first record is used. An empty list and a failed query
     * both raise code 34.
     */
    private CellsysPush queryCellsysPush(TopicType topicType, PushClientType pushClientType) throws CellsysException {
        Query query = new Query.Builder().filterEq("type", pushClientType.getType()).build();
        QueryType queryType = getQueryType(getBrokerType(topicType));
        QueryResult<CellsysObj> queryResults = new QueryTask<CellsysObj>(queryType).excuteSync(query);
        if (queryResults.isSuccess()) {
            List<CellsysObj> cellsysPushs = queryResults.data;
            if (cellsysPushs != null && cellsysPushs.size() > 0) {
                CellsysPush cellsysPush = (CellsysPush) cellsysPushs.get(0);
                if(BaseTask.BASE_URL!="") {
                    String ip = BaseTask.BASE_URL.split("/")[2];
                    cellsysPush.getConfig().setIp(ip);
                }
                return cellsysPush;
            } else {
                throw new CellsysPushException(new CellsysErrorMsg(34, "push manager init fail:get serverInfo fail"));
            }
        } else {
            throw new CellsysPushException(new CellsysErrorMsg(34, "push manager init fail:get serverInfo fail"));
        }
    }

    /**
     * Several topic types share one broker. For example, SysMsg, OrgMsg and AppMsg all map to
     * SystemBroker, so they reuse the same cached record and client. An unmapped type raises code
     * 40.
     */
    private BrokerType getBrokerType(TopicType topicType) throws CellsysPushException {
        if (topicType.equals(TopicType.SysMsg)
                || topicType.equals(TopicType.OrgMsg)
                || topicType.equals(TopicType.AppMsg)) {
            return BrokerType.SystemBroker;
        } else if (topicType.equals(TopicType.ChatSingle)
                || topicType.equals(TopicType.ChatGroup)
                || topicType.equals(TopicType.ManagerChatTransfer)
                || topicType.equals(TopicType.ManagetChatReplyTransfer)) {
            return BrokerType.ChatBroker;
        } else if (topicType.equals(TopicType.DriftBall)
                || topicType.equals(TopicType.ChatHumid)
                || topicType.equals(TopicType.Sos)
                || topicType.equals(TopicType.DeviceDetail)) {
            return BrokerType.EquBroker;
        } else if (topicType.equals(TopicType.MapLoc)
                || topicType.equals(TopicType.MapFence)
                || topicType.equals(TopicType.MapFenceR)) {
            return BrokerType.LocationBroker;
        } else {
            throw new CellsysPushException(new CellsysErrorMsg(40, "push action(subcrise,unSubcrise,publish) fail:undefine topic type"));
        }
    }

    /**
     * Maps each broker to the query type of the same name, which selects which server records
     * queryCellsysPush asks for.
     */
    private QueryType getQueryType(BrokerType brokerType) throws CellsysPushException {
        if (brokerType.equals(BrokerType.SystemBroker)) {
            return QueryType.SystemBroker;
        } else if (brokerType.equals(BrokerType.ChatBroker)) {
            return QueryType.ChatBroker;
        } else if (brokerType.equals(BrokerType.EquBroker)) {
            return QueryType.EquBroker;
        } else if (brokerType.equals(BrokerType.LocationBroker)) {
            return QueryType.LocationBroker;
        } else {
            throw new CellsysPushException(new CellsysErrorMsg(40, "push action(subcrise,unSubcrise,publish) fail:undefine topic type"));
        }
    }

    /**
     * Every client created here is an MQTT client, whatever PushClientType the task asked for.
     */
    private PushClient createClient(Context context, CellsysPush cellsysPush, BrokerType brokerType) {
        return new PushMqttClient(context, cellsysPush, brokerType);
    }

    /**
     * A broker that has no inner map yet makes get throw, and an unmapped topic type throws too.
     * Both are caught and give null, which sends the loop down the query path.
     */
    private CellsysPush searchCellsysPush(TopicType topicType, PushClientType pushClientType) {
        try {
            return cellsysPushMaps.get(getBrokerType(topicType)).get(pushClientType);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The CellsysPush that was stored in cellsysPushMaps is the same instance used as the key
     * here, so the lookup finds the client even if the two are compared by identity.
     */
    private PushClient searchPushClient(CellsysPush cellsysPush) {
        try {
            return pushClientMaps.get(cellsysPush);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Carries one loadPushClient request from the caller's thread to the worker thread.
     */
    class LoadClientTask {
        TopicType topicType;
        PushClientType pushClientType;
        Context context;
        IObjectCallBack<PushClient> callBack;

        LoadClientTask(Context context, TopicType topicType, PushClientType pushClientType, IObjectCallBack<PushClient> callBack) {
            this.callBack = callBack;
            this.context = context;
            this.topicType = topicType;
            this.pushClientType = pushClientType;
        }
    }

    /**
     * Worker loop. It stops, and clears loadTask, as soon as hasTask finds the queue empty.
     */
    class LoadClientThread extends Thread {
        /**
         * Counts loop passes so the log lines of one task can be matched up.
         */
        int count = 0;

        @Override
        public synchronized void run() {
            super.run();
            while (hasTask()) {
                count++;
                try {
                    LogUtil.d(TAG.PUSH_LOAD_CLIENT, "count->" + count + " :taskQueue.size() = " + taskQueue.size());
                    LogUtil.d(TAG.PUSH_LOAD_CLIENT, "count->" + count + " :taskQueue.take()");
                    // take does not wait here, because hasTask just saw a queued task and this
                    // loop is the queue's only consumer.
                    LoadClientTask task = taskQueue.take();
                    LogUtil.d(TAG.PUSH_LOAD_CLIENT, "count->" + count + " :Load Client Begining...");
                    CellsysPush cellsysPush = searchCellsysPush(task.topicType, task.pushClientType);
                    LogUtil.d(TAG.PUSH_LOAD_CLIENT, "count->" + count + " :query CellsysPush");
                    if (cellsysPush != null) {
                        LogUtil.d(TAG.PUSH_LOAD_CLIENT, "count->" + count + " :had CellsysPush.Search Client");
                        PushClient client = searchPushClient(cellsysPush);
                        if (client != null) {
                            LogUtil.d(TAG.PUSH_LOAD_CLIENT, "count->" + count + " :Client exise.Load client success");
                            task.callBack.success(client);
                        } else {
                            try {
                                LogUtil.d(TAG.PUSH_LOAD_CLIENT, "count->" + count + " :Client not exise,create.Load client success");
                                // A record is cached but has no client yet, so a new client is
                                // created and stored under that same record instance.
                                client = createClient(task.context, cellsysPush, getBrokerType(task.topicType));
                                pushClientToMap(client, cellsysPush);
                                task.callBack.success(client);
                            } catch (CellsysPushException e) {
                                e.printStackTrace();
                                task.callBack.fail(new CellsysErrorMsg(40, e));
                            }
                        }
                    } else {
                        LogUtil.d(TAG.PUSH_LOAD_CLIENT, "count->" + count + " :CellsysPush not exist.Do Https request.");
                        try {
                            // Order matters: the record is cached before the client is built, so a
                            // later task for the same broker and client type finds the record even
                            // if creating the client fails.
                            cellsysPush = queryCellsysPush(task.topicType, task.pushClientType);
                            pushCellsysPushToMap(task.topicType, task.pushClientType, cellsysPush);
                            try {
                                PushClient client = createClient(task.context, cellsysPush, getBrokerType(task.topicType));
                                pushClientToMap(client, cellsysPush);
                                LogUtil.d(TAG.PUSH_LOAD_CLIENT, "count->" + count + " :Https request success,Load Client success");
                                task.callBack.success(client);
                            } catch (CellsysPushException e) {
                                e.printStackTrace();
                                task.callBack.fail(new CellsysErrorMsg(40, e));
                            }
                        } catch (CellsysException e) {
                            LogUtil.d(TAG.PUSH_LOAD_CLIENT, "count->" + count + " :Https request fail,Load client fail");
                            task.callBack.fail(e.getCellsysErrorMsg());
                        }
                    }

                } catch (InterruptedException e) {
                    // An interrupted take removed no task, so the loop simply checks the queue
                    // again.
                    LogUtil.d(TAG.PUSH_LOAD_CLIENT, "count->" + count + " :taskQueue.take() -->Exception:" + e.getMessage());
                }
            }
        }
    }
}
