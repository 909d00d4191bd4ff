/*
 * Holds an id, an image string and two link values, one as an int and one as a String.
 */
package cn.beldator.bean;

public class ImageHome {
    private int tacId;
    private String tacPhoneImage;
    private int tacLink;

    /**
     * The only constructor, so all four values are given at creation; the int link comes before
     * the String one.
     */
    public ImageHome(int tacId,String tacPhoneImage,int tacLink,String tacLink2){
        this.tacId=tacId;
        this.tacPhoneImage=tacPhoneImage;
        this.tacLink=tacLink;
        this.tacLink2=tacLink2;
    }

    public String getTacLink2() {
        return tacLink2;
    }

    public void setTacLink2(String tacLink2) {
        this.tacLink2 = tacLink2;
    }

    /**
     * Declared after its accessors but assigned in the constructor like the others.
     */
    private String tacLink2;

    public int getTacId() {
        return tacId;
    }

    public void setTacId(int tacId) {
        this.tacId = tacId;
    }

    public String getTacPhoneImage() {
        return tacPhoneImage;
    }

    public void setTacPhoneImage(String tacPhoneImage) {
        this.tacPhoneImage = tacPhoneImage;
    }

    public int getTacLink() {
        return tacLink;
    }

    public void setTacLink(int tacLink) {
        this.tacLink = tacLink;
    }


}
