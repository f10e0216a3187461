/*
 * Shows a grouped set of service links and a paged article list fetched as JSON, and routes taps
 * on them to other screens. onCreate reads the theme color, binds views, opens the DAOs, starts
 * LinkSort for the link groups and LinkTask(true) for page one, then find() attaches adapters and
 * listeners. Results append to the shared lists sort, topList and ArticleList, which back the
 * adapters; pull-to-refresh clears them and refetches, and load-more fetches the next page. Links
 * or articles needing a session go through LoginActivity with request code 0, and onActivityResult
 * resumes with mVoteArticle or serviceUrl.
 */
package com.raltetix.news.minbeirb.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.adapter.NewsArticleListAdapter;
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
import com.raltetix.news.minbeirb.newparam.LinkParam;
import com.raltetix.news.minbeirb.newparam.LinkSortParam;
import com.raltetix.news.minbeirb.page.ZhiboWebActivity;
import com.raltetix.news.minbeirb.page.ZhuangTiNew;
import com.raltetix.news.minbeirb.pullto.PullToRefreshLayout;
import com.raltetix.news.minbeirb.result.LinkSortResult;
import com.raltetix.news.minbeirb.result.ReArticleList;
import com.raltetix.news.minbeirb.util.CacheImageLoader;
import com.raltetix.news.minbeirb.util.ImageLoader;
import com.raltetix.news.minbeirb.view.DefineGirdView;
import com.raltetix.news.minbeirb.view.DefineListview;
import com.raltetix.news.minbeirb.view.ToRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ZhengqiActivity extends BaseActivity implements View.OnClickListener{
	private ArticleDao dao;
	public static final String TAG=" ZhengqiActivity";
	public static final String t =null;
	private LinkTask linkTask;
	private ImageView back;//返回
	private DefineListview toplistview;// 头部
	private ToRefreshListView  foot_listview; //下部的listview
	private DefineListview listview_sort;
	private ListView listView;
	private FrameLayout titleBg;
	/**
	 * Sent as the INTENT_COLUMN_ID extra alongside column_name whenever an article screen is
	 * opened.
	 */
	private Long column_getId;
	/**
	 * Sent as the classify index of every article list request; nothing here reassigns it, so
	 * requests use 0.
	 */
	private int flag = 0;
	/**
	 * Number of article pages already requested; LinkTask asks for mPageIndex+1 and then
	 * increments it, and a first-load LinkTask resets it to 0.
	 */
	private int mPageIndex;
	/**
	 * Id of the last tapped service link that had no URL; GetColumnTask sends it as the parent
	 * index and insertOrUpdate stores it in each relation row.
	 */
	private long mServiceId;
	private ProgressDialog mProgressDialog;
	/**
	 * Link the user tapped while logged out; onActivityResult opens it once login succeeds and no
	 * pending article is set.
	 */
	private String serviceUrl;
	private String link_url;
	private String blink_url;
	private String column_name = "新闻";
	private String themeColor;// 主题色
	private MySortAdapter SortAdapter; //分类部分
	private SharedPreferences settings;
	/**
	 * Top articles across all loaded pages; shared by reference with mTopNewsListAdapter, so it is
	 * cleared and appended to rather than replaced.
	 */
	private List<Article> topList = new ArrayList<Article>();
	private List<Article> mTopArticleList = new ArrayList<Article>();
	private List<Article> mList = new ArrayList<Article>();
	/**
	 * Regular articles across all loaded pages; shared by reference with mNewsListAdapter, so it
	 * is cleared and appended to rather than replaced.
	 */
	private List<Article> ArticleList = new ArrayList<Article>();
	private NewsArticleListAdapter mNewsListAdapter;
	private NewsArticleListAdapter mTopNewsListAdapter;
	private CacheImageLoader mImageLoader = new CacheImageLoader(this);
	/**
	 * Link groups shown by SortAdapter; LinkSort appends only groups with at least one link, and
	 * refresh clears it first so groups are not listed twice.
	 */
	private List<LinkSortResult.Data> sort = new ArrayList<LinkSortResult.Data>();
	private ClassifyList mClassifys = new ClassifyList();
	private ArrayList<Integer> ColumnIdlist = new ArrayList<Integer>();
	private ArrayList<String> namelist = new ArrayList<String>();
	private ArrayList<String> mUrls = new ArrayList<String>();
	private DefineGirdView mGridView;
	/**
	 * Article tapped while logged out; kept until the login result returns, then cleared before it
	 * is reopened.
	 */
	private Article mVoteArticle;
	private ClassifyDao classifyDao;
	private ClassifyRelationDao classifyRelationDao;
	
	/**
	 * Only a successful login for request code 0, the code both login helpers use, resumes the
	 * interrupted action. A pending article takes priority and is cleared first so a later login
	 * does not reopen it; otherwise the saved serviceUrl is opened in WebServiceActivity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 0 && LoginActivity.RESULT_LOGIN == resultCode) {
			if (mVoteArticle != null) {//登录前点击的文章
				Article article = mVoteArticle;
				mVoteArticle = null;
				gotoWebNewsActivity(article, false);
				return;
			}
			
			Intent intent = new Intent(this,WebServiceActivity.class);
			// A URL already carrying #IsLogin goes as is; any other gets the session id added as
			// an &Token= parameter, so x?a=1 with session abc becomes x?a=1&Token=abc.
			if(serviceUrl.contains("#IsLogin")&&serviceUrl.indexOf("#IsLogin") != -1){//已带登录标记的链接无须再拼接Token
				intent.putExtra("INTENT_LINK_URL",serviceUrl);
			}else{
				intent.putExtra("INTENT_LINK_URL",serviceUrl+"&Token="+AppContents.getUserInfo().getSessionId());
			}
			startActivity(intent);
		}
	}

	
	
	/**
	 * Order matters: themeColor must be read before initViews parses it. Both tasks start before
	 * find(), but their onPostExecute runs on the main thread only after onCreate returns, so
	 * SortAdapter and the item listeners already exist by then.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhenqi_activity);
		settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
		themeColor = settings.getString("ThemeColor", "");

		initViews();

		// A failed DAO creation is only printed, leaving that DAO null.
		try {
			classifyDao = new ClassifyDao(this.getHelper());
			classifyRelationDao = new ClassifyRelationDao(getHelper());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		
		//获得政气分类信息
		new LinkSort().execute();
		//获得政气新闻列表
		new LinkTask(true).execute();
		find();
		
	}
	/**
	 * Binds the title bar, the three lists and the back button, tints the title with the theme
	 * color, and hooks pull-to-refresh and load-more to MyListener.
	 */
	private void initViews() {
		titleBg = (FrameLayout) findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));

		toplistview = (DefineListview) findViewById(R.id.create_toplist);
		foot_listview = (ToRefreshListView ) findViewById(R.id.footlist);
		listview_sort = (DefineListview)findViewById(R.id.list_view);
		back = (ImageView) findViewById(R.id.listsr);
		//点击返回
		back.setOnClickListener(this);

		PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(new MyListener());
	}
			
			/**
			 * Opens the article DAO used by nextActivity, attaches SortAdapter to the shared sort
			 * list, and routes taps in the top and lower article lists to nextActivity.
			 */
			private void find(){
			try {
					// Failure is ignored without a log, so dao stays null.
					dao = new ArticleDao(this.getHelper());
				} catch (SQLException e) {
				}
		
			//分类
			SortAdapter = new MySortAdapter(sort);
			listview_sort.setAdapter(SortAdapter);
			//点击头部
			toplistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Article article = (Article) parent.getItemAtPosition(position);
						nextActivity(article);	
				
					}
				});
			//点击下面一条条的view
			foot_listview.setOnItemClickListener(new  AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
			
						Article article = (Article) parent.getItemAtPosition(position);
						nextActivity(article);	
				
					}		
				});
		}
		
		// 跳转到下一个Activity
		public void nextActivity(Article article) {
			// Marks the article read and saves it before navigating. The checks run in order:
			// media type 7 opens ZhuangTiNew, then type value 15 opens AdtailWebView, then media
			// type 8 opens ZhiboWebActivity, and anything else is routed by type in
			// gotoNextActivity; an article with media type 7 and type value 15 therefore goes to
			// ZhuangTiNew.
			if (article != null) {
				article.setIsReaded(1);
				try {
					dao.update(article);
				} catch (SQLException e) {
					e.printStackTrace();
				}

				if (article.getMediaType() == 7) {// 专题
					Intent intent = new Intent(this, ZhuangTiNew.class);
					// The id is turned to text and parsed back as an int; an id outside int range
					// makes parseInt throw NumberFormatException.
					intent.putExtra("SubjectId", Integer.parseInt(String
							.valueOf(article.getId())));

					startActivity(intent);
				} else if (article.getTypeValue() == 15) {
					Intent intent_adt = new Intent(this, AdtailWebView.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("NEWS_DATA_LIST", article);
					intent_adt.putExtras(bundle);
					startActivity(intent_adt);
				} else if (article.getMediaType() == 8) {

					Intent intent = new Intent(this, ZhiboWebActivity.class);
					intent.putExtra("INTENT_COLUMN_NAME", column_name);
					intent.putExtra("INTENT_COLUMN_ID", column_getId);
					Bundle bundle = new Bundle();
					bundle.putSerializable("NEWS_DATA_LIST", article);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					gotoNextActivity(article);
				}
			}
		}
		//分支转跳文章链接
		private void gotoNextActivity(Article _article) {
				// Types 1, 3, 4, 5 and 6 go through gotoWebNewsActivity and its login check; type
				// 2 opens ZhengWuWeb directly without that check; any other type does nothing.
				switch (_article.getType()) {

				case 1:
				case 4:
				case 5:
					gotoWebNewsActivity(_article, false);
					break;

				case 2:

					Intent intent = new Intent();
					intent.setClass(this, ZhengWuWeb.class);

					intent.putExtra("INTENT_COLUMN_NAME", column_name);
					intent.putExtra("INTENT_COLUMN_ID", column_getId);
					Bundle bundle = new Bundle();
					bundle.putSerializable("NEWS_DATA_LIST", _article);
					intent.putExtras(bundle);

					startActivity(intent);

					break;

				case 3:
					gotoWebNewsActivity(_article, false);
					break;

				case 6:
					gotoWebNewsActivity(_article, false);
					break;

				default:

					break;

				}
		}
		
		// 进入webview
		private void gotoWebNewsActivity(Article _article, boolean _isPhoto) {
			// isGoto drops to false only when the URL holds #IsLogin and no session exists;
			// setisLogin has then already opened LoginActivity, and the article waits in
			// mVoteArticle for onActivityResult. Every call in this class passes _isPhoto as
			// false.
			boolean isGoto = true;
			Intent intent = new Intent();
			if (_isPhoto) {
				intent.setClass(this, PhotoNewsActivity.class);
			} else {
				if (_article.getUrl().indexOf("#IsLogin") != -1) {
					boolean isLogin = setisLogin();
					if (isLogin) {
						intent.setClass(this, ZhengWuWeb.class);
					} else {
						isGoto = false;
						mVoteArticle = _article;
					}
				} else {
					intent.setClass(this, ZhengWuWeb.class);
				}
			}

			if (isGoto) {
				intent.putExtra("INTENT_COLUMN_NAME", column_name);
				intent.putExtra("INTENT_COLUMN_ID", column_getId);
				Bundle bundle = new Bundle();
				bundle.putSerializable("NEWS_DATA_LIST", _article);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
		
		//判断是否登录
		private boolean setisLogin() {
			// A session counts as present when its id is non-null and non-empty; otherwise this
			// starts LoginActivity for request code 0 as a side effect and returns false, so
			// callers must not open the target themselves.
			boolean isLogin = false;
			if (AppContents.getUserInfo().getSessionId() != null
					&& AppContents.getUserInfo().getSessionId().length() > 0) {
				isLogin = true;
			} else {
				Intent it = new Intent(this, LoginActivity.class);
				startActivityForResult(it, 0);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
		
			return isLogin;

		}
		/**
		 * 插入或者更新分类，关联
		 * 
		 * @param classifyList
		 * @param _columnId
		 * @throws SQLException
		 */
		private void insertOrUpdate(List<ClassifyInfo> classifyList, long _columnId)
				throws SQLException {

			// Each entry is saved or updated in the classify table, then a relation row linking it
			// to _columnId and the current mServiceId is created.
			for (ClassifyInfo info : classifyList) {
				classifyDao.createOrUpdate(info);

				classifyRelationDao.create(new ClassifyRelation(info, _columnId,
						mServiceId));
			}
		}
		
		private boolean isLogin( int _requestCode) {
			// Same check as setisLogin, but the caller picks the request code; only code 0 is
			// handled in onActivityResult.
			boolean isLogin = false;
			if (AppContents.getUserInfo().getSessionId() != null
					&& AppContents.getUserInfo().getSessionId().length() > 0) {
				isLogin = true;
			} else {
				Intent it = new Intent(this, LoginActivity.class);
				startActivityForResult(it, _requestCode);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}

			return isLogin;

		}
		
		@Override
		public void onClick(View v) {
		// Only the back button is handled; it closes this screen.
		switch (v.getId()) {
		case R.id.listsr:
			finish();
			break;

		}

		}
		
		// 展开的分类信息
		private class SerGridView extends BaseAdapter {
			/**
			 * Links of one group, held by reference from that group's data.
			 */
			private List<LinkSortResult.Data.ServiceLink> Classify;

			private class ViewHolder {
				TextView name;
				ImageView icon;
			}

			public SerGridView(List<LinkSortResult.Data.ServiceLink> all_Classify) {
				this.Classify = all_Classify;
			}

			@Override
			public int getCount() {
				return Classify.size();
			}

			@Override
			public LinkSortResult.Data.ServiceLink getItem(int position) {
				return Classify.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder;

				// Reuses a recycled row's holder so findViewById runs only when a row is first
				// inflated.
				if (convertView == null) {
					viewHolder = new ViewHolder();

					convertView = View.inflate(getApplicationContext(),
							R.layout.eveygird_item, null);
					viewHolder.icon = (ImageView) convertView
							.findViewById(R.id.service_icon);
					viewHolder.name = (TextView) convertView
							.findViewById(R.id.service_name);

					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}

				LinkSortResult.Data.ServiceLink data = this.getItem(position);

				viewHolder.name.setText(data.getDetail());

				if (data.getImageFile() != null
						&& data.getImageFile().contains("http://")) {
					mImageLoader.loadImage(data.getImageFile(),
							viewHolder.icon, true, new ImageLoader.OnLoadListener() {

								@Override
								public void onLoad(Bitmap bitmap, View targetView) {

									targetView.setBackgroundDrawable(new BitmapDrawable(
											bitmap));
								}
							});

				} else {

					mImageLoader.loadImage(data.getImageFile(),
							viewHolder.icon, false, new ImageLoader.OnLoadListener() {

								@Override
								public void onLoad(Bitmap bitmap, View targetView) {

									targetView.setBackgroundDrawable(new BitmapDrawable(
											bitmap));
								}
							});
				}

				return convertView;
			}

		}
		//分类部分
		public class MySortAdapter extends BaseAdapter {
			/**
			 * Same list object as the activity's sort field, so LinkSort and refresh change it in
			 * place and notifyDataSetChanged shows the change.
			 */
			private List<LinkSortResult.Data> sort;
			public MySortAdapter(List<LinkSortResult.Data> sort) {
				this.sort = sort;
			}
			@Override
			public int getCount() {
				return sort.size();
			}

			@Override
			public LinkSortResult.Data getItem(int position) {
				return sort.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder;
				if(convertView == null){
					viewHolder = new ViewHolder();
					convertView = View.inflate(getApplicationContext(),
									R.layout.sortevery,
									null);
					viewHolder.sortname = (TextView) convertView.findViewById(R.id.name_eveysort);
					convertView.setTag(viewHolder);
				}else{
					viewHolder = (ViewHolder) convertView.getTag();
				}
				
				LinkSortResult.Data data = getItem(position);
				List<LinkSortResult.Data.ServiceLink> all_Classify =data.getServiceLink();
				
			
				viewHolder.sortname.setTextColor(Color.parseColor(themeColor));
				viewHolder.sortname.setText(data.getServiceArticleType().getSerTypeName());
				
				//列表布局
				final DefineGirdView ser_grid = (DefineGirdView) convertView.findViewById(R.id.ser_gridview);
							
					final SerGridView sergird =new SerGridView(all_Classify);
			
					ser_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						LinkSortResult.Data.ServiceLink  classify =  (LinkSortResult.Data.ServiceLink)parent.getItemAtPosition(position);
					
							String Url = classify.getUrl();
							// A URL containing IsLogin needs a session; one without ? gets ?Token=
							// and the session id, one with ? gets &Token=; an empty or null URL
							// fetches the link's columns instead. For session abc, page becomes
							// page?Token=abc and page?x=1 becomes page?x=1&Token=abc. Without a
							// session the id is concatenated as the text null.
							if (Url != null && Url.length() > 0) {
								if (Url.indexOf("IsLogin") != -1) {
									boolean isLogin = isLogin(0);
									if (isLogin) {
										Intent intent = new Intent(
												ZhengqiActivity.this, WebServiceActivity.class);
										if(Url.contains("#IsLogin")&&Url.indexOf("#IsLogin") != -1){//已带登录标记的链接无须再拼接Token
											intent.putExtra("INTENT_LINK_URL",Url);
										}else{
											intent.putExtra("INTENT_LINK_URL",Url+"&Token="+AppContents.getUserInfo().getSessionId());
										}
										
										startActivity(intent);
									} else {
										// isLogin(0) has opened LoginActivity; saving the URL and
										// clearing any pending article makes onActivityResult open
										// this link rather than an older article.
										serviceUrl = Url;
										mVoteArticle = null;
									}
								} else if (Url.indexOf("?") == -1) {
									blink_url = Url + "?Token="+ AppContents.getUserInfo().getSessionId();
									Intent intent = new Intent(
											ZhengqiActivity.this, WebServiceActivity.class);
									intent.putExtra("INTENT_LINK_URL",blink_url);
									startActivity(intent);
								} else if (Url.indexOf("?") != -1) {
									link_url = Url + "&Token="
											+ AppContents.getUserInfo().getSessionId();
									Intent intent = new Intent(
											ZhengqiActivity.this, WebServiceActivity.class);
									intent.putExtra("INTENT_LINK_URL",link_url);
									startActivity(intent);
								}
							} else {
								// The id is kept in the field so insertOrUpdate can also use it;
								// type id 10 and this id go to GetColumnTask as its two
								// parameters.
								mServiceId = classify.getId();
								// 获取栏目（根据分类）
								new GetColumnTask("http://cmsweb.example/api/Article/Classify")
										.execute(10L, mServiceId);
							}
						}
					});
			
			
				
				ser_grid.setAdapter(sergird);	
				return convertView;
			}

			private class ViewHolder{
				public TextView sortname;
				
			}

			
		}
		
		//政气分类
			private class LinkSort extends AsyncTask<URL,Void,LinkSortResult>{

				
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}

				/**
				 * Requests the group list for the newspaper id in Settings.NID with type value 10
				 * as a GET; Settings.NID must parse as an int.
				 */
				@Override
				protected LinkSortResult doInBackground(URL... params) {
					LinkSortParam Param = new LinkSortParam();
					Param.setNid(Integer.parseInt(Settings.NID));
					Param.setTypeValue(10);
				    


					JSONAccessor mAccessor =  new JSONAccessor(ZhengqiActivity.this,JSONAccessor.METHOD_GET);

					return mAccessor.execute(
							"http://cmsweb.example/api/GovWindowLinkApi/GetGovWindowTypeList", Param,
							LinkSortResult.class);// get
				}


				@Override
				protected void onPostExecute(LinkSortResult result) {
					super.onPostExecute(result);
					// A null result leaves the list unchanged. Groups with an empty link list are
					// dropped and the rest appended, which is why refresh clears sort first.
					if(result != null){
					List<LinkSortResult.Data> data = result.getData();
					
					for(LinkSortResult.Data n :data){
						List<LinkSortResult.Data.ServiceLink> link =n.getServiceLink();
			
						if (link.size() > 0) {
							sort.add(n);
						}			
					}	
						SortAdapter.notifyDataSetChanged();
					}
				}

				
			}

       /**
        * Handles both pull gestures by posting a delayed message to a Handler on the calling
        * thread's looper and doing the work when it arrives.
        */
       public class MyListener implements PullToRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件刷新完毕了哦！
					pullToRefreshLayout.refreshFinish(0);
					
					// All three lists are cleared and their adapters notified, since LinkSort and
					// LinkTask append rather than replace; LinkTask(true) also resets the page
					// counter, so page 1 is fetched again.
					if(topList.size()>0)
						topList.clear();
					if(ArticleList.size()>0)
						ArticleList.clear();
					if(sort.size()>0)
						sort.clear();
					SortAdapter.notifyDataSetChanged();
					if (mTopNewsListAdapter != null)
						mTopNewsListAdapter.notifyDataSetChanged();
					if (mNewsListAdapter != null)
						mNewsListAdapter.notifyDataSetChanged();
					
					//获得政气分类信息
					new LinkSort().execute();
					
					//获得政气新闻列表
					new LinkTask(true).execute();
				}
			}.sendEmptyMessageDelayed(0, 2000);

		}

		/**
		 * After 100 ms, runs a LinkTask(false), which keeps mPageIndex and so appends the next
		 * page; the task is kept in linkTask.
		 */
		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件加载完毕了哦！
					pullToRefreshLayout.loadmoreFinish(0);
					
					 linkTask = new LinkTask(false);
					 linkTask.execute();
				}
			}.sendEmptyMessageDelayed(0, 100);

		}

	 }
       
       private class LinkTask extends AsyncTask<URL,Void,ReArticleList>{

   		/**
   		 * Whether this run is a first load; only the constructor reads it, to reset mPageIndex to
   		 * 0.
   		 */
   		private boolean first;
   		public LinkTask(boolean isFirst) {
   			super();
   			first = isFirst;
   			if(first){
   				mPageIndex = 0;
   			}
   		}
   		
   		@Override
   		protected void onPreExecute() {
   			super.onPreExecute();
   			
   			// The dialog goes into the activity's shared field, which onPostExecute dismisses.
   			mProgressDialog = new ProgressDialog(ZhengqiActivity.this);

   			mProgressDialog.setTitle(R.string.app_name);

   			mProgressDialog.setMessage(getString(R.string.dataining));

   			// 设置ProgressDialog是否可以被取消
   			mProgressDialog.setCanceledOnTouchOutside(false);

   			mProgressDialog.show();
   			
   		}

   		@Override
   		protected ReArticleList doInBackground(URL... params) {
   			// Worked example: a first load resets mPageIndex to 0, requests page 1 and leaves 1;
   			// the next load-more requests page 2 and leaves 2. Page size is 15 and classify type
   			// 10.
   			LinkParam Param = new LinkParam();
   			Param.setNewspaperIdx(Integer.parseInt(Settings.NID));
   			Param.setClassifyIdx(flag);
   			Param.setClassifyType(10);
   			Param.setPageIndex(mPageIndex+1);
   			Param.setPageSize(15);
   			mPageIndex++;
   		    


   			JSONAccessor mAccessor =  new JSONAccessor(ZhengqiActivity.this,JSONAccessor.METHOD_GET);

   			return mAccessor.execute(
   					"http://cmsweb.example/api/GovWindowLinkApi/GetGovList", Param,
   					ReArticleList.class);// get
   		}
   		
   		@Override
   	    protected void onPostExecute(ReArticleList result) {
   	        super.onPostExecute(result);
   	       
   	        // The dialog is dismissed before the null check, so it also closes when the request
   	        // returns nothing.
   	        mProgressDialog.dismiss();
   	        if(result!=null){
   	      // Top and regular articles append to their lists; each adapter is created on the first
   	      // non-empty batch and bound to its list, and later batches only notify it.
   	      if(result.getTopArticle().size()>0){
   		 topList.addAll(result.getTopArticle());
   		if (mTopNewsListAdapter == null) {
   			mTopNewsListAdapter = new NewsArticleListAdapter(ZhengqiActivity.this, topList, true);
   			toplistview.setAdapter(mTopNewsListAdapter);
   		}
   		mTopNewsListAdapter.notifyDataSetChanged();
   		 
   	  }
   	   
   	   if(result.getArticleList().size()>0){
   	     ArticleList.addAll(result.getArticleList());
   	     if (mNewsListAdapter == null) {
   		     mNewsListAdapter = new NewsArticleListAdapter(ZhengqiActivity.this, ArticleList, true);
   		     foot_listview.setAdapter(mNewsListAdapter);
   	     }
   		 mNewsListAdapter.notifyDataSetChanged();
   	   }
   	               
   	        }	
   		  }
   	}

	/**
	 * Loads the columns under a service link and opens ModeNewActivity with them.
	 */
	private class GetColumnTask extends AsyncTask<Long, Void, List<ClassifyInfo>> {

   		
   		private String mUrl;
   		public GetColumnTask(String _url) {
   			super();
   			mUrl = _url;
   		}
   		/**
   		 * Its own dialog, separate from the activity's mProgressDialog field that LinkTask uses.
   		 */
   		private ProgressDialog mProgressDialog;

   		@Override
   		protected void onPreExecute() {
   			super.onPreExecute();
   			mProgressDialog = new ProgressDialog(ZhengqiActivity.this);

   			mProgressDialog.setTitle(R.string.app_name);

   			mProgressDialog.setMessage(getString(R.string.dataining));

   			// 设置ProgressDialog是否可以被取消
   			mProgressDialog.setCanceledOnTouchOutside(false);

   			mProgressDialog.show();
   		}

   		@Override
   		protected List<ClassifyInfo> doInBackground(Long... params) {
   			// params[0] is the type id and an optional params[1] the parent index; any exception
   			// is printed and yields null, like a null response. The ClassifyList response is
   			// returned directly as the list of ClassifyInfo.
   			List<ClassifyInfo> ret = null;
   			try {
   				JSONAccessor accessor = new JSONAccessor(ZhengqiActivity.this,
   						JSONAccessor.METHOD_GET);
   				long typeId = params[0];
   				ClassifyParam param = new ClassifyParam();
   				param.setNid(Settings.NID);
   				param.setTypeId(String.valueOf(typeId));
   				if (params.length > 1) {
   					param.setPidx(String.valueOf(params[1]));
   				}

   				ClassifyList res = accessor.execute(mUrl, param,
   						ClassifyList.class);
   				if (res != null) {
   					ret = res;
   				}
   			} catch (Exception e) {
   				e.printStackTrace();
   			}
   			return ret;

   		}

   		@Override
   		protected void onPostExecute(List<ClassifyInfo> classifyList) {
   			mProgressDialog.dismiss();
   			// A null list shows a network error toast; an empty list does nothing.
   			if (classifyList != null && classifyList.size() > 0) {

   				// The three lists are cleared and filled in the same loop, so index i of each
   				// describes the same column; the id is narrowed to int by the cast.
   				namelist.clear();
   				ColumnIdlist.clear();
   				mUrls.clear();
   				for (ClassifyInfo n : classifyList) {

   					String name = n.getName();
   					namelist.add(name);

   					int Id = (int) n.getId();
   					ColumnIdlist.add(Id);
   					Log.d(TAG, name);

   					String url = n.getUrl();
   					mUrls.add(url);

   				}

   				// mClassifys keeps its own copy of the loaded entries alongside the lists sent in
   				// the intent.
   				mClassifys.clear();
   				mClassifys.addAll(classifyList);

   				Intent intent = new Intent(ZhengqiActivity.this, ModeNewActivity.class);

   				// 传递name数组
   				intent.putStringArrayListExtra("namelist", namelist);
   				// 传递id数组
   				intent.putIntegerArrayListExtra("ColumnIdlist", ColumnIdlist);
   				// 传递url的数组
   				intent.putStringArrayListExtra("mUrls", mUrls);

   				startActivity(intent);

   			} else if (classifyList == null) {
   				Toast.makeText(ZhengqiActivity.this, R.string.err_network, Toast.LENGTH_SHORT).show();
   			}
   		}
   	}


	
}
