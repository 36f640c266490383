/*
 * Holds one synchronisation record (user, group, count, sending type and device id), filled either
 * through setters or by parsing a pipe-separated string in the string constructor. The field order
 * in that constructor fixes which position maps to which field, so the text format and the parse
 * must change together.
 */
package com.lanbero.cellsys_rx.core;

/**
 * 同步记录，由 "|" 分隔的字符串解析：
 * user_id|realname|group_id|group_name|num|sending_type|macid
 */
public class CellsySynchronous{
    private int group_id;
    private String group_name;
    private int user_id;
    private String realname;
    private String macid;
    private int num;
    private int sending_type;

    public CellsySynchronous() {
    }

    /**
     * Fields are assigned by position: for example "7|name|3|team|2|1|mac" yields user_id 7,
     * realname name, group_id 3, group_name team, num 2, sending_type 1 and macid mac.
     */
    public CellsySynchronous(String string) {
        // An empty input returns early, leaving the ints at 0 and the strings null; a null input
        // passes this check and then fails at split.
        if ("".equals(string))return;
        System.out.println("接收的数据："+string);
        // The pipe is escaped because split takes a regex; split drops trailing empty fields, so
        // an empty last field leaves only six entries and reading datas[6] throws
        // ArrayIndexOutOfBoundsException.
        String[] datas =string.split("\\|");
        // Non-numeric text at position 0, 2, 4 or 5 throws NumberFormatException and stops
        // construction.
        this.user_id = Integer.parseInt(datas[0]);
        this.realname = datas[1];
        this.group_id = Integer.parseInt(datas[2]);
        this.group_name = datas[3];
        this.num = Integer.parseInt(datas[4]);
        this.sending_type = Integer.parseInt(datas[5]);
        this.macid = datas[6];
    }


    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMacid() {
        return macid;
    }

    public void setMacid(String macid) {
        this.macid = macid;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getSending_type() {
        return sending_type;
    }

    public void setSending_type(int sending_type) {
        this.sending_type = sending_type;
    }

    @Override
    public String toString() {
        return "CellsySynchronous{" +
                "group_id=" + group_id +
                ", group_name='" + group_name + '\'' +
                ", user_id=" + user_id +
                ", realname='" + realname + '\'' +
                ", macid='" + macid + '\'' +
                ", num=" + num +
                ", sending_type=" + sending_type +
                '}';
    }
}
