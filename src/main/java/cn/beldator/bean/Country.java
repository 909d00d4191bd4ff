/*
 * Holds one county as a string id and name, both null until set, with plain getters and setters.
 */
package cn.beldator.bean;

/**
 * 区县列表项：/api/location/county/ 的 list[] (oid, oname)。
 */
public class Country {
    private String oid;
    private String oname;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOname() {
        return oname;
    }

    public void setOname(String oname) {
        this.oname = oname;
    }
}
