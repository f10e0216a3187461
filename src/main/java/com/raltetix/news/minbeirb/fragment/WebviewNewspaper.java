/*
 * Shows one digital newspaper page in a WebView, themed from a saved color, and lets the user
 * share it. onCreate reads the url extra and the theme, initView wires the header buttons, and
 * initWebView starts loading behind a progress dialog. As pages load, the WebViewClient keeps mUrl
 * on the current page, the WebChromeClient keeps mTitle, and after each page finishes a script
 * copies the newspaper image address into imgUrl. One click listener serves the header buttons and
 * the share sheet built by showDialog. Each share target reads those three fields when tapped, so
 * any of them may still be null if the page has not reported it yet.
 */
package com.raltetix.news.minbeirb.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.adapter.SharePage;
import com.raltetix.news.minbeirb.app.ShareNewsActivity;

/**
 * 数字报纸展示页webview
 *
 */
public class WebviewNewspaper extends Activity {
	/**
	 * Shown when loading starts and dismissed in onPageFinished.
	 */
	private ProgressDialog mDialog;// 进度条
	private String mUrl;// 网页地址
	private String mTitle;// 标题
	private WebView mWebview;
	/**
	 * Share sheet, replaced on every showDialog call; its close and share items dismiss it, and
	 * those clicks can only arrive after showDialog has set it.
	 */
	private Dialog dialog;
	private String themeColor;// 主题色
	private RelativeLayout titleBg;
	private SharedPreferences settings;
	private ImageButton back, share;// 公用头部后退键、分享键
	private volatile String imgUrl;//图片url

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.digital_newspaper_detail);
		mUrl = getIntent().getStringExtra("url");
		settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
		// ThemeColor must hold a string that Color.parseColor accepts, such as #RRGGBB, because
		// initView passes it straight in and parseColor throws IllegalArgumentException otherwise.
		themeColor = settings.getString("ThemeColor", "");
		// initView must run first, because initWebView uses the mWebview it looks up.
		initView();
		initWebView();
	}

	private void initView() {
		titleBg = (RelativeLayout) findViewById(R.id.title);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		back = (ImageButton) findViewById(R.id.back_newspaper);
		back.setOnClickListener(clickListener);
		share = (ImageButton) findViewById(R.id.share_newspaper);
		share.setOnClickListener(clickListener);
		mWebview = (WebView) findViewById(R.id.webview_newspaper);
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public void initWebView() {
		mDialog = new ProgressDialog(this);
		mDialog.cancel();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setTitle(R.string.app_name);
		mDialog.setMessage(getText(R.string.loading));
		mDialog.show();
		// This local settings hides the SharedPreferences field of the same name, so only WebView
		// settings change here.
		WebSettings settings = mWebview.getSettings();
		// JavaScript serves both the page itself and the script injected in onPageFinished that
		// reports the image address.
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDefaultTextEncodingName("utf-8");
		mWebview.loadUrl(mUrl);
		mWebview.setWebViewClient(client);
		mWebview.setWebChromeClient(chromeClient);
		// The page calls someCallback on a WebView background thread, not the UI thread, so imgUrl
		// is written from another thread (hence volatile) and may still be null if share is tapped
		// before the page finishes.
		mWebview.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void someCallback(String jsResult) {
				imgUrl = jsResult;
			}
		}, "HTMLOUT");
	}

	private WebViewClient client = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			mUrl = url;
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs after every page, including pages reached through links, so imgUrl is refreshed
			// for each one; if a page has no element with id paper, the script throws before
			// calling back, and imgUrl keeps its previous value.
			mDialog.dismiss();
			// 取页面中报纸图片的地址，供分享使用
			mWebview.loadUrl("javascript:(function(){var resultSrc=document.getElementById(\"paper\").src;"
					+ "window.HTMLOUT.someCallback(resultSrc);})();");
		}
	};

	private WebChromeClient chromeClient = new WebChromeClient() {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Keeps the latest page title as the share title; it stays null until the first title
			// arrives.
			mTitle = title;
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dispatches on view id for both the header buttons and every share sheet item; each
			// share item first dismisses the sheet, then hands over the current mTitle, mUrl and
			// imgUrl.
			switch (v.getId()) {
			case R.id.back_newspaper:
				// 公共头部（返回键）
				WebviewNewspaper.this.finish();
				break;
			case R.id.share_newspaper:
				// 公共头部（分享）
				showDialog();
				break;
			case R.id.shut_quit:
				// 退出分享
				dialog.dismiss();
				break;

			case R.id.hweixin_click:
				// 微信好友
				dialog.dismiss();
				// The WeChat friend share passes null as the second argument, where the other
				// SharePage targets pass mTitle.
				SharePage share_wx=new SharePage(WebviewNewspaper.this, null, mTitle, mUrl,imgUrl);
				share_wx.sharewx();
				break;
			case R.id.hweixin_penyou:
				// 微信朋友圈
				dialog.dismiss();
				SharePage share_wxCircle=new SharePage(WebviewNewspaper.this, mTitle, mTitle, mUrl,imgUrl);
				share_wxCircle.sharewxcircle();
				break;

			case R.id.hqq_haoyou:
				// 手机qq
				dialog.dismiss();
				SharePage share_qq=new SharePage(WebviewNewspaper.this, mTitle, mTitle, mUrl,imgUrl);
				share_qq.shareqq();
				break;
			case R.id.hkongjian_qq:
				// qq空间
				dialog.dismiss();
				SharePage share_qZone=new SharePage(WebviewNewspaper.this, mTitle, mTitle, mUrl,imgUrl);
				share_qZone.shareqzone();
				break;
			case R.id.hsina_weibo:// 新浪微博分享页
				dialog.dismiss();
				// Sina and Tencent Weibo both go through ShareNewsActivity and differ only in the
				// SHARE_ADDRESS extra.
				Intent intent = new Intent();
				intent.setClass(WebviewNewspaper.this, ShareNewsActivity.class);
				intent.putExtra("NEWS_ADDRESS", mUrl);// 新闻地址
				intent.putExtra("SHARE_ADDRESS", 0);// 分享地址 0表示新浪
				intent.putExtra("NEWS_CONTENTS", mTitle);// 新闻内容
				intent.putExtra("PHOTO_NEWS_URL", imgUrl);//图片地址
				WebviewNewspaper.this.startActivity(intent);
				break;
			case R.id.hweibo_tunxun:// 腾讯微博
				dialog.dismiss();
				Intent intent_tencent = new Intent();
				intent_tencent
						.setClass(WebviewNewspaper.this,ShareNewsActivity.class);
				intent_tencent.putExtra("NEWS_ADDRESS", mUrl);// 新闻地址
				intent_tencent.putExtra("SHARE_ADDRESS", 1);// 分享地址 1表示腾讯
				intent_tencent.putExtra("NEWS_CONTENTS", mTitle);// 新闻内容
				intent_tencent.putExtra("PHOTO_NEWS_URL", imgUrl);//图片地址
				WebviewNewspaper.this.startActivity(intent_tencent);
				break;
			}
		}
	};
	
	/*****
	 * 分享界面
	 */
	public void showDialog() {
		// Builds a new share sheet from the fenxiang layout on every call.
		View view = getLayoutInflater().inflate(R.layout.fenxiang, null);
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new Gallery.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		Window window = dialog.getWindow();
		// 设置窗口弹出动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		// 根据x，y坐标设置窗口需要显示的位置
		wl.x = 0; // x小于0左移，大于0右移
		// y小于0上移，大于0下移
		wl.y = getWindowManager().getDefaultDisplay().getHeight();// 设置窗口的底部位置
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		// Applies the changed position and size to the dialog's window.
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// Every item gets the shared clickListener, so each id looked up here must match a case in
		// its switch.
		ImageView shut = (ImageView) dialog.findViewById(R.id.shut_quit);
		shut.setOnClickListener(clickListener);
		RelativeLayout weixin_item = (RelativeLayout) dialog
				.findViewById(R.id.hweixin_click);
		weixin_item.setOnClickListener(clickListener);

		RelativeLayout weixin_quan = (RelativeLayout) dialog
				.findViewById(R.id.hweixin_penyou);
		weixin_quan.setOnClickListener(clickListener);

		RelativeLayout qqitem_haoyou = (RelativeLayout) dialog
				.findViewById(R.id.hqq_haoyou);
		qqitem_haoyou.setOnClickListener(clickListener);
		RelativeLayout qq_space = (RelativeLayout) dialog
				.findViewById(R.id.hkongjian_qq);
		qq_space.setOnClickListener(clickListener);
		RelativeLayout weibo_sina = (RelativeLayout) dialog
				.findViewById(R.id.hsina_weibo);
		weibo_sina.setOnClickListener(clickListener);
		RelativeLayout weibo_tlun = (RelativeLayout) dialog
				.findViewById(R.id.hweibo_tunxun);
		weibo_tlun.setOnClickListener(clickListener);
	}
}
