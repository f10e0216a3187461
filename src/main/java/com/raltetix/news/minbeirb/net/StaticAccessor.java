/*
 * Fetches XML with GET requests through XmlAccessor and screens Result replies the same way
 * ApiAccessor does. Unlike ApiAccessor, it has no switch to turn that screening off. Failures are
 * sorted into network or system errors, but the chosen message is only logged, never shown.
 */
package com.raltetix.news.minbeirb.net;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.page.TransactionMainTabAct;
import com.raltetix.news.minbeirb.common.AppContents;
import com.raltetix.news.minbeirb.net.data.Result;
import com.totyu.lib.communication.http.XmlAccessor;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

/**
 * 获取xml
 *
 */
public class StaticAccessor extends XmlAccessor {
	public static final String Tag = "StaticAccessor";
	private boolean mToastError = true;

	public StaticAccessor(Context context) {
		super(context, METHOD_GET);
	}

	/**
	 * This is a two-argument overload, not an override: it always sends no request parameters,
	 * passing null as param. It returns the parsed reply unchanged when the reply is not a Result
	 * or has no info.
	 */
	protected <T> T access(String url, final Class<T> returnType)
			throws Exception {
		T result = super.access(url, null, returnType);
		if (result != null && result instanceof Result) {
			Result resultDto = (Result) result;
			if (resultDto.getInfo() != null) {
				final Result.Info info = resultDto.getInfo();
				// Nonzero state means failure: the description is toasted and null is returned;
				// state 2 also clears the login and restarts the main screen.
				if (info.getState() != 0) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, info.getDescription(),
									Toast.LENGTH_SHORT).show();
						}
					});
					// 重新登录
					if (info.getState() == 2) {
						AppContents.getUserInfo().clearLoginInfo();// 用户信息
						Intent intent = new Intent(mContext, TransactionMainTabAct.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mContext.startActivity(intent);
					}
					result = null;
				}
			}
		}
		return result;
	}

	@Override
	protected void onException(Exception e) {
		super.onException(e);
		if (!mToastError) {
			return;
		}
		final int msgId;
		// Uses the same mapping as ApkAccessor; for example, UnknownHostException picks
		// err_network and IllegalStateException picks err_system.
		if (e instanceof SocketException
				|| e instanceof InterruptedIOException
				|| e instanceof UnknownHostException
				|| e instanceof UnknownServiceException) {
			msgId = R.string.err_network;
		} else {
			msgId = R.string.err_system;
		}
		// Even with mToastError true, only the numeric resource id is written to the verbose log
		// under Tag, and no toast appears; with it false, even this log is skipped.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Log.v(Tag, "异常 = " + msgId);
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
