/*
 * Describes one SKU with a string id, price and stock, and a list of spec entries that each hold
 * an id, a name and a value.
 */
package cn.beldator.bean;

import java.util.List;

/**
 * 商品的一个 SKU：/api/onlineGoods/showGoodsDetail (youwant=2) 的 data.ongGoodsSkus[]
 * (skuid, skuPrice, skuStore, skuSpec[] {specId, specName, specValue})。
 */
public class GuiGe {
    private String skuid;
    /**
     * Price and stock are strings, so any arithmetic on them needs parsing first, and parsing
     * throws on text that is not numeric.
     */
    private String skuPrice;
    private String skuStore;
    /**
     * Null until set; the setter stores the list reference it is given.
     */
    private List<SkuSpecBean> skuSpec;

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public String getSkuPrice() {
        return skuPrice;
    }

    public void setSkuPrice(String skuPrice) {
        this.skuPrice = skuPrice;
    }

    public void setSkuStore(String skuStore) {
        this.skuStore = skuStore;
    }

    public List<SkuSpecBean> getSkuSpec() {
        return skuSpec;
    }

    public void setSkuSpec(List<SkuSpecBean> skuSpec) {
        this.skuSpec = skuSpec;
    }

    /**
     * One spec entry that pairs a spec name with its value; a SKU's full spec is the list of these
     * entries in the order stored.
     */
    public static class SkuSpecBean {
        private String specId;
        private String specName;
        private String specValue;

        public void setSpecId(String specId) {
            this.specId = specId;
        }

        public String getSpecName() {
            return specName;
        }

        public void setSpecName(String specName) {
            this.specName = specName;
        }

        public String getSpecValue() {
            return specValue;
        }

        public void setSpecValue(String specValue) {
            this.specValue = specValue;
        }
    }
}
