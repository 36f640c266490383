/*
 * Holds one app record read from a query row and acts on it through push topics, queries and
 * edits. The QRItem constructor copies each JSON key into a field and parses the options and
 * model_options text into the nested OptionsBean and ModelOption. The query methods turn id lists
 * held in the options into string "in" filters. The association methods append event ids to the
 * options JSON, refresh the typed eventIds list so later queryEvent calls see them, and send the
 * whole options object back in an App_Update edit.
 */
package com.lanbero.cellsys_rx.core;

import android.content.Context;

import com.lanbero.cellsys_rx.inner.exception.CellsysErrorMsg;
import com.lanbero.cellsys_rx.inner.exception.CellsysException;
import com.lanbero.cellsys_rx.inner.log.LogUtil;
import com.lanbero.cellsys_rx.inner.log.TAG;
import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.inner.util.TimeUtil;
import com.lanbero.cellsys_rx.push.PushCallBack;
import com.lanbero.cellsys_rx.push.PushMsgListener;
import com.lanbero.cellsys_rx.push.PushTask;
import com.lanbero.cellsys_rx.push.TopicType;
import com.lanbero.cellsys_rx.push.message.SysMessage;
import com.lanbero.cellsys_rx.push.topic.AppMessageTopic;
import com.lanbero.cellsys_rx.push.topic.TopicFacts;
import com.lanbero.cellsys_rx.util.BaseTask;
import com.lanbero.cellsys_rx.util.UploadFileBean;
import com.lanbero.cellsys_rx.util.edit.EditItem;
import com.lanbero.cellsys_rx.util.edit.EditTask;
import com.lanbero.cellsys_rx.util.edit.EditType;
import com.lanbero.cellsys_rx.util.query.QRItem;
import com.lanbero.cellsys_rx.util.query.Query;
import com.lanbero.cellsys_rx.util.query.QueryResult;
import com.lanbero.cellsys_rx.util.query.QueryTask;
import com.lanbero.cellsys_rx.util.query.QueryType;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * cellsys app 资源
 */
public class CellsysApp extends CellsysObj implements ICellsysApp {

    /**
     * "org_id": 1,
     * "org_name": "app-name",
     * "id": 3
     * "username": "username",
     * "realname": "realname",
     * "abbreviation": "abbreviation",
     * "name": "name",
     * "description": "description",
     * "uri": "uri",
     * "status": 0,
     * "role_name": ["approle_1", "approle_2"],
     * "options": "options",
     * "icon": "icon",
     * "model_id": 3
     * "logo": "/storage/app/public/logo/2018/07/25/0d0f90b2d54b9036d9af199a4bf76bd3.png",
     * "create_by": 1,
     * "create_time": 38582958402,
     * "update_by": 1,
     * "update_time": 85826385265,
     * "is_publish": 0
     */

    /**
     * 版本
     */
    private static final long serialVersionUID = -2989070102357508287L;
    private int org_id;
    private String org_name;
    private String id;
    private String username;
    private String realname;
    private String abbreviation;
    private String name;
    private String description;
    private String uri;
    private int status;
    /**
     * Read as text with getString, even though the sample above shows role_name as an array.
     */
    private String role_name;
    /**
     * Parsed from the options text; the association methods change its held JSON in place.
     */
    private OptionsBean options;
    private String icon;
    private int model_id;
    /**
     * Stored as received; getLogo returns it converted by BaseTask.getImgAbsolutePath, while
     * setLogo takes the unconverted form.
     */
    private String logo;
    private int create_by;
    private long create_time;
    private int update_by;
    private long update_time;
    private int is_publish;
    /**
     * Parsed from the row's model_options key, not from options.
     */
    private ModelOption modelOption;
    private int is_show_app;//这个app是否在主页展示
    private String model_name;
    /**
     * Stored as received; getAbsoluteFilePath prefixes BaseTask.BASE_URL_NO_PORT.
     */
    private String file_path;

    /**
     * 无参构造
     */
    public CellsysApp() {
        // Leaves every field at its Java default, so options and modelOption stay null.
        // queryUserLocal, queryMap, queryEvent and the association methods all read options, so
        // setOptions must be called before any of them.
        super(CellsysType.App);
    }

    /**
     * Package-private and built from a query row: super runs first with CellsysType.App, then init
     * copies the row's keys.
     */
    CellsysApp(QRItem qrItem) {
        super(qrItem, CellsysType.App);
        init(qrItem);
    }

    /**
     * Reads each key from the row's JSON one at a time. The two nested option objects are built by
     * parsing text values, so they hold their own parsed JSON rather than the row's.
     */
    private void init(QRItem qrItem) {
        this.org_id = FastJsonUtil.getInteger(qrItem.getJsonObject(), "org_id");
        this.org_name = FastJsonUtil.getString(qrItem.getJsonObject(), "org_name");
        this.id = FastJsonUtil.getString(qrItem.getJsonObject(), "id");
        this.username = FastJsonUtil.getString(qrItem.getJsonObject(), "username");
        this.realname = FastJsonUtil.getString(qrItem.getJsonObject(), "realname");
        this.abbreviation = FastJsonUtil.getString(qrItem.getJsonObject(), "abbreviation");
        this.name = FastJsonUtil.getString(qrItem.getJsonObject(), "name");
        this.description = FastJsonUtil.getString(qrItem.getJsonObject(), "description");
        this.uri = FastJsonUtil.getString(qrItem.getJsonObject(), "uri");
        this.status = FastJsonUtil.getInteger(qrItem.getJsonObject(), "status");
        this.role_name = FastJsonUtil.getString(qrItem.getJsonObject(), "role_name");
        // options is read as text and handed to OptionsBean to parse.
        String stroptions = FastJsonUtil.getString(qrItem.getJsonObject(), "options");
        this.options = new OptionsBean(stroptions);
        this.icon = FastJsonUtil.getString(qrItem.getJsonObject(), "icon");
        this.model_id = FastJsonUtil.getInteger(qrItem.getJsonObject(), "model_id");
        this.logo = FastJsonUtil.getString(qrItem.getJsonObject(), "logo");
        this.create_by = FastJsonUtil.getInteger(qrItem.getJsonObject(), "create_by");
        this.create_time = FastJsonUtil.getLong(qrItem.getJsonObject(), "create_time");
        this.update_by = FastJsonUtil.getInteger(qrItem.getJsonObject(), "update_by");
        this.update_time = FastJsonUtil.getLong(qrItem.getJsonObject(), "update_time");
        this.is_publish = FastJsonUtil.getInteger(qrItem.getJsonObject(), "is_publish");
        this.is_show_app = FastJsonUtil.getInteger(qrItem.getJsonObject(), "is_show_app");
        this.model_name = FastJsonUtil.getString(qrItem.getJsonObject(), "model_name");
        this.file_path = FastJsonUtil.getString(qrItem.getJsonObject(), "file_path");
        // model_options is read and parsed the same way as options.
        this.modelOption = new ModelOption(FastJsonUtil.getString(qrItem.getJsonObject(), "model_options"));
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getModel_name() {
        return model_name;
    }

    public int getIs_show_app() {
        return is_show_app;
    }

    public void setIs_show_app(int is_show_app) {
        this.is_show_app = is_show_app;
    }

    public void setIs_publish(int is_publish) {
        this.is_publish = is_publish;
    }

    public int getIs_publish() {
        return is_publish;
    }


    public int getOrg_id() {
        return org_id;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getRealname() {
        return realname;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUri() {
        return uri;
    }

    public int getStatus() {
        return status;
    }

    public String getRole_name() {
        return role_name;
    }

    public OptionsBean getOptions() {
        return options;
    }

    public ModelOption getModelOption() {
        return modelOption;
    }

    public void setModelOption(ModelOption modelOption) {
        this.modelOption = modelOption;
    }

    /**
     * Parses the text into a new ModelOption that replaces the current one.
     */
    public void setModelOption(String optionsJsonString) {
        this.modelOption = new ModelOption(optionsJsonString);
    }

    public String getIcon() {
        return icon;
    }

    public int getModel_id() {
        return model_id;
    }

    /**
     * Returns the path as converted by BaseTask.getImgAbsolutePath, not the stored value.
     */
    public String getLogo() {
        return BaseTask.getImgAbsolutePath(this.logo);
    }

    public int getCreate_by() {
        return create_by;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getUpdate_by() {
        return update_by;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setOptions(OptionsBean options) {
        this.options = options;
    }

    /**
     * Parses the text into a new OptionsBean; ids appended to the previous bean by the association
     * methods are dropped with it.
     */
    public void setOptions(String optionsJsonString) {
        this.options = new OptionsBean(optionsJsonString);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setCreate_by(int create_by) {
        this.create_by = create_by;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setUpdate_by(int update_by) {
        this.update_by = update_by;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public String getFile_path() {
        return file_path;
    }

    /**
     * Joins BaseTask.BASE_URL_NO_PORT and file_path directly, adding no separator between them.
     */
    public String getAbsoluteFilePath() {
        return BaseTask.BASE_URL_NO_PORT + this.file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }


    /**
     * Parses model_options text and extracts two integer lists from it.
     */
    public static class ModelOption implements Serializable {
        private JSONObject jsonObject;
        private List<Integer> eventList;
        private List<Integer> eventTypes;

        public ModelOption(String json) {
            this.jsonObject = JSONObject.parseObject(json);
            init(jsonObject);
        }

        /**
         * Public and callable again: it rereads both lists from the object passed in but leaves
         * the held jsonObject unchanged.
         */
        public void init(JSONObject jsonObject) {
            this.eventList = FastJsonUtil.parseArray(jsonObject,"eventList",Integer.class);
            this.eventTypes = FastJsonUtil.parseArray(jsonObject,"eventTypes",Integer.class);
        }

        public List<Integer> getEventList() {
            return eventList;
        }

        public void setEventList(List<Integer> eventList) {
            this.eventList = eventList;
        }

        public List<Integer> getEventTypes() {
            return eventTypes;
        }

        public void setEventTypes(List<Integer> eventTypes) {
            this.eventTypes = eventTypes;
        }
    }



    /**
     * jsonObject is what gets sent back to the server (see associateEventsByIds). The list fields
     * are read at construction; associateEventsByIds refreshes eventIds when it edits jsonObject.
     */
    public static class OptionsBean implements Serializable {

        /**
         * zoom : 12
         * tempImg:"url"
         * themeColor:"#2473ea"
         * titleColor:"#fff"
         * group : [3, 4]
         * layer_group : [22, 24, 25]
         * eventIds : [22, 24, 25]
         * center : [116.89129, 36.520988]
         * fences : [1, 2, 3]
         * eventTypes : [1, 2, 3]
         */

        private static final long serialVersionUID = 8112457585569915798L;
        private int zoom;
        /**
         * Kept as the raw JSONArray; in the sample it is [longitude, latitude], read by index in
         * the two getCenter methods.
         */
        private JSONArray center;
        private String tempImg;
        private String themeColor;
        private String titleColor;
        private List<Integer> group;
        private List<Integer> layer_group;
        private List<Integer> eventIds;
        private List<Integer> fences;
        private List<Integer> eventTypes;
        private JSONObject jsonObject;

        public OptionsBean(String json) {
            this.jsonObject = JSONObject.parseObject(json);
            // No options text gives an empty object, so associateEventsByIds can still add to it.
            if (this.jsonObject == null) {
                this.jsonObject = new JSONObject();
            }
            init(jsonObject);
        }

        /**
         * Copies keys into fields. Calling it again with another object rereads the fields but
         * keeps the held jsonObject, which toJSONString and the App_Update edit still use.
         */
        public void init(JSONObject jsonObject) {
            this.zoom = FastJsonUtil.getInteger(jsonObject, "zoom");
            this.center = FastJsonUtil.getJSONArray(jsonObject, "center");
            this.tempImg = FastJsonUtil.getString(jsonObject, "tempImg");
            this.themeColor = FastJsonUtil.getString(jsonObject, "themeColor");
            this.titleColor = FastJsonUtil.getString(jsonObject, "titleColor");
            this.group = FastJsonUtil.parseArray(jsonObject, "group", Integer.class);
            this.layer_group = FastJsonUtil.parseArray(jsonObject, "layer_group", Integer.class);
            this.eventIds = FastJsonUtil.parseArray(jsonObject, "eventIds", Integer.class);
            this.fences = FastJsonUtil.parseArray(jsonObject, "fences", Integer.class);
            this.eventTypes = FastJsonUtil.parseArray(jsonObject, "eventTypes", Integer.class);
        }

        public int getZoom() {
            return zoom;
        }

        public JSONArray getCenter() {
            return center;
        }

        /**
         * Returns the converted path from BaseTask.getImgAbsolutePath, not the stored value.
         */
        public String getTempImg() {
            return BaseTask.getImgAbsolutePath(tempImg);
        }

        public String getThemeColor() {
            return themeColor;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public List<Integer> getGroup() {
            return group;
        }

        public List<Integer> getLayer_group() {
            return layer_group;
        }

        public List<Integer> getEventIds() {
            return eventIds;
        }

        public List<Integer> getFences() {
            return fences;
        }

        public List<Integer> getEventTypes() {
            return eventTypes;
        }

        /**
         * 返回正常格式的json字符串
         */
        public String toJSONString() {
            // Serializes the held object, so it includes any eventIds appended by
            // associateEventsByIds.
            return this.jsonObject.toJSONString();
        }

        /**
         * Reads index 1 of center, so the sample [116.89129, 36.520988] gives 36.520988. A null
         * center, an array that is too short or an entry that is not a number is caught, logged as
         * a warning and returned as null.
         */
        public Double getCenterLatitude() {
            try {
                return this.center.getDouble(1);
            } catch (Exception e) {
                LogUtil.w(TAG.BASE, "CellsysApp.Options.getCenterLatitude()-->坐标解析异常：" + e.getMessage());
                return null;
            }

        }

        /**
         * Reads index 0 of center, so the sample [116.89129, 36.520988] gives 116.89129. Any
         * failure is logged and returned as null.
         */
        public Double getCenterLongitude() {
            try {
                return this.center.getDouble(0);
            } catch (Exception e) {
                LogUtil.w(TAG.BASE, "CellsysApp.Options.getCenterLongitude()-->坐标解析异常：" + e.getMessage());
                return null;
            }
        }

    }

    @Override
    public void subcriseAnnouncement(Context context, PushMsgListener<SysMessage> pushMsgListener, PushCallBack pushCallBack) {
        // The topic is built from this app in the same way as in publishAnnouncement.
        AppMessageTopic appMessageTopic = TopicFacts.buildAppMessageTopic(CellsysApp.this);
        new PushTask(TopicType.AppMsg)
                .subcrise(context, appMessageTopic, pushMsgListener, pushCallBack);
    }

    @Override
    public void publishAnnouncement(Context context, String title, String content, PushCallBack pushCallBack) {
        // The message is stamped with TimeUtil.getTime() when this method is called.
        SysMessage sysMessage = new SysMessage(TimeUtil.getTime(), title, content);
        AppMessageTopic appMessageTopic = TopicFacts.buildAppMessageTopic(CellsysApp.this);
        new PushTask(TopicType.AppMsg)
                .publish(context, appMessageTopic, sysMessage, pushCallBack);
    }

    @Override
    public Observable<QueryResult<CellsysUserLocal>> queryUserLocal() {
        // Group ids are stored as integers but the filter takes strings, so each is converted. For
        // example, group [3, 4] gives a filter of group_id in ["3", "4"].
        List<String> groupids = new ArrayList<>();
        for (int groupid : this.options.getGroup()) {
            groupids.add(Integer.toString(groupid));
        }
        Query query = new Query.Builder()
                .filterIn("group_id", groupids)
                .build();
        QueryTask<CellsysUserLocal> queryTask = new QueryTask(QueryType.UserLocal);
        // execute2 yields a QueryResult wrapper, unlike queryEvent, which uses execute and yields
        // a plain list.
        return queryTask.execute2(query);
    }

    @Override
    public Observable<QueryResult<CellsysMap>> queryMap() {
        // Converted the same way as the groups: layer_group [22, 24, 25] filters maps to id in
        // ["22", "24", "25"].
        List<String> layerGroupIds = new ArrayList<>();
        for (int layerGroupId : this.options.getLayer_group()) {
            layerGroupIds.add(Integer.toString(layerGroupId));
        }
        Query query = new Query.Builder()
                .filterIn("id", layerGroupIds)
                .build();
        QueryTask<CellsysMap> queryTask = new QueryTask(QueryType.Map);
        return queryTask.execute2(query);
    }

    @Override
    public Observable<List<CellsysEvent>> queryEvent() {
        // Ids appended through associateEventsByIds are included. An empty list still issues a
        // query with an empty filter.
        if (this.options.eventIds != null) {
            List<String> ids = new ArrayList<>();
            for (int eventId : this.options.eventIds) {
                ids.add(Integer.toString(eventId));
            }
            Query query = new Query.Builder()
                    .filterIn("id", ids)
                    .build();
            QueryTask<CellsysEvent> queryTask = new QueryTask(QueryType.Event);
            return queryTask.execute(query);
        }

        // Reached only when eventIds is null. It returns an Observable that fails with error code
        // 3 on each subscription, rather than throwing at the call.
        return Observable.create(new ObservableOnSubscribe<List<CellsysEvent>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CellsysEvent>> emitter) throws Exception {
                emitter.onError(new CellsysException(new CellsysErrorMsg(3, "eventIds is null")));
            }
        });
    }

    /**
     * Shared by associateEvents and createEventAndAssociate. It appends ids to the options JSON,
     * resyncs the typed list and returns the App_Update edit.
     */
    private Observable<EditItem> associateEventsByIds(List<Integer> eventIds) {
        // Reads the array from the held JSON, not from the typed eventIds list.
        JSONArray jsonArrayEventIds = this.options.jsonObject.getJSONArray("eventIds");
        if (jsonArrayEventIds == null) {
            jsonArrayEventIds = new JSONArray();
        }
        // Ids are appended without any check, so ids already present are added again: existing
        // [22, 24] plus [24, 25] gives [22, 24, 24, 25]. A null list adds nothing.
        if (eventIds != null) {
            for (int eventId : eventIds) {
                jsonArrayEventIds.add(eventId);
            }
        }
        // The put is needed when the key was missing and a new array was built above.
        this.options.jsonObject.put("eventIds", jsonArrayEventIds);
        // Re-reading eventIds from the JSON keeps the list used by queryEvent in step with the
        // array about to be sent.
        this.options.eventIds = FastJsonUtil.parseArray(this.options.jsonObject, "eventIds", Integer.class);
        // The local options have already changed at this point, when the method is called rather
        // than when the result is subscribed, and nothing reverts them if the edit fails. The edit
        // sends the listed app fields together with the whole options object as _options.
        return new EditTask(EditType.App_Update)
                .addParam("_id", this.id)
                .addParam("_name", this.name)
                .addParam("_is_publish", this.is_publish)
                .addParam("_description", this.description)
                .addParam("_uri", this.uri)
                .addParam("_options", this.options.jsonObject)
                .execute();
    }

    @Override
    public Observable<EditItem> associateEvents(List<CellsysEvent> cellsysEventList) {
        // A null or empty list still leads to an App_Update carrying the current options.
        List<Integer> ids = new ArrayList<>();
        if (cellsysEventList != null) {
            for (CellsysEvent cellsysEvent : cellsysEventList) {
                ids.add(cellsysEvent.getId());
            }
        }
        return associateEventsByIds(ids);
    }

    @Override
    public Observable<EditItem> createEventAndAssociate(CellsysEventType cellsysEventType, String title, String content, double latitude, double longitude, long timeStamp, List<UploadFileBean> pictures) {
        // Longitude is passed before latitude, the reverse of this method's parameter order.
        CellsysGeometry cellsysGeometry = new CellsysGeometry(new GeoPoint(longitude, latitude));
        JSONArray filePathArray = new JSONArray();
        // Null pictures are sent as an empty array.
        if (pictures != null) {
            for (UploadFileBean bean : pictures) {
                filePathArray.add(bean.toJSONObject());
            }
        }
        // Runs two steps in sequence: the event is created first, then its new id is appended to
        // this app's options by a second edit.
        return new EditTask(EditType.Event_Create)
                .addParam("_type", cellsysEventType.getId())
                .addParam("_name", title)
                .addParam("_description", content)
                .addParam("_geom", cellsysGeometry.toJSONObject())
                .addParam("_datetime", timeStamp)
                .addParam("_pictures", filePathArray)
                .execute()
                .map(new Function<EditItem, Integer>() {
                    @Override
                    public Integer apply(EditItem editItem) throws Exception {
                        // Takes the new event's id from the create response's id key.
                        return editItem.getJsonObject().getInteger("id");
                    }
                })
                .flatMap(new Function<Integer, ObservableSource<EditItem>>() {
                    @Override
                    public ObservableSource<EditItem> apply(Integer eventId) throws Exception {
                        // associateEventsByIds runs only once the create has emitted, so a failed
                        // create leaves this app's options untouched.
                        List<Integer> ids = new ArrayList<>();
                        ids.add(eventId);
                        return associateEventsByIds(ids);
                    }
                });
    }
}
