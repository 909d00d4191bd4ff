/*
 * Flat holder for one item's eight values: quantity, name, logo, sku, factoryId, cartId, spec and
 * price. It has the same fields and types as OrderGoods.GoodsDetails but only the implicit no-arg
 * constructor, so values are filled through setters one at a time. It implements Serializable.
 */
package cn.beldator.bean;

import java.io.Serializable;

/**
 * Until each setter is called, the int fields read 0 and the String fields read null.
 */
public class Productmodule2 implements Serializable {
    private int goodQuantity;//商品数量
    private String goodName;//商品名字规格
    private String goodLogo;//商品图片
    private int goodSku;//商品的sku
    private int factoryId;//公司id
    private int cartId;//购物车删除按照这个id
    private String goodSpec;//商品规格
    /**
     * Whole int amount, with no fractional part.
     */
    private int goodPrice;//商品金额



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

    /**
     * No range check; negative amounts are accepted.
     */
    public void setGoodPrice(int goodPrice) {
        this.goodPrice = goodPrice;
    }


}
