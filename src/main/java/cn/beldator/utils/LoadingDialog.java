/*
 * Shows a non-cancelable loading dialog holding a progress bar and a text message, built from the
 * dialog_loading layout with a custom style and background. setMsg updates the text, and
 * showDialog and closeProgersssDialog wrap show and dismiss. Back hides the dialog rather than
 * dismissing it and consumes the key, so a later show redisplays the same instance.
 */
package cn.beldator.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.beldator.R;

public class LoadingDialog extends Dialog {
	private ProgressBar img;
	private TextView txt;
	public LoadingDialog(Context context) {
		super(context,R.style.LoadingDialog);
		View view = View.inflate(context, R.layout.dialog_loading, null);
		img = (ProgressBar)view. findViewById(R.id.progress_dialog_img);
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
