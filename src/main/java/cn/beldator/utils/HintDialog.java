/*
 * Shows a non-cancelable dialog with a single text message, built from the dialog_hant layout with
 * a custom style and background. setMsg changes the text at any time, and showDialog and
 * closeProgersssDialog wrap show and dismiss. The Back key only hides the dialog and consumes the
 * event.
 */
package cn.beldator.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.beldator.R;

public class HintDialog extends Dialog {
	private TextView txt;
	public HintDialog(Context context) {
		super(context,R.style.LoadingDialog);
		View view = View.inflate(context, R.layout.dialog_hant, null);
		txt = (TextView) view.findViewById(R.id.progress_dialog_txt);
		getWindow ().setBackgroundDrawableResource(R.drawable.dialog_loading_bg);
		setContentView(view);
		setCancelable(false);
	}
	
	public void setMsg(String msg) {
		txt.setText(msg);
	}
	public void setMsg(int msgId) {
		txt.setText(msgId);
	}

	public void showDialog() {
		show();
	}

	public void closeProgersssDialog() {
		dismiss();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			hide();
			return true;
		} else{
			return false;
		}
        
	}
}
