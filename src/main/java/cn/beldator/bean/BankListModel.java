/*
 * Mutable holder for six string fields, each with a plain getter and setter and no checks.
 */
package cn.beldator.bean;

/**
 * Declares no constructor, so only the implicit no-argument one exists and every field is null
 * until its setter runs.
 */
public class BankListModel {
    private String tmb_id;
    private String tmb_number;
    private String tmb_name;
    private String tmb_bank_name;
    private String tmb_idcard;
    private String tmb_phone;

    /**
     * Getters return what was last set, null included; nothing is validated or trimmed.
     */
    public String getTmb_id() {
        return tmb_id;
    }

    public void setTmb_id(String tmb_id) {
        this.tmb_id = tmb_id;
    }

    public String getTmb_number() {
        return tmb_number;
    }

    public void setTmb_number(String tmb_number) {
        this.tmb_number = tmb_number;
    }

    public String getTmb_name() {
        return tmb_name;
    }

    public void setTmb_name(String tmb_name) {
        this.tmb_name = tmb_name;
    }

    public String getTmb_bank_name() {
        return tmb_bank_name;
    }

    public void setTmb_bank_name(String tmb_bank_name) {
        this.tmb_bank_name = tmb_bank_name;
    }

    public String getTmb_idcard() {
        return tmb_idcard;
    }

    public void setTmb_idcard(String tmb_idcard) {
        this.tmb_idcard = tmb_idcard;
    }

    public String getTmb_phone() {
        return tmb_phone;
    }

    public void setTmb_phone(String tmb_phone) {
        this.tmb_phone = tmb_phone;
    }
}
