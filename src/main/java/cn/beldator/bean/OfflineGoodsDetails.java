/*
 * Nests one offline product's name, picture text, price and SKU list under a list wrapper, with
 * getters only and no setters.
 */
package cn.beldator.bean;

import java.util.List;

/**
 * Gson 解析 /api/offlineGoods/detail 的结果：list[0] 是线下商品，sku[] 是它的各个规格。
 */
public class OfflineGoodsDetails {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        /**
         * Splitting on commas gives the single paths; text that holds one picture has no comma and
         * yields a single element.
         */
        private String pic;// 图片路径，多张以逗号分隔
        private double salePrice;
        private List<SkuBean> sku;

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public double getSalePrice() {
            return salePrice;
        }

        public List<SkuBean> getSku() {
            return sku;
        }

        public static class SkuBean {
            private int skuId;
            private String value;// 规格名
            /**
             * Each SKU carries its own price beside the product's salePrice, and this class picks
             * neither one over the other.
             */
            private double price;

            public int getSkuId() {
                return skuId;
            }

            public String getValue() {
                return value;
            }

            public double getPrice() {
                return price;
            }
        }
    }
}
