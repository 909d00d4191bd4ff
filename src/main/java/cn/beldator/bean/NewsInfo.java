/*
 * Public fields; the constructor sets only the title and leaves tagname null.
 */
package cn.beldator.bean;

/**
 * 首页头条滚动中的一条：title 为标题，tagname 为标题前的标签（为空时不显示）。
 */
public class NewsInfo {
    public String title;
    public String tagname;

    public NewsInfo(String title) {
        this.title = title;
    }
}
