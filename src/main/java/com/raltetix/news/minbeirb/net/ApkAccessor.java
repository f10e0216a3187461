/*
 * Downloads through DownloadAccessor and, unless setToastError(false) was called, turns each
 * failure into a short toast posted through mHandler.
 */
package com.raltetix.news.minbeirb.net;

import android.content.Context;
import android.widget.Toast;

import com.raltetix.news.minbeirb.R;
import com.totyu.lib.communication.http.DownloadAccessor;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

public class ApkAccessor extends DownloadAccessor {

	private boolean mToastError = true;

	public ApkAccessor(Context context) {
		super(context);
	}

	@Override
	protected void onException(Exception e) {
		super.onException(e);
		if (!mToastError) {
			return;
		}
		final int msgId;
		// Socket, interrupted I/O, unknown host and unknown service errors show err_network, and
		// SocketTimeoutException counts among them because it extends InterruptedIOException.
		// Anything else, such as a NullPointerException, shows err_system.
		if (e instanceof SocketException 
				|| e instanceof InterruptedIOException
				|| e instanceof UnknownHostException
				|| e instanceof UnknownServiceException) {
			msgId = R.string.err_network;
		} else {
			msgId = R.string.err_system;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, msgId, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public boolean isToastError() {
		return mToastError;
	}

	public void setToastError(boolean toastError) {
		mToastError = toastError;
	}

}
