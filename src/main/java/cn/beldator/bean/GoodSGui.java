package cn.beldator.bean;

import java.util.List;

/**
 * Gson 解析 /api/onlineGoods/showGoodsDetail (youwant=2) 的结果：data.ongGoodsSkus[] 是商品的全部 SKU，
 * 每项与 GuiGe 同形。
 */
public class GoodSGui {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<OngGoodsSkusBean> ongGoodsSkus;

        public List<OngGoodsSkusBean> getOngGoodsSkus() {
            return ongGoodsSkus;
        }

        public static class OngGoodsSkusBean extends GuiGe {
        }
    }
}
