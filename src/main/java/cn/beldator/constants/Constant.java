package cn.beldator.constants;

/**
 * Values shared between screens. The region pickers write the chosen names and ids here, and the
 * address screens and the nearby lists read them.
 */
public class Constant {
    public static String provinceName;
    public static String provinceId;
    public static String cityName;
    public static String cityID;
    public static String countyName;
    public static String countyID;
    public static String countryName;
    public static String countryId;
}
