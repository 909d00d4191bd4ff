/*
 * Holds one trade message as six strings: two times, an amount, a pay way, goods details and a
 * transaction number. Only getters are defined, so the values arrive by reflection.
 */
package cn.beldator.bean;

/**
 * 我的消息中的一条交易消息。
 */
public class MyInfo {
    private String time1;
    private String time2;
    private String payAmount;
    private String payWay;
    private String goodsDetails;
    private String transNumber;

    public String getTime1() {
        return time1;
    }

    public String getTime2() {
        return time2;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getGoodsDetails() {
        return goodsDetails;
    }

    public String getTransNumber() {
        return transNumber;
    }
}
