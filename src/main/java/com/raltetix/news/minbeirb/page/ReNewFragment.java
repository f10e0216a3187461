/*
 * Shows one column's news articles in a pull-to-refresh list and keeps them cached in a local
 * ORMLite table. Each load, first, refresh or next page, runs a GetArticleTask that fetches one
 * server page in the background and inserts rows it has not already stored. On the UI thread the
 * task then rereads the table into mArticleList and mTopArticleList. refreshArticleData and the
 * task share mPageIndex, the two lists, the footer and the header. The footer's presence in the
 * list is what allows the next page to be requested.
 */
package com.raltetix.news.minbeirb.page;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.raltetix.news.minbeirb.AheadNews2Application;
import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.adapter.MyGalleryAdapter;
import com.raltetix.news.minbeirb.adapter.NewsArticleListAdapter;
import com.raltetix.news.minbeirb.adapter.SkipNewsDetail;
import com.raltetix.news.minbeirb.data.Article;
import com.raltetix.news.minbeirb.data.GetArticleListResult;
import com.raltetix.news.minbeirb.db.DatabaseHelper;
import com.raltetix.news.minbeirb.db.dao.ArticleDao;
import com.raltetix.news.minbeirb.net.data.GetArticleListParam;
import com.raltetix.news.minbeirb.util.CacheImageLoader;
import com.raltetix.news.minbeirb.util.NetUtils;
import com.raltetix.news.minbeirb.view.MoreFooter;
import com.raltetix.news.minbeirb.view.MyRefreshListView;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.misc.TransactionManager;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ReNewFragment extends Fragment{
	private static final String TAG = "NewsDetailFragment";
	private Context context;
	
	private LayoutInflater mLayoutInflater;

	public static final int SET_NEWSLIST = 0;

	private CacheImageLoader mImageLoader;
	/**
	 * 底部加载进度条
	 */
	private MoreFooter mFooter;


	private int mScreenWidth;// 屏幕宽度
	private float mScreenDensity;// 屏幕密度

	private View mHeadline; // Header Gallery项

	private ArticleDao dao;


	/**
	 * Column whose articles are fetched, stored and queried; it comes from the "columngetId"
	 * argument or from setter, and every DAO call is scoped by it.
	 */
	private Long column_getId;
	private String column_name;
	
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When arguments exist they overwrite any column id already placed by setter before
		// onCreate.
		if (getArguments() != null) {
			column_getId = getArguments().getLong("columngetId");
			column_name = getArguments().getString("titlename");
			
		}
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenDensity = dm.density;
		try {
			// Creating the DAO here also obtains the database helper through getHelper, so the
			// helper is held from onCreate until onDestroy releases it.
			dao = new ArticleDao(getHelper());
		} catch (SQLException e1) {

		}

	}

	@Override
	public void onAttach(Activity activity) {
		context = getActivity();
		// The footer is built on attach so that it exists before onCreateView's initViews resets
		// and removes it.
		mFooter = new MoreFooter(context);
		super.onAttach(activity);
	}

	private volatile DatabaseHelper mHelper;

	/**
	 * Lazily obtains the shared helper once; onDestroy releases it only if it was obtained and
	 * clears the field, so it is released at most once per instance.
	 */
	public DatabaseHelper getHelper() {
		if (mHelper == null) {
			mHelper = OpenHelperManager.getHelper(getActivity(),
					DatabaseHelper.class);
		}
		return mHelper;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mHelper != null) {
			OpenHelperManager.releaseHelper();
			mHelper = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.mLayoutInflater = inflater;
		mImageLoader = new CacheImageLoader(context);
		View view = inflater.inflate(R.layout.news_fragment, container, false);

		mApplication = new AheadNews2Application();
		findViews(view);
		initViews(inflater);

		return view;
	}

	/**
	 * The tab value picks the mode: 0 is a refresh after the cache was cleared, 1 is the first
	 * load or a refresh that keeps the cache, and 2 is the next page. Inside the task 0 and 1
	 * behave the same.
	 */
	private class GetArticleTask extends AsyncTask<Void, Void, Boolean> {
		private int tab;

		public GetArticleTask(int _tab) {
			this.tab = _tab;

		}

		private JSONAccessor mJsonAccessor;

		@Override
		protected void onPreExecute() {
			// Only a page load shows progress in the footer; the other modes show it in the
			// pull-down header.
			if (tab == 2) {
				mFooter.loading();
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Log.e("isHeader====", String.valueOf(tab));
			if (tab == 2) {
				try {
					dao.queryCount(column_getId, false);
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
			GetArticleListParam param = new GetArticleListParam();
			param.setClassifyIdx(column_getId);
			param.setClassifyType(4l);
			// The server's pages start at 1 while mPageIndex starts at 0, so the first load asks
			// for page 1 and the first scroll to the bottom, with mPageIndex now 1, asks for page
			// 2.
			param.setPageIndex(mPageIndex + 1);
			param.setPageSize(15);
			mJsonAccessor = new JSONAccessor(context, JSONAccessor.METHOD_GET);
			final GetArticleListResult resultArr = mJsonAccessor.execute(
					"http://api.example/api/Article/List", param,
					GetArticleListResult.class);
			mJsonAccessor = null;
			// An empty or failed response returns false, and onPostExecute then removes the
			// footer, which stops further page loads.
			if (resultArr == null || resultArr.getArticleList() == null
					|| resultArr.getArticleList().size() <= 0) {
				return false;
			} else {
				try {
					// Every insert runs in one transaction. Each row is tagged with the column and
					// skipped if it is already stored, so repeated pages or refreshes add no
					// duplicate rows. Top stories are checked and stored with the top flag set.
					TransactionManager.callInTransaction(getHelper()
							.getConnectionSource(), new Callable<Void>() {
						@Override
						public Void call() throws Exception {
							for (Article article : resultArr.getArticleList()) {
								article.setClassifyId(column_getId);
								if (!dao.isExistsId(article.getId(), column_getId,
										false)) {
									dao.create(article);
								}
							}
							for (Article article : resultArr.getTopArticle()) {
								article.setClassifyId(column_getId);
								article.setIsTopStories(1);
								if (!dao.isExistsId(article.getId(), column_getId,
										true)) {
									dao.create(article);
								}

							}
							return null;
						}
					});
					return true;
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// On success the list is refilled from the database rather than from the response, so
			// it shows exactly what is cached for this column.
			if (result != null && result) {
				try {
					getLocalNewsData();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				// The footer is added at most once and is reset to its idle state, which makes the
				// next page reachable again.
				if (mNewsList.getFooterViewsCount() == 0) {
					mNewsList.addFooterView(mFooter);
				}
				mFooter.reset();
			} else {
				mNewsList.removeFooterView(mFooter);
			}
			// A page load never started the header animation, so only the other modes finish it.
			if (tab != 2) {
				mNewsList.onRefreshHeaderComplete();
			}
			mArticleTask = null;

			// A first load or refresh builds a new adapter over the refilled list and, if any top
			// stories exist, puts a gallery header above it. refreshArticleData removed the old
			// header beforehand, so only one header is present.
			if (tab == 1 || tab == 0) {
				mNewsListAdapter = new NewsArticleListAdapter(context,
						mArticleList, false);
				if ((mTopArticleList != null)
						&& (mTopArticleList.size() != 0)) {
					MyGalleryAdapter adapter = new MyGalleryAdapter(
							mTopArticleList, context, mLayoutInflater,column_name,column_getId);
					mHeadline = adapter.initView();
					mNewsList.addHeaderView(mHeadline);
					mNewsList.addIgnoredView(mHeadline);
				}
				mNewsList.setAdapter(mNewsListAdapter);
			} else {
				mNewsListAdapter.notifyDataSetChanged();
			}
		}
	}

	protected AheadNews2Application mApplication;

	private void findViews(View view) {
		mNewsList = (MyRefreshListView) view.findViewById(R.id.create_newlist);
	}

	/**
	 * Clears this column's cached rows before the first load, so the screen starts from a fresh
	 * fetch instead of old data.
	 */
	private void initViews(LayoutInflater inflater) {
		try {
			dao.deleteList(column_getId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		mFooter.reset();
		mNewsList.removeFooterView(mFooter);
		if (isTaskRunninged()) {
			mArticleTask.cancel(true);
		}
		mArticleTask = new GetArticleTask(1);
		mArticleTask.execute();
		initListView();
	}

	private boolean isTaskRunninged() {
		return mArticleTask != null
				&& mArticleTask.getStatus() == AsyncTask.Status.RUNNING;
	}

	private void initListView() {
		mNewsList.setOnRefreshHeaderListener(new OnRefreshListener() {
			@Override
			public void onRefresh(boolean... _isRefresh) {
				if (isTaskRunninged()) {
					mArticleTask.cancel(true);
				}
				// With no flag, or with a true flag, the refresh counts as a full one: the cache
				// is cleared when connected and tab 0 is used.
				if (_isRefresh == null || _isRefresh.length == 0
						|| _isRefresh[0] == true) {
					Log.e("_isRefresh=============", "true");
					try {
						// The cache is deleted only when connected, because offline
						// refreshArticleData just stops the refresh and fetches nothing to replace
						// it.
						if (NetUtils.isConnected(getActivity())) {
							dao.deleteList(column_getId);
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
					refreshArticleData(0);
				} else {
					refreshArticleData(1);
				}
			}
		});

		mNewsList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 判断是否滚到最后一行
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() + 1 == view
								.getAdapter().getCount()
						&& !isTaskRunninged()
						&& mNewsList.getFooterViewsCount() > 0) {
					if (mNewsList.getFooterViewsCount() > 0) {
						refreshArticleData(2);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter item at the position is read, marked as read and saved. The list is
				// then redrawn so the item shows as read after the detail screen opens.
				Article article = (Article) parent.getItemAtPosition(position);
				if (article != null) {
					article.setIsReaded(1);
					try {
						dao.update(article);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					SkipNewsDetail skipLogic = new SkipNewsDetail(article,getActivity(),
							column_name,column_getId);
					skipLogic.skipNewsDetailActivity();

					mNewsListAdapter.notifyDataSetChanged();
				}
			}

		});
	}
	/**
	 * 下拉刷新操作数据
	 * @param _tab
	 */
	private void refreshArticleData(int _tab) {
		// Offline nothing changes: mPageIndex, the lists and the views stay as they are, and only
		// the refresh indicator stops.
		if (!NetUtils.isConnected(getActivity())) {
			mNewsList.stopRefresh();
		} else {
			// 上拉数据
			if (_tab == 2) {
				mPageIndex++;
			} else {// 下拉数据
				// A refresh restarts at page index 0 and empties both lists, the footer and the
				// gallery header, because onPostExecute appends to the lists and rebuilds the
				// adapter and header for modes 0 and 1.
				mPageIndex = 0;
				mTopArticleList.clear();
				mArticleList.clear();
				if (mFooter != null) {
					mNewsList.removeFooterView(mFooter);
				}
				if (mHeadline != null) {
					mNewsList.removeHeaderView(mHeadline);
				}
			}
			mArticleTask = new GetArticleTask(_tab);
			mArticleTask.execute();
		}
	}

	private void getLocalNewsData() throws SQLException {
		// Top stories are loaded only while the list is empty, so page loads, which never clear
		// it, do not duplicate the gallery entries.
		if (mTopArticleList.size() == 0) {
			mTopArticleList.addAll(dao.queryList(column_getId, true, 0l, 15l));
		}
		// Appends up to 15 regular rows for the current mPageIndex, so each successful page load
		// adds to the rows already shown.
		mArticleList.addAll(dao.queryList(column_getId, false, mPageIndex, 15l));
	}

	private GetArticleTask mArticleTask;
	private MyRefreshListView mNewsList;
	private NewsArticleListAdapter mNewsListAdapter;
	private Article mVoteArticle;
	/**
	 * Shared page counter: refreshArticleData resets or increments it before a task starts, and
	 * both the server request and the local query read it.
	 */
	private int mPageIndex = 0;
	private List<Article> mArticleList = new ArrayList<Article>();
	private List<Article> mTopArticleList = new ArrayList<Article>();


	private ArrayList<Long> ColumnIdlist = new ArrayList<Long>();
	private int position;

	public void setter(int id, String name, String string,
			ArrayList<Long> ColumnIdlist, int position) {
		this.ColumnIdlist = ColumnIdlist;
		this.position = position;
		// The column id is taken from the list at position, so position must be a valid index, and
		// onCreate still overrides it when arguments are present.
		this.column_getId = ColumnIdlist.get(position);

	}

	int channel_id;
	String text;//频道名称
	ImageView detail_loading;
	
	
	Activity activity;
}
