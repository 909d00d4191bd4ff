/*
 * Pairs a spec value with a SKU id and a selection flag.
 */
package cn.beldator.bean;

public class ColorBean {
    private String tps_spec_value;
    private String tps_sku_id;
    /**
     * Package-private and not set by the constructor, so every new instance starts unselected
     * (false).
     */
    boolean isselect;

    /**
     * Both strings are required up front; there is no no-argument constructor.
     */
    public ColorBean(String tps_spec_value, String tps_sku_id) {
        this.tps_spec_value = tps_spec_value;
        this.tps_sku_id = tps_sku_id;
    }

    public boolean isselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;

    }

    public String getTps_spec_value() {
        return tps_spec_value;
    }

    public void setTps_spec_value(String tps_spec_value) {
        this.tps_spec_value = tps_spec_value;
    }

    public String getTps_sku_id() {
        return tps_sku_id;
    }

    public void setTps_sku_id(String tps_sku_id) {
        this.tps_sku_id = tps_sku_id;
    }
}
