/*
 * A generic row for money records with two int codes, a time string, a text value and a double
 * amount, all exposed through plain getters and setters with no conversion.
 */
package cn.beldator.bean;

/**
 * 资金记录的一行。各记录页按自己的含义填入：type 为类型，statue 为状态，time 为毫秒时间戳文本，
 * value 为金额（提现记录中为开户银行，金额在 money）。
 */
public class MyFoundBean {
    private int type;
    private int statue;
    private String time;
    private String value;
    /**
     * Starts at 0.0, so a row whose page never calls setMoney reads zero.
     */
    private double money;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatue() {
        return statue;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
