/*
 * Sends POST requests through XmlAccessor and screens replies that are a Result: a nonzero info
 * state toasts its description and turns the reply into null, and state 2 also clears the stored
 * login and brings the main tab screen back. Calling setLoginOut(false) turns this screening off.
 */
package com.raltetix.news.minbeirb.net;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.raltetix.news.minbeirb.page.TransactionMainTabAct;
import com.raltetix.news.minbeirb.common.AppContents;
import com.raltetix.news.minbeirb.net.data.Result;
import com.totyu.lib.communication.http.XmlAccessor;

public class ApiAccessor extends XmlAccessor {

	private boolean mToastError = true;
	private boolean mLoginOut = true;

	public ApiAccessor(Context context) {
		super(context, METHOD_POST);
	}

	@Override
	protected <T> T access(String url, Object param, final Class<T> returnType)
			throws Exception {
		T result = super.access(url, param, returnType);
		if (result != null && result instanceof Result && mLoginOut) {
			Result resultDto = (Result) result;
			if (resultDto.getInfo() != null) {
				final Result.Info info = resultDto.getInfo();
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
						// CLEAR_TOP brings an existing main screen to the front and finishes the
						// activities above it.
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
	}

	public boolean isToastError() {
		return mToastError;
	}

	public void setToastError(boolean toastError) {
		mToastError = toastError;
	}

	public void setLoginOut(boolean loginOut) {
		this.mLoginOut = loginOut;
	}

}
