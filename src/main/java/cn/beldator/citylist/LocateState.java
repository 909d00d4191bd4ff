/*
 * Three distinct int codes passed to updateLocateState to mark locating, success or failure.
 */
package cn.beldator.citylist;

public class LocateState {
    public static final int FAILED = 666;
    public static final int LOCATING = 111;
    public static final int SUCCESS = 888;
}
