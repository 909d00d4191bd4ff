/*
 * Holds one in-store spending row as five strings for a title, a time, an amount, a ticket amount
 * and an image URL, with getters only.
 */
package cn.beldator.bean;

/**
 * 实体店消费记录的一行。
 */
public class OrderShitidian {
    private String tittle;
    private String time;
    private String consum;
    private String yearBill;
    private String imgUrl;

    public String getTittle() {
        return tittle;
    }

    public String getTime() {
        return time;
    }

    public String getConsum() {
        return consum;
    }

    public String getYearBill() {
        return yearBill;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
