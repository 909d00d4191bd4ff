/*
 * Holds a title, three content strings and a long timestamp, filled either through the full
 * constructor or through setters.
 */
package cn.beldator.bean;

public class HotspotBean {
    private String title;//头条标题
    private String contentApp;//APP内容
    private String contentPc;//PC内容
    private String contentWeb;//内容
    private long addDate;//发表时间

    /**
     * Leaves the strings null and addDate 0 for code that fills the fields through setters.
     */
    public HotspotBean(){}

    /**
     * Sets every field in declaration order, so the three content arguments must be passed as app,
     * PC, then web.
     */
    public HotspotBean(String title, String contentApp, String contentPc, String contentWeb, long addDate) {
        this.title = title;
        this.contentApp = contentApp;
        this.contentPc = contentPc;
        this.contentWeb = contentWeb;
        this.addDate = addDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentApp() {
        return contentApp;
    }

    public void setContentApp(String contentApp) {
        this.contentApp = contentApp;
    }

    public String getContentPc() { return contentPc; }

    public void setContentPc(String contentPc) { this.contentPc = contentPc; }

    public String getContentWeb() {
        return contentWeb;
    }

    public void setContentWeb(String contentWeb) {
        this.contentWeb = contentWeb;
    }

    public long getAddDate() {
        return addDate;
    }

    public void setAddDate(long addDate) {
        this.addDate = addDate;
    }
}
