/*
 * Holds a Context passed at construction and exposes nothing else.
 */
package cn.beldator.utils;

import android.content.Context;

public class LoginUtil {
	private Context context;

	public LoginUtil(Context context) {
		this.context = context;
	}
	
}
