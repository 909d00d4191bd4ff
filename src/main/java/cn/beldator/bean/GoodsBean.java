/*
 * Groups cart lines under one shop id. Each line is a GoodsDetailsBean holding its quantity,
 * price, spec and ids, and selection flags sit at both the group level and the line level. Both
 * classes are Serializable, so every field, including the runtime class of the goods list, must be
 * serializable for a group to pass through an Intent.
 */
package cn.beldator.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车/确认订单中的一组商品（一个店铺或一个工厂）。作为 "transList" 随 Intent 传递，所以可序列化。
 */
public class GoodsBean implements Serializable {

    private String shopId;
    private String shopName;
    private String fright;// 运费
    private List<GoodsDetailsBean> goods;
    /**
     * Group selection starts false and is kept apart from the lines' own flags; nothing here keeps
     * them in step, so selecting a group does not mark its lines.
     */
    private boolean isGroupSelected;

    public GoodsBean(String shopId, String shopName, List<GoodsDetailsBean> goods) {
        this.shopId = shopId;
        this.shopName = shopName;
        this.goods = goods;
    }

    /**
     * This constructor sets the freight but leaves shopName null, while the other constructor sets
     * the name and leaves fright null.
     */
    public GoodsBean(String shopId, List<GoodsDetailsBean> goods, String fright) {
        this.shopId = shopId;
        this.goods = goods;
        this.fright = fright;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getFright() {
        return fright;
    }

    public void setFright(String fright) {
        this.fright = fright;
    }

    public List<GoodsDetailsBean> getGoods() {
        return goods;
    }

    public boolean isGroupSelected() {
        return isGroupSelected;
    }

    public void setGroupSelected(boolean groupSelected) {
        isGroupSelected = groupSelected;
    }

    /**
     * 购物车中的一条商品。
     */
    public static class GoodsDetailsBean implements Serializable {
        private int goodQuantity;// 商品数量
        private String goodName;// 商品名字
        private String goodLogo;// 商品图片
        private int goodSku;// 商品的sku
        private int factoryId;// 公司id
        private int cartId;// 购物车id
        private String goodSpec;// 商品规格
        private double goodPrice;// 商品单价
        private boolean isChildSelected;

        /**
         * Sets every field except the selection flag, which starts false; the quantity and price
         * are stored as given, without checks.
         */
        public GoodsDetailsBean(int goodQuantity, String goodName, String goodLogo, int goodSku, int factoryId, int cartId, String goodSpec, double goodPrice) {
            this.goodQuantity = goodQuantity;
            this.goodName = goodName;
            this.goodLogo = goodLogo;
            this.goodSku = goodSku;
            this.factoryId = factoryId;
            this.cartId = cartId;
            this.goodSpec = goodSpec;
            this.goodPrice = goodPrice;
        }

        public int getGoodQuantity() {
            return goodQuantity;
        }

        /**
         * Quantity and the selection flag are the only line fields with setters, so they alone can
         * change after construction.
         */
        public void setGoodQuantity(int goodQuantity) {
            this.goodQuantity = goodQuantity;
        }

        public String getGoodName() {
            return goodName;
        }

        public String getGoodLogo() {
            return goodLogo;
        }

        public int getGoodSku() {
            return goodSku;
        }

        public int getFactoryId() {
            return factoryId;
        }

        public int getCartId() {
            return cartId;
        }

        public String getGoodSpec() {
            return goodSpec;
        }

        public double getGoodPrice() {
            return goodPrice;
        }

        public boolean isChildSelected() {
            return isChildSelected;
        }

        public void setChildSelected(boolean childSelected) {
            isChildSelected = childSelected;
        }
    }
}
