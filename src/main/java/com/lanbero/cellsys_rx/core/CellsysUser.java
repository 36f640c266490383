/*
 * Wraps a user record returned from a submit call and exposes the calls that user makes against
 * the Cellsys back end. The constructor hands the SubmitItem to CellsysObj, and init then copies
 * its JSON into plain fields once; every later method reads those fields, chiefly id, org_id and
 * groups. Queries go through QueryTask, record changes through EditTask or SubmitTask, file
 * uploads through UploadTask, and each returns an RxJava Observable that does the work on
 * subscription. Live location, chat and fence messages go through PushTask on topics built by
 * TopicFacts, reporting back through a PushCallBack. A manager-side API is offered through
 * getICellsysManager only when the user leads at least one group.
 */
package com.lanbero.cellsys_rx.core;

import android.content.Context;

import com.lanbero.cellsys_rx.inner.exception.CellsysErrorMsg;
import com.lanbero.cellsys_rx.inner.exception.CellsysException;
import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.inner.util.TimeUtil;
import com.lanbero.cellsys_rx.push.PushCallBack;
import com.lanbero.cellsys_rx.push.PushMsgListener;
import com.lanbero.cellsys_rx.push.PushTask;
import com.lanbero.cellsys_rx.push.TopicType;
import com.lanbero.cellsys_rx.push.message.ChatMessage;
import com.lanbero.cellsys_rx.push.message.ManagerChatReplyTransferMessage;
import com.lanbero.cellsys_rx.push.message.ManagerChatTransferMessage;
import com.lanbero.cellsys_rx.push.message.MapFenceMessage;
import com.lanbero.cellsys_rx.push.message.MapLocMessage;
import com.lanbero.cellsys_rx.push.topic.ChatGroupTopic;
import com.lanbero.cellsys_rx.push.topic.ChatSingleTopic;
import com.lanbero.cellsys_rx.push.topic.HumidTopic;
import com.lanbero.cellsys_rx.push.topic.ManagerToMemberTransferTopic;
import com.lanbero.cellsys_rx.push.topic.MapFenceTopic;
import com.lanbero.cellsys_rx.push.topic.MapLocTopic;
import com.lanbero.cellsys_rx.push.topic.MemberToManagerTransferTopic;
import com.lanbero.cellsys_rx.push.topic.TopicFacts;
import com.lanbero.cellsys_rx.util.UploadFileBean;
import com.lanbero.cellsys_rx.util.edit.EditItem;
import com.lanbero.cellsys_rx.util.edit.EditResult;
import com.lanbero.cellsys_rx.util.edit.EditTask;
import com.lanbero.cellsys_rx.util.edit.EditType;
import com.lanbero.cellsys_rx.util.query.Query;
import com.lanbero.cellsys_rx.util.query.QueryTask;
import com.lanbero.cellsys_rx.util.query.QueryType;
import com.lanbero.cellsys_rx.util.submit.SubmitItem;
import com.lanbero.cellsys_rx.util.submit.SubmitTask;
import com.lanbero.cellsys_rx.util.submit.SubmitType;
import com.lanbero.cellsys_rx.util.upload.UploadItem;
import com.lanbero.cellsys_rx.util.upload.UploadTask;
import com.lanbero.cellsys_rx.util.upload.UploadType;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Function;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every field is filled by init from the wrapped JSON. Only isFirstLogin, userBirthday and gender
 * have setters; all other fields keep their init values for the life of the object.
 */
public class CellsysUser extends CellsysObj implements ICellsysUser{
    private static final long serialVersionUID = 2283479906769770973L;
    /**
     * The user's own numeric id. Chat and location topics, the upload path, queries such as
     * queryApplyOrgRecord and getMember, and outgoing messages all use it.
     */
    private int id;
    private String role;
    /**
     * Organisation id. pushLocation and the manager's publishMemberLocation use it to build the
     * map-location topic, and uploadEventPhoto puts it first in the upload path.
     */
    private int org_id;
    private int org_status;
    private String username;
    private String realname;
    private String mobile;
    private String email;
    private long login_time;
    private long last_login_time;
    private int status;
    private int is_username;
    private int is_mobile;
    private List<AppsBean> apps;
    /**
     * Ids of the groups the user belongs to. queryGrouops, queryMembers, queryMembersByUserId and
     * getMember all turn this list into an "in" filter.
     */
    private List<Integer> groups;
    /**
     * Ids of the groups this user leads. There is no getter; isLeader is the only reader, and it
     * decides whether getICellsysManager returns a manager or null.
     */
    private List<Integer> group_leader;
    private String macid;
    private List<String> oauth;
    private int user_org_status;
    private int user_org_type;
    private int member_type_id;
    private String member_type_name;
    private int gender;
    private String userBirthday;
    /**
     * Filled from the JSON key "is_set_password", not from a key named after the field.
     */
    private int isFirstLogin;

    public int getIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(int isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public String getUserBirthday() {
        return userBirthday;
    }

    public void setUserBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getMember_type_id() {
        return member_type_id;
    }

    public String getMember_type_name() {
        return member_type_name;
    }

    public int getUser_org_status() {
        return user_org_status;
    }

    public int getUser_org_type() {
        return user_org_type;
    }

    public List<String> getOauth() {
        return oauth;
    }

    public int getId() {
        return id;
    }

    public String getRole() {
        return role;
    }

    public int getOrg_id() {
        return org_id;
    }

    public int getOrg_status() {
        return org_status;
    }

    public String getUsername() {
        return username;
    }

    public String getRealname() {
        return realname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public long getLogin_time() {
        return login_time;
    }

    public long getLast_login_time() {
        return last_login_time;
    }

    public int getStatus() {
        return status;
    }

    public int getIs_username() {
        return is_username;
    }

    public int getIs_mobile() {
        return is_mobile;
    }

    public List<AppsBean> getApps() {
        return apps;
    }

    public List<Integer> getGroups() {
        return groups;
    }


    public String getMacid() {
        return macid;
    }

    /**
     * Package-private, so instances are built inside the core package from a submit result. init
     * must run after super, because it reads the JSON through getItem(), which the parent
     * constructor provides.
     */
    CellsysUser(SubmitItem item){
        super(item, CellsysType.User);
        init();
    }

    /**
     * Reads every field from the same JSON object. Scalars come through FastJsonUtil lookups by
     * key. The four lists are created before any array is read, so they are never null afterwards,
     * even when the key is missing.
     */
    private void init(){
        id = FastJsonUtil.getInteger(getItem().getJsonObject(),"id");
        role = FastJsonUtil.getString(getItem().getJsonObject(),"role");
        org_id = FastJsonUtil.getInteger(getItem().getJsonObject(),"org_id");
        org_status = FastJsonUtil.getInteger(getItem().getJsonObject(),"org_status");
        username = FastJsonUtil.getString(getItem().getJsonObject(),"username");
        realname = FastJsonUtil.getString(getItem().getJsonObject(),"realname");
        mobile = FastJsonUtil.getString(getItem().getJsonObject(),"mobile");
        email = FastJsonUtil.getString(getItem().getJsonObject(),"email");
        login_time = FastJsonUtil.getLong(getItem().getJsonObject(),"login_time");
        last_login_time = FastJsonUtil.getLong(getItem().getJsonObject(),"last_login_time");
        status = FastJsonUtil.getInteger(getItem().getJsonObject(),"status");
        is_username = FastJsonUtil.getInteger(getItem().getJsonObject(),"is_username");
        is_mobile = FastJsonUtil.getInteger(getItem().getJsonObject(),"is_mobile");
        macid = FastJsonUtil.getString(getItem().getJsonObject(),"macid");
        // The source key here is "is_set_password", which differs from the field name; renaming
        // either side breaks the mapping.
        isFirstLogin = FastJsonUtil.getInteger(getItem().getJsonObject(),"is_set_password");
        apps = new ArrayList<>();
        groups = new ArrayList<>();
        group_leader = new ArrayList<>();
        // All three arrays are fetched before any of them is parsed. Each one is then copied only
        // if it is non-null, so a missing key gives an empty list rather than an exception.
        JSONArray appsJsonArray = FastJsonUtil.getJSONArray(getItem().getJsonObject(),"apps");
        JSONArray groupsJsonArray = FastJsonUtil.getJSONArray(getItem().getJsonObject(),"groups");
        JSONArray groupLeaderJsonArray = FastJsonUtil.getJSONArray(getItem().getJsonObject(),"group_leader");
        if(appsJsonArray!=null){
            for(int i=0;i<appsJsonArray.size();i++){
                JSONObject jsonObject = appsJsonArray.getJSONObject(i);
                // Each element of "apps" becomes an AppsBean built from its JSONObject, keeping
                // the server's order.
                AppsBean bean = new AppsBean(jsonObject);
                apps.add(bean);
            }
        }
        if(groupsJsonArray!=null){
            for(int i=0;i<groupsJsonArray.size();i++){
                // Group ids are read with getIntValue. For example, a JSON array [3,7] becomes the
                // list [3, 7].
                groups.add(groupsJsonArray.getIntValue(i));
            }
        }
        if(groupLeaderJsonArray!=null){
            for(int i=0;i<groupLeaderJsonArray.size();i++){
                group_leader.add(groupLeaderJsonArray.getIntValue(i));
            }
        }
        // oauth is rebuilt as a fresh list of strings. A missing or empty array leaves it empty,
        // not null.
        JSONArray js_oauth = FastJsonUtil.getJSONArray(getItem().getJsonObject(), "oauth");
        oauth = new ArrayList<>();
        if (js_oauth!=null && js_oauth.size()>0){
            for(int i=0;i<js_oauth.size();i++){
                oauth.add(js_oauth.getString(i));
            }
        }
        user_org_status = FastJsonUtil.getInteger(getItem().getJsonObject(), "user_org_status");
        user_org_type = FastJsonUtil.getInteger(getItem().getJsonObject(), "user_org_type");
        member_type_id = FastJsonUtil.getInteger(getItem().getJsonObject(), "member_type_id");
        member_type_name = FastJsonUtil.getString(getItem().getJsonObject(), "member_type_name");
        gender = FastJsonUtil.getInteger(getItem().getJsonObject(), "gender");
        // The JSON key is "birthday", but the value is stored in userBirthday and kept as the raw
        // string, with no date parsing.
        userBirthday = FastJsonUtil.getString(getItem().getJsonObject(), "birthday");
    }

    /**
     * One app entry from the user's "apps" array. Both constructors are private, so only
     * CellsysUser creates them. Its id is a String, unlike the user's int id.
     */
    public static class AppsBean implements Serializable{
        private static final long serialVersionUID = 3809381270247976773L;
        private String id;
        private String name;
        private int is_show_app;

        /**
         * Parses a JSON string with fastjson first and then fills the fields the same way as the
         * JSONObject constructor. init builds its apps from JSONObjects, not from strings.
         */
        private AppsBean(String json){
            JSONObject jsonObject = JSONObject.parseObject(json);
            init(jsonObject);
        }
        private AppsBean(JSONObject jsonObject){
            init(jsonObject);
        }

        private void init(JSONObject jsonObject){
            id = FastJsonUtil.getString(jsonObject, "id");
            name = FastJsonUtil.getString(jsonObject,"name");
            is_show_app = FastJsonUtil.getInteger(jsonObject,"is_show_app");
        }


        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getIs_show_app() {
            return is_show_app;
        }
    }

    /**
     * A substring test on role, so a role of "admin" or "superadmin" both return true. init must
     * have set role before this is called.
     */
    public boolean isAdmin(){
        return role.contains("admin");
    }

    /**
     * True as soon as group_leader holds at least one id. getICellsysManager relies on this to
     * decide whether manager operations are allowed.
     */
    public boolean isLeader(){
        return group_leader.size()>0;
    }

    /**
     * 查询当前用户所在的所有分组(不是用户所在的所有用户组)
     */
    @Override
    public Observable<List<CellsysGroup>> queryGrouops(){
        // Group ids are turned into strings for the query filter. For example, groups [3, 7] give
        // filterIn("id", ["3","7"]), which selects those two group records.
        List<String> strGroups = new ArrayList<>();
        for(Integer groupId:groups){
            strGroups.add(Integer.toString(groupId));
        }
        Query query = new Query.Builder()
                .filterIn("id",strGroups)
                .build();
        // The query runs only when the returned Observable is subscribed; the group list is
        // emitted as one value.
        return new QueryTask<CellsysGroup>(QueryType.Group)
                .execute(query);
    }

    @Override
    public Observable<List<CellsysMember>> queryMembers(){
        // Builds the same string list as queryGrouops, but filters members on "group_id", so it
        // finds members of every group the user belongs to.
        List<String> strGroups = new ArrayList<>();
        for(Integer groupId:groups){
            strGroups.add(Integer.toString(groupId));
        }
        Query query = new Query.Builder()
                .filterIn("group_id",strGroups)
                .build();
        // The page size is set to 100 after building, so at most one page of that size is
        // requested here.
        query.setPagesize(100);
        System.out.println("分页数据："+query);
        return new QueryTask<CellsysMember>(QueryType.Member)
                .execute(query);
    }

    /**
     * Sends only the point geometry. No user id or timestamp is added, so the request names
     * neither the user nor a time; the signature's arguments come as lng then lat.
     */
    @Override
    public Observable<EditItem> uploadLocation(double lng, double lat) {
        GeoPoint geoPoint = new GeoPoint(lng,lat);
        CellsysGeometry geometry = new CellsysGeometry(geoPoint);
        return new EditTask(EditType.UserEvent_Update)
                .addParam("_geom",geometry.toJSONObject())
                .execute();
    }

    @Override
    public Observable<EditItem> uploadHistoryLocation(double[] lngs, double[] lats,long[] timeStamps) {
        // All three arrays must be non-null and the same length. Empty arrays pass this check and
        // produce an empty "_locals" array.
        if(lats==null||lngs==null||timeStamps==null||
                lats.length!=lngs.length||lngs.length!=timeStamps.length){
            // The error is not thrown here. It is wrapped in an Observable that emits
            // CellsysException (code 3) to whoever subscribes, so callers see it in onError.
            return Observable.create(new ObservableOnSubscribe<EditItem>() {
                @Override
                public void subscribe(ObservableEmitter<EditItem> emitter) throws Exception {
                    emitter.onError(new CellsysException(new CellsysErrorMsg(
                            3,
                            "array is null Or the length of three array is unequal"
                    )));
                }
            });
        }
        JSONArray jsonArray = new JSONArray();
        // Builds one record per index with "_geom" and "_datetime". For example, lngs [120.1],
        // lats [30.2], times [1000] give one record with point (120.1, 30.2) and datetime 1000.
        for(int i=0;i<lngs.length;i++){
            double lng = lngs[i];
            double lat = lats[i];
            long timeStamp = timeStamps[i];
            GeoPoint geoPoint = new GeoPoint(lng,lat);
            JSONObject jsonObject = new JSONObject();
            JSONObject geomJsonObj = new CellsysGeometry(geoPoint).toJSONObject();
            jsonObject.put("_geom",geomJsonObj);
            jsonObject.put("_datetime",timeStamp);
            jsonArray.add(jsonObject);
        }
        // All points go in a single UserEventHistory_Insert request under "_locals", so the batch
        // succeeds or fails as one call.
        return new EditTask(EditType.UserEventHistory_Insert)
                .addParam("_locals", jsonArray)
                .execute();

    }

    public Observable<EditItem> uploadHistoryLocation(double[] lngs, double[] lats,long[] timeStamps,int user_id) {
        if(lats==null||lngs==null||timeStamps==null||
                lats.length!=lngs.length||lngs.length!=timeStamps.length){
            return Observable.create(new ObservableOnSubscribe<EditItem>() {
                @Override
                public void subscribe(ObservableEmitter<EditItem> emitter) throws Exception {
                    emitter.onError(new CellsysException(new CellsysErrorMsg(
                            3,
                            "array is null Or the length of three array is unequal"
                    )));
                }
            });
        }
        JSONArray jsonArray = new JSONArray();
        for(int i=0;i<lngs.length;i++){
            double lng = lngs[i];
            double lat = lats[i];
            long timeStamp = timeStamps[i];
            GeoPoint geoPoint = new GeoPoint(lng,lat);
            JSONObject jsonObject = new JSONObject();
            JSONObject geomJsonObj = new CellsysGeometry(geoPoint).toJSONObject();
            jsonObject.put("_user_id",user_id);
            jsonObject.put("_geom",geomJsonObj);
            jsonObject.put("_datetime",timeStamp);
            jsonArray.add(jsonObject);
        }
        return new EditTask(EditType.UserEventHistory_Insert)
                .addParam("_locals", jsonArray)
                .execute();
    }

    @Override
    public void pushLocation(Context context, double lng, double lat, long time, PushCallBack callBack) {
        // The topic is keyed by org_id and this user's id. The message carries the user object
        // plus lng, lat and time, in the order the caller passes them.
        MapLocTopic topic = TopicFacts.buildMapLocTopic(
                org_id
                ,id);
        MapLocMessage msg = new MapLocMessage(this,lng,lat,time);
        new PushTask(TopicType.MapLoc)
                .publish(context,topic,msg,callBack);
    }

    @Override
    public void subcriseSingleChat(Context context,PushMsgListener<ChatMessage> msgListener, PushCallBack callBack) {
       // The topic comes from the user alone. unSubcriseSingleChat builds it with the same
       // TopicFacts method, so an unsubscribe matches this subscribe.
       ChatSingleTopic topic = TopicFacts.buildChatSingleTopicForSubcrise(this);
       new PushTask(TopicType.ChatSingle)
               .subcrise(context,topic,msgListener,callBack);
    }

    @Override
    public void subcriseSingleHumid(Context context,PushMsgListener<PublishMsgBean> msgListener, PushCallBack callBack) {
       // Uses a HumidTopic with TopicType.ChatHumid. Received payloads are delivered as
       // PublishMsgBean to the listener.
       HumidTopic topic = TopicFacts.buildHumidTopicForSubcrise(this);
       new PushTask(TopicType.ChatHumid)
               .subcrise(context,topic,msgListener,callBack);
    }

    @Override
    public void unSubcriseSingleChat(Context context, PushCallBack callBack) {
        // Must build the same topic as subcriseSingleChat; a different builder would leave the
        // original subscription in place.
        ChatSingleTopic topic = TopicFacts.buildChatSingleTopicForSubcrise(this);
        new PushTask(TopicType.ChatSingle)
                .unSubcrise(context,topic,callBack);
    }

    @Override
    public void chat(Context context, CellsysMember member, String content,int type, PushCallBack callBack) {
        // The publish topic is derived from both sender and recipient member. The message keeps
        // the caller's content and type untouched.
        ChatSingleTopic topic = TopicFacts.buildChatSingleTopicForPublish(this,member);
        ChatMessage message = new ChatMessage(this,member,content,type);
        new PushTask(TopicType.ChatSingle)
                .publish(context,topic,message,callBack);
    }

    @Override
    public void chat(Context context, CellsysGroup group, String content,int type, PushCallBack callBack) {
        // Group chat publishes on a ChatGroup topic derived from the user and the group, with
        // TopicType.ChatGroup, unlike the single-chat overload.
        ChatGroupTopic topic = TopicFacts.buildChatGroupTopicForPublish(this,group);
        ChatMessage message = new ChatMessage(this,group,content,type);
        new PushTask(TopicType.ChatGroup)
                .publish(context,topic,message,callBack);
    }

    /**
     * The parameters arrive as lat then lng, but GeoPoint is built as (lng, lat), the order used
     * throughout this class. The fence type constant tells the server which table the fence id
     * belongs to.
     */
    @Override
    public Observable<EditItem> uploadFenceEvent(CellsysMarker marker,long timeStamp,double lat,double lng) {
        GeoPoint geoPoint = new GeoPoint(lng,lat);
        CellsysGeometry geometry = new CellsysGeometry(geoPoint);
        return new EditTask(EditType.FenceEvent_Create)
                .addParam("_fence_type",CellsysConstant.FENCE_TYPE_MARKER)
                .addParam("_fence_id",marker.getId())
                .addParam("_user_geom",geometry.toJSONObject())
                .addParam("_datetime",timeStamp)
                .execute();
    }

    /**
     * Same request as the marker overload, with FENCE_TYPE_LINE and the line's id.
     */
    @Override
    public Observable<EditItem> uploadFenceEvent(CellsysLine line,long timeStamp,double lat,double lng) {
        GeoPoint geoPoint = new GeoPoint(lng,lat);
        CellsysGeometry geometry = new CellsysGeometry(geoPoint);
        return new EditTask(EditType.FenceEvent_Create)
                .addParam("_fence_type",CellsysConstant.FENCE_TYPE_LINE)
                .addParam("_fence_id",line.getId())
                .addParam("_user_geom",geometry.toJSONObject())
                .addParam("_datetime",timeStamp)
                .execute();
    }

    /**
     * Same request as the marker overload, with FENCE_TYPE_POLYGON and the polygon's id.
     */
    @Override
    public Observable<EditItem> uploadFenceEvent(CellsysPolygon polygon,long timeStamp,double lat,double lng) {
        GeoPoint geoPoint = new GeoPoint(lng,lat);
        CellsysGeometry geometry = new CellsysGeometry(geoPoint);
        return new EditTask(EditType.FenceEvent_Create)
                .addParam("_fence_type",CellsysConstant.FENCE_TYPE_POLYGON)
                .addParam("_fence_id",polygon.getId())
                .addParam("_user_geom",geometry.toJSONObject())
                .addParam("_datetime",timeStamp)
                .execute();
    }

    @Override
    public Observable<EditItem> uploadFenceEvent(CellsysObj obj,long timeStamp, double lat, double lng) {
        // Dispatch uses exact getClass() equality, not instanceof, so a subclass of CellsysMarker,
        // CellsysPolygon or CellsysLine falls through to the error branch.
        if(obj.getClass().equals(CellsysMarker.class)){
            return uploadFenceEvent((CellsysMarker) obj,timeStamp,lat,lng);
        }else if(obj.getClass().equals(CellsysPolygon.class)){
            return uploadFenceEvent((CellsysPolygon) obj,timeStamp,lat,lng);
        }else if(obj.getClass().equals(CellsysLine.class)){
            return uploadFenceEvent((CellsysLine) obj,timeStamp,lat,lng);
        }
        // Any other CellsysObj type yields an Observable that signals CellsysException with code 3
        // on subscription; no request is made.
        return Observable.create(new ObservableOnSubscribe<EditItem>() {
            @Override
            public void subscribe(ObservableEmitter<EditItem> emitter) throws Exception {
                emitter.onError(new CellsysException(new CellsysErrorMsg(
                        3,
                        "only allow CellsysMarker,CellsysPolygon,CellsysLine"
                )));
            }
        });
    }

    @Override
    public Observable<EditItem> uploadFenceEvnetHistory(CellsysMarker[] markers, long[] times, double[] lats, double[] lngs) {
        // Unlike uploadHistoryLocation, an empty markers array is rejected here. All four arrays
        // must be non-null and match the markers array in length.
        if(markers==null||markers.length<=0||
                times==null||lats==null||lngs==null||
                markers.length!=times.length||
                markers.length!=lats.length||
                markers.length!=lngs.length){
            return Observable.create(new ObservableOnSubscribe<EditItem>() {
                @Override
                public void subscribe(ObservableEmitter<EditItem> emitter) throws Exception {
                    emitter.onError(new CellsysException(new CellsysErrorMsg(
                            3,
                            "array is empty or array length is unequal"
                    )));
                }
            });
        }
        JSONArray jsonArray = new JSONArray();
        // Index i pairs markers[i] with times[i], lats[i] and lngs[i]. Each pair becomes one
        // fence-event record, sent together as "_fence_events".
        for(int i=0;i<markers.length;i++){
            GeoPoint geoPoint = new GeoPoint(lngs[i],lats[i]);
            CellsysGeometry geometry = new CellsysGeometry(geoPoint);
            CellsysMarker marker = markers[i];
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("_fence_type",CellsysConstant.FENCE_TYPE_MARKER);
            jsonObject.put("_fence_id",marker.getId());
            jsonObject.put("_user_geom",geometry.toJSONObject());
            jsonObject.put("_datetime",times[i]);
            jsonArray.add(jsonObject);
        }
        return new EditTask(EditType.FenceEventHistory_Create)
                .addParam("_fence_events",jsonArray)
                .execute();
    }

    @Override
    public Observable<EditItem> uploadFenceEvnetHistory(CellsysLine[] lines, long[] times, double[] lats, double[] lngs) {
        // The same checks as the marker version; an empty or mismatched input gives the code-3
        // error Observable instead of a request.
        if(lines==null||lines.length<=0||
                times==null||lats==null||lngs==null||
                times.length!=lines.length||
                lines.length!=lats.length||
                lines.length!=lngs.length){
            return Observable.create(new ObservableOnSubscribe<EditItem>() {
                @Override
                public void subscribe(ObservableEmitter<EditItem> emitter) throws Exception {
                    emitter.onError(new CellsysException(new CellsysErrorMsg(
                            3,
                            "array is empty or array length is unequal"
                    )));
                }
            });
        }
        JSONArray jsonArray = new JSONArray();
        // Builds the same record shape as the marker history, with FENCE_TYPE_LINE.
        for(int i=0;i<lines.length;i++){
            GeoPoint geoPoint = new GeoPoint(lngs[i],lats[i]);
            CellsysGeometry geometry = new CellsysGeometry(geoPoint);
            CellsysLine line = lines[i];
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("_fence_type",CellsysConstant.FENCE_TYPE_LINE);
            jsonObject.put("_fence_id",line.getId());
            jsonObject.put("_user_geom",geometry.toJSONObject());
            jsonObject.put("_datetime",times[i]);
            jsonArray.add(jsonObject);
        }
        return new EditTask(EditType.FenceEventHistory_Create)
                .addParam("_fence_events",jsonArray)
                .execute();
    }

    @Override
    public Observable<EditItem> uploadFenceEvnetHistory(CellsysPolygon[] polygons, long[] times, double[] lats, double[] lngs) {
        // Validation is identical to the marker and line history overloads.
        if(polygons==null||polygons.length<=0||
                times==null||lats==null||lngs==null||
                times.length!=polygons.length||
                polygons.length!=lats.length||
                polygons.length!=lngs.length){
            return Observable.create(new ObservableOnSubscribe<EditItem>() {
                @Override
                public void subscribe(ObservableEmitter<EditItem> emitter) throws Exception {
                    emitter.onError(new CellsysException(new CellsysErrorMsg(
                            3,
                            "array is empty or array length is unequal"
                    )));
                }
            });
        }
        JSONArray jsonArray = new JSONArray();
        // Builds the same record shape as the marker history, with FENCE_TYPE_POLYGON.
        for(int i=0;i<polygons.length;i++){
            GeoPoint geoPoint = new GeoPoint(lngs[i],lats[i]);
            CellsysGeometry geometry = new CellsysGeometry(geoPoint);
            CellsysPolygon polygon = polygons[i];
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("_fence_type",CellsysConstant.FENCE_TYPE_POLYGON);
            jsonObject.put("_fence_id",polygon.getId());
            jsonObject.put("_user_geom",geometry.toJSONObject());
            jsonObject.put("_datetime",times[i]);
            jsonArray.add(jsonObject);
        }
        return new EditTask(EditType.FenceEventHistory_Create)
                .addParam("_fence_events",jsonArray)
                .execute();
    }

    @Override
    public Observable<EditItem> uploadFenceEvnetHistory(CellsysObj[] objs, long[] times, double[] lats, double[] lngs) {
        // The arrays are validated before any element type is checked, so a length mismatch is
        // reported first.
        if(objs==null||objs.length<=0||
                times==null||lats==null||lngs==null||
                times.length!=objs.length||
                objs.length!=lats.length||
                objs.length!=lngs.length){
            return Observable.create(new ObservableOnSubscribe<EditItem>() {
                @Override
                public void subscribe(ObservableEmitter<EditItem> emitter) throws Exception {
                    emitter.onError(new CellsysException(new CellsysErrorMsg(
                            3,
                            "array is empty or array length is unequal"
                    )));
                }
            });
        }
        JSONArray jsonArray = new JSONArray();
        // Each object's exact class picks both the fence id and the fence type constant. A mixed
        // array of markers, lines and polygons can go in one batch.
        for(int i=0;i<objs.length;i++){
            CellsysObj obj = objs[i];
            int _fence_id;
            int _type;
            if (obj.getClass().equals(CellsysMarker.class)){
                CellsysMarker marker = (CellsysMarker) obj;
                _fence_id = marker.getId();
                _type = CellsysConstant.FENCE_TYPE_MARKER;
            }else if(obj.getClass().equals(CellsysLine.class)){
                CellsysLine line = (CellsysLine) obj;
                _fence_id = line.getId();
                _type = CellsysConstant.FENCE_TYPE_LINE;
            }else if(obj.getClass().equals(CellsysPolygon.class)){
                CellsysPolygon polygon = (CellsysPolygon) obj;
                _fence_id = polygon.getId();
                _type = CellsysConstant.FENCE_TYPE_POLYGON;
            }else{
                // An unsupported element returns the error Observable at once. Records already
                // built for earlier elements are dropped and nothing is sent.
                return Observable.create(new ObservableOnSubscribe<EditItem>() {
                    @Override
                    public void subscribe(ObservableEmitter<EditItem> emitter) throws Exception {
                        emitter.onError(new CellsysException(new CellsysErrorMsg(
                                3,
                                "only allow CellsysMarker,CellsysPolygon,CellsysLine"
                        )));
                    }
                });
            }
            GeoPoint geoPoint = new GeoPoint(lngs[i],lats[i]);
            CellsysGeometry geometry = new CellsysGeometry(geoPoint);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("_fence_type",_type);
            jsonObject.put("_fence_id",_fence_id);
            jsonObject.put("_user_geom",geometry.toJSONObject());
            jsonObject.put("_datetime",times[i]);
            jsonArray.add(jsonObject);
        }
        return new EditTask(EditType.FenceEventHistory_Create)
                .addParam("_fence_events",jsonArray)
                .execute();
    }

    @Override
    public void publishFenceEvent(Context context,CellsysMarker cellsysMarker, double lng, double lat, long timeStamp, PushCallBack callBack) {
        // The marker's getFunction() value fills the slot that the manager's
        // publishMemberFenceEvent fills with status. The message sender is this user's id.
        MapFenceMessage message = new MapFenceMessage(
                id,lng,lat,timeStamp,
                cellsysMarker.getId(),
                cellsysMarker.getFunction(),CellsysConstant.FENCE_TYPE_MARKER);
        // The topic is derived from the marker alone, so all listeners on that marker's fence
        // topic receive the event.
        MapFenceTopic topic = TopicFacts.buildMapFenceTopicByMarkerForPublish(cellsysMarker);
        new PushTask(TopicType.MapFence)
                .publish(context,topic,message,callBack);
    }

    @Override
    public void publishFenceEvent(Context context,CellsysPolygon cellsysPolygon, double lng, double lat, long timeStamp, PushCallBack callBack) {
        // For polygons the same message slot takes getAction(), and the topic comes from the
        // polygon.
        MapFenceMessage message = new MapFenceMessage(
                id,lng,lat,timeStamp,
                cellsysPolygon.getId(),
                cellsysPolygon.getAction(),CellsysConstant.FENCE_TYPE_POLYGON);
        MapFenceTopic topic = TopicFacts.buildMapFenceTopicByPolygonForPublish(cellsysPolygon);
        new PushTask(TopicType.MapFence)
                .publish(context,topic,message,callBack);
    }

    @Override
    public Observable<EditItem> updateUserInfo(String cellNum,String realName, String email, int gender, String birthday, boolean is_username, boolean is_mobile) {
        // Every field is sent on each call, so any value left null or default is sent as such. The
        // two booleans are converted to 1 or 0; for example, is_mobile true gives "_is_mobile" 1.
        return new EditTask(EditType.User_Update)
                .addParam("_mobile",cellNum)
                .addParam("_realname",realName)
                .addParam("_email",email)
                .addParam("_gender",gender)
                .addParam("_birthday",birthday)
                .addParam("_is_username",is_username?1:0)
                .addParam("_is_mobile",is_mobile?1:0)
                .execute();
    }

    @Override
    public Observable<EditItem> updatePassword(String oldPwd, String newPwd) {
        // Both passwords are passed to the edit request exactly as given; no hashing or checks
        // happen here.
        return new EditTask(EditType.Password_Update)
                .addParam("_old_password",oldPwd)
                .addParam("_new_password",newPwd)
                .execute();
    }

    /**
     * The upload path is built from the org and user ids; for example, org_id 5 and id 42 give
     * "/5/event//42", with the double slash kept as written. extension is the file extension without
     * the dot, so "jpg" gives a name like "<time>.jpg".
     */
    @Override
    public Observable<UploadItem> uploadEventPhoto(String base64,String extension) {
        String fileHead = "/"+org_id+"/event//"+id;
        // The file name is the time string from TimeUtil.getTime() joined to the extension with a
        // dot, so calls that get the same time string build the same name.
        String fileName = TimeUtil.getTime()+"."+extension;
        return new UploadTask(UploadType.Event)
                .excute(base64,fileHead,fileName);
    }

    @Override
    public Observable<EditItem> createEvent(CellsysEventType eventType,
                                            String name, String description,
                                            double lat, double lng, long timeStamp,
                                            List<UploadFileBean> pictures) {
        // The geometry is built as (lng, lat) even though the parameters are listed lat then lng.
        CellsysGeometry geometry = new CellsysGeometry(new GeoPoint(lng,lat));
        JSONArray filePathArray = new JSONArray();
        // A null pictures list still sends "_pictures", as an empty array. Each UploadFileBean
        // adds its own JSON form, in list order.
        if(pictures!=null){
            for(UploadFileBean ub:pictures){
                filePathArray.add(ub.toJSONObject());
            }
        }
        // The event type is sent by its id, so this overload sends the same request as the
        // int-based overload below.
        return new EditTask(EditType.Event_Create)
                .addParam("_type",eventType.getId())
                .addParam("_name",name)
                .addParam("_description",description)
                .addParam("_geom",geometry.toJSONObject())
                .addParam("_datetime",timeStamp)
                .addParam("_pictures",filePathArray)
                .execute();
    }

    public Observable<EditItem> createEvent(int eventTypeId, String name, String description, double lat, double lng, long timeStamp, List<UploadFileBean> pictures) {
        CellsysGeometry geometry = new CellsysGeometry(new GeoPoint(lng,lat));
        JSONArray filePathArray = new JSONArray();
        if(pictures!=null){
            for(UploadFileBean ub:pictures){
                filePathArray.add(ub.toJSONObject());
            }
        }
        return new EditTask(EditType.Event_Create)
                .addParam("_type",eventTypeId)
                .addParam("_name",name)
                .addParam("_description",description)
                .addParam("_geom",geometry.toJSONObject())
                .addParam("_datetime",timeStamp)
                .addParam("_pictures",filePathArray)
                .execute();
    }

    @Override
    public Observable<SubmitItem> applyJoinOrganization(String abbreviation) {
        // Goes through SubmitTask rather than EditTask, so the result is a SubmitItem. The
        // organisation is named only by its abbreviation.
        return new SubmitTask(SubmitType.ApplyJoinOrg)
                .addParam("_abbreviation",abbreviation)
                .execute();
    }

    @Override
    public Observable<List<CellsysApplyOrgRecord>> queryApplyOrgRecord() {
        // Lists this user's join applications, newest first, since the records are ordered by id
        // descending.
        Query query = new Query.Builder()
                .filter("user_id","=",id+"")
                .order("id","desc")
                .build();
        return new QueryTask<CellsysApplyOrgRecord>(QueryType.ApplyOrgRecord)
                .execute(query);
    }

    @Override
    public Observable<CellsysApplyOrgRecord> queryApplyOrgRecordById(int id) {
        // The parameter id hides the field, so the filter uses the record id passed in, not the
        // user's id.
        Query query = new Query.Builder()
                .filter("id","=",id+"")
                .build();
        return new QueryTask<CellsysApplyOrgRecord>(QueryType.ApplyOrgRecord)
                .execute(query)
                .map(new Function<List<CellsysApplyOrgRecord>, CellsysApplyOrgRecord>() {
                    @Override
                    public CellsysApplyOrgRecord apply(List<CellsysApplyOrgRecord> cellsysApplyOrgRecords) throws Exception {
                        // Returns the first match. An empty result makes get(0) throw, and map
                        // passes that to the subscriber as onError.
                        return cellsysApplyOrgRecords.get(0);
                    }
                });
    }

    @Override
    public Observable<EditItem> bindDevice(CellsysDevice device) {
        // The device's macid is the only parameter sent. bindDevice(String) sends the same request
        // for a raw MAC string.
        return new EditTask(EditType.Bind_Device)
                .addParam("_macid",device.getMacid())
                .execute();
    }

    @Override
    public Observable<EditItem> bindDevice(String mac) {
        return new EditTask(EditType.Bind_Device)
                .addParam("_macid",mac)
                .execute();
    }

    public Observable<EditResult> bindDevice2(String mac){
        return new EditTask(EditType.Bind_Device)
                .addParam("_macid",mac)
                .execute2();
    }

    @Override
    public Observable<EditItem> unBindDevice(CellsysDevice device) {
        // The unbind request mirrors bindDevice(CellsysDevice), using the Unbind_Device edit type.
        return new EditTask(EditType.Unbind_Device)
                .addParam("_macid",device.getMacid())
                .execute();
    }

    @Override
    public Observable<EditItem> unBindDevice(String mac) {
        return new EditTask(EditType.Unbind_Device)
                .addParam("_macid",mac)
                .execute();
    }

    /**
     * Same as the two-argument marker publishFenceEvent, but the message names _user_id as the
     * sender instead of this user's id.
     */
    public void publishFenceEvent(Context context,int _user_id,CellsysMarker cellsysMarker, double lng, double lat, long timeStamp, PushCallBack callBack) {
        MapFenceMessage message = new MapFenceMessage(
                _user_id,lng,lat,timeStamp,
                cellsysMarker.getId(),
                cellsysMarker.getFunction(),CellsysConstant.FENCE_TYPE_MARKER);
        MapFenceTopic topic = TopicFacts.buildMapFenceTopicByMarkerForPublish(cellsysMarker);
        new PushTask(TopicType.MapFence)
                .publish(context,topic,message,callBack);
    }

    /**
     * Same as the polygon publishFenceEvent, but the message names _user_id as the sender.
     */
    public void publishFenceEvent(Context context,int _user_id,CellsysPolygon cellsysPolygon, double lng, double lat, long timeStamp, PushCallBack callBack) {
        MapFenceMessage message = new MapFenceMessage(
                _user_id,lng,lat,timeStamp,
                cellsysPolygon.getId(),
                cellsysPolygon.getAction(),CellsysConstant.FENCE_TYPE_POLYGON);
        MapFenceTopic topic = TopicFacts.buildMapFenceTopicByPolygonForPublish(cellsysPolygon);
        new PushTask(TopicType.MapFence)
                .publish(context,topic,message,callBack);
    }

    public ICellsysManager getICellsysManager(){
        // Manager operations exist only for group leaders. Every other user gets null, so callers
        // must check the result before use.
        if(isLeader()){
            // A new anonymous manager is created on each call. It has no state of its own and
            // reads org_id from this user through the enclosing instance.
            return new ICellsysManager() {
                @Override
                public void publishMemberLocation(Context context,int memberId,double latitutde, double longitude, long timeStamp, PushCallBack callBack) {
                    // The topic uses this user's org_id with the member's id, so the location is
                    // published on the member's own map-location channel.
                    MapLocTopic topic = TopicFacts.buildMapLocTopic(
                            org_id
                            ,memberId);
                    // The parameters come as latitude then longitude, but the message is given
                    // longitude first, matching pushLocation's order.
                    MapLocMessage msg = new MapLocMessage(memberId,longitude,latitutde,timeStamp);
                    new PushTask(TopicType.MapLoc)
                            .publish(context,topic,msg,callBack);
                }

                @Override
                public void publishMemberFenceEvent(Context context,int memberId,int orgId,int markerId,int type,int status, double lat, double lng, long timeStamp, PushCallBack callBack) {
                    MapFenceMessage message = new MapFenceMessage(
                            memberId,lng,lat,timeStamp,
                            markerId,
                            status,type);
                    // Here the topic is built from the orgId and markerId arguments, not from this
                    // user's org_id. The caller passes type and status straight into the message.
                    MapFenceTopic topic = TopicFacts.buildMapFenceTopic(orgId,markerId);
                    new PushTask(TopicType.MapFence)
                            .publish(context,topic,message,callBack);
                }

                @Override
                public Observable<EditItem> uploadMemberLocation(int memberId,double lat, double lng, long timeStamp) {
                    GeoPoint geoPoint = new GeoPoint(lng,lat);
                    CellsysGeometry geometry = new CellsysGeometry(geoPoint);
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("_user_id",memberId);
                    jsonObject.put("_geom",geometry.toJSONObject());
                    jsonObject.put("_datetime",timeStamp);
                    jsonArray.add(jsonObject);
                    return new EditTask(EditType.UserEventHistory_Insert)
                            .addParam("_locals",jsonArray)
                            .execute();
                }

                @Override
                public Observable<EditResult> uploadMemberLocation2(int memberId, double lat, double lng, long timeStamp) {
                    GeoPoint geoPoint = new GeoPoint(lng,lat);
                    CellsysGeometry geometry = new CellsysGeometry(geoPoint);
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("_user_id",memberId);
                    jsonObject.put("_geom",geometry.toJSONObject());
                    jsonObject.put("_datetime",timeStamp);
                    jsonArray.add(jsonObject);
                    return new EditTask(EditType.UserEventHistory_Insert)
                            .addParam("_locals",jsonArray)
                            .execute2();
                }

                @Override
                public Observable<EditResult> uploadMemberLocationList2(int memberId,double[] lats, double[] lngs, long[] timeStamps) {
                    try {
                        JSONArray jsonArray = new JSONArray();
                        // The loop length comes from lats. A shorter lngs or timeStamps array, or
                        // a null array, throws inside the try.
                        for(int i=0;i<lats.length;i++){
                            double lng = lngs[i];
                            double lat = lats[i];
                            long time = timeStamps[i];
                            GeoPoint geoPoint = new GeoPoint(lng,lat);
                            CellsysGeometry geometry = new CellsysGeometry(geoPoint);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("_user_id",memberId);
                            jsonObject.put("_geom",geometry.toJSONObject());
                            jsonObject.put("_datetime",time);
                            jsonArray.add(jsonObject);
                        }
                        return new EditTask(EditType.UserEventHistory_Insert)
                                .addParam("_locals",jsonArray)
                                .execute2();
                    }catch (Exception e){
                        EditResult result = new EditResult();
                        result.code = -1;
                        result.msg = e.getMessage();
                        return Observable.just(result);
                    }

                }

                @Override
                public Observable<EditItem> uploadFenceEvents(int[] memberIds, int[] fenceIds, int[] fenceTypes, double[] lat, double[] lng, long[] time) {
                    JSONArray _fence_events = new JSONArray();
                    try {
                        for(int i =0;i<memberIds.length;i++){
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("_fence_type",fenceTypes[i]);
                            jsonObject.put("_fence_id",fenceIds[i]);
                            jsonObject.put("_user_id",memberIds[i]);
                            jsonObject.put("_datetime",time[i]);
                            GeoPoint geoPoint = new GeoPoint(lng[i],lat[i]);
                            jsonObject.put("_user_geom",new CellsysGeometry(geoPoint).toJSONObject());
                            _fence_events.add(jsonObject);
                        }
                        return new EditTask(EditType.FenceEventHistory_Create)
                                .addParam("_fence_events",_fence_events)
                                .execute();
                    }catch (Exception e){
                        return Observable.error(e);
                    }
                }

                @Override
                public Observable<EditItem> uploadFenceEvent(int memberId, int fenceId, int fenceType, double lat, double lng, long time) {
                    JSONArray _fence_events = new JSONArray();
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("_fence_type",fenceType);
                        jsonObject.put("_fence_id",fenceId);
                        jsonObject.put("_user_id",memberId);
                        jsonObject.put("_datetime",time);
                        GeoPoint geoPoint = new GeoPoint(lng,lat);
                        jsonObject.put("_user_geom",new CellsysGeometry(geoPoint).toJSONObject());
                        _fence_events.add(jsonObject);
                        return new EditTask(EditType.FenceEventHistory_Create)
                                .addParam("_fence_events",_fence_events)
                                .execute();
                    }catch (Exception e){
                        return Observable.error(e);
                    }
                }

                @Override
                public Observable<EditItem> uploadSos(int uid, double lat, double lng, long timeStamp) {
                    GeoPoint geoPoint = new GeoPoint(lng,lat);
                    CellsysGeometry geometry = new CellsysGeometry(geoPoint);
                    return new EditTask(EditType.SOS_Create)
                            .addParam("_user_id",uid)
                            .addParam("_datetime",timeStamp)
                            .addParam("_geom",geometry.toJSONObject())
                            .execute();
                }

                @Override
                public Observable<EditItem> uploadMemberFenceEvent(int memberId, CellsysMarker marker, double latitude, double longitude, long timeStamp) {
                    GeoPoint geoPoint = new GeoPoint(longitude,latitude);
                    CellsysGeometry geometry = new CellsysGeometry(geoPoint);
                    return new EditTask(EditType.FenceEvent_Create)
                            .addParam("_user_id",memberId)
                            .addParam("_fence_type",CellsysConstant.FENCE_TYPE_MARKER)
                            .addParam("_fence_id",marker.getId())
                            .addParam("_user_geom",geometry.toJSONObject())
                            .addParam("_datetime",timeStamp)
                            .execute();
                }

                @Override
                public Observable<EditItem> uploadMemberFenceEvent(int memberId, CellsysPolygon polygon, double latitude, double longitude, long timeStamp) {
                    GeoPoint geoPoint = new GeoPoint(longitude,latitude);
                    CellsysGeometry geometry = new CellsysGeometry(geoPoint);
                    return new EditTask(EditType.FenceEvent_Create)
                            .addParam("_user_id",memberId)
                            .addParam("_fence_type",CellsysConstant.FENCE_TYPE_POLYGON)
                            .addParam("_fence_id",polygon.getId())
                            .addParam("_user_geom",geometry.toJSONObject())
                            .addParam("_datetime",timeStamp)
                            .execute();
                }

                @Override
                public Observable<EditItem> transferEvent(CellsysEvent event, int _user_id, long time) {
                    // The event is re-created under _user_id with its type, name, description and
                    // geometry, plus the new time. "_pictures" is always an empty array.
                    JSONArray filePathArray = new JSONArray();
                    return new EditTask(EditType.Event_Create)
                            .addParam("_type",event.getType())
                            .addParam("_name",event.getName())
                            .addParam("_description",event.getDescription())
                            .addParam("_geom",event.getGeometry().toJSONObject())
                            .addParam("_datetime",time)
                            .addParam("_user_id",_user_id)
                            .addParam("_pictures",filePathArray)
                            .execute();
                }

                @Override
                public Observable<EditItem> transferMarker(CellsysMarker marker, int _user_id,long time) {
                    // The marker is copied into a one-element "_fence_points" list for _user_id.
                    // "_status" is always 1, and most other values come from the marker's getters.
                    JSONArray _fence_points = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("_name",marker.getName());
                    jsonObject.put("_geom",marker.getGeometry().toJSONObject());
                    jsonObject.put("_buffer_distance",marker.getBuffer_distance());
                    jsonObject.put("radius",marker.getRadius());
                    jsonObject.put("_type",marker.getType());
                    jsonObject.put("_status",1);
                    jsonObject.put("_action",marker.getFunction());
                    jsonObject.put("_description",marker.getDescription());

                    jsonObject.put("_user_id",_user_id);
                    jsonObject.put("_datetime",time);
                    _fence_points.add(jsonObject);
                    return new EditTask(EditType.Marker_List_Create)
                            .addParam("_fence_points",_fence_points)
                            .execute();
                }
            };
        }else{
            return null;
        }
    }

    @Override
    public Observable<CellsysMember> queryMembersByUserId(int user_id) {
        List<String> strGroups = new ArrayList<>();
        for(Integer groupId:groups){
            strGroups.add(Integer.toString(groupId));
        }
        Query query = new Query.Builder()
                .filterIn("group_id",strGroups)
                .filter("user_id","=",Integer.toString(user_id))
                .build();
        return new QueryTask<CellsysMember>(QueryType.Member)
                .execute(query)
                .map(new Function<List<CellsysMember>, CellsysMember>() {
                    @Override
                    public CellsysMember apply(@NonNull List<CellsysMember> list) throws Exception {
                        return list.get(0);
                    }
                });
    }

    /**
     * Same query as queryMembersByUserId, but with this user's own id, so it finds the current
     * user's member record within their groups.
     */
    public Observable<CellsysMember> getMember() {
        List<String> strGroups = new ArrayList<>();
        for (Integer groupId : groups) {
            strGroups.add(Integer.toString(groupId));
        }
        Query query = new Query.Builder()
                .filterIn("group_id",strGroups)
                .filter("user_id","=",Integer.toString(id))
                .build();
        return new QueryTask<CellsysMember>(QueryType.Member)
                .execute(query).map(new Function<List<CellsysMember>, CellsysMember>() {
                    @Override
                    public CellsysMember apply(@NonNull List<CellsysMember> cellsysMembers) throws Exception {
                        return cellsysMembers.get(0);
                    }
                });
    }

    @Override
    public Observable<List<CellsysUserTrack>> loadTrackOfLastHalfHour() {
        // The track queries differ only in QueryType, which picks the time window. Points come in
        // ascending id order, and pageSize(0) is passed to the builder. No user filter is added.
        Query query = new Query.Builder()
                .pageSize(0)
                .order("id","asc")
                .build();
        return new QueryTask<CellsysUserTrack>(QueryType.UserTrackHalfHour)
                .execute(query);
    }

    @Override
    public Observable<List<CellsysUserTrack>> loadTrackOfLast1Hour() {
        Query query = new Query.Builder()
                .pageSize(0)
                .order("id","asc")
                .build();
        return new QueryTask<CellsysUserTrack>(QueryType.UserTrack1Hour)
                .execute(query);
    }

    @Override
    public Observable<List<CellsysUserTrack>> loadTrackOfLast4Hour() {
        Query query = new Query.Builder()
                .pageSize(0)
                .order("id","asc")
                .build();
        return new QueryTask<CellsysUserTrack>(QueryType.UserTrack4Hour)
                .execute(query);
    }

    @Override
    public Observable<List<CellsysUserTrack>> loadTrackOfToday() {
        Query query = new Query.Builder()
                .pageSize(0)
                .order("id","asc")
                .build();
        return new QueryTask<CellsysUserTrack>(QueryType.UserTrackToday)
                .execute(query);
    }

    @Override
    public Observable<List<CellsysUserTrack>> loadTrackOfYesterday() {
        Query query = new Query.Builder()
                .pageSize(0)
                .order("id","asc")
                .build();
        return new QueryTask<CellsysUserTrack>(QueryType.UserTrackYesterday)
                .execute(query);
    }

    @Override
    public Observable<List<CellsysUserTrack>> loadTrackOfBeforeYesterday() {
        Query query = new Query.Builder()
                .pageSize(0)
                .order("id","asc")
                .build();
        return new QueryTask<CellsysUserTrack>(QueryType.UserTrackBeforeYesterday)
                .execute(query);
    }

    @Override
    public void subcriseManagerChatTransfer(Context context, PushMsgListener<ManagerChatTransferMessage> msgListener, PushCallBack callBack) {
        // Listens on the manager-to-member transfer topic derived from this user. Incoming
        // messages reach the listener as ManagerChatTransferMessage.
        ManagerToMemberTransferTopic managerChatTransferTopic = TopicFacts.buildTransferTopicToSubcrise(this);
        new PushTask(TopicType.ManagerChatTransfer).subcrise(context, managerChatTransferTopic, msgListener, callBack);
    }

    @Override
    public void transferMemberMessageToManager(Context context, CellsysMember cellsysMember, String content, int type, long timeStamp, PushCallBack callBack) {
        // Publishes on the member-to-manager topic for this user and the member. The reply message
        // carries the member's user id and this user's id, and the type parameter is not used.
        MemberToManagerTransferTopic topic = TopicFacts.buildTransferTopicToPublish(this, cellsysMember);
        ManagerChatReplyTransferMessage message = new ManagerChatReplyTransferMessage(content, cellsysMember.getUser_id(), id, timeStamp);
        new PushTask(TopicType.ManagetChatReplyTransfer).publish(context, topic, message, callBack);
    }

    public void transferMemberMessageToManager(Context context, int memberId, String content, int type, long timeStamp, PushCallBack callBack) {
        // The same publish as the CellsysMember overload, but keyed by a raw member id for both
        // the topic and the message.
        MemberToManagerTransferTopic topic = TopicFacts.buildTransferTopicToPublish(this, memberId);
        ManagerChatReplyTransferMessage message = new ManagerChatReplyTransferMessage(content, memberId, id, timeStamp);
        new PushTask(TopicType.ManagetChatReplyTransfer).publish(context, topic, message, callBack);
    }

    /***
     *
     * 扫码加群、机构
     * @param _qr_uuid 二维码的uuid
     */
    @Override
    public Observable<EditItem> scanJoin(int _obj_type, String _qr_uuid) {
        // _obj_type and _qr_uuid are passed through unchanged in one ScanJoin edit request.
        return new EditTask(EditType.ScanJoin)
                .addParam("_obj_type", _obj_type)
                .addParam("_qr_uuid", _qr_uuid)
                .execute();
    }
}
