/*
 * Declares a single no-argument callback, inputFinish, for listeners to implement.
 */
package cn.beldator.view.paypopview;

public interface OnPasswordInputFinish {
	void inputFinish();
}
