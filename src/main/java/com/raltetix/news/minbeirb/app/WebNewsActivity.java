/*
 * Shows one news article in a scrolling WebView and adds native actions around it: like, comment,
 * favorite, font size and share. Creation reads the article and its URL from the launching Intent
 * and derives the numeric article id from the URL's last path segment. It then loads the page with
 * user id and session token headers and wires the toolbar. Each onResume fetches the article
 * detail in the background; a non-null result replaces mArticle and refreshes the like and comment
 * badges, and the like, favorite, comment and share tasks read ids and titles from mArticle. Link
 * clicks inside the page are intercepted: other articles open a new instance of this screen or the
 * subject screen, vote and comment links require a session, and media links open the video player.
 * When the session id is empty the login screen is started for a result, and onActivityResult
 * refreshes the cached token and resends it to the page through the SetConfig JavaScript call.
 */
package com.raltetix.news.minbeirb.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.minbeirb.AheadNews2Application;
import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.adapter.SharePage;
import com.raltetix.news.minbeirb.common.AppContents;
import com.raltetix.news.minbeirb.common.Settings;
import com.raltetix.news.minbeirb.data.Article;
import com.raltetix.news.minbeirb.net.data.NewsCommentParam;
import com.raltetix.news.minbeirb.net.data.NewsCommentResult;
import com.raltetix.news.minbeirb.newparam.ArticleDetailParam;
import com.raltetix.news.minbeirb.newparam.CollectJsonParam;
import com.raltetix.news.minbeirb.newparam.CollectResult;
import com.raltetix.news.minbeirb.newparam.PraiseParam;
import com.raltetix.news.minbeirb.newparam.ShareParam;
import com.raltetix.news.minbeirb.page.Video;
import com.raltetix.news.minbeirb.page.ZhuangTiNew;
import com.raltetix.news.minbeirb.result.PostShareRe;
import com.raltetix.news.minbeirb.result.PraiseJsonResult;
import com.raltetix.news.minbeirb.view.BadgeView;
import com.raltetix.news.minbeirb.view.ScrollWebview;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.util.FileUtils;
import com.totyu.lib.view.OnSingleClickListener;
import com.umeng.socialize.UMShareAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

public class WebNewsActivity extends Activity {
    private ImageView webview_zan  ;     //赞的图片
    private ImageView list_webcomment ;  //评论内容
    private SharedPreferences settings;
    private ScrollWebview	mWebView;		//显示新闻详细内容
    private ImageView mCollect;	//收藏Button
    private ImageView mShare;		//分享Button
    private ImageView mFont;		//字体Button
    private ImageView mBack;		//返回
    private MyChromeClient chromeClient;
    private FrameLayout mwWindowLayout;
    private FrameLayout	titleBg;
    private FrameLayout  frame_all  ;
    private PopupWindow pw;
    private IWXAPI api;
    private QQAuth mQQAuth;
    private QQShare mQQShare = null;
    private Tencent mTencent;
    private boolean isFavorite = false;	//是否已经收藏，默认没收藏
    /**
     * Index of the chosen font option: 1 goes with fontZoom(1.2), 2 (the default) with
     * fontZoom(1), 3 with fontZoom(0.8); the page itself is rescaled by the JavaScript call, not
     * by this field.
     */
    private int	mFontSize=2;				//字体大小
    /**
     * Article detail from the server. It starts as an empty Article and is replaced only by a
     * non-null GetNewsDetail result, so actions started before the first fetch returns see the
     * empty object.
     */
    private Article mArticle=new Article();
    /**
     * Article handed over by the caller under NEWS_DATA_LIST; it is null when the screen is opened
     * with only a linkURL extra, as the in-page article link handler does.
     */
    private Article  _Article= new Article();
    protected static final String TAG = "WebNewsActivity";
    private AheadNews2Application application;
    /**
     * Parsed from linkURL in initView and left at 0 when no numeric segment is found; used to
     * detect links to the page already shown, as the detail request key and as the application's
     * PinLunID.
     */
    private int id ;   //新闻数据列表的id
    /**
     * Captured in initData and refreshed after every returning activity result; sent to the page
     * by setVoteConfig and to the server by GetNewsDetail.
     */
    private String strSession ;      //获取当前Token的数据
    private long mColumnId;//当前所在栏目的id
    private String mColumnName;//当前所在栏目的名称
    private UMShareAPI mShareAPI = null;
    /**
     * URL that the WebView first loads; the Intent extra is replaced by the passed Article's own
     * URL when one exists.
     */
    private String linkURL = "" ;
    private int mModuleId;
    /**
     * linkURL without its query string; this is the address handed to ShareNewsActivity.
     */
    private String fine_Url ;                 //从活动页面跳换的网址
    /**
     * Both badges are created on the first detail result and then reused, so later refreshes only
     * change their text.
     */
    private BadgeView badgeZan ;
    private BadgeView badgeComment ;
    /**
     * Set each time showImageDialog runs; SubmitCommentTask reads its text in the background, so
     * the dialog must have been opened before that task starts.
     */
    private EditText  edit_content ;           //编辑评论框
    /**
     * Comment category as text, built from the passed Article's type value; SubmitCommentTask
     * sends 4 when it is null.
     */
    private String TypeValue;                   //评论类型
    private String themeColor;
    /**
     * Last string the page delivered through the demo bridge's setImageJson; it is written on the
     * WebView's JavaScript thread, not the UI thread.
     */
    private String jsonImages;
    private LinearLayout  webviewBar ;
    private RelativeLayout tool_layout  ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        setContentView(R.layout.webview_tabactivity);
        settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        // Hex color string used to tint the favorite icon; the fallback applies when no theme
        // color was saved.
        themeColor = settings.getString("ThemeColor", "#e76414");
        mShareAPI = UMShareAPI.get(this);
        // The WeChat API object is created and the app id registered here, before any sendReq call
        // in shareToWX.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        application = (AheadNews2Application) getApplication();
        // The order matters: initData fills _Article and linkURL, initView derives id and fine_Url
        // from them and finds the views, and initWebView and registerListener then use those views
        // and id.
        initData();
        initView();
        initWebView();
        registerListener();
    }

    /**
     * 初始化数据，getIntent()接收数据
     */
    private void initData() {
        try {
            // All statements share one try, so the first failure skips the rest; without a
            // NEWS_DATA_LIST extra _Article is null and the TypeValue line throws, leaving
            // TypeValue null while the earlier extras are already read.
            strSession = AppContents.getUserInfo().getSessionId() ;
            mColumnName = this.getIntent().getStringExtra("INTENT_COLUMN_NAME");
            mModuleId = this.getIntent().getIntExtra("EXTRA_MODULE_ID", 0);
            _Article=(Article)this.getIntent().getSerializableExtra("NEWS_DATA_LIST");
            mColumnId=getIntent().getLongExtra("INTENT_COLUMN_ID",0);
            linkURL = this.getIntent().getStringExtra("linkURL");
            TypeValue  = ""+ _Article.getTypeValue();     //获取从当前新闻详情的评论类别
        } catch (Exception e) {

        }
    }

    /**
     * 获取控件并进行初始化
     */
    private void initView() {
        // An Article passed by the caller wins over the linkURL extra.
        if(_Article != null){
            linkURL = _Article.getUrl();
        }
        // Example: for a/b/123?x=1, index is the position of '?', fine_Url becomes a/b/123, the
        // last '/' in it marks where the id starts, and id becomes 123; a non-numeric segment
        // makes parseInt throw here.
        if(linkURL.contains("?")){  //解析网址
            int index = linkURL.indexOf("?");    //查找到？ 在字符添加
            fine_Url  = linkURL.substring(0, index);  //截取到文件名称.html的前面
            int startType = fine_Url.lastIndexOf("/");  //获取最后一个“/”所在的位置
            id = Integer.parseInt (linkURL.substring(startType+1, index))   ;
        }else{
            fine_Url  = linkURL  ;
            // Without a query only an all-digit last segment is taken: a/b/456 gives id 456, while
            // a/b/page.html leaves id at 0.
            String last = linkURL.substring(linkURL.lastIndexOf("/") + 1);  //没有参数时id在最后一段
            if (last.matches("\\d+")) {
                id = Integer.parseInt(last);
            }
        }
        //初始化页面头部控件
        titleBg	= (FrameLayout) findViewById(R.id.title_bg);
        webviewBar =   (LinearLayout) findViewById(R.id.webview_bar);
        tool_layout = (RelativeLayout) findViewById(R.id.tool_rllayout);
        mBack = (ImageView) findViewById(R.id.web_news_return);
        mShare = (ImageView) findViewById(R.id.share_btn);
        mCollect = (ImageView) findViewById(R.id.collect_btn);
        mFont = (ImageView) findViewById(R.id.font_btn);
        webview_zan = (ImageView) findViewById(R.id.webviewfor_zan);
        list_webcomment = (ImageView) findViewById(R.id.listview_webcomment);
        // android.R.id.content is the root frame that holds this activity's content view.
        mwWindowLayout = (FrameLayout) this.getWindow().findViewById(android.R.id.content);
        mWebView = (ScrollWebview) findViewById(R.id.web_news);

    }

    /**
     * 初始化webview，并加载网页
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        // Progress dialog stays up until onPageFinished dismisses it; touching outside does not
        // close it.
        final ProgressDialog mDialog = new ProgressDialog(this);
        mDialog.cancel();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setTitle(R.string.app_name);
        mDialog.setMessage(getText(R.string.loading));
        mDialog.show();
        WebSettings webSettings = mWebView.getSettings();
        // DOM storage, JavaScript and script-opened windows are enabled for the article page; the
        // app cache is off, so the page is not served from that cache.
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(true); // 设置启用内置的缩放控件
        webSettings.setUseWideViewPort(true);// 自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 是否允许JavaScript打开弹出窗口
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setAppCacheEnabled(false);
        // The page sees the default user agent with the app marker appended; the header map below
        // sends the same marker again as an explicit header.
        String newUA = webSettings.getUserAgentString() + "qianchen Aheading";
        webSettings.setUserAgentString(newUA);
        // These headers go only with this first request: user id and session token from
        // AppContents. URLs later loaded through view.loadUrl(url) carry no header map.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("UserIdx", String.valueOf(AppContents.getUserInfo().getUserId()));
        map.put("UserToken", String.valueOf(AppContents.getUserInfo().getSessionId()));
        map.put("user-agent", "qianchen Aheading");
        mWebView.loadUrl(linkURL, map);


        // Exposes an object named demo to the page's JavaScript; a call to demo.setImageJson(text)
        // stores the text in jsonImages. Only methods marked with JavascriptInterface can be
        // called from the page.
        this.mWebView.addJavascriptInterface(new Object()
        {
            @android.webkit.JavascriptInterface
            public void setImageJson(String jsonImages)
            {
                WebNewsActivity.this.jsonImages = jsonImages;
            }

        }, "demo");



        // Shows the bottom bar when the page is scrolled to its very end, when scrolling up (oldt
        // > t) or when the vertical offset is unchanged, and hides it while scrolling down.
        // Content height is unscaled, so it is multiplied by the scale first: content 1000 at
        // scale 2 gives 2000, and view height 800 plus scroll 1200 also gives 2000, so the
        // difference is 0 and the bar shows.
        mWebView.setOnCustomScroolChangeListener(new ScrollWebview.ScrollInterface()
        {
            public void onSChanged(int l, int t, int oldl, int oldt) {
                float webViewContentHeight = mWebView.getContentHeight() * mWebView.getScale();
                float webViewCurrentHeight = mWebView.getHeight() + mWebView.getScrollY();
                if (webViewContentHeight - webViewCurrentHeight == 0.0F) {
                    webviewBar.setVisibility(View.VISIBLE);
                } else if (oldt > t) {
                    webviewBar.setVisibility(View.VISIBLE);
                } else if (oldt == t) {
                    webviewBar.setVisibility(View.VISIBLE);
                } else {
                    webviewBar.setVisibility(View.GONE);
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            // Returns true for every URL, so the WebView never navigates by itself; each branch
            // opens another screen or loads the URL explicitly, and a null URL is dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null ) {
                    if (url.startsWith("http://newsui.example//Article/ArticleRead/")) {
                        try {
                            String imgSrc = null;
                            String description = null;
                            // 预处理数据
                            String key = URLDecoder.decode(url, "UTF-8");
                            if(key.contains("?")){  //解析网址
                                int index = key.indexOf("?");    //查找到？ 在字符添加
                                String prefix  = key.substring(0, index);  //截取到文件名称.html的前面
                                int startType = prefix.lastIndexOf("/");  //获取最后一个“/”所在的位置
                                int key_id = Integer.parseInt (key.substring(startType+1, index));

                                // Each value is taken from the parameter just before a marker: for
                                // 321?p=7&ImgSrc=q&Description=r, the text after the last '='
                                // before &ImgSrc gives imgSrc 7, and the same before &Description
                                // gives description q. A missing marker makes indexOf return -1
                                // and substring throw, which the catch below handles.
                                int imgLength = key.indexOf("&ImgSrc");
                                prefix = key.substring(0, imgLength);
                                int imgSy = prefix.lastIndexOf("=");
                                imgSrc  = prefix.substring(imgSy + 1, prefix.length());



                                int titleLength = key.indexOf("&Description");
                                prefix = key.substring(0, titleLength);
                                int titleSy = prefix.lastIndexOf("=");
                                description = prefix.substring(titleSy + 1, prefix.length());

                                // key is reduced to the id digits so both branches end with the
                                // same form for the comparison below.
                                key = String.valueOf(key_id);

                            }else{

                                // No query: the id is everything after the last '/', and it must
                                // parse as an int.
                                int i = key.lastIndexOf("/");
                                int key_id = Integer.parseInt(key.substring(i + 1, key.length()));
                                key = String.valueOf(key_id);
                            }
                            // A link to the article already shown only raises a toast. Otherwise
                            // imgSrc 7 routes to the subject screen with the id and description,
                            // and anything else opens a new instance of this screen given only the
                            // raw URL.
                            if (id != Integer.parseInt(key)) {   //点击的内容id 与当前的id进行比较
                                if(imgSrc != null &&  Integer.parseInt(imgSrc) ==7){
                                    Intent intent = new Intent(WebNewsActivity.this, ZhuangTiNew.class);      //跳转到
                                    intent.putExtra("SubjectId", Integer.parseInt(key));
                                    intent.putExtra("title", description);
                                    WebNewsActivity.this.startActivity(intent);
                                }else{
                                    Intent intent = new Intent(WebNewsActivity.this, WebNewsActivity.class);      //跳转到
                                    intent.putExtra("linkURL", url);
                                    WebNewsActivity.this.startActivity(intent);   //启动activity
                                    // Pausing this WebView stops its timers and playback while the
                                    // new screen is on top; onResume resumes it.
                                    view.onPause();       //暂停webview
                                }
                            } else {
                                Toast.makeText(WebNewsActivity.this, "已经是当前打开页面！", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (url.startsWith("http://vote/")) {
                        // Without a session ReLogin starts login with request code 101;
                        // onActivityResult then calls setVoteConfig once login succeeds, so
                        // nothing is sent here.
                        boolean fLogin = ReLogin(); // 先判断是否登录
                        if (fLogin) {
                            setVoteConfig();// 提交参数
                        }
                    } else if (url.startsWith("http://www.newsportal.example/")) {
                        gotoNewsCommentList();// 跳转到评论列表
                    } else if(url.startsWith("aheading://mediaPlayer/"))
                    {
                        // The rest of the URL after the scheme prefix is passed unchanged as
                        // video_url.
                        String receiveString = "aheading://mediaPlayer/";
                        int receiveLenght = receiveString.length();
                        String shareString = url.substring(receiveLenght);
                        // Debounce: a media link within 2000 ms of the last launch is ignored,
                        // e.g. links at 10000 ms and 11500 ms open only one player, while one at
                        // 12500 ms opens another.
                        if(System.currentTimeMillis() -m_intentTime >2000)
                        {
                            m_intentTime = System.currentTimeMillis();
                            Toast.makeText(getApplicationContext(), shareString ,Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(application, Video.class);
                            intent.putExtra("video_url", shareString);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                        }


                    } else {
                        // Any other URL loads in this same WebView, without the custom headers.
                        view.loadUrl(url);
                    }
                }
                return true;
            }
            /**
             * 网页加载完成后执行javascript代码
             *
             * @param view
             * @param url
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mDialog.dismiss();
                // Uri.getHost can be null; TextUtils.equals treats two nulls as equal, so two
                // host-less URLs also pass this check.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(linkURL).getHost())) { // 登录信息只交给本页所在站点
                    setVoteConfig();
                }
                if (url.startsWith("http://vote/")) {
                    boolean fLogin = ReLogin(); // 先判断是否登录
                    if (fLogin) {
                        setVoteConfig();
                    }
                }
                // Runs after every finished load; the call only has an effect when the loaded page
                // defines stopAllMediaplay.
                mWebView.loadUrl("javascript:stopAllMediaplay()");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        chromeClient = new MyChromeClient();
        mWebView.setWebChromeClient(chromeClient);
    }
    /**
     * Time of the last video launch; starting at 0 lets the first media link pass the 2000 ms
     * check.
     */
    private long m_intentTime=0;
    /**
     * 设置获取评论类型的参数
     */
    private void setVoteConfig() {
        // Concatenating with an empty string turns a null user name into the text null.
        String strUser = "" + AppContents.getUserInfo().getUserName() ; //账户名称
        // Backslashes are doubled before quotes are escaped; reversing the order would double the
        // backslash that each quote escape adds.
        strUser = strUser.replace("\\", "\\\\").replace("\"", "\\\""); // 转义后放入JS字符串
        String strDeviceId = getTelephonyDeviceId();//设备ID
        // Calls the page's SetConfig with three string arguments: user name, the cached strSession
        // and the device id.
        mWebView.loadUrl("javascript:SetConfig(" + "\"" + strUser + "\""
                + "," + "\"" + strSession + "\"" + "," + "\""
                + strDeviceId + "\"" + ")");
    }

    /**
     * Same session check as isLogin but with request code 101, which onActivityResult uses to
     * resend SetConfig after a successful login. It returns false right after launching login, so
     * the caller's action is not repeated by this method.
     */
    private boolean ReLogin() {
        boolean fOK = false;
        if (AppContents.getUserInfo().getSessionId() != null
                && AppContents.getUserInfo().getSessionId().length() > 0) {
            fOK = true;
        } else {// 跳转到登录界面
            Intent it = new Intent(WebNewsActivity.this, LoginActivity.class);
            WebNewsActivity.this.startActivityForResult(it, 101);// 启动登录Activity
            WebNewsActivity.this.overridePendingTransition(
                    R.anim.push_up_in, R.anim.push_up_out);
        }
        return fOK;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();   //打开链接时暂停过webview
        // Runs on every resume, including the first after onCreate, so counts refresh on return
        // from the comment, login or share screens.
        GetNewsDetail myNews = new GetNewsDetail();
        myNews.execute();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy() and is not touched afterwards.
        tool_layout.removeView(mWebView);
        mWebView.clearFormData();
        mWebView.clearView();
        mWebView.removeAllViews();
        mWebView.destroy();

    }

    /**
     * 注册控件监听事件
     */
    private void registerListener() {
        // id is already parsed by initView at this point; it is stored on the application object
        // under PinLunID.
        application.PinLunID = id;
        //点击 可以进入到评论的对话框
        list_webcomment.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {

                                                   boolean  login =  isLogin () ;
                                                   if(login)//已经处于登录状态
                                                   {
                                                       Intent intent = new Intent(WebNewsActivity.this, ListComment.class);
                                                       // The article id comes from mArticle, the server
                                                       // detail, not from the id parsed from the URL.
                                                       intent.putExtra("Id", Integer.parseInt(String.valueOf(mArticle.getId())));
                                                       intent.putExtra("TypeValue_key",   TypeValue);
                                                       startActivity(intent);
                                                   }

                                               }
                                           }
        );
        //点击赞的动作
        webview_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean  islogin =  isLogin () ;
                if(islogin)//已经处于登录状态
                {
                    // Only runs with a session; the task reads the article id from mArticle at the
                    // time it executes.
                    PraiseTask  praise = new PraiseTask ();
                    praise.execute();
                }

            }
        });
        //返回
        mBack.setOnClickListener(new OnSingleClickListener()
        {
            @Override
            public void doOnClick(View v) {
                finish();
            }
        });

        //分享
        sharedia() ;

        /**
         * 收藏功能
         */
        mCollect.setOnClickListener(new OnSingleClickListener()
        {
            @Override
            public void doOnClick(View v) {
                collection();
            }
        });
        //点击编辑字体的功能
        // 字体大小
        mFont.setOnClickListener(new View.OnClickListener() {
            /**
             * 字体设置
             */
            @Override
            public void onClick(View v) {
                // Each tap creates a new popup and reassigns pw, which the option handlers below
                // dismiss.
                View content_View = getLayoutInflater().inflate(R.layout.setingphoto_textsize, null);
                pw = new PopupWindow(content_View, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                pw.setFocusable(true);
                // Giving the focusable popup a background lets outside touches and the back key
                // close it.
                pw.setBackgroundDrawable(new BitmapDrawable());

                // Shown at the bottom center of the window, lifted 120 pixels.
                pw.showAtLocation(mFont, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 120);

                // 为PopupWindow添加动画效果，alpha效果
                AnimationSet set = new AnimationSet(false);

                // Together the two animations fade the content from 30% to full opacity and grow
                // it horizontally from zero width, pivoting on its left edge and vertical center,
                // both over 200 ms; false keeps each animation's own interpolator.
                AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.3F, 1.0F);
                localAlphaAnimation.setDuration(200);  //设置透明度变化的时间间隔
                // 为PopupWindow添加动画效果，宽高
                ScaleAnimation localScaleAnimation = new ScaleAnimation(
                        0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5F);

                localScaleAnimation.setDuration(200);   //设置宽高变化时的时间间隔

                set.addAnimation(localAlphaAnimation);
                set.addAnimation(localScaleAnimation);
                content_View.startAnimation(set);

                RelativeLayout mTextSize1 = (RelativeLayout) content_View.findViewById(R.id.ftext_type1);
                RelativeLayout mTextSize2 = (RelativeLayout) content_View.findViewById(R.id.ftext_type2);
                RelativeLayout mTextSize3 = (RelativeLayout) content_View.findViewById(R.id.ftext_type3);

                // Each option scales the page text through fontZoom, saves the same factor as text
                // in the app preferences and closes the popup.
                mTextSize1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        mFontSize = 1;
                        mWebView.loadUrl("javascript:fontZoom(1.2)");
                        AppContents.getPreferences().setmFont("1.2");
                        pw.dismiss();

                    }
                });
                mTextSize2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        mFontSize = 2;
                        mWebView.loadUrl("javascript:fontZoom(1)");
                        AppContents.getPreferences().setmFont("1");
                        pw.dismiss();
                    }
                });
                mTextSize3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        mFontSize = 3;
                        mWebView.loadUrl("javascript:fontZoom(0.8)");
                        AppContents.getPreferences().setmFont("0.8");
                        pw.dismiss();
                    }
                });
            }
        });
    }


    /**
     *  点击收藏的事件
     */
    protected void collection() {
        // Starts the favorite request only with a session; otherwise isLogin has already opened
        // the login screen.
        boolean  islogin =  isLogin () ;
        if(islogin)//已经处于登录状态
        {
            new CollectTask().execute();
        }
    }
    /**
     * 分享
     */

    public void sharedia()
    {
        // 点击分享按钮
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 加载自定义的布局文件
                View contentView = getLayoutInflater().inflate(R.layout.activity_sharedialog, null);
                pw = new PopupWindow(contentView,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                pw.setFocusable(true); // 获取焦点 点击PopupWindow之外的地方PopupWindow会自动dismiss
                pw.setBackgroundDrawable(new BitmapDrawable()); // 设置背景

                pw.showAtLocation(mShare, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 120); // 在窗口底部居中显示

                // 为PopupWindow添加动画效果，alpha效果
                AnimationSet set = new AnimationSet(false);
                AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.3F,
                        1.0F);
                localAlphaAnimation.setDuration(200); // 设置透明度变化的时间间隔
                // 为PopupWindow添加动画效果，宽高
                ScaleAnimation localScaleAnimation = new ScaleAnimation(0, 1, 1,
                        1, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0.5F);
                localScaleAnimation.setDuration(200); // 设置宽高变化时的时间间隔
                set.addAnimation(localAlphaAnimation);
                set.addAnimation(localScaleAnimation);
                contentView.startAnimation(set);

                ImageView shut_share = (ImageView) contentView.findViewById(R.id.shut_sharelog);
                shut_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pw.dismiss();
                    }
                });
                RelativeLayout weixin_item = (RelativeLayout) contentView.findViewById(R.id.weixin_click);
                weixin_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pw.dismiss();
                        // SharePage receives the current mArticle's description, title, URL and
                        // image source, so sharing before the first detail result sends the empty
                        // Article's values.
                        SharePage share = new SharePage(WebNewsActivity.this,mArticle.getDescription(),mArticle.getTitle() , mArticle.getUrl() , mArticle.getImgSrc() );
                        share.sharewx();
                    }
                });
                RelativeLayout weixin_quan  = (RelativeLayout) contentView.findViewById(R.id.weixin_penyou);
                weixin_quan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pw.dismiss();
                        SharePage share = new SharePage(WebNewsActivity.this,mArticle.getDescription(),mArticle.getTitle() , mArticle.getUrl() , mArticle.getImgSrc() );
                        share.sharewxcircle();
                    }
                });
                RelativeLayout qqitem_haoyou  = (RelativeLayout) contentView.findViewById(R.id.qq_haoyou);
                qqitem_haoyou.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pw.dismiss();
                        SharePage share = new SharePage(WebNewsActivity.this,mArticle.getDescription(),mArticle.getTitle() , mArticle.getUrl() , mArticle.getImgSrc() );
                        share.shareqq();
                    }
                });

                RelativeLayout qq_space  = (RelativeLayout) contentView.findViewById(R.id.kongjian_qq);
                qq_space.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pw.dismiss();
                        SharePage share = new SharePage(WebNewsActivity.this,mArticle.getDescription(),mArticle.getTitle() , mArticle.getUrl() , mArticle.getImgSrc() );
                        share.shareqzone();
                    }
                });
                RelativeLayout weibo_sina  = (RelativeLayout) contentView.findViewById(R.id.sina_weibo);
                weibo_sina.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pw.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(WebNewsActivity.this,
                                com.raltetix.news.minbeirb.app.ShareNewsActivity.class);
                        // This item and the next send the same extras to ShareNewsActivity and
                        // differ only in SHARE_ADDRESS (0 here, 1 below); NEWS_ADDRESS is the
                        // query-less fine_Url and Id is sent as a string.
                        intent.putExtra("Id", String.valueOf(mArticle.getId()));

                        intent.putExtra("NEWS_ADDRESS", fine_Url);
                        intent.putExtra("NEWS_TYPE", 1);
                        intent.putExtra("SHARE_ADDRESS", 0);
                        intent.putExtra("NEWS_CONTENTS", mArticle.getTitle());
                        intent.putExtra("PHOTO_NEWS_URL", mArticle.getImgSrc());
                        WebNewsActivity.this.startActivity(intent);


                    }
                });
                RelativeLayout weibo_tlun  = (RelativeLayout) contentView.findViewById(R.id.weibo_tunxun);
                weibo_tlun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pw.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(WebNewsActivity.this,
                                com.raltetix.news.minbeirb.app.ShareNewsActivity.class);
                        intent.putExtra("Id", String.valueOf(mArticle.getId()));

                        intent.putExtra("NEWS_ADDRESS", fine_Url);
                        intent.putExtra("NEWS_TYPE", 1);
                        intent.putExtra("SHARE_ADDRESS", 1);
                        intent.putExtra("NEWS_CONTENTS", mArticle.getTitle());
                        intent.putExtra("PHOTO_NEWS_URL", mArticle.getImgSrc());
                        WebNewsActivity.this.startActivity(intent);
                    }
                });
            }
        });

    }



    /**
     * 跳转到评论界面
     */
    private void gotoNewsCommentList() {
        // Same extras as the comment icon handler; reached from in-page comment links.
        boolean fOK = isLogin() ; // 先判断是否登录
        if (fOK) {//若登录则跳转
            Intent intent = new Intent(WebNewsActivity.this,ListComment .class);
            intent.putExtra("Id", Integer.parseInt(String.valueOf(mArticle.getId())));
            intent.putExtra("TypeValue_key",   TypeValue);
            WebNewsActivity.this.startActivity(intent);
        }
    }
    /**
     *评论界面
     */
    private void showImageDialog(){
        // Bottom dialog with a comment box and send and cancel actions.
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(false);
        View view = View.inflate(this,R.layout.layoutlog_item_text, null);
        dialog.setContentView(view);
        // This later call is the one that takes effect, so touching outside closes the dialog.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Full width, content height, pinned to the bottom of the screen.
        window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        //取消
        TextView fCancele = (TextView) dialog.findViewById(R.id.dia_fcell);
        fCancele.setOnClickListener(new View.OnClickListener() {//取消后消失
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView send_comment = (TextView) dialog.findViewById(R.id.videosend_comments);   //获取界面上发表按钮
        edit_content = (EditText)dialog.findViewById(R.id.comment_getcontent) ;         //获取界面上编辑框

        //编辑内容点击发布功能
        send_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the login check; the typed text stays in edit_content
                // for SubmitCommentTask to read.
                dialog.dismiss();
                boolean iSlogin = isLogin () ;
                if(iSlogin){  //登录以后则可以评论
                    // trim() never returns null, so the length check decides: whitespace-only
                    // input shows a hint toast instead of submitting.
                    String msg = edit_content.getText().toString().trim();
                    if(msg!=null&&msg.length()>0){
                        new SubmitCommentTask().execute();
                    }else{
                        Toast.makeText(getApplicationContext(), getResources().getText(R.string.needcentpn),Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        dialog.show();
    }
    /**
     * A non-empty session id counts as logged in. Otherwise login opens with request code 0, which
     * onActivityResult uses only to refresh strSession.
     */
    private boolean isLogin() {
        boolean fOK = false;
        if (AppContents.getUserInfo().getSessionId() != null
                && AppContents.getUserInfo().getSessionId().length() > 0) {
            fOK = true;
        } else {// 跳转到登录界面
            Intent it = new Intent(WebNewsActivity.this, LoginActivity.class);
            WebNewsActivity.this.startActivityForResult(it, 0);// 启动登录Activity
            WebNewsActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }
        return fOK;
    }
    /**
     * 分享到微信
     */
    public void shareToWX(int nShareType) {
        // Builds a WeChat webpage message from mArticle; nShareType 0 sends to a chat, any other
        // value to the timeline.
        String mUrl = mArticle.getUrl();
        WXWebpageObject webpage = new WXWebpageObject();
        // Everything from the first .xml on is replaced with .html: a/b.xml?x=1 becomes a/b.html,
        // dropping the query.
        int mIndex = mUrl.indexOf(".xml");
        if (mIndex != -1) {
            char[] b = new char[mIndex];
            mUrl.getChars(0, mIndex, b, 0);
            mUrl = new String(b) + ".html";
        }
        webpage.webpageUrl = mUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mArticle.getTitle();
        String mNewsContent = mArticle.getDescription();
        try {
            // Descriptions longer than 116 characters become the characters at positions 1 through
            // 116 plus an ellipsis; a null description throws in length() and the title is used
            // instead.
            if (mNewsContent.length() > 116) {
                mNewsContent = mNewsContent.substring(1, 117) + "...";
            }
        } catch (NullPointerException e) {
            mNewsContent = mArticle.getTitle();
            e.printStackTrace();
        }
        msg.description = mNewsContent;
        String mPhotoUrl = mArticle.getImgSrc();
        // With no image URL no thumbnail is set; with one, the cached file is used if present,
        // otherwise the launcher icon.
        if (mPhotoUrl!=null && mPhotoUrl.length() > 0) {// 有图片按图片链接（先根据图片链接去文件缓存中查找，没有就取默认图片）
            String imageName = FileUtils.getFileFullNameByUrl(mArticle.getImgSrc());
            File imagefile = new File(Settings.CACHE_PATH, imageName);
            if (imagefile.exists()) {// 正式图片从文件缓存中压缩获取
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The first decode only fills outWidth and outHeight without allocating pixels.
                opts.inJustDecodeBounds = true; // 先得到长，宽，不加载到内存中
                BitmapFactory.decodeFile(imagefile.getPath(), opts);// 得到原图宽度
                opts.inJustDecodeBounds = false;
                opts.inSampleSize = 1;// 缩放比
                // The longer side sets the sample size to bring it near 100 px: 640x480 asks for
                // ceil(6.4) = 7, and the decoder may round this to a power of two; sides under 100
                // keep 1.
                if (opts.outWidth > opts.outHeight) {// 按边大的进行处理
                    if (opts.outWidth >= 100) {// 长>=100，图片才缩小
                        opts.inSampleSize = (int) Math.ceil(opts.outWidth / 100.0);
                    }
                } else {
                    if (opts.outHeight >= 100) {// 高>=100，图片才缩小
                        opts.inSampleSize = (int) Math.ceil(opts.outHeight / 100.0);
                    }
                }
                Bitmap bim = BitmapFactory.decodeFile(imagefile.getPath(), opts);
                // The decoded bitmap is recycled once it has been compressed to bytes.
                msg.thumbData = bmpToByteArray(bim, true);
            } else {// 取默认图片
                Bitmap thum = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                msg.thumbData = bmpToByteArray(thum, true); // 设置缩略图
            }
        }
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags the request with the type plus the current time in milliseconds.
        req.transaction = buildTransaction("webpage"); // 用于唯一标识一个请求
        req.message = msg;
        if (nShareType == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;// 发送给微信的哪个地方
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline; // 朋友圈
        }
        // 调用api接口发送数据到微信
        if (api.sendReq(req)) {
            PostShare("2");
        } else {
            Toast.makeText(this, "出错啦", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * share to qq friend or qqzone
     * 分享到QQ或QQ空间
     *
     * @param nShareType 0是朋友，1是空间
     */
    public void shareToQQ(int nShareType) {
        // Builds QQ share parameters from mArticle; nShareType 0 shares to a QQ friend through
        // mQQShare, any other value to Qzone through mTencent.
        Bundle params = new Bundle();
        String strTitle = mArticle.getTitle();
        String strUrl = mArticle.getUrl();
        // Same .xml to .html rewrite as shareToWX.
        int index = strUrl.indexOf(".xml");
        if (index != -1) {
            char[] b = new char[index];
            strUrl.getChars(0, index, b, 0);
            strUrl = new String(b) + ".html";
        }
        String strSummary = "";
        try {
            strSummary = mArticle.getDescription();
            // Summaries longer than 40 characters become the characters at positions 1 through 36
            // plus an ellipsis; a null description falls back to the title.
            if (strSummary.length() > 40) {
                strSummary = strSummary.substring(1, 37) + "...";
            }
        } catch (NullPointerException e) {
            strSummary = mArticle.getTitle();
            e.printStackTrace();
        }
        String strImageUrl = mArticle.getImgSrc();
        // Image paths not starting with the http scheme get the site origin prefixed.
        if (!strImageUrl.startsWith("http://")) {// 加上前缀
            strImageUrl = "http://newsui.example" + (strImageUrl);
        }
        if (nShareType == 0) { // 朋友QQ
            params.putString(QQShare.SHARE_TO_QQ_TITLE, strTitle);
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, strUrl);
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, strSummary);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, strImageUrl);
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0);
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            mQQShare.shareToQQ(WebNewsActivity.this, params, new IUiListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onComplete(Object response) {
                    Toast.makeText(WebNewsActivity.this, "已成功分享至QQ好友", Toast.LENGTH_SHORT).show();
                    // A completed friend share records share type 1 on the server; cancel does
                    // nothing.
                    PostShare("1");
                }

                @Override
                public void onError(UiError e) {
                    Toast.makeText(WebNewsActivity.this, "出错啦", Toast.LENGTH_SHORT).show();
                }

            });
        } else {// QQ空间
            params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
            params.putString(QzoneShare.SHARE_TO_QQ_TITLE, strTitle);// 标题
            params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, strSummary);// 摘要
            params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, strUrl);// 内容地址
            // Qzone takes its image as a list, so the single URL is wrapped in an ArrayList.
            if (strImageUrl != null && strImageUrl.length() > 0) {
                ArrayList<String> imgUrlList = new ArrayList<String>();
                imgUrlList.add(strImageUrl);
                params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL,imgUrlList); // 图片链接ArrayList
            }
            mTencent.shareToQzone(WebNewsActivity.this, params, new IUiListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onComplete(Object response) {
                    PostShare("1");
                    Toast.makeText(WebNewsActivity.this, "已成功分享至QQ空间", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(UiError e) {
                    Toast.makeText(WebNewsActivity.this, "出错啦", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Only passes the received title on to the default handling.
     */
    public class MyChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }



    /**
     * 提交评论
     */
    private class SubmitCommentTask extends AsyncTask<Void, Void, NewsCommentResult> {
        /**
         * Blocks the screen with a progress dialog from before the request until the result
         * arrives.
         */
        private ProgressDialog mProgressDialog;
        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(WebNewsActivity.this);
            mProgressDialog.setTitle(R.string.app_name);
            mProgressDialog.setMessage(WebNewsActivity.this.getString(R.string.feedbackhint_wait));
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }
        @Override
        protected NewsCommentResult doInBackground(Void... params) {
            JSONAccessor Accessor = new JSONAccessor(WebNewsActivity.this,JSONAccessor.METHOD_POST);
            NewsCommentParam param = new NewsCommentParam();
            param.setTitle(mArticle.getTitle());
            // The comment text is read from edit_content here, on the background thread, after the
            // dialog has closed.
            param.setDetail(edit_content .getText().toString().trim());
            param.setU_Id((int) (AppContents.getUserInfo().getUserId()));
            param.setToken(AppContents.getUserInfo().getSessionId());
            param.setNid(Settings.NID);
            param.setArticleId(String.valueOf(mArticle.getId()));
            param.setIdx(String.valueOf(mArticle.getId()));
            param.setFlowIdx("0");
            param.setFloorIdx("0");
            // Falls back to type 4 when no comment category came with the passed Article.
            if(TypeValue !=null){
                param.setTypeValue(TypeValue);
            }else{
                param.setTypeValue(String.valueOf(4));
            }
            return Accessor.execute("http://newsapi.example/api/Article/Comment" , param, NewsCommentResult.class);
        }
        @Override
        protected void onPostExecute(NewsCommentResult result) {
            mProgressDialog.dismiss();

            // A result text of true clears the box and refetches the detail so the comment badge
            // updates; any other result shows the server message, and a null result shows a
            // request-failed toast.
            if (result != null) {
                if ("true".equals(result.getResult())) {//如果获取成功
                    Toast.makeText(WebNewsActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    edit_content.setText("");
                    edit_content.clearFocus();
                    GetNewsDetail myNews = new GetNewsDetail();
                    myNews.execute();

                } else {
                    Toast.makeText(WebNewsActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(WebNewsActivity.this, "服务器请求失败", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * 提交分享统计
     *
     * @param strType 分享类型
     */
    private void PostShare(String strType) {
        PostShareTask shareTask = new PostShareTask("http://newsapi.example/api/Article/PostShare");
        shareTask.execute(strType);
    }

    private class PostShareTask extends AsyncTask<String, Void, PostShareRe> {

        private String mUrl;

        public PostShareTask(String shareUrl) {
            mUrl = shareUrl;
        }

        @Override
        protected PostShareRe doInBackground(String... params) {
            // Reports the share for type 4 with the article id from mArticle; Settings.NID must
            // parse as an int here.
            ShareParam Param = new ShareParam();
            Param.setTypeValue(4);
            Param.setTypeIndex(String.valueOf(mArticle.getId()));
            Param.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
            Param.setToken(AppContents.getUserInfo().getSessionId());
            Param.setDeviceKey(getTelephonyDeviceId());
            Param.setShareType(params[0]);
            Param.setNewspaperGroupIdx(Integer.parseInt(Settings.NID));
            JSONAccessor apiAccessor = new JSONAccessor(WebNewsActivity.this,
                    JSONAccessor.METHOD_POST);

            return apiAccessor.execute(mUrl, Param,
                    PostShareRe.class);

        }

        @Override
        protected void onPostExecute(PostShareRe result) {
            super.onPostExecute(result);

            if (result != null) {
                // The server reply is only logged; the screen does not change.
                Log.d(TAG, result.getMessage() + "WEB");

            }
        }

    }

    /**
     * 获取设备ID
     */
    private String getTelephonyDeviceId() {
        // Falls back to a fixed default string when the telephony service reports no device id.
        TelephonyManager tm = (TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE);

        String DEVICE_ID = "000000000000000";
        if (tm.getDeviceId() != null) {
            DEVICE_ID = tm.getDeviceId();
        }
        return DEVICE_ID;

    }



    /**
     * 返回的String 要用的一个标记对象
     */
    private String buildTransaction(final String type) {
        // Example: type webpage at 12345 ms gives webpage12345; a null type gives just the digits.
        return ((type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis());
    }

    /**
     * 把bitmap转换成ByteArray
     */
    public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so compress ignores the quality value 60.
        bmp.compress(Bitmap.CompressFormat.PNG, 60, output);
        // Recycling here is safe for the result because the bytes were already written to the
        // stream.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 设置收藏状态
     * @param nStatus 0=未收藏状态，1=已收藏状态
     */
    private void setCollectionButtonState(int nStatus) {
        // 1 tints the icon with themeColor and 0 clears the tint; any other value keeps the
        // current tint but is still stored as the tag. Color.parseColor throws on a malformed
        // color string.
        if (nStatus == 1) {// 收藏状态
            mCollect.setColorFilter(Color.parseColor(themeColor));
        }
        else if (nStatus == 0) { // 未收藏状态
            mCollect.clearColorFilter();
        }
        mCollect.setTag(nStatus);
    }
    /**
     *点赞功能的实现
     */
    private class PraiseTask extends AsyncTask<URL, Void, PraiseJsonResult> {
        /**
         * Posts a like for type 4 with the article id from mArticle and the user's id, token and
         * device id.
         */
        @Override
        protected PraiseJsonResult doInBackground(URL... params) {
            String mUrl = "http://newsapi.example/api/Article/PostArticleZambia";
            JSONAccessor accessor = new JSONAccessor(WebNewsActivity.this, JSONAccessor.METHOD_POST);
            PraiseParam InfoParam = new PraiseParam();
            InfoParam.setTypeValue(4);
            InfoParam.setTypeIndex(Integer.parseInt(String
                    .valueOf(mArticle.getId())));
            InfoParam.setUserIdx(String.valueOf(AppContents.getUserInfo()
                    .getUserId()));
            InfoParam.setToken(AppContents.getUserInfo().getSessionId());
            InfoParam.setDeviceKey(getTelephonyDeviceId());
            InfoParam.setNewspaperGroupIdx(Integer.parseInt(Settings.NID));
            return accessor.execute(mUrl, InfoParam,PraiseJsonResult.class);
        }
        @Override
        protected void onPostExecute(PraiseJsonResult Result) {
            super.onPostExecute(Result);
            // A null or empty message shows nothing whatever the Result flag; on success the
            // detail is refetched so the like badge shows the new count.
            if (Result != null
                    && Result.getMessage() != null
                    && Result.getMessage().length() > 0) {
                if (Result.Result){
                    Toast.makeText(WebNewsActivity.this, Result.Message,
                            Toast.LENGTH_SHORT).show();
                    GetNewsDetail  mnews = new GetNewsDetail ();
                    mnews.execute();
                }

                else {
                    Toast.makeText(WebNewsActivity.this, Result.Message,
                            Toast.LENGTH_SHORT).show();

                }
            }
        }
    }
    /**
     * 收藏任务
     */
    private class CollectTask extends AsyncTask<URL, Void, CollectResult> {
        @Override
        protected CollectResult doInBackground(URL... arg0) {
            String mUrl = "http://newsapi.example/api/Article/PostCollection";
            CollectJsonParam Param = new CollectJsonParam();
            Param.setTypeValue(4L);
            Param.setTypeIndex(String.valueOf(mArticle.getId()));
            Param.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
            Param.setToken(AppContents.getUserInfo().getSessionId());
            Param.setDeviceKey(getTelephonyDeviceId());
            JSONAccessor accessor = new JSONAccessor(WebNewsActivity.this, JSONAccessor.METHOD_POST);
            return accessor.execute(mUrl, Param, CollectResult.class);
        }
        @Override
        protected void onPostExecute(CollectResult result) {
            super.onPostExecute(result);
            // Shows the server message as a toast when one is present; the icon tint is not
            // changed by this task.
            if (result != null && result.getMessage() != null
                    && result.getMessage().length() > 0) {
                Toast.makeText(WebNewsActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 获取新闻详情
     */
    private class GetNewsDetail extends AsyncTask<URL, Void, Article> {
        @Override
        protected Article doInBackground(URL... arg0) {
            JSONAccessor mJsonAccessor = new JSONAccessor(WebNewsActivity.this, JSONAccessor.METHOD_GET);  //建立接口
            ArticleDetailParam  param = new ArticleDetailParam (Long.parseLong(Settings.NID) ,strSession ,id) ;
            return mJsonAccessor.execute("http://newsapi.example/api/Article/GetArticle/", param, Article.class);

        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Article result) {

            // A null result keeps the previous mArticle and badges, so a failed refresh leaves the
            // old counts on screen.
            if (result != null) {
                mArticle = result;
                if(badgeZan == null){
                    badgeZan = new BadgeView(WebNewsActivity.this, webview_zan);
                }
                badgeZan.setText(""+result.getZambiaCount( ));
                badgeZan.setTextSize(10);
                badgeZan.setBadgePosition(2);
                badgeZan.show();

                if(badgeComment == null){
                    badgeComment = new BadgeView(WebNewsActivity.this, list_webcomment);
                }
                badgeComment.setText(""+result.getCommentCount( ));
                badgeComment.setTextSize(10);
                badgeComment.setBadgePosition(2);
                badgeComment.show();


            }
            super.onPostExecute(result);

        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        strSession = AppContents.getUserInfo().getSessionId() ;  //登录后取新的Token
        if(requestCode == 101 && resultCode == LoginActivity.RESULT_LOGIN) {
            setVoteConfig();
        }
        mShareAPI.onActivityResult(requestCode, resultCode, data);//分享结果回调

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only delegates; no key is handled here.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // finish() runs before the default back handling, which finishes the activity as well.
        finish();
        super.onBackPressed();
    }

}
