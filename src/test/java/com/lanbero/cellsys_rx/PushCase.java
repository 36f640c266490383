package com.lanbero.cellsys_rx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanbero.cellsys_rx.core.CellsysMember;
import com.lanbero.cellsys_rx.core.CellsysUser;
import com.lanbero.cellsys_rx.inner.exception.CellsysErrorMsg;
import com.lanbero.cellsys_rx.push.PushCallBack;
import com.lanbero.cellsys_rx.push.PushMsgListener;
import com.lanbero.cellsys_rx.push.message.PushMessage;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandIn;

/**
 * Base of the push tests: PushApp binds the MqttService; results and messages are waited for on
 * queues (idling the main looper when the test runs on it, in PAUSED mode; in INSTRUMENTATION_TEST
 * mode Paho's callbacks arrive by themselves). PushCallBack.success() comes before the broker has
 * the subscription, so a test sends the message to a fresh subscription over the same connection
 * (the library's client) or retained (an outside party).
 */
@Config(application = PushApp.class)
public abstract class PushCase extends StandInCase {

    /** The next item of a queue, waiting up to 20 s. */
    static <T> T next(BlockingQueue<T> queue) throws InterruptedException {
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            if (onMain) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            T item = queue.poll(onMain ? 10 : 500, TimeUnit.MILLISECONDS);
            if (item != null) {
                return item;
            }
        }
        throw new AssertionError("nothing arrived in 20 s");
    }

    /** A PushCallBack whose outcome a test waits for. */
    static class Done implements PushCallBack {
        final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

        @Override
        public void success() {
            results.add(Boolean.TRUE);
        }

        @Override
        public void fail(CellsysErrorMsg cellsysErrorMsg) {
            results.add(cellsysErrorMsg);
        }

        /** Waits for success(). */
        void ok() throws InterruptedException {
            Object result = next(results);
            if (result instanceof CellsysErrorMsg) {
                throw new AssertionError("push failed: " + ((CellsysErrorMsg) result).getCode() + " " + ((CellsysErrorMsg) result).getMsg());
            }
        }

        /** Waits for fail() and gives its code. */
        int failCode() throws InterruptedException {
            Object result = next(results);
            assertTrue("expected fail(), got success()", result instanceof CellsysErrorMsg);
            return ((CellsysErrorMsg) result).getCode();
        }
    }

    /** A PushMsgListener that keeps what it receives. */
    static class Inbox<T extends PushMessage> implements PushMsgListener<T> {
        final BlockingQueue<T> messages = new LinkedBlockingQueue<>();

        @Override
        public void onReceive(T message) {
            messages.add(message);
        }

        T next() throws InterruptedException {
            return PushCase.next(messages);
        }
    }

    /** A party outside the library (a device, the web portal) on the same broker. */
    static MqttClient outsider() throws Exception {
        MqttClient client = new MqttClient("tcp://" + StandIn.HOST + ":" + StandIn.BROKER_PORT,
                "outsider-" + System.nanoTime(), new MemoryPersistence());
        client.connect();
        return client;
    }

    /** The signed-in user's view of member 3 (the plain member of group 1). */
    static CellsysMember member3(CellsysUser user) {
        return Rx.await(user.queryMembers()).stream().filter(m -> m.getUser_id() == 3).findFirst().get();
    }

    static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
