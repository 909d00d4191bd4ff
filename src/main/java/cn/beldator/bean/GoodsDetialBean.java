/*
 * Holds one image string that stays null until its setter runs.
 */
package cn.beldator.bean;

public class GoodsDetialBean {
    private String tacPhoneImage;

    public String getTacPhoneImage() {
        return tacPhoneImage;
    }

    public void setTacPhoneImage(String tacPhoneImage) {
        this.tacPhoneImage = tacPhoneImage;
    }
}
