/*
 * Holds one city as a string id and name pair; both stay null until set, and the id is kept as
 * text, not as a number.
 */
package cn.beldator.bean;

/**
 * 城市列表项：/api/location/city/{pid} 的 data 中的一对 (城市id : 城市名)。
 */
public class CityList {
    private String cid;
    private String cname;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }
}
