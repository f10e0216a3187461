/*
 * Runs the launch screen. A worker thread first refreshes the locally stored column list when the
 * server's update timestamp differs from the saved one. It then posts to the handler, which starts
 * a chain of main-thread tasks: fetch newspaper-group settings, try a silent login with saved
 * credentials or open the login screen when the group requires it, then fetch an optional
 * advertisement article. The ad stays up for a server-given time or until tapped, then the main
 * tab screen opens, followed by a pushed or advertised article when present. Device details are
 * resubmitted on each launch until the server acknowledges them, with state kept in the
 * "PrefsFile" preferences.
 */
package com.raltetix.news.minbeirb.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.adapter.SkipNewsDetail;
import com.raltetix.news.minbeirb.common.AppContents;
import com.raltetix.news.minbeirb.common.Settings;
import com.raltetix.news.minbeirb.data.Article;
import com.raltetix.news.minbeirb.data.ClassifyInfo;
import com.raltetix.news.minbeirb.data.ClassifyList;
import com.raltetix.news.minbeirb.data.ClassifyRelation;
import com.raltetix.news.minbeirb.db.dao.ArticleDao;
import com.raltetix.news.minbeirb.db.dao.ClassifyDao;
import com.raltetix.news.minbeirb.db.dao.ClassifyRelationDao;
import com.raltetix.news.minbeirb.net.data.ClassifyParam;
import com.raltetix.news.minbeirb.net.data.CommonResults;
import com.raltetix.news.minbeirb.net.data.FacilityParam;
import com.raltetix.news.minbeirb.net.data.GetTouchNewsParam;
import com.raltetix.news.minbeirb.net.data.LoginJsonParam;
import com.raltetix.news.minbeirb.net.data.LoginJsonResult;
import com.raltetix.news.minbeirb.newparam.UpdateDateJson;
import com.raltetix.news.minbeirb.newparam.UpdateDateParam;
import com.raltetix.news.minbeirb.page.TransactionMainTabAct;
import com.raltetix.news.minbeirb.result.LoginMessjson;
import com.raltetix.news.minbeirb.util.CacheImageLoader;
import com.raltetix.news.minbeirb.util.CommonUtils;
import com.raltetix.news.minbeirb.util.ImageLoader;
import com.igexin.sdk.PushManager;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;
import java.sql.SQLException;
import java.util.Timer;
import java.util.TimerTask;

public class LoadingActivity extends BaseActivity {

	public static final String TAG = "LoadingActivity";
	private boolean isPush;
	private Article mArticle;
	private TelephonyManager tm;
	/**
	 * 當前用戶選擇的主題顏色
	 */
	private String themeColor;
	/**
	 * 上次保存的更新日期,默认为0
	 */
	private int saveuptime;
	/**
	 * Timestamp written back to "uptime": the server's value after a successful column refresh,
	 * otherwise the previous saveuptime so a failed refresh is retried on the next launch.
	 */
	private int getDate;
	private SharedPreferences settings;
	private ImageView mImageView;
    private Timer mTimer;  //用定時器，來控制廣告的停留時間
	private ImageView imagetop;// 广告
	/**
	 * Advertisement article, set only when the fetched article has a non-empty image source; it is
	 * marked read and opened when the ad image is tapped.
	 */
	private Article postArticle;
	/**
	 * Copied from the group's IsLoginFirst setting; 1 makes a failed silent login open
	 * LoginActivity, and it is forced to 0 when the group request returns a non-zero code.
	 */
	private int logcode;
	private ArticleDao dao; // 数据库对象
	private String username;
	private String password;
	// 类型栏目数据库
	private ClassifyDao classifyDao;
	private ClassifyRelationDao classifyRelationDao;
	/**
	 * Value of "feedcode": it defaults to 1, so the first launch submits device info, and it
	 * becomes 0 only after the server answers that submission with code 0.
	 */
	private int code;
	private CacheImageLoader mCacheImageLoader;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			new LoginMessTask().execute();
		};
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 0 is used when LoginActivity is opened; a RESULT_LOGIN from it resumes the
		// flow at the ad step, while any other result leaves the loading screen waiting.
		switch (requestCode) {
		case 0:
			switch (resultCode) {
				case LoginActivity.RESULT_LOGIN:// 從登錄界面返回數據，然后跳轉到主界面
					GotoLogin();
					break;

			}
		}
	}


	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadstate_layout);
		tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		findview();
		mApplication.stepMain = true;// 是否是在主界面
		mCacheImageLoader = new CacheImageLoader(this);
		PushManager.getInstance().turnOnPush(
				getApplicationContext());
		isPush = getIntent().getBooleanExtra("INTENT_ISPUSH", false);// 取得是否推送
		if(isPush){
			// The pushed article is kept until gotoMainActivity, which opens it on top of the main
			// screen.
			mArticle = (Article)getIntent().getSerializableExtra("NEWS_DATA_LIST");// 取得新聞详细内容
		}
		settings = getSharedPreferences("PrefsFile"
										,Context.MODE_PRIVATE
										);
		saveuptime = settings.getInt("uptime", 0);// 得到之前的保存到共享參數中的uptime值
		themeColor = settings.getString("ThemeColor", "#00ffff");
		code = settings.getInt("feedcode", 1);
		// After the server has acknowledged the device once, "feedcode" is 0 and the submission is
		// skipped.
		if(code!=0){
			new SubmitDeviceInfoTask().execute();
		}

		try {
			dao = new ArticleDao(getHelper());// 打开栏目数据库
		} catch (SQLException e) {
		}
		// Network and database work runs off the main thread; the task ends by messaging the
		// handler, which starts the login chain.
		new Thread(new LoadClassifyTask()).start();// 加载栏目

	}

	@Override
	protected void onDestroy() {
		if (mTimer != null) {
			mTimer.cancel(); // 停止广告倒计时
		}
		super.onDestroy();
	}

	private void findview() {
		mImageView = (ImageView) findViewById(R.id.mimageView);
		 imagetop = (ImageView) findViewById(R.id.loadtop);

	}

	/**
	 * 跳转到下一个页面WebNewsActivity
	 */
	private void gotoNextActivity(Context _context, Article _article) {
		Intent intent = new Intent(LoadingActivity.this, WebNewsActivity.class);
		// The detail screen gets an empty column name, column id 0 and module id -1, with the
		// article under the same key the push intent used.
		intent.putExtra("INTENT_COLUMN_NAME", "");
		intent.putExtra("INTENT_COLUMN_ID", 0L);
		intent.putExtra("EXTRA_MODULE_ID", -1);
		Bundle bundle = new Bundle();
		bundle.putSerializable("NEWS_DATA_LIST", _article);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	/**
	 * 詳情頁,已讀
	 */
	protected void xiugai(Context _context, Article _article){
		if(null != _article){
			_article.setIsReaded(1);//设置为已读
			try{
				dao.update(_article);
			}
			catch(SQLException e){
				e.printStackTrace();
			}
			SkipNewsDetail adn=new SkipNewsDetail(_article, _context, "", 0L);
			adn.skipNewsDetailActivity();
		}
	}
	/**
	 * @param result
	 *            登录信息
	 */
	private void setDataToLactionLogin(LoginJsonResult result) {
		AppContents.getUserInfo().setLoginInfo(
				result.getData().getUser_Name(),
				CommonUtils.MD5(password).toLowerCase(),
				result.getData().getID(), result.getToken());
		AppContents.getUserInfo().setRealName(result.getData().getUser_RealName());
		AppContents.getUserInfo().setSex(result.getData().getSex());
	}
	
	/**
	 * 实现页面切换
	 * */
	public void GotoLogin() {
		new LoadingNewsTaskNew().execute();
		
	}


		/**
		 * 跳转到webNews
		 */
	private void gotoweb() {
		// The main screen is started before the detail screen so that it sits underneath it once
		// this activity finishes.
		Intent i = new Intent(this, TransactionMainTabAct.class);
		i.putExtra("INTENT_CHECK_UPDATE", true);//进入主黄页的时候，检查版本更新
		startActivity(i);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);//Activity的进入和退出动画

		xiugai(this, postArticle);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);//Activity的进入和退出动画
		finish();

	}
	/**
	 * 頁面跳轉
	 */
	private void gotoMainActivity(){
		Intent i = new Intent(this, TransactionMainTabAct.class);
		i.putExtra("INTENT_CHECK_UPDATE", true);//进入主黄页的时候，检查版本更新
		startActivity(i);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);//Activity的进入和退出动画
		if(isPush){
			gotoNextActivity(this , mArticle);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);//Activity的进入和退出动画
		}
		finish();
	}


	/**
	 * 获取栏目分类列表
	 * @return 栏目是否已存入本地
	 */
	public boolean getColumns() {
		JSONAccessor accessor = new JSONAccessor(this, JSONAccessor.METHOD_GET);
		ClassifyParam param = new ClassifyParam();
		param.setNid(Settings.NID);
		// Type 4 is the column type used throughout this class, also in insertOrUpdate and the
		// update-date request.
		param.setTypeId( String.valueOf( 4L));
		ClassifyList classifyList = accessor.execute("http://cmsweb.newsapp.example/api/Article/Classify", param, ClassifyList.class);

		// A null or empty list counts as failure, so the caller keeps the old timestamp and the
		// local tables stay untouched.
		if (classifyList != null && classifyList.size() > 0) {
			try {
				classifyDao = new ClassifyDao(getHelper());// 栏目
				classifyRelationDao = new ClassifyRelationDao(getHelper());// 栏目关系表
				try {
					// Relation rows for type 4 are cleared before reinsertion so columns dropped
					// on the server do not linger; any exception from here returns false.
					classifyRelationDao.delete(4L);// 删除本地关联表里的数据
					insertOrUpdate(classifyList);
					return true;
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 数据库插入数据
	 * @param filterList
	 * @throws SQLException
	 */
	private void insertOrUpdate(ClassifyList filterList) throws SQLException {
		for (ClassifyInfo filter : filterList) {
			classifyDao.createOrUpdate(filter);
			// Each column is upserted by itself, and a fresh relation row ties it to type 4 with
			// parent -1.
			classifyRelationDao.create(new ClassifyRelation(filter, 4L, -1L));
		}
	}
	/**
	 * 获取用户的Deviceid
	 */
	private String getTelephonyDeviceId() {
		String DeviceId = tm.getDeviceId();
		if (DeviceId != null) {
			DeviceId = tm.getDeviceId();
		}else{
			// When no device id is available, a fixed fallback string is sent instead so the
			// parameter is never null.
			DeviceId = "000000000000000";
		}
		return DeviceId;
	}

	/**
	 * 获取手机号码
	 */
	private String getLine1Number() {
		// A null or empty device id makes the phone number null too; otherwise the line number is
		// returned as the platform gives it.
		if (tm.getDeviceId() == null || tm.getDeviceId().equals("")) {
			return null;
		} else {
			return tm.getLine1Number();
		}
	}
	/**
	 * 提交设备信息
	 *
	 */
	private class SubmitDeviceInfoTask extends
			AsyncTask<URL, Void, CommonResults> {
		@Override
		protected CommonResults doInBackground(URL... url) {
			JSONAccessor Accessor = new JSONAccessor(LoadingActivity.this,
					JSONAccessor.METHOD_POST);
			FacilityParam feedbacksParam=new FacilityParam();

			feedbacksParam.setKey("API_KEY_PLACEHOLDER");
			feedbacksParam.setDeviceToken(getTelephonyDeviceId());
			feedbacksParam.setTelNumber(getLine1Number());
			feedbacksParam.setMobileplat(Build.BRAND + "*" + Build.MODEL);
			feedbacksParam.setOsVer(Build.VERSION.RELEASE);
			feedbacksParam.setGPS(AppContents.getDeviceInfo()
					.getLocation());
			Log.d(TAG, AppContents.getDeviceInfo()
					.getLocation()+">AppContents.getDeviceInfo().getLocation()");
			feedbacksParam.setMobileType("2");
			feedbacksParam.setNewspaperGroupIdx(Settings.NID);
			//屏幕分辨率，宽*高
			feedbacksParam.setScreenPoint(Settings.DISPLAY_WIDTH+"*"+Settings.DISPLAY_HEIGHT);
			feedbacksParam.setKeyType("3");//安卓

			feedbacksParam.setUid(String.valueOf(AppContents.getUserInfo().getUserId()));
			return Accessor.execute(
					"http://cmsapi.newsapp.example/api/Device/SaveDetailInfo",
					feedbacksParam, CommonResults.class);
		}
		@Override
		protected void onPostExecute(CommonResults result) {
			if (result != null) {
				// Only a code of 0 is stored; a failed or null response leaves "feedcode"
				// unchanged, so the next launch submits again.
				if (result.getCode() == 0) {
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("feedcode", result.getCode());
					editor.commit();
				}
			}
		}

	}


	

	/**
	 * 加载广告
	 */
	private class LoadingNewsTaskNew extends AsyncTask<URL, Void, Article>{
		@Override
		protected Article doInBackground(URL... url) {
			JSONAccessor accessor = new JSONAccessor(LoadingActivity.this, JSONAccessor.METHOD_GET);
			GetTouchNewsParam param = new GetTouchNewsParam();
			param.setNid(Settings.NID);
			return accessor.execute("http://cmsweb.newsapp.example/api/Article/TouchNews", param,Article.class);
		}

		@Override
		protected void onPostExecute(Article result) {
			// Without an image the ad step is skipped and the main screen opens at once.
			if(result != null&&result.getImgSrc()!=null&&result.getImgSrc().length()>0){
				postArticle = result;
				imagetop.setVisibility(View.VISIBLE);
				// Both click handlers cancel this timer before navigating, so the scheduled task
				// does not start the main screen a second time.
				mTimer = new Timer();//广告图片倒计时Timer
				// Tapping the top strip skips the ad; tapping the ad image itself goes through
				// gotoweb, which also opens the advertised article.
				imagetop.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mTimer.cancel();
						gotoMainActivity();//跳转到首页
					}
				});
				mImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mTimer.cancel();
						gotoweb();
					}
				});


				//加载广告图片
				mCacheImageLoader.loadImage(result.getImgSrc(), mImageView, false, new ImageLoader.OnLoadListener()
				{
					@Override
					public void onLoad(Bitmap bitmap, View targetView){
						ImageView imageView = (ImageView)targetView;

						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						imageView.setImageBitmap(bitmap);
						imageView.setVisibility(View.VISIBLE);
					}
				});
				//等待时间到了后进入主页面
				mTimer.schedule(new TimerTask()
				{
					@Override
					public void run(){
						gotoMainActivity();//跳转到首页
					}
				}, result.getWaitMilliseconds());
				return;
			}
			gotoMainActivity();//跳转到首页

			}
	}

	/**
	 * 实现静默登录
	 * */
	private class SilentLoginTask extends AsyncTask<URL, Void, LoginJsonResult> {
		@Override
		protected LoginJsonResult doInBackground(URL... url) {
			// The password read here stays in the field, and setDataToLactionLogin hashes it again
			// in onPostExecute, which runs after this method.
			username = settings.getString("dataname", "");
			password = settings.getString("datapwd", "");
			LoginJsonParam logparam = new LoginJsonParam();
			logparam.setUid(username);
			logparam.setPwd(CommonUtils.MD5(password));
			logparam.setDeviceKey(getTelephonyDeviceId());
			logparam.setNewsPaperGroupId(Settings.NID);
			JSONAccessor accessor = new JSONAccessor(
					LoadingActivity.this, JSONAccessor.METHOD_POST);
			return accessor.execute(
					"http://cmsapi.newsapp.example/api/Auth/CheckUserPWD", logparam, LoginJsonResult.class);
		}
		@Override
		protected void onPostExecute(LoginJsonResult result) {
			super.onPostExecute(result);

			// Outcomes: code 0 stores the user and continues; another code with logcode 1 opens
			// the login screen; another code with logcode 0, or no response, continues without
			// login.
			if (result != null) {
							if (result.getCode() == 0) {
								setDataToLactionLogin(result);
								GotoLogin();
							} else {
								if (logcode == 1) { // logcode=1需要注冊或登錄
									Intent loginIntent = new Intent();
									loginIntent.setClass(LoadingActivity.this, LoginActivity.class);
									LoadingActivity.this.startActivityForResult(loginIntent,
											0);

									overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
								} else {
									//直接进入资讯页
									GotoLogin();
								}
							}
			}else {
				GotoLogin();

			}
		}
	}

	/**
	 * 获取登录信息
	 */
	private class LoginMessTask extends
			AsyncTask<URL, Void, LoginMessjson> {

		@Override
		protected LoginMessjson doInBackground(URL... params) {
			JSONAccessor mAccessor = new JSONAccessor(LoadingActivity.this,
					JSONAccessor.METHOD_GET);
			return mAccessor.execute("http://cmsapi.newsapp.example/api/Newspaper/GetNewspaperGroup?Id=8838"
					, null, LoginMessjson.class);
		}

		@Override
		protected void onPostExecute(LoginMessjson result) {
			super.onPostExecute(result);
			if (result != null ) {
				// A code of 0 with no data still tries the silent login, keeping the logcode value
				// it already has.
				if (result.getCode() == 0) {
					if(null != result.getData()){
						logcode = result.getData().getIsLoginFirst();
						themeColor = result.getData().getThemeColor();
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("ThemeColor", themeColor);
						editor.commit();
						// The same editor is reused after the first commit, so the SMS flag is
						// written by a second commit.
						editor.putInt("IsSendRegistSMS",result.getData().getIsSendRegistSMS());
						editor.commit();
					
						mApplication.logcode = logcode;
					}
					// Silent login runs only after logcode is set here, because its failure branch
					// reads that value.
					new SilentLoginTask().execute();//自动登录
				} else {
					logcode = 0;
					new SilentLoginTask().execute();
				}
			}else{
				GotoLogin();
			}
		}
	}


	/**
	 * 加载分类栏目,载入启动画面时根据更新时间比较,新增、修改
	 */
	private class LoadClassifyTask implements Runnable{
		public void run() {
			JSONAccessor access = new JSONAccessor(LoadingActivity.this, JSONAccessor.METHOD_GET);
			UpdateDateParam DateParam = new UpdateDateParam();
			DateParam.setNewspaperIdx(Integer.parseInt(Settings.NID));
			DateParam.setType(4);
			UpdateDateJson DateJson = access.execute("http://cmsweb.newsapp.example/api/Article/GetClassifyLastUpdateDate",
					DateParam, UpdateDateJson.class);
			if(DateJson!=null){
				getDate = DateJson.getTimeStamp();
				// 执行获取分类栏目更新
				if(saveuptime==0||saveuptime!=getDate){ //如果服务器返回的时间戳和本地保存的时间戳过期了，那么调用API后端提交新的分类
					if (!getColumns()) {
						getDate = saveuptime; // 栏目没有存下，不记新时间戳，下次启动再取
					}
				}
			}else{
				// With no saved timestamp and no server answer, the columns are still fetched
				// once, but 0 stays stored so the next launch checks again.
				if(saveuptime==0){ //当第一次获取时间戳失败的时候，是本地存储的时间戳为0时
					getColumns();
				}
				getDate = saveuptime; // 取时间戳失败，保留本地保存的时间戳
			}

			// 保存日期
			SharedPreferences.Editor editor = settings.edit();
			// Written on every launch, even when the value is unchanged, before the login chain
			// starts.
			editor.putInt("uptime",getDate);
			editor.commit();

			// 通知主线程开始获取登录信息
			handler.sendEmptyMessage(0);
		}
	}
}
