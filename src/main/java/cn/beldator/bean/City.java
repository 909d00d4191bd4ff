package cn.beldator.bean;

/**
 * 城市（注册页的城市列表元素），与 CityList 同为 (cid, cname)。
 */
public class City extends CityList {
}
