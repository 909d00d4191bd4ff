/*
 * Plain holder of seven string fields with getter and setter pairs; with no constructor declared,
 * every field starts null.
 */
package cn.beldator.bean;

public class Evaluate {
    /**
     * Level and add time are kept as strings, so any parsing into numbers or dates is left to
     * callers.
     */
    private String onoeLevel;
    private String onoeAddTime;
    private String cmAvatar;
    private String cmName;
    private String sku;

    public String getOnoeContent() {
        return onoeContent;
    }

    public void setOnoeContent(String onoeContent) {
        this.onoeContent = onoeContent;
    }

    /**
     * Declared between accessors, like onoePhoto; a field's position does not affect its accessors
     * or its default value.
     */
    private String onoeContent;

    public String getOnoePhoto() {
        return onoePhoto;
    }

    public void setOnoePhoto(String onoePhoto) {
        this.onoePhoto = onoePhoto;
    }

    private String onoePhoto;

    public String getCmAvatar() {
        return cmAvatar;
    }

    public void setCmAvatar(String cmAvatar) {
        this.cmAvatar = cmAvatar;
    }



    public String getCmName() {
        return cmName;
    }

    public void setCmName(String cmName) {
        this.cmName = cmName;
    }

    public String getOnoeAddTime() {
        return onoeAddTime;
    }

    public void setOnoeAddTime(String onoeAddTime) {
        this.onoeAddTime = onoeAddTime;
    }

    public String getOnoeLevel() {
        return onoeLevel;
    }

    public void setOnoeLevel(String onoeLevel) {
        this.onoeLevel = onoeLevel;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }


}
