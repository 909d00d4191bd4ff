/*
 * Serializable record of seven strings, filled by one of two constructors and read or changed
 * through getters and setters.
 */
package cn.beldator.bean;

import java.io.Serializable;

/**
 * No no-argument constructor exists, so every instance comes from one of the two constructors
 * below.
 */
public class Evalue implements Serializable {
    private String tp_name;
    private String tp_logo;
    private String todId;
    private String tp_trade_price;
    private String tod_spec;
    private String tmId;
    private String tpId;

    public String getTmId() {
        return tmId;
    }

    public void setTmId(String tmId) {
        this.tmId = tmId;
    }

    public String getTpId() {
        return tpId;
    }

    public void setTpId(String tpId) {
        this.tpId = tpId;
    }

    public String getTod_spec() {
        return tod_spec;
    }

    public void setTod_spec(String tod_spec) {
        this.tod_spec = tod_spec;
    }

    public String getTp_name() {
        return tp_name;
    }

    public void setTp_name(String tp_name) {
        this.tp_name = tp_name;
    }

    public String getTp_logo() {
        return tp_logo;
    }

    public void setTp_logo(String tp_logo) {
        this.tp_logo = tp_logo;
    }

    public String getTodId() {
        return todId;
    }

    public void setTodId(String todId) {
        this.todId = todId;
    }

    public String getTp_trade_price() {
        return tp_trade_price;
    }

    public void setTp_trade_price(String tp_trade_price) {
        this.tp_trade_price = tp_trade_price;
    }


    /**
     * Sets all seven fields; the trade price comes third, before todId, unlike the field order,
     * and since every argument is a String a swapped order still compiles.
     */
    public Evalue(String tp_name, String tp_logo, String tp_trade_price, String todId, String tod_spec, String tmId, String tpId) {
        this.tp_name = tp_name;
        this.tp_logo = tp_logo;
        this.tp_trade_price=tp_trade_price;
        this.todId = todId;
        this.tod_spec = tod_spec;
        this.tmId = tmId;
        this.tpId = tpId;

    }

    /**
     * Sets only name, logo and todId; the trade price, spec, tmId and tpId stay null until set.
     */
    public Evalue(String tp_name, String tp_logo, String todId) {
        this.tp_name = tp_name;
        this.tp_logo = tp_logo;
        this.todId = todId;
    }

}
