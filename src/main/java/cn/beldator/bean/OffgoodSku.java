/*
 * Wraps a list of spec entries, and for each entry this class models only the integer skuId.
 */
package cn.beldator.bean;

import java.util.List;

/**
 * Gson 解析 /api/specValue/list 的结果：specValue[] 是线下商品的各个规格，每项带 skuId。
 */
public class OffgoodSku {

    private List<SpecValueBean> specValue;

    public List<SpecValueBean> getSpecValue() {
        return specValue;
    }

    public static class SpecValueBean {
        private int skuId;

        public int getSkuId() {
            return skuId;
        }
    }
}
