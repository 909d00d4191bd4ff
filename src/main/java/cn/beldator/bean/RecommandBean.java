/*
 * Holds four String values, each with a getter and setter, buildable empty or all at once. It does
 * not implement Serializable, unlike the order beans.
 */
package cn.beldator.bean;

public class RecommandBean {
    private String type; // 推荐类型
    private String cmName; // 会员名称
    private String cmPhone; // 会员手机号
    private String cmAddtime; // 添加时间

    /**
     * Leaves all four fields null for setter-based filling.
     */
    public RecommandBean() {
    }

    /**
     * Assigns the arguments positionally as type, name, phone, then add time; since all four are
     * Strings, the compiler cannot catch a swapped order.
     */
    public RecommandBean(String type, String cmName, String cmPhone, String cmAddtime) {
        this.type = type;
        this.cmName = cmName;
        this.cmPhone = cmPhone;
        this.cmAddtime = cmAddtime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCmName() {
        return cmName;
    }

    public void setCmName(String cmName) {
        this.cmName = cmName;
    }

    public String getCmPhone() {
        return cmPhone;
    }

    public void setCmPhone(String cmPhone) {
        this.cmPhone = cmPhone;
    }

    public String getCmAddtime() {
        return cmAddtime;
    }

    public void setCmAddtime(String cmAddtime) {
        this.cmAddtime = cmAddtime;
    }
}
