/*
 * Builds the tabbed main screen and keeps its state in the application object. onCreate adds the
 * news, government and shop tabs and restores the selected tab. It saves each new selection back,
 * so the choice outlives the activity. The news tab's intent is filled from cached column
 * relations of typeId 4. When the launching intent asks for it, an AsyncTask fetches the server
 * version in the background and, back on the main thread, offers an update dialog if the server's
 * version code is higher.
 */
package com.raltetix.news.minbeirb.page;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TabHost;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.raltetix.news.minbeirb.AheadNews2Application;
import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.app.ModeNewActivity;
import com.raltetix.news.minbeirb.app.ZhengqiActivity;
import com.raltetix.news.minbeirb.common.Settings;
import com.raltetix.news.minbeirb.data.ClassifyInfo;
import com.raltetix.news.minbeirb.data.ClassifyRelation;
import com.raltetix.news.minbeirb.db.DatabaseHelper;
import com.raltetix.news.minbeirb.db.dao.ClassifyRelationDao;
import com.raltetix.news.minbeirb.result.VersionResult;
import com.raltetix.news.minbeirb.test.ReTaoChengAct;
import com.totyu.lib.communication.http.JSONAccessor;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The main screen: tabs for the news columns, the government services and the merchants. It
 * opens on the tab chosen last and, when asked, checks the server for a newer version.
 */
public class TransactionMainTabAct extends TabActivity {

    private AheadNews2Application mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab);
        mApplication = (AheadNews2Application) getApplication();
        TabHost tabHost = getTabHost();
        // Keeping the TabHost on the application makes it reachable through mainTab beyond this
        // activity.
        mApplication.mainTab = tabHost;
        addTab(tabHost, "news", R.string.tab_news, newsIntent());
        addTab(tabHost, "gov", R.string.tab_gov, new Intent(this, ZhengqiActivity.class));
        addTab(tabHost, "shop", R.string.tab_shop, new Intent(this, ReTaoChengAct.class));
        // All three tabs must be added before this call, since the saved index can only select an
        // existing tab.
        tabHost.setCurrentTab(mApplication.tabHostId);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // The index is saved rather than the tag, so reordering the addTab calls would
                // restore a different tab.
                mApplication.tabHostId = getTabHost().getCurrentTab();
            }
        });
        // The update check runs only when the launcher sets this extra to true; without the extra
        // the default false skips it.
        if (getIntent().getBooleanExtra("INTENT_CHECK_UPDATE", false)) {
            new CheckUpdateTask().execute();
        }
    }

    private void addTab(TabHost tabHost, String tag, int label, Intent content) {
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(label)).setContent(content));
    }

    /** The news tab shows the news columns the start screen stored, in their server order. */
    private Intent newsIntent() {
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ArrayList<String> urls = new ArrayList<String>();
        try {
            // Reads the relations stored under typeId 4 in insertion order. getHelper is paired
            // with releaseHelper in finally, so the helper is released even when the query throws.
            ClassifyRelationDao dao = new ClassifyRelationDao(OpenHelperManager.getHelper(this, DatabaseHelper.class));
            for (ClassifyRelation relation : dao.query(4L)) {
                ClassifyInfo info = relation.getClassify();
                names.add(info.getName());
                // The cast keeps the low 32 bits of the long Id so it fits the Integer list extra;
                // an Id of 5 stays 5.
                ids.add((int) info.getId());
                urls.add(info.getUrl());
            }
        } catch (SQLException e) {
            // On a database error the lists keep whatever was added so far, possibly nothing, and
            // the news tab still opens with them.
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        // The three lists are index-aligned: position i of namelist, ColumnIdlist and mUrls
        // describes the same column.
        Intent intent = new Intent(this, ModeNewActivity.class);
        intent.putStringArrayListExtra("namelist", names);
        intent.putIntegerArrayListExtra("ColumnIdlist", ids);
        intent.putStringArrayListExtra("mUrls", urls);
        return intent;
    }

    /**
     * The inner task holds the activity, which is why onPostExecute checks isFinishing before
     * showing anything.
     */
    private class CheckUpdateTask extends AsyncTask<Void, Void, VersionResult> {
        @Override
        protected VersionResult doInBackground(Void... params) {
            // This runs on a background thread, and its result, null included, is delivered to
            // onPostExecute on the main thread.
            return new JSONAccessor(TransactionMainTabAct.this, JSONAccessor.METHOD_GET).execute(Settings.GET_PRO_VER_URL, null,
                    VersionResult.class);
        }

        @Override
        protected void onPostExecute(VersionResult result) {
            // The dialog is skipped when there is no answer, a non-zero Code, no data, or the
            // activity is closing.
            if (result == null || result.getCode() != 0 || result.getData() == null || isFinishing()) {
                return;
            }
            final VersionResult.Data version = result.getData();
            int installed;
            try {
                // This looks up the app's own package; if NameNotFoundException is thrown, no
                // prompt is shown.
                installed = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                return;
            }
            // Integer version codes are compared, not names. A server code of 12 against an
            // installed 11 prompts; an equal or lower code does nothing.
            if (version.getVersionCode() > installed) {
                new AlertDialog.Builder(TransactionMainTabAct.this)
                        .setTitle(getString(R.string.update_found, version.getVersionName()))
                        .setMessage(version.getDetail())
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK hands the download URL to the application, while cancel only
                                // dismisses the dialog.
                                mApplication.updateApk(version.getUrl());
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        }
    }
}
