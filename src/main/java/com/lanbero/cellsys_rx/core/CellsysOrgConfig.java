/*
 * Turns one queried organisation configuration record into a read-only object tree. The
 * constructor hands the QRItem to CellsysObj, then init copies the flat fields from the item's
 * JSON and passes the options string to OrgConfigOptions. That parser splits the options JSON into
 * raw arrays, typed lists built from them, and a MapOptions tree. Each nested level is built the
 * same way: a parent reads a key as a string and passes it to the child's String constructor,
 * which parses it and calls the child's init. No setters exist, so values change only when an init
 * method runs again.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.query.QRItem;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is private with only a getter, and all are filled by init from the query item's JSON
 * object.
 */
public class CellsysOrgConfig extends CellsysObj {

  private int id;           //ID
  private String uuid;      //UUID
  private String name;      //名称
  private String abbreviation; //简称
  private String unit;       //单位
  private String logo;
  private String contact;    //联系人
  private String phone;      //电话
  private String email;      //邮箱
  private String address;    //地址
  private String description;//描述
  private int status;        //状态
  /**
   * Read from the record as a string and parsed again by OrgConfigOptions, not taken as a nested
   * JSON object.
   */
  private OrgConfigOptions options;    //选项
  private int createBy;      //创建人
  private long createTime;   //创建时间
  private int updateBy;      //更新人
  private long updateTime;   //更新时间
  private int industryId;

  /**
   * Package-private, so instances are created by code in this package. super must receive the item
   * and CellsysType.OrgConfig before init overwrites the fields.
   */
  CellsysOrgConfig(QRItem qrItem) {
    super(qrItem,CellsysType.OrgConfig);
    init(qrItem);
  }

  /**
   * Public and it overwrites every field, so calling it again refreshes an existing object in
   * place. Integer and long values from FastJsonUtil are stored into primitive fields.
   */
  public void init(QRItem qrItem){
    JSONObject jsonObject = qrItem.getJsonObject();
    this.id = FastJsonUtil.getInteger(jsonObject,"id");
    this.uuid = FastJsonUtil.getString(jsonObject,"uuid");
    this.name = FastJsonUtil.getString(jsonObject,"name");
    this.abbreviation = FastJsonUtil.getString(jsonObject,"abbreviation");
    this.unit = FastJsonUtil.getString(jsonObject,"unit");
    this.logo = FastJsonUtil.getString(jsonObject,"logo");
    this.contact = FastJsonUtil.getString(jsonObject,"contact");
    this.phone = FastJsonUtil.getString(jsonObject,"phone");
    this.email = FastJsonUtil.getString(jsonObject,"email");
    this.address = FastJsonUtil.getString(jsonObject,"address");
    this.description = FastJsonUtil.getString(jsonObject,"description");
    this.status = FastJsonUtil.getInteger(jsonObject,"status");
    String options = FastJsonUtil.getString(jsonObject,"options");
    // Each init builds a new OrgConfigOptions, so a reference taken earlier from getOptions keeps
    // the old values.
    this.options = new OrgConfigOptions(options);
    this.createBy = FastJsonUtil.getInteger(jsonObject,"createBy");
    this.createTime = FastJsonUtil.getLong(jsonObject,"createTime");
    this.updateBy = FastJsonUtil.getInteger(jsonObject,"updateBy");
    this.updateTime = FastJsonUtil.getLong(jsonObject,"updateTime");
    this.industryId = FastJsonUtil.getInteger(jsonObject,"industryId");
  }

  public int getId() {
    return id;
  }

  public String getUuid() {
    return uuid;
  }

  public String getName() {
    return name;
  }

  public String getAbbreviation() {
    return abbreviation;
  }

  public String getUnit() {
    return unit;
  }

  public String getLogo() {
    return logo;
  }

  public String getContact() {
    return contact;
  }

  public String getPhone() {
    return phone;
  }

  public String getEmail() {
    return email;
  }

  public String getAddress() {
    return address;
  }

  public String getDescription() {
    return description;
  }

  public int getStatus() {
    return status;
  }

  public OrgConfigOptions getOptions() {
    return options;
  }

  public int getCreateBy() {
    return createBy;
  }

  public long getCreateTime() {
    return createTime;
  }

  public int getUpdateBy() {
    return updateBy;
  }

  public long getUpdateTime() {
    return updateTime;
  }

  public int getIndustryId() {
    return industryId;
  }

  /**
   * Non-static inner class, so each instance is tied to an enclosing CellsysOrgConfig, and outside
   * code needs an outer instance to construct one. For scene, banners and index items it keeps
   * both the raw JSONArray and a typed list built from it.
   */
  public class OrgConfigOptions {
    private JSONArray scene;//地图-场景点位
    private List<Scene> sceneList;//地图-场景点位List
    private JSONArray banners;//首页-广告栏位
    private List<Banners> bannersList;//首页-广告栏位List
    private JSONArray indexItems;//首页-信息板块
    private List<IndexItems> indexItemsList;//首页-信息板块List
    private MapOptions mapOptions;//地图-默认位置
    private boolean bannersShow;

    /**
     * Parses the text with fastjson and then runs the same init as the JSONObject constructor,
     * which skips the parse step.
     */
    public OrgConfigOptions(String json){
      JSONObject jsonObject = JSONObject.parseObject(json);
      init(jsonObject);
    }

    public OrgConfigOptions(JSONObject jsonObject){
      init(jsonObject);
    }

    /**
     * The three array fields must be assigned before the list builders run, because those methods
     * read the fields rather than taking arguments. Moving the builder calls above the assignments
     * would build the lists from the previous or null arrays.
     */
    public void init(JSONObject jsonObject){
      scene = FastJsonUtil.getJSONArray(jsonObject,"scene");
      banners = FastJsonUtil.getJSONArray(jsonObject,"banners");
      indexItems = FastJsonUtil.getJSONArray(jsonObject,"indexItems");
      // mapOptions is read as a string and parsed again by the MapOptions String constructor.
      String mapOptions = FastJsonUtil.getString(jsonObject,"mapOptions");
      this.mapOptions = new MapOptions(mapOptions);
      bannersShow = FastJsonUtil.getBoolean(jsonObject,"bannersShow");
      initSceneList();
      initBannerList();
      initIndexItemList();
    }

    /**
     * Replaces sceneList with a fresh list before anything else, so a null or empty scene array
     * yields an empty list rather than null. Elements become Scene objects in array order. For
     * example, an array of three objects gives a three-element list whose index 0 came from array
     * index 0.
     */
    private void initSceneList(){
      sceneList = new ArrayList<>();
      if (scene != null && scene.size()>0){
        for (int i = 0; i < scene.size(); i++) {
          JSONObject jsonObject = scene.getJSONObject(i);
          // The local variable named scene shadows the field only from its declaration onward. The
          // loop condition and getJSONObject above still read the JSONArray field.
          Scene scene = new Scene(jsonObject);
          sceneList.add(scene);
        }
      }

    }

    /**
     * Same pattern as initSceneList: the list is always a new, possibly empty list, and it follows
     * array order.
     */
    private void initBannerList(){
      bannersList = new ArrayList<>();
      if (banners != null && banners.size()>0){
        for (int i = 0; i < banners.size(); i++) {
          JSONObject jsonObject = banners.getJSONObject(i);
          // The local Banners named banners shadows the array field only after this declaration,
          // so the loop still iterates the array.
          Banners banners = new Banners(jsonObject);
          bannersList.add(banners);
        }
      }
    }

    /**
     * Same pattern again for indexItems: an empty list on null or empty input, one IndexItems per
     * element.
     */
    private void initIndexItemList(){
      indexItemsList = new ArrayList<>();
      if (indexItems != null && indexItems.size()>0){
        for (int i = 0; i < indexItems.size(); i++) {
          JSONObject jsonObject = indexItems.getJSONObject(i);
          // The local shadows the indexItems field only from here on, and the loop bound still
          // uses the array.
          IndexItems indexItems = new IndexItems(jsonObject);
          indexItemsList.add(indexItems);
        }
      }
    }

    /**
     * Returns the array the typed list was built from. Editing it later does not change sceneList,
     * which was filled once during init.
     */
    public JSONArray getScene() {
      return scene;
    }

    public List<Scene> getSceneList() {
      return sceneList;
    }

    public JSONArray getBanners() {
      return banners;
    }

    public List<Banners> getBannersList() {
      return bannersList;
    }

    public JSONArray getIndexItems() {
      return indexItems;
    }

    public List<IndexItems> getIndexItemsList() {
      return indexItemsList;
    }

    public MapOptions getMapOptions() {
      return mapOptions;
    }

    public boolean isBannersShow() {
      return bannersShow;
    }

    /**
     * Default map position: a View, a level number and a TileLayer. Each nested object is parsed
     * from its own string value in the mapOptions JSON.
     */
    public class MapOptions{
      private View view;
      private int level;
      private TileLayer tileLayer;

      public MapOptions(String json){
        JSONObject jsonObject = JSONObject.parseObject(json);
        init(jsonObject);
      }

      public MapOptions(JSONObject jsonObject){
        init(jsonObject);
      }

      /**
       * view and tileLayer are read as strings and reparsed by their own String constructors,
       * while level is read directly as an integer.
       */
      public void init(JSONObject jsonObject){
        String view = FastJsonUtil.getString(jsonObject,"view");
        this.view = new View(view);
        this.level = FastJsonUtil.getInteger(jsonObject,"level");
        String tileLayer = FastJsonUtil.getString(jsonObject,"tileLayer");
        this.tileLayer = new TileLayer(tileLayer);
      }

      public View getView() {
        return view;
      }

      public TileLayer getTileLayer() {
        return tileLayer;
      }

      public int getLevel() {
        return level;
      }

      public class View {
        private int zoom;
        private JSONArray center;
        private Double longitude;
        private Double latitude;

        public View(String json){
          JSONObject jsonObject = JSONObject.parseObject(json);
          init(jsonObject);
        }

        public View(JSONObject jsonObject){
          init(jsonObject);
        }

        /**
         * longitude and latitude are set only when center holds exactly two entries, the first as
         * longitude and the second as latitude. For example, [120.15, 30.28] gives longitude
         * 120.15 and latitude 30.28. Any exception while reading them is swallowed, so a failing
         * entry leaves that field and any later one as they were.
         */
        public void init(JSONObject jsonObject){
          this.zoom = FastJsonUtil.getInteger(jsonObject,"zoom");
          this.center = FastJsonUtil.getJSONArray(jsonObject,"center");
          try {
            if (center != null && center.size() == 2) {
              this.longitude = center.getDouble(0);
              this.latitude = center.getDouble(1);
            }
          }catch (Exception e){}
        }

        public int getZoom() {
          return zoom;
        }

        /**
         * Unboxes the Double field, so it is meant for use after init has found a two-element
         * center.
         */
        public double getLongitude() {
          return longitude;
        }

        public double getLatitude() {
          return latitude;
        }
      }
      /**
       * Parsed from the tileLayer string, holding the layer's id, name and type exactly as read.
       */
      public class TileLayer{
        private int id;
        private String name;
        private String type;

        public TileLayer(String json){
          JSONObject jsonObject = JSONObject.parseObject(json);
          init(jsonObject);
        }
       public TileLayer(JSONObject jsonObject){
          init(jsonObject);
       }

       public void init(JSONObject jsonObject){
         this.id = FastJsonUtil.getInteger(jsonObject,"id");
         this.name = FastJsonUtil.getString(jsonObject,"name");
         this.type = FastJsonUtil.getString(jsonObject,"type");
       }

        public int getId() {
          return id;
        }

        public String getName() {
          return name;
        }

        public String getType() {
          return type;
        }
      }
    }

    /**
     * One entry of the scene array. show and sort are only stored here: sceneList keeps array
     * order, so any filtering by show or ordering by sort is up to the caller.
     */
    public class Scene{
      private int id;
      private String name;
      private boolean show;
      private int sort;
      private String value;

      public Scene(String json){
        JSONObject jsonObject = JSONObject.parseObject(json);
        init(jsonObject);
      }

      public Scene(JSONObject jsonObject){
        init(jsonObject);
      }

      public void init(JSONObject jsonObject){
        this.id = FastJsonUtil.getInteger(jsonObject,"id");
        this.name = FastJsonUtil.getString(jsonObject,"name");
        this.show = FastJsonUtil.getBoolean(jsonObject,"show");
        this.sort = FastJsonUtil.getInteger(jsonObject,"sort");
        this.value = FastJsonUtil.getString(jsonObject,"value");
      }
      public int getId() {
        return id;
      }

      public String getName() {
        return name;
      }

      public boolean isShow() {
        return show;
      }

      public int getSort() {
        return sort;
      }

      public String getValue() {
        return value;
      }
    }

    /**
     * One entry of the banners array. Its style value is read as a string and parsed into a Style
     * holding a color.
     */
    public class Banners{
      private int id;
      private String src;
      private String url;
      private String name;
      private Style style;
      private String title;
      private String description;

      public Banners(String json){
        JSONObject jsonObject = JSONObject.parseObject(json);
        init(jsonObject);
      }
      public Banners(JSONObject jsonObject){
        init(jsonObject);
      }
      public void init(JSONObject jsonObject){
        this.id = FastJsonUtil.getInteger(jsonObject,"id");
        this.src = FastJsonUtil.getString(jsonObject,"src");
        this.url = FastJsonUtil.getString(jsonObject,"url");
        this.name = FastJsonUtil.getString(jsonObject,"name");
        String style = FastJsonUtil.getString(jsonObject,"style");
        this.style = new Style(style);
        this.title = FastJsonUtil.getString(jsonObject,"title");
        this.description = FastJsonUtil.getString(jsonObject,"description");
      }
      public int getId() {
        return id;
      }

      public String getSrc() {
        return src;
      }

      public String getUrl() {
        return url;
      }

      public String getName() {
        return name;
      }

      public Style getStyle() {
        return style;
      }

      public String getTitle() {
        return title;
      }

      public String getDescription() {
        return description;
      }

      public class Style{
        private String color;

        public Style(String json){
          JSONObject jsonObject = JSONObject.parseObject(json);
          init(jsonObject);
        }

        public Style(JSONObject jsonObject){
          init(jsonObject);
        }

        public void init(JSONObject jsonObject){
          this.color = FastJsonUtil.getString(jsonObject,"color");
        }
      }

    }

    /**
     * One entry of the indexItems array. Like Scene it carries show and sort flags that are stored
     * without being applied, with label in place of name.
     */
    public class IndexItems{
      private int id;
      private boolean show;
      private int sort;
      private String label;
      private String value;

      public IndexItems(String json){
        JSONObject jsonObject = JSONObject.parseObject(json);
        init(jsonObject);
      }
      public IndexItems(JSONObject jsonObject){
        init(jsonObject);
      }

      public void init(JSONObject jsonObject){
        this.id = FastJsonUtil.getInteger(jsonObject,"id");
        this.show = FastJsonUtil.getBoolean(jsonObject,"show");
        this.sort = FastJsonUtil.getInteger(jsonObject,"sort");
        this.label = FastJsonUtil.getString(jsonObject,"label");
        this.value = FastJsonUtil.getString(jsonObject,"value");
      }

      public int getId() {
        return id;
      }

      public boolean isShow() {
        return show;
      }

      public int getSort() {
        return sort;
      }

      public String getLabel() {
        return label;
      }

      public String getValue() {
        return value;
      }
    }

  }

}
