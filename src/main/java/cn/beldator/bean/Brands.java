package cn.beldator.bean;

import java.util.List;

/**
 * Gson 解析 /api/BrandOrderByDefault 的结果：data[] 每项为一个 Brand (onbId, onbName, onbIcon)。
 */
public class Brands {
    private List<Brand> data;

    public List<Brand> getData() {
        return data;
    }

    public void setData(List<Brand> data) {
        this.data = data;
    }
}
