/*
 * Holds one group member record. It is filled either through the setters after the no-argument
 * constructor, or by the package-private query-result constructor. That constructor hands the raw
 * item to CellsysObj and then copies each JSON field, turning the "style" string into a
 * CellsysElementStyle. The location subscribe and unsubscribe methods build a map-location push
 * topic from org_id and user_id and pass it to a new PushTask, so both fields must be set before
 * either call. isAdmin derives a flag from the role string.
 */
package com.lanbero.cellsys_rx.core;

import android.content.Context;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.push.PushCallBack;
import com.lanbero.cellsys_rx.push.PushMsgListener;
import com.lanbero.cellsys_rx.push.PushTask;
import com.lanbero.cellsys_rx.push.TopicType;
import com.lanbero.cellsys_rx.push.message.MapLocMessage;
import com.lanbero.cellsys_rx.push.topic.MapLocTopic;
import com.lanbero.cellsys_rx.push.topic.TopicFacts;
import com.lanbero.cellsys_rx.util.query.QRItem;

/**
 * Cellsys的成员
 */
public class CellsysMember extends CellsysObj implements ICellsysMember {
    /**
     * Fixed serial id for Java serialization, which this class inherits from CellsysObj; keep it
     * unchanged while the field layout stays compatible, so that stored or passed instances can
     * still be read.
     */
    private static final long serialVersionUID = 1848725807294046325L;

    private int group_id;
    private String group_name;
    /**
     * user_id and org_id together are the only inputs to the location push topic built in
     * subcriseLoc and unSubcriseLoc.
     */
    private int user_id;
    private String realname;
    private String mobile;
    private int member_id;
    private int member_type;
    private String type_name;
    private int org_id;
    private int group_status;
    private String group_description;
    /**
     * Stored as the raw integer from the JSON "is_leader" key rather than as a boolean, so callers
     * compare it to a value themselves.
     */
    private int is_leader;
    /**
     * Stays null after the no-argument constructor until a setStyle overload runs; the
     * query-result path always assigns a new style object.
     */
    private CellsysElementStyle style;
    private String macid;
    private String role;
    private int gander;
    private String birthday;
    private String email;


    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getGander() {
        return gander;
    }

    public void setGander(int gander) {
        this.gander = gander;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public void setMember_type(int member_type) {
        this.member_type = member_type;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public void setGroup_status(int group_status) {
        this.group_status = group_status;
    }

    public void setGroup_description(String group_description) {
        this.group_description = group_description;
    }

    public void setIs_leader(int is_leader) {
        this.is_leader = is_leader;
    }

    public void setStyle(CellsysElementStyle style) {
        this.style = style;
    }

    /**
     * Parses the JSON string into a new style object, replacing the previous style as a whole
     * instead of merging into it.
     */
    public void setStyle(String jsonString) {
        this.style = new CellsysElementStyle(jsonString);
    }

    public void setMacid(String macid) {
        this.macid = macid;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * 默认构造方法
     */
    public CellsysMember() {
        // No raw item is passed to the base class, so getItem returns null for members created
        // this way.
        super(CellsysType.Member);
    }

    /**
     * 使用JSON数据进行实例化
     *
     * @param qrItem 包含JSON数据的请求结果对象
     */
    CellsysMember(QRItem qrItem) {
        // The base constructor stores the query item before init runs, so getItem already returns
        // it while the fields are being copied.
        super(qrItem, CellsysType.Member);
        this.init(qrItem);
    }

    /**
     * Each field is read by key from the same JSON object of the query result; what a missing key
     * yields is decided by FastJsonUtil, not here.
     */
    private void init(QRItem qrItem) {
        this.group_id = FastJsonUtil.getInteger(qrItem.getJsonObject(), "group_id");
        this.group_name = FastJsonUtil.getString(qrItem.getJsonObject(), "group_name");
        this.user_id = FastJsonUtil.getInteger(qrItem.getJsonObject(), "user_id");
        this.realname = FastJsonUtil.getString(qrItem.getJsonObject(), "realname");
        this.mobile = FastJsonUtil.getString(qrItem.getJsonObject(), "mobile");
        this.member_id = FastJsonUtil.getInteger(qrItem.getJsonObject(), "member_id");
        this.member_type = FastJsonUtil.getInteger(qrItem.getJsonObject(), "member_type");
        this.type_name = FastJsonUtil.getString(qrItem.getJsonObject(), "type_name");
        this.org_id = FastJsonUtil.getInteger(qrItem.getJsonObject(), "org_id");
        this.group_status = FastJsonUtil.getInteger(qrItem.getJsonObject(), "group_status");
        this.group_description = FastJsonUtil.getString(qrItem.getJsonObject(), "group_description");
        this.is_leader = FastJsonUtil.getInteger(qrItem.getJsonObject(), "is_leader");
        // The style arrives as a JSON string and is only wrapped into an object below; macid and
        // role are read in between, and each read is independent, so this order has no effect.
        String strstyle = FastJsonUtil.getString(qrItem.getJsonObject(), "style");
        this.macid = FastJsonUtil.getString(qrItem.getJsonObject(), "macid");
        this.role = FastJsonUtil.getString(qrItem.getJsonObject(), "role");
        this.style = new CellsysElementStyle(strstyle);
        // The key is read as "gander", so it must match the JSON field spelled the same way.
        this.gander = FastJsonUtil.getInteger(qrItem.getJsonObject(), "gander");
        this.birthday = FastJsonUtil.getString(qrItem.getJsonObject(), "birthday");
        this.email = FastJsonUtil.getString(qrItem.getJsonObject(), "email");
    }
    /**
     * @return 返回 分组Id
     */
    public int getGroup_id() {
        return group_id;
    }

    /**
     * @return 返回 分组名
     */
    public String getGroup_name() {
        return group_name;
    }
    /**
     * @return 返回 用户ID
     */
    public int getUser_id() {
        return user_id;
    }
    /**
     * @return 返回 姓名
     */
    public String getRealname() {
        return realname;
    }
    /**
     * @return 返回 手机号
     */
    public String getMobile() {
        return mobile;
    }
    /**
     * @return 返回 成员Id
     */
    public int getMember_id() {
        return member_id;
    }
    /**
     * @return 返回 成员类型
     */
    public int getMember_type() {
        return member_type;
    }
    /**
     * @return 返回 类型名称
     */
    public String getType_name() {
        return type_name;
    }
    /**
     * @return 返回 组织Id
     */
    public int getOrg_id() {
        return org_id;
    }
    /**
     * @return 返回 分组状态
     */
    public int getGroup_status() {
        return group_status;
    }
    /**
     * @return 返回 分组描述
     */
    public String getGroup_description() {
        return group_description;
    }
    /**
     * @return 返回 是否是组长
     */
    public int getIs_leader() {
        return is_leader;
    }

    /**
     * @return 返回 成员的样式
     */
    public CellsysElementStyle getStyle() {
        return style;
    }

    public String getRole() {
        return this.role;
    }

    /**
     * 成员订阅地图位置
     *
     * @param context 上下文
     * @param listener 推送回调
     * @param callBack 订阅状态结果回调
     */
    @Override
    public void subcriseLoc(Context context, PushMsgListener<MapLocMessage> listener, PushCallBack callBack) {
        // The topic is rebuilt on every call from the current org_id and user_id, so it reflects
        // any setter calls made before subscribing.
        MapLocTopic mapLocTopic = TopicFacts.buildMapLocTopic(this.org_id, this.user_id);
        // A new PushTask is created for each call, so no task object is shared with unSubcriseLoc;
        // the two calls are linked only by building the topic from the same values.
        PushTask task = new PushTask(TopicType.MapLoc);
        task.subcrise(context, mapLocTopic, listener, callBack);
    }

    @Override
    public void unSubcriseLoc(Context context, PushCallBack pushCallBack) {
        // Rebuilt from the same two fields as in subcriseLoc; if org_id or user_id changes between
        // the two calls, this acts on a topic built from different values than the one subscribed.
        MapLocTopic mapLocTopic = TopicFacts.buildMapLocTopic(this.org_id, this.user_id);
        PushTask task = new PushTask(TopicType.MapLoc);
        task.unSubcrise(context, mapLocTopic, pushCallBack);
    }

    public String getMacid() {
        return macid;
    }

    public boolean isAdmin() {
        // Substring match: a role of "admin" or "sysadmin" gives true, "Admin" gives false because
        // contains is case-sensitive, and a null role gives false.
        return role != null && role.contains("admin");
    }
}
