/*
 * Sets up process-wide state at startup: screen metrics, storage folders rooted on external
 * storage when it is mounted, AppContents initialization and temp-file cleanup. It keeps a list of
 * registered activities, so finish can close them all and end the process. It also hands out
 * lazily built notification and database helpers. Self-updates go through the inner UpdateTask:
 * updateApk runs at most one task at a time. The task shows a progress notification, downloads
 * through ApkAccessor, keeps the file only if its package name and signatures match the installed
 * app, then opens it and exits. Public fields hold payment, login, location and navigation state
 * shared across screens.
 */
package com.raltetix.news.minbeirb;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.RemoteViews;
import android.widget.TabHost;

import com.raltetix.news.minbeirb.page.TransactionMainTabAct;
import com.raltetix.news.minbeirb.channet.SQLHelper;
import com.raltetix.news.minbeirb.common.AppContents;
import com.raltetix.news.minbeirb.common.Settings;
import com.raltetix.news.minbeirb.net.ApkAccessor;
import com.raltetix.news.minbeirb.net.data.OrderResultInfo;
import com.raltetix.news.minbeirb.util.CommonUtils;
import com.totyu.lib.communication.data.DownloadParameter;
import com.totyu.lib.communication.http.DownloadAccessor;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AheadNews2Application extends Application {
    public UpdateTask mUpdateTask;
    public int payfrom;//支付入口判断支付宝
    public String payorder_id;//支付宝微信 订单号+出价
    public List<String> way_pay;//支付方式商券
    public List<String>way_selectpay;//下单时支付方式
    private SQLHelper sqlHelper;
    public String tabwei;
    public String weiout_orderID;
    public List<OrderResultInfo> shangquan_datalist;
    public String sqinOrderID;
    public String sqoutOrderId;
    public String ordersure_Id;
    public  NotificationManager mNotificationManager;
    public String mIP ="";
    private   TelephonyManager tm;
    public List<String> glablepay;
    public WebView mWebView;
    public int tabHostId = 2;//上一次选中的tabHost的某个Tab 保持
    public TabHost mainTab;//在首页隐藏所用 解决底部遮挡
    public Boolean isLogin = false; // 是否已经登陆
    /**
     * Order matters: getCurrentActivity treats the last entry as current, and clearActivityList
     * finishes entries in registration order.
     */
    public List<Activity> mActivityList = new ArrayList<Activity>();
    public String mLocation = "";//定位省份
    public   String mCity = ""; //定位城市
    public int appID;
    public int logcode;//口令
    public boolean ifUploadDeviceToken=true;//是否上传iddevicetonken
    public boolean stepMain = false;//控制返回 首页
    public boolean all_pay =false;//微信+支付宝
    public boolean single_wx=false;
    public boolean single_zfb =false;
    public int resultma =-1;
    public int PinLunID;//评论获取id;
    public int setnoback=-1;//负1返回主页  0 返回详情页
    public boolean light_flags=false;//亮点详情亮点审核通过标志
    public boolean uplight_flags =false;//亮点详情

    //静态化此application 引用 公用
    private static AheadNews2Application mAppApplication;
    /**
     * Both static references are set to the same object in onCreate, so getInstance and getApp
     * return null only when called before that.
     */
    private static AheadNews2Application instance;

    public static AheadNews2Application getInstance() {
        return instance;
    }
    /**
     * Runs when the system builds the application object, before onCreate, so the QQ Zone and
     * WeChat credentials are in PlatformConfig from the start.
     */
    public AheadNews2Application(){
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before start so that code reached from start, such as AppContents.init, can already
        // get the application statically.
        instance = this;
        mAppApplication = this;
        start();
    }




    public void start() {
        tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);


        String savePath;

        // *获取屏幕宽高及状态高度
        Settings.DISPLAY_HEIGHT = getResources().getDisplayMetrics().heightPixels;
        Settings.DISPLAY_WIDTH = getResources().getDisplayMetrics().widthPixels;
        // Stays 0 when the reflective lookup in getStatusBarHeight fails.
        Settings.STATUS_BAR_HEIGHT = getStatusBarHeight();

        // *环境变量
        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
                .getExternalStorageState())) {
            // With storage mounted the root is the external storage root plus the package name,
            // for example <external root>/com.raltetix.news.minbeirb.
            savePath = android.os.Environment.getExternalStorageDirectory().getPath() + File.separator + this.getPackageName();// SD卡根目录
        } else {
            // Without mounted storage the root falls back to <data directory>/data/<package name>.
            savePath = android.os.Environment.getDataDirectory().getPath() + "/data/" + this.getPackageName();
        }
        // Every working folder is a fixed subfolder of the root chosen above.
        Settings.TEMP_PATH = savePath + "/tmp";
        Settings.CACHE_PATH = savePath + "/cache";
        Settings.RESERVE_PATH = savePath + "/pic";
        Settings.APK_SAVE = savePath + "/upd";
        Settings.DOWNLOAD_PATH = savePath + "/download";

        // create folder
        new File(Settings.TEMP_PATH).mkdirs();
        new File(Settings.CACHE_PATH).mkdirs();
        // The .nomedia entry marks the folder to be skipped by media scanning; plain mkdir works
        // because the parent was just made.
        new File(Settings.CACHE_PATH, ".nomedia").mkdir();
        new File(Settings.RESERVE_PATH).mkdirs();
        new File(Settings.RESERVE_PATH, ".nomedia").mkdir();
        new File(Settings.APK_SAVE).mkdirs();
        // Uses mkdir, not mkdirs, so it depends on savePath having been created by the calls
        // above.
        new File(Settings.DOWNLOAD_PATH).mkdir();

        // 初始化一些信息
        AppContents.init(this);

        // 删除临时文件
        CommonUtils.deleteTempFile();
    }

    /**
     * Appends, so the newest registered activity becomes the current one; registering the same
     * activity twice stores it twice.
     */
    public void addActivity(Activity act) {
        mActivityList.add(act);
    }

    /**
     * finish only asks each activity to close, so their teardown may still run after the list is
     * emptied.
     */
    public void clearActivityList() {
        for (int i = 0; i < mActivityList.size(); i++) {
            Activity act = mActivityList.get(i);
            act.finish();
        }
        mActivityList.clear();
    }


    /**
     * Closes every registered activity, deletes temp files and ends the process with status 0, so
     * nothing after a call to this runs.
     */
    public void finish() {
        ifUploadDeviceToken = true;
        clearActivityList();
        // 删除临时文件
        CommonUtils.deleteTempFile();
        System.exit(0);
    }



    /**
     * Reads the framework's internal status_bar_height resource id by reflection and converts it
     * to pixels for this display; any failure is swallowed and 0 is returned.
     */
    private int getStatusBarHeight() {
        int statusHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds a resource id, which toString and parseInt turn into an int.
            int x = Integer.parseInt(field.get(o).toString());
            statusHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
        }
        return statusHeight;
    }

    /**
     * Returns null when no activity is registered.
     */
    public Activity getCurrentActivity() {
        return mActivityList.size() > 0 ? mActivityList.get(mActivityList.size() - 1) : null;
    }


    /**
     * While a task is set, further calls are ignored, even with a different url; stopUpdate or the
     * task's own finish clears the field.
     */
    public void updateApk(String url) {
        if (mUpdateTask == null) {
            mUpdateTask = new UpdateTask();
            mUpdateTask.execute(url);
        }
    }

    public void stopUpdate() {
        if (mUpdateTask != null) {
            // Stops the accessor and removes the progress notification; the stopped task's
            // onPostExecute then leaves any newer task and its notification alone.
            mUpdateTask.stop();
            mUpdateTask = null;
        }
    }

    /**
     * Accepts the file only if it parses, has at least one signature, declares this app's package
     * name and has a signature array equal, element by element and in order, to the installed
     * app's. An unparseable file gives null archive info and so false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Missing package info for this app also counts as a mismatch.
            return false;
        }
    }

    /**
     * Created on first call and then reused.
     */
    public NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
        }

        return mNotificationManager;
    }

    /**
     * An AsyncTask runs only once, so updateApk builds a new instance for each download.
     */
    public class UpdateTask extends AsyncTask<String, Integer, File> {
        private Notification mNotification;
        NotificationManager mNotificationManager = (NotificationManager)AheadNews2Application.this.getSystemService(NOTIFICATION_SERVICE);
        private ApkAccessor mApkAccessor;

        public Notification getNotification() {
            return mNotification;
        }

        @Override
        protected void onPreExecute() {
            // 开始下载提示
            mNotification = new Notification(R.drawable.ic_launcher, getString(R.string.update_title, 0), System.currentTimeMillis());
            // FLAG_NO_CLEAR stops the user from dismissing the progress entry; only cancel(1)
            // removes it.
            mNotification.flags = Notification.FLAG_NO_CLEAR;
            mNotification.contentView = new RemoteViews(getPackageName(), R.layout.notification_layout);
            mNotification.contentView.setTextViewText(R.id.notify_text, getString(R.string.update_content, 0));
            mNotification.contentView.setProgressBar(R.id.notify_pb, 100, 0, false);

            // NEW_TASK is needed because the notification's activity is started from outside any
            // activity.
            Intent notificationIntent = new Intent(AheadNews2Application.this, TransactionMainTabAct.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(AheadNews2Application.this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            mNotification.contentIntent = contentIntent;

            // Id 1 is shared with onProgressUpdate, onPostExecute and stop, so they all update or
            // remove this one entry.
            mNotificationManager.notify(1, mNotification);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the 0 to 100 percent computed in doInBackground.
            mNotification.contentView.setTextViewText(R.id.notify_text, getString(R.string.update_content, values[0]));
            mNotification.contentView.setProgressBar(R.id.notify_pb, 100, values[0], false);

            mNotificationManager.notify(1, mNotification);
        }

        @Override
        protected void onPostExecute(File result) {
            // Cleared first so updateApk can start a new task whether or not this download
            // produced a file; a task that was stopped no longer owns either.
            if (mUpdateTask == this) {
                mNotificationManager.cancel(1);
                mUpdateTask = null;
            }
            // A null result covers a failed download and a rejected signature; both end quietly
            // without a message.
            if (result != null) {
                // 弹出安装页面
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The install screen is requested before finish, because finish ends the process.
                startActivity(i);

                // 退出程序
                finish();
                System.exit(0);
            }
        }

        @Override
        protected File doInBackground(String... params) {
            // *下载文件保存信息
            DownloadParameter downloadParam = new DownloadParameter();
            // The saved path must match the File rebuilt after execute from APK_SAVE and
            // update.apk.
            downloadParam.setTempFilePath(Settings.APK_SAVE + File.separator + "update.apk.tmp");
            downloadParam.setSaveFilePath(Settings.APK_SAVE + File.separator + "update.apk");

            // *下载
            mApkAccessor = new ApkAccessor(AheadNews2Application.this);
            mApkAccessor.setOnProgressListener(new DownloadAccessor.OnProgressListener() {

                @Override
                public void onProgress(long progress, long total) {
                    // Multiplies before dividing to keep whole percents in long arithmetic, e.g.
                    // 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
                    publishProgress((int)(progress * 100 / total));
                }
            }, 2000);

            // Any non-null result, even false, first fills the bar to 100; only true goes on to
            // the signature check.
            Boolean res = mApkAccessor.execute(params[0], downloadParam);
            if (res != null) {
                publishProgress(100);
            }
            if (res == null || !res.booleanValue()) {
                return null;
            }
            File apk = new File(Settings.APK_SAVE, "update.apk");
            if (!isSignedLikeThisApp(apk)) {
                // A rejected file is deleted so it is not left in the update folder.
                apk.delete();
                return null;
            }
            return apk;
        }

        /**
         * Stops the accessor only if doInBackground has already created it, but removes
         * notification 1 in every case.
         */
        public void stop() {
            if (mApkAccessor != null) {
                mApkAccessor.stop();
            }
            mNotificationManager.cancel(1);
        }
    }

    //取得程序application 引用
    public static AheadNews2Application getApp() {
        return mAppApplication;
    }

    public SQLHelper getSQLHelper(){
        if(sqlHelper == null){
            // Built with mAppApplication, so this must run after onCreate has set it.
            sqlHelper = new SQLHelper(mAppApplication);
        }
        return sqlHelper;
    }

    @Override
    public void onTerminate() {
        // Closes the helper only if getSQLHelper created one.
        if(sqlHelper != null){
            sqlHelper.close();
        }
        super.onTerminate();
    }
}
