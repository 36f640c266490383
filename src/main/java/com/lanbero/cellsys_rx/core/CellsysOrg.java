/*
 * Represents one organization record and serves as the entry point for server operations on that
 * organization. Each read method builds a Query with Query.Builder, runs it through a QueryTask
 * for one QueryType, and returns the resulting Observable. Single-record lookups map the list to
 * its first element. Each write method collects named parameters on an EditTask for one EditType
 * and returns execute, execute2 or execute3. Push methods build a topic through TopicFacts and
 * hand it to a PushTask to subscribe, publish or unsubscribe. Of the fields, only id (or the
 * object itself, for announcements) shapes any query filter or topic.
 */
package com.lanbero.cellsys_rx.core;

import android.content.Context;

import com.lanbero.cellsys_rx.inner.exception.CellsysErrorMsg;
import com.lanbero.cellsys_rx.inner.exception.CellsysException;
import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.push.PushCallBack;
import com.lanbero.cellsys_rx.push.PushMsgListener;
import com.lanbero.cellsys_rx.push.PushTask;
import com.lanbero.cellsys_rx.push.TopicType;
import com.lanbero.cellsys_rx.push.message.DeviceDetailMessage;
import com.lanbero.cellsys_rx.push.message.OrgMessage;
import com.lanbero.cellsys_rx.push.message.SosMessage;
import com.lanbero.cellsys_rx.push.topic.DeviceDetailTopic;
import com.lanbero.cellsys_rx.push.topic.OrgMessageTopic;
import com.lanbero.cellsys_rx.push.topic.SosTopic;
import com.lanbero.cellsys_rx.push.topic.TopicFacts;
import com.lanbero.cellsys_rx.system.Cellsystem;
import com.lanbero.cellsys_rx.util.UploadFileBean;
import com.lanbero.cellsys_rx.util.edit.EditItem;
import com.lanbero.cellsys_rx.util.edit.EditResult;
import com.lanbero.cellsys_rx.util.edit.EditTask;
import com.lanbero.cellsys_rx.util.edit.EditType;
import com.lanbero.cellsys_rx.util.query.QRItem;
import com.lanbero.cellsys_rx.util.query.Query;
import com.lanbero.cellsys_rx.util.query.QueryNoBody;
import com.lanbero.cellsys_rx.util.query.QueryResult;
import com.lanbero.cellsys_rx.util.query.QueryTask;
import com.lanbero.cellsys_rx.util.query.QueryType;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields mirror the JSON keys read in init. Setters and getters only read or write local state
 * and never contact the server.
 */
public class CellsysOrg extends CellsysObj implements ICellsysOrg {
	private static final long serialVersionUID = -4086866584350947321L;
	/**
	 * 构造函数
	 */
	public CellsysOrg() {
		// Leaves every field at its Java default (0 or null) until a setter or init assigns it, so
		// a bare instance has id 0 for every org-scoped query and topic.
		super(CellsysType.Org);
	}

	/**
	 * Package-private, so records normally come from query results. The superclass receives the
	 * raw item before init copies the individual keys into this class's fields.
	 */
	CellsysOrg(QRItem item) {
		super(item, CellsysType.Org);

		// Runs after super has stored the item, because Java requires the super call first. init
		// reads the same item again.
		init(item);
	}

	/**
	 * Copies each field from the item's JSON object by key name. Most keys match their field name
	 * exactly, including the underscore names such as creator_id and updated_time.
	 */
	private void init(QRItem item) {
		// id becomes the org scope for queryGroups, queryGroupsByIdList, the SOS topics and the
		// device-detail topics.
		this.id = FastJsonUtil.getInteger(item.getJsonObject(), "id");
		this.name = FastJsonUtil.getString(item.getJsonObject(), "name");
		this.abbreviation = FastJsonUtil.getString(item.getJsonObject(), "abbreviation");
		this.unit = FastJsonUtil.getString(item.getJsonObject(), "unit");
		this.contact = FastJsonUtil.getString(item.getJsonObject(), "contact");
		this.phone = FastJsonUtil.getString(item.getJsonObject(), "phone");
		this.email = FastJsonUtil.getString(item.getJsonObject(), "email");
		this.address = FastJsonUtil.getString(item.getJsonObject(), "address");
		this.description = FastJsonUtil.getString(item.getJsonObject(), "description");
		this.status = FastJsonUtil.getInteger(item.getJsonObject(), "status");
		this.creator_id = FastJsonUtil.getInteger(item.getJsonObject(), "creator_id");
		// Both time keys are read as long values, while status and creator_id are read as
		// integers.
		this.created_time = FastJsonUtil.getLong(item.getJsonObject(), "created_time");
		this.feedback = FastJsonUtil.getString(item.getJsonObject(), "feedback");
		this.updated_time = FastJsonUtil.getLong(item.getJsonObject(), "updated_time");
		this.logo = FastJsonUtil.getString(item.getJsonObject(), "logo");
	}

	/**
	 * Everything below is filled either by init or by the setters. Changing id later redirects
	 * every org-scoped call made after the change.
	 */
	private int id;
	private String name;
	private String abbreviation;
	private String unit;
	private String contact;
	private String phone;
	private String email;
	private String address;
	private String description;
	private int status;
	private int creator_id;
	private long created_time;
	private String feedback;
	private long updated_time;
	private String logo;

    /**
     * 设置值
     * @param id 值
     */
    public void setId(int id){
        // Assigns locally only. Nothing is sent to the server, and the new id takes effect on the
        // next query or topic that reads it.
        this.id=id;
    }
    /**
     * 设置值
     * @param name 值
     */
    public void setName(String name){
        this.name=name;
    }
    /**
     * 设置值
     * @param abbreviation 值
     */
    public void setAbbreviation(String abbreviation){
        this.abbreviation=abbreviation;
    }
    /**
     * 设置值
     * @param unit 值
     */
    public void setUnit(String unit){
        this.unit=unit;
    }
    /**
     * 设置值
     * @param contact 值
     */
    public void setContact(String contact){
        this.contact=contact;
    }
    /**
     * 设置值
     * @param phone 值
     */
    public void setPhone(String phone){
        this.phone=phone;
    }
    /**
     * 设置值
     * @param email 值
     */
    public void setEmail(String email){
        this.email=email;
    }
    /**
     * 设置值
     * @param address 值
     */
    public void setAddress(String address){
        this.address=address;
    }
    /**
     * 设置值
     * @param description 值
     */
    public void setDescription(String description){
        this.description=description;
    }
    /**
     * 设置值
     * @param status 值
     */
    public void setStatus(int status){
        this.status=status;
    }
    /**
     * 设置值
     * @param creator_id 值
     */
    public void setCreator_id(int creator_id){
        this.creator_id=creator_id;
    }
    /**
     * 设置值
     * @param created_time 值
     */
    public void setCreated_time(long created_time){
        this.created_time=created_time;
    }
    /**
     * 设置值
     * @param feedback 值
     */
    public void setFeedback(String feedback){
        this.feedback=feedback;
    }
    /**
     * 设置值
     * @param updated_time 值
     */
    public void setUpdated_time(long updated_time){
        this.updated_time=updated_time;
    }
    /**
     * 设置值
     * @param logo 值
     */
    public void setLogo(String logo){
        this.logo=logo;
    }

    /**
     * 获取值 - 组织ID
     * @return 组织ID
     */
	public int getId() {
		// queryGroups and queryGroupsByIdList call this getter, while the push methods read the id
		// field directly. Both routes see the same value.
		return id;
	}

    /**
     * 获取值 - 名称
     * @return 名称
     */
	public String getName() {
		return name;
	}

    /**
     * 获取值 - 缩写
     * @return 缩写
     */
	public String getAbbreviation() {
		return abbreviation;
	}

    /**
     * 获取值 - 隶属
     * @return 隶属
     */
	public String getUnit() {
		return unit;
	}

    /**
     * 获取值 - 联系人
     * @return 联系人
     */
	public String getContact() {
		return contact;
	}

    /**
     * 获取值 - 联系电话
     * @return 联系电话
     */
	public String getPhone() {
		return phone;
	}

    /**
     * 获取值 - 邮箱
     * @return 邮箱
     */
	public String getEmail() {
		return email;
	}

    /**
     * 获取值 - 地址
     * @return 地址
     */
	public String getAddress() {
		return address;
	}

    /**
     * 获取值 - 描述
     * @return 描述
     */
	public String getDescription() {
		return description;
	}

    /**
     * 获取值 - 状态
     * @return 状态
     */
	public int getStatus() {
		return status;
	}

    /**
     * 获取值 - 创建人
     * @return 创建人
     */
	public int getCreator_id() {
		return creator_id;
	}

    /**
     * 获取值 - 创建时间
     * @return 创建时间
     */
	public long getCreated_time() {
		return created_time;
	}

    /**
     * 获取值 - 回馈人
     * @return 回馈人
     */
	public String getFeedback() {
		return feedback;
	}

    /**
     * 获取值 - 更新时间
     * @return 更新时间
     */
	public long getUpdated_time() {
		return updated_time;
	}

    /**
     * 获取值 - 图标
     * @return 图标
     */
	public String getLogo() {
		return logo;
	}

	@Override
	public Observable<List<CellsysGroup>> queryGroups() {
		// Filter values are strings, so the numeric id is converted with Integer.toString. For
		// example, org 12 filters org_id = "12" and is_publish = "1".
		Query query = new Query.Builder().pageSize(0).filterEq("org_id", Integer.toString(this.getId()))
				.filterEq("is_publish", "1").build();
		QueryTask<CellsysGroup> queryTask = new QueryTask<>(QueryType.Group);
		return queryTask.execute(query);
	}

	@Override
	public Observable<EditItem> createEqueipment(int _type_id, String _macid, int _status) {
		// Uses the same EditType as createDevice but sends the keys _type_id and _status with the
		// raw int the caller passes, with no boolean-to-constant mapping.
		EditTask editTask = new EditTask(EditType.Equeipment_Create).addParam("_type_id", _type_id)
				.addParam("_macid", _macid).addParam("_status", _status);
		return editTask.execute();
	}

	@Override
	public Observable<List<CellsysApp>> queryApps() {
		// Matches apps through a not-equal test against "0", not an equality test against "1" as
		// the group and map queries use.
		Query query = new Query.Builder().pageSize(0).filter("is_publish", "!=", "0").build();
		QueryTask<CellsysApp> queryTask = new QueryTask<>(QueryType.App);
		return queryTask.execute(query);
	}

	@Override
	public Observable<List<CellsysMarker>> queryMarkers(int pageNo, int pageSize) {
		// Passes the caller's page number and size straight through with no filter. How pages are
		// counted is decided by Query, not here.
		Query query = new Query.Builder().page(pageNo).pageSize(pageSize).build();
		QueryTask<CellsysMarker> queryTask = new QueryTask<>(QueryType.Marker);
		return queryTask.execute(query);
	}

	@Override
	public Observable<List<CellsysLine>> queryLines(int pageNo, int pageSize) {
		Query query = new Query.Builder().page(pageNo).pageSize(pageSize).build();
		QueryTask<CellsysLine> queryTask = new QueryTask<>(QueryType.Line);
		return queryTask.execute(query);
	}

	@Override
	public Observable<List<CellsysPolygon>> queryPolygons(int pageNo, int pageSize) {
		Query query = new Query.Builder().page(pageNo).pageSize(pageSize).build();
		QueryTask<CellsysPolygon> queryTask = new QueryTask<>(QueryType.Polygon);
		return queryTask.execute(query);
	}

	@Override
	public Observable<List<CellsysFenceEvent>> queryFenceEvent() {
		// No filter is applied. Results are sorted by id, largest first.
		Query query = new Query.Builder().pageSize(0).order("id", "desc").build();
		QueryTask<CellsysFenceEvent> queryTask = new QueryTask<>(QueryType.FenceEvent);
		return queryTask.execute(query);
	}

	@Override
	public Observable<List<CellsysPolygon>> queryFencePolygons() {
		// Same filter as queryFenceMarkers, applied to polygons. A polygon whose action is "0" is
		// left out here but still appears in queryPolygons.
		Query query = new Query.Builder().pageSize(0).filter("action", "!=", "0").build();
		QueryTask<CellsysPolygon> queryTask = new QueryTask<>(QueryType.Polygon);
		return queryTask.execute(query);
	}

	@Override
	public Observable<List<CellsysMarker>> queryFenceMarkers() {
		// Only markers whose action is not "0" are returned. queryMarkers has no such filter.
		Query query = new Query.Builder().pageSize(0).filter("action", "!=", "0").build();
		QueryTask<CellsysMarker> queryTask = new QueryTask<>(QueryType.Marker);
		return queryTask.execute(query);
	}

	@Override
	public Observable<List<CellsysMarkerType>> queryMarkerTypes(int pageNo, int pageSize) {
		// Paged the same way as queryMarkers, but against the marker-type table.
		Query query = new Query.Builder().page(pageNo).pageSize(pageSize).build();
		QueryTask<CellsysMarkerType> queryTask = new QueryTask<>(QueryType.MarkerType);
		return queryTask.execute(query);
	}

	@Override
	public Observable<List<CellsysLineType>> queryLineTypes(int pageNo, int pageSize) {
		Query query = new Query.Builder().page(pageNo).pageSize(pageSize).build();
		QueryTask<CellsysLineType> queryTask = new QueryTask<>(QueryType.LineType);
		return queryTask.execute(query);
	}

	@Override
	public Observable<List<CellsysPolygonType>> queryPolygonTypes(int pageNo, int pageSize) {
		Query query = new Query.Builder().page(pageNo).pageSize(pageSize).build();
		QueryTask<CellsysPolygonType> queryTask = new QueryTask<>(QueryType.PolygonType);
		return queryTask.execute(query);
	}

	@Override
	public Observable<EditItem> createMarkerType(String _name, String _description) {
		// Delegates with a null style, so _style is sent as null.
		return createMarkerType(_name, _description, null);
	}

	@Override
	public Observable<EditItem> createMarkerType(String _name, String _description, CellsysElementStyle _style) {
		// The style is serialized to a JSON string and parsed back into a fastjson JSONObject, so
		// the parameter goes in as a JSON object rather than as the style instance.
		JSONObject _style_jsonObject = null;
		if (_style != null) {
			_style_jsonObject = JSONObject.parseObject(_style.toJSONString());
		}
		EditTask editTask = new EditTask(EditType.MarkerType_Create).addParam("_name", _name)
				.addParam("_description", _description).addParam("_style", _style_jsonObject);
		return editTask.execute();
	}

	@Override
	public Observable<EditItem> createLineType(String _name, String _description) {
		return createLineType(_name, _description, null);
	}

	@Override
	public Observable<EditItem> createLineType(String _name, String _description, CellsysElementStyle _style) {
		// Same style conversion as createMarkerType. Only the EditType differs.
		JSONObject _style_jsonObject = null;
		if (_style != null) {
			_style_jsonObject = JSONObject.parseObject(_style.toJSONString());
		}
		EditTask editTask = new EditTask(EditType.LineType_Create).addParam("_name", _name)
				.addParam("_description", _description).addParam("_style", _style_jsonObject);
		return editTask.execute();
	}

	@Override
	public Observable<EditItem> createPolygonType(String _name, String _description) {
		return createPolygonType(_name, _description, null);
	}

	@Override
	public Observable<EditItem> createPolygonType(String _name, String _description, CellsysElementStyle _style) {
		// Same style conversion as the other type creators, with EditType PolygonType_Create.
		JSONObject _style_jsonObject = null;
		if (_style != null) {
			_style_jsonObject = JSONObject.parseObject(_style.toJSONString());
		}
		EditTask editTask = new EditTask(EditType.PolygonType_Create).addParam("_name", _name)
				.addParam("_description", _description).addParam("_style", _style_jsonObject);
		return editTask.execute();
	}

	@Override
	public Observable<EditItem> createMarker(String _name, String _description, double _latitude, double _longitude,
											 double _buffer_distance, double _radius, int _type, int _action, int createFlag, int _id) {
		// GeoPoint takes longitude first, the reverse of this method's parameter order. For
		// example, latitude 30.5 and longitude 114.3 become GeoPoint(114.3, 30.5).
		GeoPoint point = new GeoPoint(_longitude, _latitude);

		// Only createFlag equal to 1 creates a new marker. Any other value updates the marker given by
		// _id with the same fields, so _id is read only on that path. The create path sends the
		// radius rounded to a whole number (2.5 becomes 3). The update path sends it unrounded.
		if (createFlag == 1) {
			// The create path fixes _status at 1, and caller values cannot change it.
			EditTask editTask = new EditTask(EditType.Marker_Create).addParam("_name", _name)
					.addParam("_geom", new CellsysGeometry(point).toJSONObject())
					.addParam("_buffer_distance", _buffer_distance)
					.addParam("_radius", Math.round(_radius))
					.addParam("_type", _type)
					.addParam("_status", 1).addParam("_action", _action).addParam("_description", _description);
			return editTask.execute();
		} else {
			// The update sends the full property set plus the geometry in one
			// Marker_Update_Property call, whereas updateMarkerInfo sends no geometry.
			EditTask editTask = new EditTask(EditType.Marker_Update_Property).addParam("_id", _id)
					.addParam("_name", _name).addParam("_geom", new CellsysGeometry(point).toJSONObject())
					.addParam("_buffer_distance", _buffer_distance).addParam("_radius", _radius).addParam("_type", _type)
					.addParam("_status", 1).addParam("_action", _action).addParam("_description", _description);
			return editTask.execute();
		}
	}

	@Override
	public Observable<EditItem> createLine(String _name, String _description, double[] _latitude, double[] _longitude,
			double _buffer_distance, double _radius, int _type, int _action) {
		// The arrays must be non-null, non-empty and of equal length. For example, three latitudes
		// with two longitudes fail here and no EditTask is built.
		if (_latitude == null || _longitude == null || _latitude.length <= 0
				|| _latitude.length != _longitude.length) {
			// The error is raised only when the returned Observable is subscribed. Each subscriber
			// receives onError with a CellsysException carrying error code 3.
			return Observable.create(new ObservableOnSubscribe<EditItem>() {
				@Override
				public void subscribe(ObservableEmitter<EditItem> emitter) throws Exception {
					emitter.onError(
							new CellsysException(new CellsysErrorMsg(3, "array is empty or array length is unequal")));
				}
			});
		} else {
			// Pairs the arrays by index: point i is (longitude[i], latitude[i]). The equal-length
			// check above keeps the index in range for both arrays.
			List<GeoPoint> pointList = new ArrayList<>();
			for (int i = 0; i < _latitude.length; i++) {
				GeoPoint point = new GeoPoint(_longitude[i], _latitude[i]);
				pointList.add(point);
			}
			// The points keep the caller's order. CellsysGeometry turns the polyline into the JSON
			// sent as _geom.
			GeoPolyline line = new GeoPolyline(pointList);

			EditTask editTask = new EditTask(EditType.Line_Create).addParam("_name", _name)
					.addParam("_geom", new CellsysGeometry(line).toJSONObject())
					.addParam("_buffer_distance", _buffer_distance).addParam("radius", _radius).addParam("_type", _type)
					.addParam("_status", 1).addParam("_action", _action).addParam("_description", _description);
			return editTask.execute();
		}
	}

	@Override
	public Observable<EditItem> createPolygon(String _name, String _description, double[] _latitude, double[] _longitude,
			double _buffer_distance, int _type, int _action) {
		// Same validation and error code 3 as createLine, so a single point passes this check.
		if (_latitude == null || _longitude == null || _latitude.length <= 0
				|| _latitude.length != _longitude.length) {
			return Observable.create(new ObservableOnSubscribe<EditItem>() {
				@Override
				public void subscribe(ObservableEmitter<EditItem> emitter) throws Exception {
					emitter.onError(
							new CellsysException(new CellsysErrorMsg(3, "array is empty or array length is unequal")));
				}
			});
		} else {
			List<GeoPoint> pointList = new ArrayList<>();
			for (int i = 0; i < _latitude.length; i++) {
				GeoPoint point = new GeoPoint(_longitude[i], _latitude[i]);
				pointList.add(point);
			}
			// The point list goes in as given. This method adds no closing point to the ring.
			GeoPolygon polygon = new GeoPolygon(pointList);

			// Unlike the marker and line creators, no radius parameter is sent. _status is fixed
			// at 1.
			EditTask editTask = new EditTask(EditType.Polygon_Create).addParam("_name", _name)
					.addParam("_geom", new CellsysGeometry(polygon).toJSONObject())
					.addParam("_buffer_distance", _buffer_distance).addParam("_type", _type).addParam("_status", 1)
					.addParam("_action", _action).addParam("_description", _description);
			return editTask.execute();
		}
	}

	@Override
	public Observable<List<CellsysMap>> queryThematic(){
		// Thematic maps are records of QueryType.Map with is_publish equal to "1".
		Query query = new Query.Builder().filterEq("is_publish", "1").pageSize(0).build();
		QueryTask<CellsysMap> queryTask = new QueryTask<>(QueryType.Map);
		return queryTask.execute(query);
	}

	@Override
	public Observable<List<CellsysLayer>> queryLayer(){
		// No filter is applied, so every layer the server returns is emitted as one list.
		Query query = new Query.Builder().pageSize(0).build();
		QueryTask<CellsysLayer> queryTask = new QueryTask<>(QueryType.Layer);
		return queryTask.execute(query);
	}

	public Observable<CellsysLayer> queryLayerById(int layerId) {
		Query query = new Query.Builder().pageSize(0).filterEq("id", layerId+"").build();
		QueryTask<CellsysLayer> queryTask = new QueryTask<>(QueryType.Layer);
		// Emits only the first match. On an empty list, get(0) throws IndexOutOfBoundsException,
		// which RxJava's map delivers to the subscriber as onError.
		return queryTask.execute(query).map(new Function<List<CellsysLayer>, CellsysLayer>() {
			@Override
			public CellsysLayer apply(@NonNull List<CellsysLayer> cellsysLayers) throws Throwable {
				return cellsysLayers.get(0);
			}
		});
	}

	@Override
	public void subcriseAnnouncement(Context context, PushMsgListener<OrgMessage> listener,PushCallBack callBack) {
		// The topic is built from this whole object, not just its id, and uses the OrgMsg topic
		// type shared with publishAnnouncement.
		OrgMessageTopic orgMessageTopic = TopicFacts.buildOrgMessageTopic(this);
		PushTask pushTask = new PushTask(TopicType.OrgMsg);
		pushTask.subcrise(context,orgMessageTopic,listener,callBack);
	}

	/**
	 * Results are reported only through callBack, so callBack must be non-null. Every failure path
	 * calls fail with code 0 and sends nothing.
	 */
	public void publishAnnouncement(Context context, OrgMessage orgMessage, PushCallBack callBack) {
		// Checks both the current account and its user before isAdmin is called. Without this
		// check, a logged-out state would throw inside the admin test.
		if (Cellsystem.getCellsysAccount3()==null||Cellsystem.getCellsysAccount3().getCellsysUser()==null){
			callBack.fail(new CellsysErrorMsg(0,"获取不到CellsysAccount，建议重新登录"));
			return;
		}
		// Publishing is limited to administrators. The org topic is built the same way as in
		// subcriseAnnouncement, so subscribers of this org receive the message.
		if (Cellsystem.getCellsysAccount3().getCellsysUser().isAdmin()){
			OrgMessageTopic orgMessageTopic = TopicFacts.buildOrgMessageTopic(this);
			PushTask pushTask = new PushTask(TopicType.OrgMsg);
			pushTask.publish(context,orgMessageTopic,orgMessage,callBack);
		}else{
			callBack.fail(new CellsysErrorMsg(0,"发送失败，没有管理员权限"));
		}
	}

	@Override
	public Observable<List<CellsysEventType>> queryEventType() {
		Query query = new Query.Builder().pageSize(0).build();
		QueryTask<CellsysEventType> queryTask = new QueryTask<>(QueryType.EventType);
		return queryTask.execute(query);
	}

	@Override
	public Observable<List<GetDeviceListSuccessBean>> queryDeviceList() {
		// Filters the device list on type equal to the literal string "11", using
		// QueryType.DeviceList rather than QueryType.Device.
		Query query = new Query.Builder().pageSize(0).filter("type","=","11").build();
		QueryTask<GetDeviceListSuccessBean> queryTask = new QueryTask<>(QueryType.DeviceList);
		return queryTask.execute(query);
		
	}

	@Override
	public Observable<List<CellsysEvent>> queryEvent() {
		// No filter is applied. Events come newest first by datetime.
		Query query = new Query.Builder().pageSize(0).order("datetime","desc").build();
		QueryTask<CellsysEvent> queryTask = new QueryTask<>(QueryType.Event);
		return queryTask.execute(query);
	}
	

	@Override
	public Observable<EditItem> createEventType(String _name, String _description) {
		// _style is always sent as null, because this method takes no style argument.
		EditTask editTask = new EditTask(EditType.EventType_Create).addParam("_name", _name)
				.addParam("_description", _description).addParam("_style", null);
		return editTask.execute();
	}

	@Override
	public Observable<List<CellsysDeviceType>> queryDeviceType() {
		// No filter is applied, so every device type is returned. This list supplies the
		// CellsysDeviceType arguments for queryDevice and createDevice.
		Query query = new Query.Builder().pageSize(0).build();
		QueryTask<CellsysDeviceType> queryTask = new QueryTask<>(QueryType.DeviceType);
		return queryTask.execute(query);
	}

	@Override
	public Observable<List<CellsysDevice>> queryDevice() {
		Query query = new Query.Builder().pageSize(0).build();
		QueryTask<CellsysDevice> queryTask = new QueryTask<>(QueryType.Device);
		return queryTask.execute(query);
	}

	@Override
	public Observable<List<CellsysDevice>> queryDevice(CellsysDeviceType _deviceType) {
		// Filters on the type's getId(), while createDevice sends getType() for the same kind of
		// argument. _deviceType must be non-null, or this line throws before any Observable
		// exists.
		Query query = new Query.Builder().pageSize(0).filter("type","=",_deviceType.getId()+"").build();
		QueryTask<CellsysDevice> queryTask = new QueryTask<>(QueryType.Device);
		return queryTask.execute(query);
	
	}

	@Override
	public Observable<List<CellsysDevice>> queryDevice(String _keyword) {
		// Despite the parameter name, this is an exact equality match on macid, not a substring
		// search.
		Query query = new Query.Builder().pageSize(0).filter("macid","=",_keyword).build();
		QueryTask<CellsysDevice> queryTask = new QueryTask<>(QueryType.Device);
		return queryTask.execute(query);
	}

	public Observable<CellsysDevice> queryDeviceById(int deviceId){
		Query query = new Query.Builder().pageSize(0).filter("id","=",deviceId+"").build();
		QueryTask<CellsysDevice> queryTask = new QueryTask<>(QueryType.Device);
		// Emits the first match. An empty result surfaces as onError through the exception from
		// get(0).
		return queryTask.execute(query).map(new Function<List<CellsysDevice>, CellsysDevice>() {
			@Override
			public CellsysDevice apply(@NonNull List<CellsysDevice> cellsysDevices) throws Throwable {
				return cellsysDevices.get(0);
			}
		});
	}
	
	@Override
	public Observable<EditItem> createDevice(CellsysDeviceType _deviceType, String _macid, String _name,String _description,
			boolean _status) {
		// The boolean becomes CellsysConstant.DEVICE_STATUS_ENABLE or DEVICE_STATUS_DISABLE, and
		// the type key is filled from getType() on the device type.
		EditTask editTask = new EditTask(EditType.Equeipment_Create)
				.addParam("_type", _deviceType.getType())
				.addParam("_macid", _macid)
				.addParam("_name",_name)
				.addParam("_description",_description)
				.addParam("_status", _status ? CellsysConstant.DEVICE_STATUS_ENABLE : CellsysConstant.DEVICE_STATUS_DISABLE);
		return editTask.execute();
	
	}

	@Override
	public Observable<EditResult> createDevice2(CellsysDeviceType _deviceType, String _macid, String _name,String _description,
			boolean _status) {
		// Sends the same parameters as createDevice, but execute2 emits an EditResult instead of
		// an EditItem.
		EditTask editTask = new EditTask(EditType.Equeipment_Create)
				.addParam("_type", _deviceType.getType())
				.addParam("_macid", _macid)
				.addParam("_name",_name)
				.addParam("_description",_description)
				.addParam("_status", _status ? CellsysConstant.DEVICE_STATUS_ENABLE : CellsysConstant.DEVICE_STATUS_DISABLE);
		return editTask.execute2();
	}

	@Override
	public Observable<EditResult> createDevice2(int _deviceTypeId, String _macid, String _name, String _description,
			boolean _status) {
		// Same as the other createDevice2 overload, except the caller passes the type id directly
		// instead of a CellsysDeviceType.
		EditTask editTask = new EditTask(EditType.Equeipment_Create)
				.addParam("_type", _deviceTypeId)
				.addParam("_macid", _macid)
				.addParam("_name",_name)
				.addParam("_description",_description)
				.addParam("_status", _status ? CellsysConstant.DEVICE_STATUS_ENABLE : CellsysConstant.DEVICE_STATUS_DISABLE);
		return editTask.execute2();
	}

	@Override
	public Observable<List<CellsysOfflinePolygon>> queryOfflinePolygon() {
		Query query = new Query.Builder().pageSize(0).build();
		// No filter is applied. Offline polygons have their own QueryType, separate from
		// QueryType.Polygon.
		QueryTask<CellsysOfflinePolygon> queryTask = new QueryTask<>(QueryType.OfflinePolygon);
		return queryTask.execute(query);
	}

	@Override
	public Observable<List<CellsysIcon>> queryIcon() {
		Query query = new Query.Builder().pageSize(0).build();
		QueryTask<CellsysIcon> queryTask = new QueryTask<>(QueryType.Icon);
		return queryTask.execute(query);
	}

	/**
	 * Returns the whole list rather than mapping to one icon, so an unknown id yields an empty
	 * list instead of an error.
	 */
	public Observable<List<CellsysIcon>> queryIconById(int iconId){
		Query query = new Query.Builder().filterEq("id",iconId+"").pageSize(0).build();
		QueryTask<CellsysIcon> queryTask = new QueryTask<>(QueryType.Icon);
		return queryTask.execute(query);
	}


	@Override
	public Observable<List<CellsysIconType>> queryIconType() {
		Query query = new Query.Builder().pageSize(0).build();
		QueryTask<CellsysIconType> queryTask = new QueryTask<>(QueryType.IconType);
		return queryTask.execute(query);
	}

	@Override
	public Observable<List<CellsysMapLayer>> queryMapLayer() {
		Query query = new Query.Builder().pageSize(0).build();
		QueryTask<CellsysMapLayer> queryTask = new QueryTask<>(QueryType.MapLayer);
		return queryTask.execute(query);
	}

	@Override
	public Observable<EditItem> createDevice(int deviceTypeId, String macid, String name, String description,
			boolean enable) {
		// Same parameters as createDevice2 with an int type id, but this returns an EditItem
		// through execute.
		EditTask editTask = new EditTask(EditType.Equeipment_Create)
				.addParam("_type", deviceTypeId)
				.addParam("_macid", macid)
				.addParam("_name",name)
				.addParam("_description",description)
				.addParam("_status", enable ? CellsysConstant.DEVICE_STATUS_ENABLE : CellsysConstant.DEVICE_STATUS_DISABLE);
		return editTask.execute();
	}

	@Override
	public Observable<EditItem> removeMarker(int _id){
		// A single id is wrapped in a JSON array, so the Marker_Delete request has the same _ids
		// shape as removeMarkers.
		JSONArray jsonArray = new JSONArray();
		jsonArray.add(_id);
		EditTask editTask = new EditTask(EditType.Marker_Delete)
				.addParam("_ids", jsonArray);
		return editTask.execute();
	}

	@Override
	public Observable<EditItem> removeMarkers(List<Integer> _ids){
		// An empty list sends an empty array. A null list throws NullPointerException in this
		// loop, before any Observable is returned.
		JSONArray jsonArray = new JSONArray();
		for (Integer id : _ids) {
			jsonArray.add(id);
		}
		EditTask editTask = new EditTask(EditType.Marker_Delete)
				.addParam("_ids", jsonArray);
		return editTask.execute();
	}

	@Override
	public Observable<EditItem> createMarker(CellsysMarker _marker) {
		// Each value is read from the marker, with getFunction() sent as _action. getGeometry()
		// must be non-null because toJSONObject is called on it here.
		EditTask editTask = new EditTask(EditType.Marker_Create).addParam("_name", _marker.getName())
				.addParam("_geom", _marker.getGeometry().toJSONObject())
				.addParam("_buffer_distance", _marker.getBuffer_distance())
				.addParam("radius", _marker.getRadius())
				.addParam("_type", _marker.getType())
				.addParam("_status", 1).addParam("_action", _marker.getFunction())
				.addParam("_description", _marker.getDescription());
		return editTask.execute();
	}

	@Override
	public Observable<CellsysMarker> queryMarker(int markerId) {
		Query query = new Query.Builder().filterEq("id",markerId+"").build();
		QueryTask<CellsysMarker> queryTask = new QueryTask<>(QueryType.Marker);
		// Unlike the other single-record lookups, an empty result is turned into an explicit
		// Exception with a not-found message, which the subscriber receives through onError.
		return queryTask.execute(query).map(new Function<List<CellsysMarker>, CellsysMarker>() {
			@Override
			public CellsysMarker apply(@NonNull List<CellsysMarker> cellsysMarkers) throws Exception {
				if (cellsysMarkers.size()>0){
					return cellsysMarkers.get(0);
				}else{
					throw new Exception("找不到该Id的数据");
				}
			}
		});
	}

	@Override
	public Observable<EditItem> updateMarkerInfo(CellsysMarker _marker) {
		// Sends properties only, with no _geom. Moving a marker goes through updateMarkerLoc, so
		// changing both needs two calls.
		EditTask editTask = new EditTask(EditType.Marker_Update_Property)
				.addParam("_id", _marker.getId())
				.addParam("_name", _marker.getName())
				.addParam("_buffer_distance", _marker.getBuffer_distance())
				.addParam("radius", _marker.getRadius())
				.addParam("_type", _marker.getType())
				.addParam("_status", 1)
				.addParam("_action", _marker.getFunction())
				.addParam("_description", _marker.getDescription());
		return editTask.execute();
	}

	@Override
	public Observable<EditItem> updateMarkerLoc(CellsysMarker _marker) {
		// Sends only the id and the new geometry, so the marker's other properties stay as the
		// server has them.
		EditTask editTask = new EditTask(EditType.Marker_Update_Geometry)
				.addParam("_id",_marker.getId())
				.addParam("_geom", _marker.getGeometry().toJSONObject());
		return editTask.execute();

	}

	@Override
	public Observable<EditItem> removeEvent(int _id){
		// Sends a single _id value, not the _ids array that marker deletion uses.
		EditTask editTask = new EditTask(EditType.Event_Delete)
				.addParam("_id",_id);
		return editTask.execute();
	}

	@Override
	public Observable<EditItem> updateEventInfo(CellsysEvent _event,List<UploadFileBean> _attachs){
		// A null attachment list becomes an empty JSON array, so _pictures is always present. Each
		// attachment is converted with toJSONObject in list order.
		JSONArray jsonArray = new JSONArray();
		if (_attachs!=null){
			for (UploadFileBean bean : _attachs) {
				jsonArray.add(bean.toJSONObject());
			}
		}
		// This overload sends attachments as _pictures. The other overload instead sends the path
		// fields already stored on the event.
		EditTask editTask = new EditTask(EditType.Event_Update)
				.addParam("_id",_event.getId())
				.addParam("_type", _event.getType())
				.addParam("_app_id", _event.getApp_id())
				.addParam("_name", _event.getName())
				.addParam("_description", _event.getDescription())
				.addParam("_geom", _event.getGeometry().toJSONObject())
				.addParam("_datetime", _event.getDatetime())
				.addParam("_pictures", jsonArray);
		return editTask.execute();
	}

	@Override
	public Observable<EditItem> updateEventInfo(CellsysEvent _event) {
		// Sends the event's file and image path fields as they are. getGeometry() must be
		// non-null.
		EditTask editTask = new EditTask(EditType.Event_Update)
				.addParam("_id",_event.getId())
				.addParam("_type", _event.getType())
				.addParam("_app_id", _event.getApp_id())
				.addParam("_name", _event.getName())
				.addParam("_description", _event.getDescription())
				.addParam("_geom", _event.getGeometry().toJSONObject())
				.addParam("_datetime", _event.getDatetime())
				.addParam("_file_path", _event.getFile_path())
				.addParam("_img_paths", _event.getImg_path())
				.addParam("_litimg_paths", _event.getLitimg_paths());
		return editTask.execute();
	}

	@Override
	public Observable<CellsysEvent> queryEvent(int eventId) {
		Query query = new Query.Builder().filterEq("id",eventId+"").build();
		QueryTask<CellsysEvent> queryTask = new QueryTask<>(QueryType.Event);
		// Same pattern as queryMarker: an empty result throws an Exception with a not-found
		// message, delivered through onError.
		return queryTask.execute(query).map(new Function<List<CellsysEvent>, CellsysEvent>() {
			@Override
			public CellsysEvent apply(@NonNull List<CellsysEvent> cellsysEvents) throws Exception {
				if (cellsysEvents.size()>0){
					return cellsysEvents.get(0);
				}else{
					throw new Exception("找不到该Id的数据");

				}
			}
		});
	}

	@Override
	public Observable<EditItem> createEvent(CellsysEvent _event, List<UploadFileBean> _attachs) {
		// Builds the attachment array the same way as updateEventInfo. A null list sends an empty
		// _pictures array.
		JSONArray jsonArray = new JSONArray();
		if (_attachs!=null){
			for (UploadFileBean bean : _attachs) {
				jsonArray.add(bean.toJSONObject());
			}
		}
		// The same keys as the update, minus _id, so the server assigns the new event's id.
		EditTask editTask = new EditTask(EditType.Event_Create)
				.addParam("_type", _event.getType())
				.addParam("_app_id", _event.getApp_id())
				.addParam("_name", _event.getName())
				.addParam("_description", _event.getDescription())
				.addParam("_geom", _event.getGeometry().toJSONObject())
				.addParam("_datetime", _event.getDatetime())
				.addParam("_pictures", jsonArray);
		return editTask.execute();
	}
	@Override
	public Observable<EditItem> createEvent(CellsysEvent _event) {
		// Path-based counterpart of the attachment overload, mirroring the path-based
		// updateEventInfo but without _id.
		EditTask editTask = new EditTask(EditType.Event_Create)
				.addParam("_type", _event.getType())
				.addParam("_app_id", _event.getApp_id())
				.addParam("_name", _event.getName())
				.addParam("_description", _event.getDescription())
				.addParam("_geom", _event.getGeometry().toJSONObject())
				.addParam("_datetime", _event.getDatetime())
				.addParam("_file_path", _event.getFile_path())
				.addParam("_img_paths", _event.getImg_path())
				.addParam("_litimg_paths", _event.getLitimg_paths());
		return editTask.execute();
	}

	@Override
	public Observable<EditItem> uploadImg(int _group_id, File _ref) {
		// The file and group id go through addFlieParam instead of named parameters, and execute3
		// runs the upload.
		EditTask editTask = new EditTask(EditType.Upload).addFlieParam(_group_id,_ref);
		return editTask.execute3();
	}

	@Override
	public Observable<QueryResult<CellsysDevice>> queryDevice2(String _keyword) {
		// Same exact macid match as queryDevice(String), but execute2 emits a QueryResult wrapper
		// instead of the bare list.
		Query query = new Query.Builder().pageSize(0).filter("macid","=",_keyword).build();
		QueryTask<CellsysDevice> queryTask = new QueryTask<>(QueryType.Device);
		return queryTask.execute2(query);
	}

	@Override
	public Observable<QueryResult<CellsysEventType>> queryEventTypeById(int id) {
		// Returns a QueryResult, so an unknown id gives an empty result rather than an error.
		Query query = new Query.Builder().pageSize(0).filter("id","=",id+"").build();
		QueryTask<CellsysEventType> queryTask = new QueryTask<>(QueryType.EventType);
		return queryTask.execute2(query);
	}

	@Override
	public Observable<QueryResult<CellsysMap>> queryThematic2() {
		// Same filter as queryThematic, returned as a QueryResult through execute2.
		Query query = new Query.Builder().pageSize(0).filterEq("is_publish", "1").build();
		QueryTask<CellsysMap> queryTask = new QueryTask<>(QueryType.Map);
		return queryTask.execute2(query);
	}

	@Override
	public Observable<QueryResult<CellsysLine>> queryLineById(int lineId){
		// Keeps the QueryResult wrapper rather than mapping to one line, so the caller handles the
		// not-found case.
		Query query = new Query.Builder().filterEq("id",lineId+"").pageSize(0).build();
		QueryTask<CellsysLine> queryTask = new QueryTask<>(QueryType.Line);
		return queryTask.execute2(query);
	}

	@Override
	public Observable<QueryResult<CellsysMapLayer>> queryMapLayer2() {
		// Same unfiltered query as queryMapLayer, returned as a QueryResult.
		Query query = new Query.Builder().pageSize(0).build();
		QueryTask<CellsysMapLayer> queryTask = new QueryTask<>(QueryType.MapLayer);
		return queryTask.execute2(query);
	}

	@Override
	public void subcriseSos(Context context, PushMsgListener<SosMessage> listener,PushCallBack callBack) {
		// The subscription topic is built from the org id alone. Publishing uses a topic that also
		// includes the device id.
		SosTopic sosTopic = TopicFacts.buildSosTopic(this.id);
		PushTask pushTask = new PushTask(TopicType.Sos);
		pushTask.subcrise(context,sosTopic,listener,callBack);
	}

	public void publishSos(Context context,String  deviceId,SosMessage msg,PushCallBack callBack) {
		// Combines this org's id with the given device id to build a per-device SOS topic under
		// the Sos topic type.
		SosTopic sosTopic = TopicFacts.buildSosTopicOfMac(this.id,deviceId);
		PushTask pushTask = new PushTask(TopicType.Sos);
		pushTask.publish(context,sosTopic,msg,callBack);
	}

	public Observable<CellsysGroup> queryGroupById(int groupId){
		// Sets page(0) and no pageSize, and has no org_id or is_publish filter, unlike
		// queryGroups. An empty result reaches onError through get(0).
		Query query = new Query.Builder().page(0).filter("id","=",groupId+"").build();
		QueryTask<CellsysGroup> queryTask = new QueryTask<>(QueryType.Group);
		return queryTask.execute(query).map(new Function<List<CellsysGroup>, CellsysGroup>() {
			@Override
			public CellsysGroup apply(List<CellsysGroup> cellsysGroups) throws Throwable {
				return cellsysGroups.get(0);
			}
		});
	}

	//获得组织配置信息
	public Observable<CellsysOrgConfig> queryOrgBasicConfig(){
		// Builds a query with no paging or filter. The first configuration record returned is
		// taken as the org's configuration.
		Query query = new Query.Builder().build();
		QueryTask<CellsysOrgConfig> queryTask = new QueryTask<>(QueryType.OrgBasic);
		return queryTask.execute(query).map(new Function<List<CellsysOrgConfig>, CellsysOrgConfig>() {
			@Override
			public CellsysOrgConfig apply(List<CellsysOrgConfig> cellsysOrgConfigs) throws Throwable {
				return cellsysOrgConfigs.get(0);
			}
		});
	}

	public Observable<CellsysMap> queryMapById(int layerGroupId){
		Query query = new Query.Builder().filterEq("id",layerGroupId+"").build();
		QueryTask<CellsysMap> queryTask = new QueryTask<>(QueryType.Map);
		// Looks up a map by id and emits the first match, so an empty list reaches onError through
		// get(0).
		return queryTask.execute(query).map(new Function<List<CellsysMap>, CellsysMap>() {
			@Override
			public CellsysMap apply(List<CellsysMap> cellsysMaps) throws Throwable {
				return cellsysMaps.get(0);
			}
		});
	}


	public Observable<List<CellsysGroup>> queryGroupsByIdList(List<Integer> groupIdList){
		// Ids are converted to strings for filterIn. A null element throws NullPointerException on
		// toString, before the query is built.
		List<String>ids = new ArrayList<>();
		for (Integer integer : groupIdList) {
			ids.add(integer.toString());
		}
		// All three filters apply together. A group must belong to this org, be in the list and be
		// published, so ids from other orgs are silently dropped.
		Query query = new Query.Builder().pageSize(0).filterEq("org_id", Integer.toString(this.getId()))
				.filterIn("id",ids).filterEq("is_publish", "1").build();
		QueryTask<CellsysGroup> queryTask = new QueryTask<>(QueryType.Group);
		return queryTask.execute(query);
	}

	public Observable<List<CellsysFenceEvent>> queryFenceEventByUserIdList(List<Integer> userIds, int size){
		List<String> ids = new ArrayList<>();
		for (Integer integer : userIds) {
			ids.add(integer.toString());
		}
		// Fixes page 1 and uses the caller's size, sorted by datetime descending. For example,
		// size 20 asks for the newest 20 fence events across the listed users.
		Query query = new Query.Builder().page(1).pageSize(size).filterIn("user_id", ids).order("datetime","desc").build();
		QueryTask<CellsysFenceEvent> queryTask = new QueryTask<>(QueryType.FenceEvent);
		return queryTask.execute(query);
	}

	public Observable<List<CellsysEvent>> queryEventByTypeIdList(List<Integer> typeIds){
		List<String>ids = new ArrayList<>();
		for (Integer id : typeIds) {
			ids.add(id.toString());
		}
		// Matches events whose type is any of the given ids, sorted newest first.
		Query query = new Query.Builder().pageSize(0).filterIn("type",ids).order("datetime","desc").build();
		QueryTask<CellsysEvent> queryTask = new QueryTask<>(QueryType.Event);
		return queryTask.execute(query);
	}

	public Observable<List<CellsysEvent>> queryEventStreamByIdList(List<Integer> idList){
		List<String> ids = new ArrayList<>();
		for (Integer integer : idList) {
			ids.add(integer.toString());
		}
		// Fetches the listed events newest first. Ids that do not exist are simply absent from the
		// result.
		Query query = new Query.Builder().pageSize(0).filterIn("id",ids).order("datetime","desc").build();

		QueryTask<CellsysEvent> queryTask = new QueryTask<>(QueryType.Event);
		return queryTask.execute(query);
	}

	public Observable<List<CellsysEvent>> queryEventByTypeId(Integer id){
		// Uses filterInById with one id string rather than filterIn with a list. id must be
		// non-null, because Integer.toString unboxes it.
		Query query = new Query.Builder().pageSize(0).filterInById("type", Integer.toString(id))
				.order("datetime", "desc").build();
		QueryTask<CellsysEvent> queryTask = new QueryTask<>(QueryType.Event);
		return queryTask.execute(query);
	}

	public Observable<List<CellsysDeviceDetail>> queryDeiveDetailLastCountData(String mac, int count){
		// QueryNoBody wraps the unbuilt builder and runs through a different execute overload. The
		// sort is on createTime descending, so count 10 returns the latest ten records for that
		// macid.
		QueryNoBody noBody = new QueryNoBody(new Query.Builder().page(1).pageSize(count).filterEq("macid",mac)
				.order("createTime","desc"));
		QueryTask<CellsysDeviceDetail> queryTask = new QueryTask<>(QueryType.DeviceDetail);
		return queryTask.execute(noBody);
	}

	public Observable<List<CellsysDeviceDetail>> queryDeiveDetaiBetweenTime(String mac, long startTime,long endTime){
		// Both time bounds are strict, passed as numbers, and sorted ascending. With start 1000
		// and end 2000, records at exactly 1000 or 2000 are excluded.
		QueryNoBody noBody = new QueryNoBody(new Query.Builder().page(0).pageSize(0).filterEq("macid",mac)
				.filter("dateTime",">",startTime).filter("dateTime","<",endTime).order("dateTime","asc"));
		QueryTask<CellsysDeviceDetail> queryTask = new QueryTask<>(QueryType.DeviceDetail);
		return queryTask.execute(noBody);
	}

	public Observable<CellsysDeviceTypeMonitor> queryDeviceTypeMonitor(int equipment_type_id) {
		Query query = new Query.Builder().pageSize(0).filterEq("equipment_type_id",equipment_type_id+"").build();
		QueryTask<CellsysDeviceTypeMonitor> queryTask = new QueryTask<>(QueryType.DeviceTypeMonitor);
		// Emits the monitor configuration for the given device type. Its getMqTopic() value feeds
		// the device-detail topics below. An empty result reaches onError.
		return queryTask.execute(query).map(new Function<List<CellsysDeviceTypeMonitor>, CellsysDeviceTypeMonitor>() {
			@Override
			public CellsysDeviceTypeMonitor apply(List<CellsysDeviceTypeMonitor> cellsysDeviceTypeMonitors) throws Throwable {
				return cellsysDeviceTypeMonitors.get(0);
			}
		});
	}

	public void subcriseDeviceDetail(Context context, CellsysDeviceTypeMonitor bean, PushMsgListener<DeviceDetailMessage> listener, PushCallBack callBack){
		// Builds org id, slash, trimmed topic, slash and "+", then collapses doubled slashes. With
		// id 7 and " /dev/data ", this gives "7//dev/data/+" and then "7/dev/data/+". A triple
		// slash collapses only to a double.
		String topic = id+"/"+bean.getMqTopic().trim()+"/+";
		topic = topic.replace("//","/");
		DeviceDetailTopic deviceDetailTopic = TopicFacts.buildDeviceDetailTopic(topic);
		PushTask pushTask = new PushTask(TopicType.DeviceDetail);
		pushTask.subcrise(context,deviceDetailTopic,listener,callBack);
	}

	public void unSubcriseDeviceDetail(Context context, CellsysDeviceTypeMonitor bean,PushCallBack callBack){
		// Must produce exactly the same string as subcriseDeviceDetail. If the two constructions
		// differ, the unsubscribe targets a topic that was never subscribed.
		String topic = id+"/"+bean.getMqTopic().trim()+"/+";
		topic = topic.replace("//","/");
		DeviceDetailTopic deviceDetailTopic = TopicFacts.buildDeviceDetailTopic(topic);
		PushTask pushTask = new PushTask(TopicType.DeviceDetail);
		pushTask.unSubcrise(context,deviceDetailTopic,callBack);
	}

	public Observable<List<CellsysDevice>> queryDeviceByTypeId(int id){
		// Filters on the type_id key, while queryDevice(CellsysDeviceType) filters on type.
		Query query = new Query.Builder().pageSize(0).filter("type_id", "=",id+"").build();
		QueryTask<CellsysDevice> queryTask = new QueryTask<>(QueryType.Device);
		return queryTask.execute(query);
	}

	public Observable<CellsysDeviceType> queryDeviceTypeById(int deviceTypeId) {
		Query query = new Query.Builder().filterEq("id",deviceTypeId+"").pageSize(0).build();
		QueryTask<CellsysDeviceType> queryTask = new QueryTask<>(QueryType.DeviceType);
		// Emits the first matching device type. An unknown id reaches onError through get(0).
		return queryTask.execute(query).map(new Function<List<CellsysDeviceType>, CellsysDeviceType>() {
			@Override
			public CellsysDeviceType apply(List<CellsysDeviceType> cellsysDeviceTypes) throws Throwable {
				return cellsysDeviceTypes.get(0);
			}
		});
	}

	public Observable<List<CellsysUserTrack>> queryMemberTrack(int memberId, long startTime, long endTime){
		// Both bounds are inclusive and sent as strings, unlike the strict numeric bounds in
		// queryDeiveDetaiBetweenTime. The member is matched through user_id.
		Query query = new Query.Builder().filterEq("user_id", Integer.toString(memberId))
				.filter("datetime", ">=", startTime + "").filter("datetime", "<=", endTime + "").pageSize(0).page(0).build();
		QueryTask<CellsysUserTrack> queryTask = new QueryTask<>(QueryType.UserTrack);
		return queryTask.execute(query);
	}

	public Observable<List<ThirdDateType>> queryThirdDateType(int objectType,int typeId){
		// object_type is filtered as a string, while type_id and api_is_publish are passed as
		// ints. Only records with api_is_publish equal to 1 are returned.
		Query query = new Query.Builder().filterEq("object_type", Integer.toString(objectType))
				.filter("type_id", "=", typeId).filter("api_is_publish", "=", 1).build();
		QueryTask<ThirdDateType> queryTask = new QueryTask<>(QueryType.ThirdDateQuuery);
		return queryTask.execute(query);
	}

	public Observable<List<CellsysAnnounce>> queryAnnounce(){
		// Sets page and pageSize to 0 and applies no filter. This list comes from a query,
		// separate from the pushed org messages handled by the announcement topic methods.
		Query query = new Query.Builder().page(0).pageSize(0).build();
		QueryTask<CellsysAnnounce> queryTask = new QueryTask<>(QueryType.Announcement);
		return queryTask.execute(query);
	}
}
