package com.raltetix.news.minbeirb.app;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.common.AppContents;
import com.totyu.lib.view.OnSingleClickListener;

public class WebLinkstActivity extends BaseActivity {
	private WebView mWebService;
	private String mLinkUrl;
	private static final String TAG = "WebServiceActivity";
	private String link_url;
	private FrameLayout titleBg;
	private ImageView linkback;
	private SharedPreferences settings;
	/**
	 * Must hold a string that Color.parseColor accepts, such as a #RRGGBB value, by the time
	 * findViews runs.
	 */
	private String themeColor;
    private int max; 

	// 刷新
	OnSingleClickListener backs = new OnSingleClickListener() {
		@Override
		public void doOnClick(View v) {
			mWebService.reload();
		}
	};

	/**
	 * The theme colour and link are read before findViews and initViews, because the first colours
	 * the title bar and the second loads mLinkUrl.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weblinkst);

		settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
		themeColor = settings.getString("ThemeColor", "");
		
		mLinkUrl = getIntent().getStringExtra("INTENT_LINK_URL");

		Log.d(TAG, mLinkUrl+">>>>>????MMM");
		findViews();
		initViews();
	}

	private boolean isLogin1(final int _requestCode) {
		if ((AppContents.getUserInfo().getSessionId() != null)
				&& (AppContents.getUserInfo().getSessionId().length() > 0)) {
			return true;
		} else {
			Intent it = new Intent(this, LoginActivity.class);
			startActivityForResult(it, _requestCode);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

			return true;
		}
	}
	
	private void findViews() {
		titleBg = (FrameLayout)findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		linkback = (ImageView) findViewById(R.id.link_back);
		linkback.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mWebService = (WebView) findViewById(R.id.web_service);
	}

	private void initViews() {
		// Shown before the first load starts and dismissed by the first onPageFinished that finds
		// it still showing.
		final ProgressDialog mDialog = new ProgressDialog(this);    
		mDialog.cancel(); 
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setTitle(R.string.app_name);
		mDialog.setMessage(getText(R.string.loading)); 
		mDialog.show();
		
		WebSettings webSettings = mWebService.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 那wetview 点击视频或者原文跳转到的新的容器
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		
		mWebService.loadUrl(mLinkUrl);
		Log.d(TAG, mLinkUrl+">走loadUrl>mLinkUrl");
		// Any download is handed to whichever app handles ACTION_VIEW for its URL; startActivity
		// throws ActivityNotFoundException when no app does.
		mWebService.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		mWebService.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				boolean res = false;
				// Only all-lowercase and all-uppercase extensions match; a link ending in .Mp4
				// falls through to the in-view branch.
				if (url.endsWith(".mp4") || url.endsWith(".MP4")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), "video/*");
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) { // 没有可播放视频的应用
						e.printStackTrace();
					}
				} else if (url.endsWith(".apk") || url.endsWith(".APK")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} 
				
				else if (url.startsWith("http://vote/")) { 
				   // When no session exists, ReLogin opens the login screen and returns false;
				   // SetConfig is then sent from onActivityResult once that screen closes.
				   boolean fLogin= ReLogin();
				   if (fLogin)
					   setVoteConfig();
				   res = true;
				}
				else {
					view.loadUrl(url);
					res = true;
				}
				return res;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(mDialog.isShowing()){
					mDialog.dismiss();
				}
				
				// TextUtils.equals is also true when both hosts are null, for example when neither
				// URL has an authority part.
				if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mLinkUrl).getHost())) { // 登录信息只交给本页所在站点
					setVoteConfig();
				}
				if (url.startsWith("http://vote/")) { 
				   boolean fLogin= ReLogin();
				   if (fLogin)
					   setVoteConfig();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				super.onReceivedError(view, errorCode, description, failingUrl);

			}

		});

		mWebService.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
	}

	 /**
	  * A session counts as present when its id is non-null and non-empty; otherwise the login
	  * screen opens with request code 101 and false is returned.
	  */
	 private boolean ReLogin() {
			boolean fRet=true;
			if ((AppContents.getUserInfo().getSessionId() != null)&& (AppContents.getUserInfo().getSessionId().length() > 0)) {
				fRet= true;
			} else {
				Intent it = new Intent(this, LoginActivity.class);
				startActivityForResult(it, 101);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				fRet= false;
			}
			return fRet;
		}
	 
	 
	 /**
	  * Runs for every request code and result code, so SetConfig is sent even when login was
	  * cancelled, carrying whatever session is then stored.
	  */
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			setVoteConfig();
		}
	 
	 /**
	  * Builds one javascript: URL from three quoted arguments; with user u1, session s1 and device
	  * d1 it loads javascript:SetConfig("u1","s1","d1"). String.valueOf and string concatenation
	  * both turn a null value into the text null.
	  */
	 private void setVoteConfig() {
			String strUser = String.valueOf(AppContents.getUserInfo().getUserName());
			String strSession = AppContents.getUserInfo().getSessionId();
			String strDeviceId = getTelephonyDeviceId();
			mWebService.loadUrl("javascript:SetConfig(\"" + strUser + "\",\""+ strSession + "\",\"" + strDeviceId + "\")");
		}
	 /**
	  * Returns the telephony device id, or a fixed fallback string when the platform reports none;
	  * reading it needs the phone-state permission.
	  */
	 private String getTelephonyDeviceId() {
			TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

			String deviceId;
			if (tm.getDeviceId() != null)
				deviceId = tm.getDeviceId();
			else
				deviceId = "000000000000000";

			return deviceId;
		}
}
