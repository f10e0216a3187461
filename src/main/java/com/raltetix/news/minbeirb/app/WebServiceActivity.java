package com.raltetix.news.minbeirb.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.argtool.ImageUtil;
import com.raltetix.news.minbeirb.common.AppContents;
import com.raltetix.news.minbeirb.newparam.CollectJsonParam;
import com.raltetix.news.minbeirb.newparam.CollectResult;
import com.raltetix.news.minbeirb.page.Video;
import com.raltetix.news.minbeirb.page.WlwzWebActivity;
import com.raltetix.news.minbeirb.util.ScreenUtils;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.io.File;
import java.net.URL;

public class WebServiceActivity extends BaseActivity {
	public static final int FILECHOOSER_RESULTCODE = 1;
	private WebView mWebService;
	private Button mBack;
	private Button mReflash;
	private Button mMarch;
	private Button mReturn;
	private String mLinkUrl;
	private String themeColor;
	private static final String TAG = "WebServiceActivity";
	private String link_url;
	private FrameLayout titleBg;
	private TextView titletextview;// 标题
	private RelativeLayout bar;
	private SharedPreferences settings;
	private int max;
	/**
	 * Sent as the type index of the collection request.
	 */
	private int Id;
	private Button toupiao_back;
	private ImageView toupiao_share;
	private ImageView toupiao_soucang;
	
	private String compressPath = "";  
    /**
     * Time in milliseconds of the last Video launch, used to drop a repeat launch within two
     * seconds.
     */
    private long m_intentTime = 0;  
    
    /**
     * Shares the value 0 with the login request started by isLogin, so onActivityResult tells the
     * two apart only by whether an upload is pending.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
	/**
	 * The theme colour is read before ScreenUtils and findViews use it, and the views are found
	 * before initViews wires them and loads mLinkUrl.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_service_layout);

		settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
		themeColor = settings.getString("ThemeColor", "");
		
		titletextview=(TextView) findViewById(R.id.web_showtextview);
		titletextview.setText(getIntent().getStringExtra("title"));
		mLinkUrl = getIntent().getStringExtra("INTENT_LINK_URL");

		Log.d(TAG, mLinkUrl+">>>>>????MMM");
		View layoutAll = findViewById(R.id.layout_All);
		ScreenUtils.setTranslucentStatus(this, layoutAll, themeColor);
		findViews();
		initViews();
	}
	
	/**
	 * Same script as the one built in onPageFinished for #IsLogin pages; with user u1, session s1
	 * and device d1 the page runs SetConfig("u1","s1","d1").
	 */
	private void setVoteConfig() {
		String strUser = String.valueOf(AppContents.getUserInfo().getUserName());
		String strSession = AppContents.getUserInfo().getSessionId();
		String strDeviceId = getTelephonyDeviceId();
		mWebService.loadUrl("javascript:SetConfig(\"" + strUser + "\",\""+ strSession + "\",\"" + strDeviceId + "\")");
	}

	private void findViews() {
		
		titleBg = (FrameLayout)findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		bar=(RelativeLayout) findViewById(R.id.ly1);
		// The bar holding the return, refresh, back and forward buttons is hidden here, though
		// initViews still attaches their listeners.
		bar.setVisibility(View.GONE);
		mWebService = (WebView) findViewById(R.id.web_service);
		mReturn = (Button) findViewById(R.id.web_return);
		mBack = (Button) findViewById(R.id.web_back);
		mReflash = (Button) findViewById(R.id.web_reflash);
		mMarch = (Button) findViewById(R.id.web_march);
	}
	
	//添加收藏
		
	protected void collection() {
		// The collect request is sent only when a session exists; otherwise isLogin has already
		// opened the login screen and nothing is posted.
		boolean islogin = isLogin();
		if (islogin) {
			CollectTask mCollectTask = new CollectTask();
			mCollectTask.execute();
		} 
	}
	
	/**
	 * Returns true only for a non-null, non-empty session id; otherwise it starts the login screen
	 * with request code 0 and returns false.
	 */
	private boolean isLogin() {
		boolean isLogin = false;

		if ((AppContents.getUserInfo().getSessionId() != null)
				&& (AppContents.getUserInfo().getSessionId().length() > 0)) {
			isLogin = true;
		} else {
			Intent it = new Intent(this, LoginActivity.class);
			startActivityForResult(it, 0);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}

		return isLogin;
	}
	
	// 返回
	OnSingleClickListener returns = new OnSingleClickListener() {
		@Override
		public void doOnClick(View v) {
			// finish only schedules the close, so the WebView teardown after it still runs during
			// this click.
			finish();
			mWebService.clearFormData(); 
			mWebService.clearView();
			mWebService.removeAllViews();
			mWebService.destroy();
		}
	};

	// 刷新
	OnSingleClickListener backs = new OnSingleClickListener() {
		@Override
		public void doOnClick(View v) {
			mWebService.reload();
		}
	};

	// 回退
	OnSingleClickListener reflashs = new OnSingleClickListener() {
		@Override
		public void doOnClick(View v) {
			// The icon depends on max: 0 selects zuo, any other value selects zuoz.
			mWebService.goBack();
			if (max == 0) {
				mReflash.setBackgroundResource(R.drawable.zuo);
			} else {
				mReflash.setBackgroundResource(R.drawable.zuoz);
			}
		}
	};

	// 前进
	OnSingleClickListener march = new OnSingleClickListener() {
		@Override
		public void doOnClick(View v) {
			mWebService.goForward();
			// you is set first and replaced by youy when max is 1 or more.
			mMarch.setBackgroundResource(R.drawable.you);
			if (max >= 1) {
				mMarch.setBackgroundResource(R.drawable.youy);
			}
		}
	};

	private void initViews() {
		// Shown before the first load and dismissed on each page finish.
		final ProgressDialog mDialog = new ProgressDialog(this);    
		mDialog.cancel(); 
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setTitle(R.string.app_name);
		mDialog.setMessage(getText(R.string.loading)); 
		mDialog.show();
		mReturn.setOnClickListener(returns);
		mBack.setOnClickListener(backs);
		mReflash.setOnClickListener(reflashs);
		mMarch.setOnClickListener(march);
		
		
		
		WebSettings webSettings = mWebService.getSettings();
		 webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		// 那wetview 点击视频或者原文跳转到的新的容器
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		
	
		webSettings.setSupportZoom(true); 
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		String UA = webSettings.getUserAgentString();
		// The marker is appended with no separating space, so it joins the last token of the
		// platform user agent and is sent with every request.
		webSettings.setUserAgentString(UA + "qianchen Aheading");
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		
	
		mWebService.loadUrl(mLinkUrl);
		Log.d(TAG, mLinkUrl+">走loadUrl>mLinkUrl");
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
				boolean res = true;
				if ((url.startsWith("http:") || url.startsWith("https:")) && !url.contains("isfullscreen=true")) {
					res = false;
				} 
				else if (url.endsWith(".apk") || url.endsWith(".APK")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					res = false;
				} else if (url.contains("isfullscreen=true")) {
					Intent intent = new Intent(WebServiceActivity.this,
							WlwzWebActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("WLWZ_URL", url);
					intent.putExtras(bundle);
					startActivity(intent);

				}else if (url.startsWith("aheading://mediaPlayer/")) {  
		            String price = "aheading://mediaPlayer/";  
		            int length = price.length();  
		            String videoUrl = url.substring(length);  
		            long currentTime = System.currentTimeMillis();  
		            // 两秒内的重复跳转忽略
		            if (currentTime - m_intentTime > 2000) {  
		                m_intentTime = currentTime;  
		                Intent intent = new Intent(WebServiceActivity.this,  
		                        Video.class);  
		                intent.putExtra("video_url", videoUrl);  
		                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);  
		                startActivity(intent);  
		            }  
		        } 
				

				return res;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				// Asks the page to run its stopAllMediaplay function after every load.
				mWebService.loadUrl("javascript:stopAllMediaplay()");
					mDialog.dismiss();
				// 登录信息只交给本页所在站点
				boolean ownPage = TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mLinkUrl).getHost());
				if (ownPage) {
					setVoteConfig();
				}
				if (url.endsWith(".apk") || url.endsWith(".APK")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} 
				else if (ownPage && url.endsWith("#IsLogin")){
					String strUser = String.valueOf(AppContents.getUserInfo().getUserName());
					String strSession = AppContents.getUserInfo().getSessionId();
					String strDeviceId = getTelephonyDeviceId();
				
				    view.loadUrl("javascript:SetConfig(\"" + strUser + "\",\""+ strSession + "\",\"" + strDeviceId + "\")");
				}

			}

			@Override

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				super.onReceivedError(view, errorCode, description, failingUrl);

			}

		});

		mWebService.setWebChromeClient(new MyWebChromeClient()
			);
	}
	
	/**
	 * These openFileChooser overloads are not overrides. Each one funnels into the two-argument
	 * form, which keeps a new callback only when none is pending, so a request made while another
	 * is open is ignored.
	 */
	private class MyWebChromeClient extends WebChromeClient {
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {
			if (mUploadMessage == null) {
				mUploadMessage = uploadMsg;
				selectImage();
			}

		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooser(uploadMsg, "");
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			openFileChooser(uploadMsg, acceptType);
		}
	}

	/**
	 * Pending file-request callback, set by MyWebChromeClient; every path that answers it sets it
	 * back to null so that the next request is accepted.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * The gallery intent, kept so that ImageUtil.retrievePath can read the returned data against
	 * it.
	 */
	private Intent mSourceIntent;
	private static final int REQ_CAMERA = 2;
	private static final int REQ_CHOOSE = 3;
	/**
	 * Set by openCarcme and handed to the page when the camera returns.
	 */
	private Uri cameraUri;
	/**
	 * Absolute path of the photo file, set by openCarcme and read by afterOpenCamera.
	 */
	private String imagePaths;

	protected final void selectImage() {
		// Without mounted external storage the request is answered with null at once, so the page
		// is not left waiting.
		if (!checkSDcard()) {
			mUploadMessage.onReceiveValue(null);
			mUploadMessage = null;
			return;
		}
		PopDialog();
	}

	private void PopDialog() {
		LayoutInflater inflater = getLayoutInflater();
		final View view = inflater.inflate(R.layout.photo_choose_popdialog,
				null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle); 
         dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));   
        Window window = dialog.getWindow();   
          
         // 设置显示动画   
       window.setWindowAnimations(R.style.main_menu_animstyle);   
        WindowManager.LayoutParams wl = window.getAttributes();   
         
         // 设置显示位置   
        wl.x = 0;   
         wl.y = getWindowManager().getDefaultDisplay().getHeight();   
         
         wl.width = ViewGroup.LayoutParams.FILL_PARENT;
         wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
         
         
         
         dialog.onWindowAttributesChanged(wl);  
         
         dialog.setCanceledOnTouchOutside(true);
         // Only a cancel, such as a touch outside the dialog, runs this listener. The dismiss
         // calls elsewhere do not, so the camera and gallery choices leave the callback pending
         // for onActivityResult.
         dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface d) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}
		});
		dialog.show();
		Button paizhao = (Button) dialog.findViewById(R.id.first_takep);
		paizhao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {

				dialog.dismiss();
				openCarcme();
			}
		});
		Button choose_pic = (Button) dialog.findViewById(R.id.choose_bypic);
		choose_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//选择图片
				mSourceIntent = ImageUtil.choosePicture();
				startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
				dialog.dismiss();
			}
		});
		Button quit = (Button) dialog.findViewById(R.id.canquit);
		quit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Answered here directly, because the dismiss that follows does not trigger the
				// cancel listener.
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
				dialog.dismiss();
			}
		});

	}

	/**
	 * Returns true only when external storage is mounted; otherwise it shows a toast asking for a
	 * storage card.
	 */
	public final boolean checkSDcard() {
		final boolean flag = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (!flag) {
			Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT)
					.show();
		}
		return flag;
	}

	/**
	 * The photo path is a temp folder on external storage plus the current time in milliseconds,
	 * as in <millis>.jpg. Missing parent directories are created, and an existing file of that
	 * name is deleted before the camera writes to cameraUri.
	 */
	private void openCarcme() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
		imagePaths = Environment.getExternalStorageDirectory().getPath()
				+ "/fuiou_wmp/temp/" + System.currentTimeMillis() + ".jpg";
		File vFile = new File(imagePaths);
		if (!vFile.exists()) {
			File vDirPath = vFile.getParentFile();
			vDirPath.mkdirs();
		} else if (vFile.exists()) {
			vFile.delete();
		}
		cameraUri = Uri.fromFile(vFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(intent, REQ_CAMERA);
	}

	/**
	 * A result that is not RESULT_OK, or that arrives with no pending upload, answers any pending
	 * callback with null and stops. This includes a login result, since login uses the same
	 * request code 0. super.onActivityResult is reached only in the camera branch.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		{
			if (resultCode != RESULT_OK || mUploadMessage == null) {
				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				}
				return;
			} else {
				  
				switch (requestCode) {
					case REQUEST_CODE_PICK_IMAGE:
						try {
							if (mUploadMessage != null) {
								// The file URI is sent only when retrievePath gives a non-empty
								// path to an existing file. An empty path, a missing file or a
								// thrown exception leaves the callback pending for the null answer
								// below.
								String sourcePath = ImageUtil.retrievePath(
										WebServiceActivity.this, mSourceIntent, data);
								if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
									Uri uri = Uri.fromFile(new File(sourcePath));
									mUploadMessage.onReceiveValue(uri);
									mUploadMessage = null;
								}
							}

						} catch (final Exception e) {
							e.printStackTrace();

						}
						if (mUploadMessage != null) { // 图片取不到时也要回复网页
							mUploadMessage.onReceiveValue(null);
							mUploadMessage = null;
						}
						break;
					case REQ_CAMERA:
						// The photo is registered with the gallery, and cameraUri is sent without
						// checking that the camera wrote the file.
						afterOpenCamera();
						mUploadMessage.onReceiveValue(cameraUri);
						mUploadMessage = null;
						super.onActivityResult(requestCode, resultCode, data);
						
						break;
					default:
						break;
				}

			}
		}

	}

	private void afterOpenCamera() {
		File f = new File(imagePaths);
		addImageGallery(f);
	}

	/**
	 * Adds a media-store row holding the file's absolute path and a JPEG MIME type.
	 */
	private void addImageGallery(File file) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * Returns the telephony device id, or a fixed fallback string when the platform reports none.
	 */
	private String getTelephonyDeviceId() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);

		String deviceId;
		if (tm.getDeviceId() != null)
			deviceId = tm.getDeviceId();
		else
			deviceId = "000000000000000";

		return deviceId;
	}
	
	/**
	 * Ignores its URL parameters. doInBackground builds the request from the fixed type value 4,
	 * Id, the user name, the session id as token and the device id. It posts the request with a
	 * JSONAccessor in POST mode and returns the parsed CollectResult.
	 */
	private class CollectTask extends AsyncTask<URL, Void, CollectResult> {

		@Override
		protected CollectResult doInBackground(URL... params) {
			CollectJsonParam Param = new CollectJsonParam();
			
			Param.setTypeValue(4L);
			Param.setTypeIndex(String.valueOf(Id));
			Param.setUserIdx(AppContents.getUserInfo().getUserName());
			Param.setToken(AppContents.getUserInfo().getSessionId());
			Param.setDeviceKey(getTelephonyDeviceId());
			
			final JSONAccessor accessor = new JSONAccessor(
					WebServiceActivity.this, JSONAccessor.METHOD_POST);

			return accessor.execute(
					"http://cmsweb.example/api/Article/PostCollection", Param,
					CollectResult.class);
		}

		@Override
		protected void onPostExecute(CollectResult result) {

			super.onPostExecute(result);
			// Shows the message carried in the server's reply.
			Toast.makeText(WebServiceActivity.this, result.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}
	

	@Override
	protected void onDestroy() { 
		mWebService.destroy();   
		super.onDestroy();
	}
}
