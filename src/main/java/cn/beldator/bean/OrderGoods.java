/*
 * Groups item entries under one String factoryId: an OrderGoods owns a list of GoodsDetails, each
 * a fully constructed set of eight item values plus a selection flag. The outer class has only
 * constructors and no accessors, so its two fields are set once at construction. Both classes
 * implement Serializable.
 */
package cn.beldator.bean;

import java.io.Serializable;
import java.util.List;

public class OrderGoods implements Serializable{
    /*
     * 订单列表项
     * **/

    private String factoryId;
    private List<GoodsDetails> goods;
    /**
     * Keeps the given list reference as-is, with no copy, so later changes to the caller's list
     * appear in this object.
     */
    public OrderGoods(String factoryId, List<GoodsDetails> goods) {
        this.factoryId = factoryId;
        this.goods = goods;
    }
    /**
     * Leaves factoryId and goods null.
     */
    public OrderGoods() {
    }

    /**
     * Has no no-arg constructor, so every instance must be built with all eight values at once;
     * the setters can change them afterwards.
     */
    public static class GoodsDetails implements Serializable {
        private int goodQuantity;//商品数量

        /**
         * The argument order is quantity, name, logo, sku, factoryId, cartId, spec, price; the int
         * parameters sku, factoryId, cartId and price are easy to swap by mistake, since the
         * compiler cannot tell them apart.
         */
        public GoodsDetails(int goodQuantity, String goodName, String goodLogo, int goodSku, int factoryId, int cartId, String goodSpec, int goodPrice) {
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

        public void setGoodQuantity(int goodQuantity) {
            this.goodQuantity = goodQuantity;
        }

        public String getGoodName() {
            return goodName;
        }

        public void setGoodName(String goodName) {
            this.goodName = goodName;
        }

        public String getGoodLogo() {
            return goodLogo;
        }

        public void setGoodLogo(String goodLogo) {
            this.goodLogo = goodLogo;
        }

        public int getGoodSku() {
            return goodSku;
        }

        public void setGoodSku(int goodSku) {
            this.goodSku = goodSku;
        }

        public int getFactoryId() {
            return factoryId;
        }

        public void setFactoryId(int factoryId) {
            this.factoryId = factoryId;
        }

        public int getCartId() {
            return cartId;
        }

        public void setCartId(int cartId) {
            this.cartId = cartId;
        }

        public String getGoodSpec() {
            return goodSpec;
        }

        public void setGoodSpec(String goodSpec) {
            this.goodSpec = goodSpec;
        }

        public int getGoodPrice() {
            return goodPrice;
        }

        public void setGoodPrice(int goodPrice) {
            this.goodPrice = goodPrice;
        }

        private String goodName;//商品名字规格
        private String goodLogo;//商品图片
        private int goodSku;//商品的sku
        /**
         * An int, separate from the outer class's String factoryId; no code here keeps the two in
         * step.
         */
        private int factoryId;//公司id
        private int cartId;//购物车删除按照这个id
        private String goodSpec;//商品规格
        /**
         * Whole int, so the amount carries no fractional part.
         */
        private int goodPrice;//商品金额
        private boolean isChildSelected;
    }
}
