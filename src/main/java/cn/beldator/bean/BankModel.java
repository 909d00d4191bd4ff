/*
 * Pairs a bank's integer id with its display name through plain getters and setters; the id is 0
 * and the name is null until they are set.
 */
package cn.beldator.bean;

/**
 * 可绑定的银行，由 AddBankActivity 从 /api/customMemberBank/showBankInfo 的 data[]
 * (tbBankId, tbBankName) 填入，供银行选择轮使用。
 */
public class BankModel {
    private int bankId;
    private String bankName;

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
