/*
 * Shows one non-cancelable spinner dialog at a time and keeps its message. saveState and restore
 * use that message to rebuild the dialog after the activity is recreated.
 */
package kr.co.sysavan.ssiap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

//서버통신등을 기다릴때 띄우기 위한 로딩창
class ProgressDialogHelper {
	ProgressDialog dialog;
	String message;

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
			message = null;
		}
	}

	public void restore(Activity owner, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Only a saved non-null message reopens the dialog. dismiss clears the message, so a
			// dismissed dialog is not restored.
			message = savedInstanceState.getString("mPbText");
			if (message != null)
				show(owner, message);
		}
	}

	public void show(Activity owner, String message) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		this.message = message;

		dialog = new ProgressDialog(owner);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(false);
		dialog.setMessage(message);
		dialog.show();
	}

	protected void saveState(Bundle outState) {
		outState.putString("mPbText", message);
	}
}
