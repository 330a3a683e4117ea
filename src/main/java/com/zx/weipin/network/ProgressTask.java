/*
 * Shows a progress dialog and runs doInBackground on a new thread. A message whose what is 2 then
 * dismisses the dialog and calls onPostExecute on the handler's thread. The message is sent from
 * finally, so onPostExecute also runs after a missing network, which skips the work, or an
 * exception, which shows a server-busy toast.
 */
package com.zx.weipin.network;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zx.weipin.R;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.StringUtil;

@SuppressLint("HandlerLeak")
public abstract class ProgressTask {
	private String message;
	
	/**
	 * Handler() binds to the looper of the thread that creates the task, so tasks must be created
	 * on the main thread for the dialog and onPostExecute to run there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				onPostExecute();
				break;
			}
		}
	};

	private Context context;
	private Dialog progressDialog;

	public ProgressTask(Context context) {
		this.context = context;
	}

	public abstract void onPostExecute();

	/**
	 * progressDialog is created only in execute and is null before it, so this must be called
	 * after execute.
	 */
	public void setCancelable(boolean b) {
		progressDialog.setCancelable(b);
	}

	public abstract void doInBackground();
	
	public abstract String getMessage();

	public void execute() {
		if(getMessage() == null||StringUtil.isBlank(getMessage().trim()))
			message = "正在处理...";
		else
			message = getMessage();
		progressDialog = ProgressDialog.show(context, null, message);
		progressDialog.setCancelable(true);

		new Thread() {
			public void run() {
				try {
					if (!NetworkUtil.isNetworkAvailable(context)) {
						progressDialog.dismiss();
						return;
					}
					doInBackground();
				} catch (Exception ex) {
					AppUtil.showToastRes(R.string.server_busy);
					ex.printStackTrace();
				} finally {
					Message.obtain(handler, 2).sendToTarget();
				}
			}
		}.start();
	}
}
