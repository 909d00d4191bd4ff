/*
 * Holds a flat list of offline cart lines, each carrying its store's name and id, so grouping
 * lines by store means comparing belongId across lines.
 */
package cn.beldator.bean;

import java.util.List;

/**
 * Gson 解析 /api/offlineShoppingCart/cartListForIOS 的结果：list[] 每项是线下购物车中的一条商品。
 */
public class OfflineCart2 {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String storeName;// 店铺名
        private int belongId;// 店铺id
        private int tscId;// 购物车id
        private int skuId;
        private String name;// 商品名
        private String logo;// 商品图片
        private String skuValue;// 规格
        /**
         * Price is an int here, unlike the double prices in the other beans; a salePrice of 15
         * with a count of 3 multiplies to 45.
         */
        private int salePrice;// 单价
        private int count;// 数量

        public String getStoreName() {
            return storeName;
        }

        public int getBelongId() {
            return belongId;
        }

        public int getTscId() {
            return tscId;
        }

        public int getSkuId() {
            return skuId;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getSkuValue() {
            return skuValue;
        }

        public int getSalePrice() {
            return salePrice;
        }

        public int getCount() {
            return count;
        }
    }
}
