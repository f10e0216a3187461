package com.raltetix.news.minbeirb.app;

import android.app.Activity;
import android.os.Bundle;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.raltetix.news.minbeirb.AheadNews2Application;
import com.raltetix.news.minbeirb.db.DatabaseHelper;

/**
 * Base of the app's screens: registers the screen with the application and gives it the local
 * database, released when the screen is destroyed.
 */
public class BaseActivity extends Activity {

    protected AheadNews2Application mApplication;
    /**
     * The helper is obtained on first use only, so a screen that never touches the database holds
     * none.
     */
    private volatile DatabaseHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = (AheadNews2Application) getApplication();
        mApplication.addActivity(this);
    }

    /**
     * Each screen obtains the helper at most once, and onDestroy releases it once, keeping
     * OpenHelperManager's count balanced.
     */
    public DatabaseHelper getHelper() {
        if (mHelper == null) {
            mHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return mHelper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release only when this screen obtained the helper; clearing it means a repeated destroy
        // cannot release twice.
        if (mHelper != null) {
            OpenHelperManager.releaseHelper();
            mHelper = null;
        }
    }
}
