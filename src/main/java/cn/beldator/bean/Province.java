package cn.beldator.bean;

/**
 * 省份列表项：/api/location/province/all 的 data 中的一对 (省份id : 省份名)。
 * 注册页只按名字在 data 中查找省份id，省份选择页用它列出省份。
 */
public class Province {
    private String pid;
    private String pname;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }
}
