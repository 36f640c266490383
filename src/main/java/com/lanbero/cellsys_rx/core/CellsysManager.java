/*
 * Extends the user type with push operations that publish fence events and locations. Each method
 * builds a message and a topic from its arguments, then hands both to a new PushTask of the
 * matching topic type along with the caller's callback.
 */
package com.lanbero.cellsys_rx.core;

import android.content.Context;

import com.lanbero.cellsys_rx.push.PushCallBack;
import com.lanbero.cellsys_rx.push.PushTask;
import com.lanbero.cellsys_rx.push.TopicType;
import com.lanbero.cellsys_rx.push.message.MapFenceMessage;
import com.lanbero.cellsys_rx.push.message.MapLocMessage;
import com.lanbero.cellsys_rx.push.topic.MapFenceTopic;
import com.lanbero.cellsys_rx.push.topic.MapLocTopic;
import com.lanbero.cellsys_rx.push.topic.TopicFacts;
import com.lanbero.cellsys_rx.util.submit.SubmitItem;

public class CellsysManager extends CellsysUser {
    /**
     * Package-private, so managers are created inside this package from a submit result passed on
     * to the user constructor.
     */
    CellsysManager(SubmitItem item) {
        super(item);
    }

    @Override
    public void publishFenceEvent(Context context, int userId, CellsysMarker marker, double lng, double lat, long ts, PushCallBack callBack) {
        // For a marker, the message carries the marker's id and its getFunction value, while the
        // polygon overload uses getAction instead.
        MapFenceMessage message = new MapFenceMessage(userId, lng, lat, ts, marker.getId(), marker.getFunction(), 0);
        MapFenceTopic topic = TopicFacts.buildMapFenceTopicByMarkerForPublish(marker);
        new PushTask(TopicType.MapFence).publish(context, topic, message, callBack);
    }

    @Override
    public void publishFenceEvent(Context context, int userId, CellsysPolygon polygon, double lng, double lat, long ts, PushCallBack callBack) {
        MapFenceMessage message = new MapFenceMessage(userId, lng, lat, ts, polygon.getId(), polygon.getAction(), 0);
        MapFenceTopic topic = TopicFacts.buildMapFenceTopicByPolygonForPublish(polygon);
        new PushTask(TopicType.MapFence).publish(context, topic, message, callBack);
    }

    public void pushLocation(Context context, int userId, double lng, double lat, long ts, PushCallBack callBack) {
        // The topic is built from this user's org_id and the given userId, which is not checked
        // against this user's own id.
        MapLocTopic topic = TopicFacts.buildMapLocTopic(getOrg_id(), userId);
        MapLocMessage message = new MapLocMessage(userId, lng, lat, ts);
        new PushTask(TopicType.MapLoc).publish(context, topic, message, callBack);
    }
}
