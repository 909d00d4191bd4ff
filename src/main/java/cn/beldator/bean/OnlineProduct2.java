/*
 * Declares an empty public class with no fields or methods.
 */
package cn.beldator.bean;

public class OnlineProduct2 {
}
