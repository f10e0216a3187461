/*
 * Shows one article in a WebView, loaded from the Article passed in the launching intent, with
 * toolbar buttons to go back, share, comment and add or remove the article from the user's
 * collection on the server. The single clickListener serves the toolbar and also the views inside
 * the share and comment dialogs, and dispatches on view id. Actions that need a session go through
 * isLogin, which opens LoginActivity when there is none. onResume then re-reads the session token
 * and runs GetNewsDetail, which refreshes the shared IsCollected flag. CollectTask and DeleteTask
 * also set that flag, and the collect button reads it to decide which request to send.
 */
package com.raltetix.news.minbeirb.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.adapter.SharePage;
import com.raltetix.news.minbeirb.app.LoginActivity;
import com.raltetix.news.minbeirb.app.ShareNewsActivity;
import com.raltetix.news.minbeirb.common.AppContents;
import com.raltetix.news.minbeirb.common.Settings;
import com.raltetix.news.minbeirb.data.Article;
import com.raltetix.news.minbeirb.net.data.NewsCommentResult;
import com.raltetix.news.minbeirb.newparam.ArticleDetailParam;
import com.raltetix.news.minbeirb.newparam.CollectJsonParam;
import com.raltetix.news.minbeirb.newparam.CollectResult;
import com.raltetix.news.minbeirb.newparam.EditCommentParam;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;

public class ZhiboWebActivity extends Activity {

  /**
   * Time in milliseconds of the last video launch. Starting at 0 makes the first tap always pass
   * the 2000 ms check in shouldOverrideUrlLoading.
   */
  private long m_intentTime = 0;
  private WebView mWebView;
  private MyWebChromeClient chromeClient;
  private ProgressDialog mDialog;
  private Article mArticle;
  private String column_name;
  private Long column_getId;

  private Dialog dialog;
  private ImageView back;
  private ImageView share;
  private ImageView collect;
  private ImageView mComment;
  private EditText editContent;
  private Dialog dialogShare;
  /**
   * 1 means the article is in the user's collection and 0 means it is not. It stays 0 until
   * GetNewsDetail answers, and the collect button reads it to choose between DeleteTask and
   * CollectTask.
   */
  private int IsCollected;
  private SharedPreferences settings;
  /**
   * Colour string from preferences, passed to Color.parseColor whenever the collect icon is tinted
   * to show the collected state.
   */
  private String themeColor;
  /**
   * Session id taken in onCreate and re-read in onResume, so a login finished in LoginActivity is
   * seen on return. Only GetNewsDetail sends this field; the other tasks read the session id
   * directly.
   */
  private String strToken;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.zhibo_detail_layout);
    settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
    themeColor = settings.getString("ThemeColor", "");
    strToken = AppContents.getUserInfo().getSessionId();
    initView();
    initWebView();
  }

  private void initView() {
    column_name = getIntent().getStringExtra("INTENT_COLUMN_NAME");
    // The Article extra must be present, because loading, sharing and every network task
    // dereference mArticle.
    mArticle = (Article) getIntent().getSerializableExtra("NEWS_DATA_LIST");
    column_getId = getIntent().getLongExtra("INTENT_COLUMN_ID", 0);
    back = (ImageView) findViewById(R.id.back_zhibo);
    back.setOnClickListener(clickListener);
    share = (ImageView) findViewById(R.id.share_zhibo);
    share.setOnClickListener(clickListener);
    mWebView = (WebView) findViewById(R.id.webview_zhibo);
    mComment = (ImageView) findViewById(R.id.comment_zhibo);
    mComment.setOnClickListener(clickListener);
    collect = (ImageView) findViewById(R.id.collect_zhibo);
    collect.setOnClickListener(clickListener);
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void initWebView() {
    // Shown here and dismissed in onPageFinished, so it covers the first page load.
    mDialog = new ProgressDialog(this);
    mDialog.cancel();
    mDialog.setCanceledOnTouchOutside(false);
    mDialog.setTitle(R.string.app_name);
    mDialog.setMessage(getText(R.string.loading));
    mDialog.show();
    WebSettings webSettings = mWebView.getSettings();
    webSettings.setDomStorageEnabled(true);
    webSettings.setJavaScriptEnabled(true);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webSettings.setBuiltInZoomControls(true);
    webSettings.setSupportZoom(true);
    webSettings.setBuiltInZoomControls(true);
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setPluginState(WebSettings.PluginState.ON);
    webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
    // Appends a marker to the default user agent, so the served pages can tell they run inside
    // this app.
    webSettings.setUserAgentString(webSettings.getUserAgentString() + "demo Newsapp");
    mWebView.requestFocus();
    mWebView.loadUrl(mArticle.getUrl());
    mWebView.setWebViewClient(webViewClient);
    chromeClient = new MyWebChromeClient();
    mWebView.setWebChromeClient(chromeClient);
  }

  private WebViewClient webViewClient = new WebViewClient() {

    @Override
    public void onPageFinished(WebView view, String url) {
      // Calls a JavaScript function named stopAllMediaplay in the loaded page each time a page
      // finishes loading.
      mDialog.dismiss();
      mWebView.loadUrl("javascript:stopAllMediaplay()");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

      if (url.startsWith("newsapp://mediaPlayer/")) {
        String video_begin = "newsapp://mediaPlayer/";
        int strlen = video_begin.length();
        String video_url = url.substring(strlen);
        // Ignore repeated taps within two seconds
        if (System.currentTimeMillis() - m_intentTime > 2000) {
          // Example: with the last launch at 4000 ms, a tap at 5000 ms differs by 1000 and is
          // ignored, while a tap at 6500 ms opens Video and stores 6500.
          m_intentTime = System.currentTimeMillis();
          Intent intent = new Intent(ZhiboWebActivity.this, Video.class);
          intent.putExtra("video_url", video_url);
          intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
          startActivity(intent);
        }
      } else {
        view.loadUrl(url);
      }
      return true;
    }
  };

  public class MyWebChromeClient extends WebChromeClient {

    @Override
    public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
    }
  }

  /**
   * Parses the string form of the SDK level and returns 0 when it is not an integer.
   */
  public static int getPhoneAndroidSDK() {
    int version = 0;
    try {
      version = Integer.valueOf(Build.VERSION.SDK);
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    return version;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }

  /**
   * One listener for the toolbar, the share dialog and the comment dialog. The dialog ids only
   * fire after showDialog or showPop has created their views.
   */
  public View.OnClickListener clickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.collect_zhibo: {// 采集
          // When there is no session, isLogin has already started the login screen, so nothing is
          // sent. The IsCollected value, refreshed by GetNewsDetail on resume, decides between
          // removing and adding.
          boolean islogin = isLogin();
          if (islogin) {
            if (IsCollected == 1) {// 删除
              new DeleteTask(mArticle).execute();
            } else {// 采集
              new CollectTask().execute();
            }
          }
          break;
        }

        case R.id.comment_zhibo: {// 点击输入评论
          // This toast appears before the login check, so it shows even when login is then
          // requested.
          Toast.makeText(ZhiboWebActivity.this, "点击发送评论", Toast.LENGTH_SHORT).show();
          boolean login = isLogin();
          if (login) {
            View parent = findViewById(R.id.zhibo_parent);
            showPop(parent);
          }
          break;
        }

        case R.id.share_zhibo: {// 分享
          showDialog();
          break;
        }

        case R.id.back_zhibo: {// 点击返回
          finish();
          break;
        }

        case R.id.videosend_comments: // 评论发送
          // Empty input keeps the dialog open and shows a hint instead of sending.
          if (editContent.length() != 0 && editContent != null) {
            dialog.dismiss();
            // The dialog is dismissed first, but the task still reads the text from the
            // editContent instance in the background.
            new SubmitCommentTask().execute();
          } else {
            Toast.makeText(getApplicationContext(),
                getResources().getText(R.string.needcentpn), Toast.LENGTH_SHORT).show();
          }
          break;

        case R.id.dia_fcell: // 评论取消
          dialog.dismiss();
          break;

        // The four share targets below each build a SharePage from the article's description,
        // title, URL and image, differing only in the method called.
        case R.id.hqq_haoyou:
          dialogShare.dismiss();
          SharePage share_qq =
              new SharePage(ZhiboWebActivity.this, mArticle.getDescription(), mArticle.getTitle(),
                  mArticle.getUrl(), mArticle.getImgSrc());
          share_qq.shareqq();
          break;

        case R.id.hkongjian_qq:// 腾讯空间
          dialogShare.dismiss();
          SharePage share_qzone =
              new SharePage(ZhiboWebActivity.this, mArticle.getDescription(), mArticle.getTitle(),
                  mArticle.getUrl(), mArticle.getImgSrc());
          share_qzone.shareqzone();
          break;

        case R.id.hweixin_click:
          dialogShare.dismiss();
          SharePage share_wx =
              new SharePage(ZhiboWebActivity.this, mArticle.getDescription(), mArticle.getTitle(),
                  mArticle.getUrl(), mArticle.getImgSrc());
          share_wx.sharewx();
          break;

        case R.id.hweixin_penyou:
          dialogShare.dismiss();
          SharePage share_wxCircle =
              new SharePage(ZhiboWebActivity.this, mArticle.getDescription(), mArticle.getTitle(),
                  mArticle.getUrl(), mArticle.getImgSrc());
          share_wxCircle.sharewxcircle();
          break;

        case R.id.shut_quit:
          dialogShare.dismiss();
          break;

        // Both of these share targets open ShareNewsActivity with the same extras. Only
        // SHARE_ADDRESS differs: 0 here and 1 in the next case.
        case R.id.hsina_weibo:
        {
          dialogShare.dismiss();
          Intent intent = new Intent();
          intent.setClass(ZhiboWebActivity.this, ShareNewsActivity.class);
          intent.putExtra("Id", String.valueOf(mArticle.getId()));// 评论要用到的id
          intent.putExtra("NEWS_ADDRESS", mArticle.getUrl());
          intent.putExtra("NEWS_TYPE", 1);// 具体的类型
          intent.putExtra("SHARE_ADDRESS", 0);
          intent.putExtra("NEWS_CONTENTS", mArticle.getTitle());
          intent.putExtra("PHOTO_NEWS_URL", mArticle.getImgSrc());
          startActivity(intent);
        }

        break;

        case R.id.hweibo_tunxun:
        {
          dialogShare.dismiss();
          Intent intent_tencent = new Intent();
          intent_tencent.setClass(ZhiboWebActivity.this, ShareNewsActivity.class);
          intent_tencent.putExtra("Id", String.valueOf(mArticle.getId()));// 评论要用到的id
          intent_tencent.putExtra("NEWS_ADDRESS", mArticle.getUrl());
          intent_tencent.putExtra("NEWS_TYPE", 1);// 具体的类型
          intent_tencent.putExtra("SHARE_ADDRESS", 1);
          intent_tencent.putExtra("NEWS_CONTENTS", mArticle.getTitle());
          intent_tencent.putExtra("PHOTO_NEWS_URL", mArticle.getImgSrc());
          startActivity(intent_tencent);
        }

        default:
          break;
      }
    }
  };

  /**
   * Checks the session, then always posts a collect request, without consulting IsCollected as the
   * toolbar handler does.
   */
  public void collection() {
    boolean islogin = isLogin();
    if (islogin) {
      new CollectTask().execute();
    }
  }

  /**
   * Builds a new share dialog on every call and replaces dialogShare, which the share cases
   * dismiss. Listeners are bound after show() because the views are looked up through the dialog.
   */
  public void showDialog() {
    View view = this.getLayoutInflater().inflate(R.layout.fenxiang, null);
    dialogShare = new Dialog(this, R.style.transparentFrameWindowStyle);
    dialogShare.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    Window window = dialogShare.getWindow();
    // 设置显示动画
    window.setWindowAnimations(R.style.main_menu_animstyle);
    WindowManager.LayoutParams wl = window.getAttributes();
    wl.x = 0;
    // Setting y to the full display height pushes the window to the bottom edge, where it opens
    // with the menu animation.
    wl.y = getWindowManager().getDefaultDisplay().getHeight();
    // 设置显示位置
    wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
    wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    dialogShare.onWindowAttributesChanged(wl);
    // 设置点击外围解散
    dialogShare.setCanceledOnTouchOutside(true);
    dialogShare.show();
    ImageView shut = (ImageView) dialogShare.findViewById(R.id.shut_quit);
    shut.setOnClickListener(clickListener);
    RelativeLayout weixin_item = (RelativeLayout) dialogShare.findViewById(R.id.hweixin_click);
    weixin_item.setOnClickListener(clickListener);
    RelativeLayout weixin_quan = (RelativeLayout) dialogShare.findViewById(R.id.hweixin_penyou);
    weixin_quan.setOnClickListener(clickListener);
    RelativeLayout qqitem_haoyou = (RelativeLayout) dialogShare.findViewById(R.id.hqq_haoyou);
    qqitem_haoyou.setOnClickListener(clickListener);
    RelativeLayout qq_space = (RelativeLayout) dialogShare.findViewById(R.id.hkongjian_qq);
    qq_space.setOnClickListener(clickListener);

    RelativeLayout weibo_sina = (RelativeLayout) dialogShare.findViewById(R.id.hsina_weibo);
    weibo_sina.setOnClickListener(clickListener);
    RelativeLayout weibo_tlun = (RelativeLayout) dialogShare.findViewById(R.id.hweibo_tunxun);
    weibo_tlun.setOnClickListener(clickListener);
  }

  /**
   * Creates a new comment dialog on each call and replaces the dialog and editContent fields that
   * the send and cancel cases use. Tapping outside does not close it; only cancel or a successful
   * send does.
   */
  public void showPop(View parent) {
    dialog = new Dialog(this, R.style.MyDialog);
    dialog.setCanceledOnTouchOutside(false);
    View view = LayoutInflater.from(this).inflate(R.layout.layoutlog_item_text, null);
    editContent = (EditText) view.findViewById(R.id.comment_getcontent);
    TextView cancel = (TextView) view.findViewById(R.id.dia_fcell);
    TextView send = (TextView) view.findViewById(R.id.videosend_comments);
    dialog.setContentView(view);
    Window window = dialog.getWindow();
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    window.setGravity(Gravity.BOTTOM);
    dialog.show();
    cancel.setOnClickListener(clickListener);
    send.setOnClickListener(clickListener);
  }

  /**
   * A session counts as present when the session id is non-null and non-empty. Otherwise
   * LoginActivity is started for result with request code 0 and false is returned, so the caller
   * drops the action. onResume picks up the new token afterwards.
   */
  private boolean isLogin() {

    boolean isLogin = false;
    // 如果没有登录，需要转到登录页面
    if ((AppContents.getUserInfo().getSessionId() != null)
        && (AppContents.getUserInfo().getSessionId().length() > 0)) {
      isLogin = true;
    } else {

      Intent it = new Intent(this, LoginActivity.class);
      startActivityForResult(it, 0);
      this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }
    return isLogin;
  }

  /**
   * Returns the telephony device id, or a fixed default string when the manager reports null.
   * Collect and delete requests send it as the device key.
   */
  private String getTelephonyDeviceId() {
    String deviceId = "000000000000000";
    TelephonyManager tm =
        (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    if (tm.getDeviceId() != null) {
      deviceId = tm.getDeviceId();
    }
    return deviceId;
  }

  @Override
  protected void onResume() {
    super.onResume();
    strToken = AppContents.getUserInfo().getSessionId(); // 登录后返回时取新的Token
    new GetNewsDetail().execute();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clears and destroys the WebView so it releases its page and resources along with the
    // activity.
    mWebView.clearFormData();
    mWebView.clearView();
    mWebView.removeAllViews();
    mWebView.destroy();
  }

  /** 评论事件处理. **/
  private class SubmitCommentTask extends AsyncTask<Void, Void, NewsCommentResult> {

    private ProgressDialog mProgressDialog;

    @Override
    protected void onPreExecute() {
      mProgressDialog = new ProgressDialog(ZhiboWebActivity.this);
      mProgressDialog.setTitle(R.string.app_name);
      mProgressDialog.setMessage(getString(R.string.feedbackhint_wait));
      mProgressDialog.setCanceledOnTouchOutside(false);
      mProgressDialog.show();
    }

    @Override
    protected NewsCommentResult doInBackground(Void... params) {

      JSONAccessor Accessor = new JSONAccessor(ZhiboWebActivity.this, JSONAccessor.METHOD_POST);

      // The article id goes into both Idx and ArticleId. Flow and floor indexes are fixed at 0,
      // and Settings.NID must parse as an int or the background call throws.
      EditCommentParam param = new EditCommentParam();
      param.setIdx(mArticle.getId());
      param.setDetail(editContent.getText().toString().trim());
      param.setU_Id((int) AppContents.getUserInfo().getUserId());
      param.setToken(AppContents.getUserInfo().getSessionId());
      param.setNid(Integer.parseInt(Settings.NID));
      param.setArticleId(mArticle.getId());
      param.setFlowIdx(0);
      param.setFloorIdx(0);
      param.setTypeValue(mArticle.getTypeValue());
      return Accessor.execute("http://news-api.example/api/Article/Comment", param,
          NewsCommentResult.class);
    }

    @Override
    protected void onPostExecute(NewsCommentResult result) {

      mProgressDialog.dismiss();
      if (result != null) {
        // Success is the literal string "true". Only then are the text cleared and the keyboard
        // hidden. The server message is shown either way, and a null result means the request
        // itself failed.
        if ("true".equals(result.getResult())) {
          Toast.makeText(ZhiboWebActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
          editContent.setText("");
          editContent.clearFocus();
          InputMethodManager imm =
              (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
        } else {
          Toast.makeText(ZhiboWebActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
        }
      } else {
        Toast.makeText(ZhiboWebActivity.this, "服务器请求失败", Toast.LENGTH_SHORT).show();
      }
    }
  }

  /** 采集事件处理. **/
  private class CollectTask extends AsyncTask<URL, Void, CollectResult> {
    @Override
    protected CollectResult doInBackground(URL... args) {
      // The article id is sent as a string type index, together with the user id, session token
      // and device key. DeleteTask sends the same fields to the removal endpoint.
      CollectJsonParam Param = new CollectJsonParam();
      Param.setTypeValue(mArticle.getTypeValue());
      Param.setTypeIndex(String.valueOf(mArticle.getId()));
      Param.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
      Param.setToken(AppContents.getUserInfo().getSessionId());
      Param.setDeviceKey(getTelephonyDeviceId());

      // 访问JsonHttp协议
      JSONAccessor accessor = new JSONAccessor(ZhiboWebActivity.this, JSONAccessor.METHOD_POST);
      return accessor.execute("http://news-api.example/api/Article/PostCollection", Param,
          CollectResult.class);
    }

    @Override
    protected void onPostExecute(CollectResult result) {
      super.onPostExecute(result);
      // A successful result marks the article collected and tints the icon with the theme colour.
      // Any non-empty message is shown whether or not it succeeded. A null result changes nothing
      // and shows no message.
      if (result != null) {
        if (result.getResult()) {
          IsCollected = 1;
          collect.setColorFilter(Color.parseColor(themeColor));
        }
        if (result.getMessage() != null && result.getMessage().length() > 0) {
          Toast.makeText(ZhiboWebActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
        }
      }
    }
  }

  /** 删除事件处理. **/
  private class DeleteTask extends AsyncTask<Integer, Void, CollectResult> {
    private ProgressDialog mProgressDialog;
    /**
     * The article is fixed when the task is built in the click handler, rather than read from
     * mArticle later.
     */
    private Article article;

    public DeleteTask(Article article) {
      this.article = article;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      mProgressDialog = new ProgressDialog(ZhiboWebActivity.this);
      mProgressDialog.setTitle(R.string.app_name);
      mProgressDialog.setMessage(getString(R.string.dataining));
      mProgressDialog.setCanceledOnTouchOutside(false);
      mProgressDialog.show();

    }

    @Override
    protected CollectResult doInBackground(Integer... params) {
      CollectJsonParam param = new CollectJsonParam();
      param.setTypeValue(article.getTypeValue());
      param.setTypeIndex(String.valueOf(article.getId()));
      param.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
      param.setToken(AppContents.getUserInfo().getSessionId());
      param.setDeviceKey(getTelephonyDeviceId());
      JSONAccessor accessor = new JSONAccessor(ZhiboWebActivity.this, JSONAccessor.METHOD_POST);
      return accessor.execute("http://news-api.example/api/Article/DeleteCollection", param,
          CollectResult.class);
    }

    @Override
    protected void onPostExecute(CollectResult result) {
      super.onPostExecute(result);
      // 删除
      mProgressDialog.dismiss();
      if (result != null) {
        if (result.getResult()) {
          // Only a successful delete resets the flag and removes the tint. A failed one keeps the
          // current state and shows the server's message.
          IsCollected = 0;
          collect.clearColorFilter();
          Toast.makeText(ZhiboWebActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(ZhiboWebActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
        }
      }
    }
  }

  /**
   * Fetches the article detail with NID, the stored token and the article id narrowed to int. The
   * result only updates the collect state.
   */
  private class GetNewsDetail extends AsyncTask<URL, Void, Article> {

    @Override
    protected Article doInBackground(URL... args) {
      JSONAccessor mJsonAccessor = new JSONAccessor(ZhiboWebActivity.this, JSONAccessor.METHOD_GET);
      ArticleDetailParam param =
          new ArticleDetailParam(Long.parseLong(Settings.NID), strToken,
              (int) mArticle.getId());
      return mJsonAccessor.execute("http://news-api.example/api/Article/GetArticle/", param,
          Article.class);
    }

    @Override
    protected void onPostExecute(Article news) {
      if (news != null) {

        // A value of 1 tints the icon and 0 clears it. Any other value, or a null response, leaves
        // the icon as it was.
        IsCollected = news.getIsCollected();
        if (IsCollected == 1) {
          collect.setColorFilter(Color.parseColor(themeColor));
        }
        if (IsCollected == 0) {
          collect.clearColorFilter();
        }
      }
      super.onPostExecute(news);
    }
  }
}
