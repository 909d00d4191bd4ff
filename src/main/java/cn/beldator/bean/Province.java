package cn.beldator.bean;

/**
 * 省份（注册页的省份列表元素）。注册页按名字直接在 /api/location/province/all 的 data 中查找省份id，
 * 列表本身不填数据，所以这里没有字段。
 */
public class Province {
}
