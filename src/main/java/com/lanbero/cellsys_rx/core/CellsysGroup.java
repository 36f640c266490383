/*
 * Represents one group record as a CellsysObj of type Group. An instance is filled either through
 * the public constructor and setters or from a query result row, whose JSON object is read key by
 * key. Beyond holding data, it subscribes to and unsubscribes from group chat pushes on a topic
 * built from this object. It also runs reactive member queries filtered by this group's id.
 * Equality and hashing use only org_id and id, so two instances loaded at different times with
 * different names or counts still compare equal.
 */
package com.lanbero.cellsys_rx.core;

import android.content.Context;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.push.PushCallBack;
import com.lanbero.cellsys_rx.push.PushMsgListener;
import com.lanbero.cellsys_rx.push.PushTask;
import com.lanbero.cellsys_rx.push.TopicType;
import com.lanbero.cellsys_rx.push.message.ChatMessage;
import com.lanbero.cellsys_rx.push.topic.ChatGroupTopic;
import com.lanbero.cellsys_rx.push.topic.TopicFacts;
import com.lanbero.cellsys_rx.util.query.QRItem;
import com.lanbero.cellsys_rx.util.query.Query;
import com.lanbero.cellsys_rx.util.query.QueryTask;
import com.lanbero.cellsys_rx.util.query.QueryType;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Objects;

public class CellsysGroup extends CellsysObj implements ICellsysGroup {
    /**
     * Fixed so that serialized instances stay readable while fields are added; changing it makes
     * previously serialized groups fail to deserialize with the standard Java serialization check.
     */
    private static final long serialVersionUID = 3326160227601179667L;
    private int org_id;
    private int id;
    private String name;
    private String description;
    private long created_time;
    private int status;
    private String org_name;
    private CellsysElementStyle style;
    private int is_publish;
    /**
     * count and create_by are public, so they can be written directly without setCount or
     * setCreate_by; init also fills both from the row.
     */
    public int count;
    public int create_by;

    public CellsysGroup() {
        super(CellsysType.Group);
    }

    /**
     * Package-private, so only code in this package builds groups from query rows; the superclass
     * receives the row first, then init copies the group-specific keys.
     */
    CellsysGroup(QRItem qRItem) {
        super(qRItem, CellsysType.Group);
        init(qRItem);
    }

    /**
     * Each field is read from the same JSON object under a key matching the field name; style
     * arrives as a JSON string and is wrapped in a new CellsysElementStyle rather than kept as
     * text.
     */
    private void init(QRItem qRItem) {
        org_id = FastJsonUtil.getInteger(qRItem.getJsonObject(),"org_id");
        id = FastJsonUtil.getInteger(qRItem.getJsonObject(),"id");
        name = FastJsonUtil.getString(qRItem.getJsonObject(),"name");
        description = FastJsonUtil.getString(qRItem.getJsonObject(),"description");
        created_time = FastJsonUtil.getLong(qRItem.getJsonObject(),"created_time");
        status = FastJsonUtil.getInteger(qRItem.getJsonObject(),"status");
        org_name = FastJsonUtil.getString(qRItem.getJsonObject(),"org_name");
        String strStyle = FastJsonUtil.getString(qRItem.getJsonObject(),"style");
        style = new CellsysElementStyle(strStyle);
        is_publish = FastJsonUtil.getInteger(qRItem.getJsonObject(),"is_publish");
        count = FastJsonUtil.getInteger(qRItem.getJsonObject(),"count");
        create_by = FastJsonUtil.getInteger(qRItem.getJsonObject(),"create_by");
    }

    public void setIs_publish(int is_publish) {
        this.is_publish = is_publish;
    }

    public int getIs_publish() {
        return is_publish;
    }

    public CellsysElementStyle getStyle() {
        return style;
    }

    /**
     * Replaces the style object instead of changing it, so a reference obtained earlier from
     * getStyle keeps the old style.
     */
    public void setStyle(String json) {
        style = new CellsysElementStyle(json);
    }

    public int getOrg_id() {
        return org_id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public long getCreated_time() {
        return created_time;
    }

    public int getStatus() {
        return status;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCreate_by() {
        return create_by;
    }

    public void setCreate_by(int create_by) {
        this.create_by = create_by;
    }

    /**
     * 订阅群聊消息
     */
    @Override
    public void subcriseGroupChat(Context context, PushMsgListener<ChatMessage> listener, PushCallBack callBack) {
        // The topic is derived from this group's own data, so the same group should be used later
        // in unSubcriseGroupChat to stop the same topic.
        ChatGroupTopic topic = TopicFacts.buildChatGroupTopicForSubcrise(this);
        new PushTask(TopicType.ChatGroup).subcrise(context, topic, listener, callBack);
    }

    @Override
    public void unSubcriseGroupChat(Context context, PushCallBack callBack) {
        // Uses the same subscribe-side topic builder as subcriseGroupChat, so the unsubscribe
        // request names the topic that was subscribed.
        ChatGroupTopic topic = TopicFacts.buildChatGroupTopicForSubcrise(this);
        new PushTask(TopicType.ChatGroup).unSubcrise(context, topic, callBack);
    }


    /**
     * 获取群组内的成员信息
     *
     * @return 可执行式
     */
    @Override
    public Observable<List<CellsysMember>> queryMember() {
        // The id is sent as its decimal text, so id 42 gives the filter group_id = "42"; a group
        // built with the no-arg constructor and never given an id filters on "0".
        Query query = new Query.Builder().filterEq("group_id", Integer.toString(id)).build();
        return new QueryTask<CellsysMember>(QueryType.Member).execute(query);
    }

    @Override
    public Observable<List<CellsysUserLocal>> queryMemberLocal() {
        // Uses the same group_id filter as queryMember, but the results are typed as
        // CellsysUserLocal through QueryType.UserLocal.
        Query query = new Query.Builder().filterEq("group_id", Integer.toString(id)).build();
        return new QueryTask<CellsysUserLocal>(QueryType.UserLocal).execute(query);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof keeps equality symmetric if a subclass
        // of this type is compared with a plain group.
        if (o == null || getClass() != o.getClass()) return false;
        CellsysGroup cellsysGroup = (CellsysGroup) o;
        return org_id == cellsysGroup.org_id &&
                id == cellsysGroup.id;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, keeping the equals/hashCode contract
        // for use in sets and as map keys.
        return Objects.hash(org_id, id);
    }
}
