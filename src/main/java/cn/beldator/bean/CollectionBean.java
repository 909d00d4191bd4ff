/*
 * Holds one collected store as an integer collect id plus address, name and logo text, each with a
 * plain getter and setter.
 */
package cn.beldator.bean;

/**
 * 收藏的店铺：/api/customCollect/listCollect 的 list[] (collectId, address, name, logo)。
 */
public class CollectionBean {
    /**
     * Starts at 0 until it is set, while the three String fields start null.
     */
    private int collectId;
    private String address;
    private String name;
    private String logo;

    public int getCollectId() {
        return collectId;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
