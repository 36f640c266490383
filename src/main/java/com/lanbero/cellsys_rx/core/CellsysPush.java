/*
 * Represents one push channel record: an id, a type, a broker and a connection config. The QRItem
 * constructor copies the first three from the item's JSON and parses the config string into the
 * static nested CellsysPushConfig. That class reads ip, port, password and username and also keeps
 * the whole parsed JSONObject. Setters and the no-argument constructor allow building an instance
 * without a query.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.query.QRItem;
import com.alibaba.fastjson.JSONObject;

public class CellsysPush extends CellsysObj{

  private static final long serialVersionUID = 1329918054501465411L;
  private int id;
  private String type;
  private String broker;
  private CellsysPushConfig config;

  public void setId(int id) {
    this.id = id;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setBroker(String broker) {
    this.broker = broker;
  }

  public void setConfig(CellsysPushConfig config) {
    this.config = config;
  }

  public void setConfig(String jsonString){
    this.config = new CellsysPushConfig(jsonString);
  }

  public CellsysPush(){
    super(CellsysType.Push);
  }

  CellsysPush(QRItem qrItem) {
    super(qrItem,CellsysType.Push);
    init(qrItem);
  }

  private void init(QRItem qrItem){
    this.id = FastJsonUtil.getInteger(qrItem.getJsonObject(),"id");
    this.type = FastJsonUtil.getString(qrItem.getJsonObject(),"type");
    this.broker = FastJsonUtil.getString(qrItem.getJsonObject(),"broker");
    String config = FastJsonUtil.getString(qrItem.getJsonObject(),"config");
    this.config = new CellsysPushConfig(config);
  }

  public int getId() {
    return id;
  }

  public String getType() {
    return type;
  }

  public String getBroker() {
    return broker;
  }

  public CellsysPushConfig getConfig() {
    return config;
  }

  /**
   * Static nested, so it can be created without a CellsysPush. The String constructor is
   * package-private, while the JSONObject constructor is public.
   */
  public static class CellsysPushConfig{

    private String ip;
    private String port;
    private String password;
    private String username;
    private JSONObject jsonObject;

    CellsysPushConfig(String json){

      JSONObject jsonObject = JSONObject.parseObject(json);
      init(jsonObject);
    }

    public CellsysPushConfig(JSONObject jsonObject){
      init(jsonObject);
    }

    /**
     * Keeps the source JSONObject beside the extracted strings. port is stored as the string read,
     * not as a number.
     */
    public void init(JSONObject jsonObject){
      this.jsonObject = jsonObject;
      this.ip =  FastJsonUtil.getString(jsonObject,"ip");
      this.port =  FastJsonUtil.getString(jsonObject,"port");
      this.password =  FastJsonUtil.getString(jsonObject,"password");
      this.username =  FastJsonUtil.getString(jsonObject,"username");
    }

    public String getIp() {
      return ip;
    }

    public String getPort() {
      return port;
    }

    public String getPassword() {
      return password;
    }

    public String getUsername() {
      return username;
    }

    /**
     * Serializes the stored JSONObject, not the fields. For example, after setIp replaces the ip
     * read from the record, toJSONString still shows the original ip.
     */
    public String toJSONString(){
      return jsonObject.toJSONString();
    }
    public void setIp(String ip){
      this.ip = ip;
    }

    /**
     * Built from the fields, so unlike toJSONString it reflects a value set through setIp.
     */
    @Override
    public String toString() {
      return "CellsysPushConfig{" +
              "ip='" + ip + '\'' +
              ", port='" + port + '\'' +
              ", password='" + password + '\'' +
              ", username='" + username + '\'' +
              '}';
    }
  }

}
