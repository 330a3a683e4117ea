/*
 * Runs doInBackground on a new thread, then onPostExecute on the main looper through a message
 * whose what is 1. The message is posted from finally, so onPostExecute also runs after an
 * exception or without a network; in that case doInBackground is skipped and a no-network toast is
 * shown.
 */
package com.zx.weipin.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zx.weipin.R;
import com.zx.weipin.util.AppUtil;

public abstract class NetworkTask {
	protected Thread worker;
	private Context context;
	private boolean notifyOnFinish = true;
	Handler handler = new Handler(AppUtil.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				onPostExecute();
				break;
			}
		}
	};

	public NetworkTask(Context context) {
		this.context = context;
	}

	public abstract void onPostExecute();

	public abstract void doInBackground();

	public void execute() {
		worker = new Thread() {
			public void run() {
				try {
					if (!NetworkUtil.isNetworkAvailable(context)) {
						AppUtil.showToastRes(R.string.no_network);
						return;
					}
					doInBackground();
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (notifyOnFinish)
						Message.obtain(handler, 1).sendToTarget();
				}
			}
		};
		worker.start();
	}
}
