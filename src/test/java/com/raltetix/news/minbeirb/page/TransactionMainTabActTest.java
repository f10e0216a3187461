/*
 * Builds TransactionMainTabAct directly through start() and checks its three tabs, the tab it
 * remembers, and the update flow started by the INTENT_CHECK_UPDATE extra. The application object
 * links separate activity instances: the tests read its mainTab, tabHostId and mUpdateTask fields
 * to see what a screen did. The no-offer cases change only the extra, the installed versionCode
 * and whether the server runs, and they wait with runQueuedTasks before checking that no dialog
 * appeared. Dialogs and notifications are read through Robolectric shadows.
 */
package com.raltetix.news.minbeirb.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.raltetix.news.minbeirb.AheadNews2Application;
import com.raltetix.news.minbeirb.Loop;
import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.ServerRule;
import com.raltetix.news.minbeirb.app.ModeNewActivity;
import com.raltetix.news.minbeirb.app.ZhengqiActivity;
import com.raltetix.news.minbeirb.common.Settings;
import com.raltetix.news.minbeirb.test.ReTaoChengAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;

/**
 * The main screen: its three tabs, the tab kept between starts, and the update check that
 * LoadingActivity asks for, down to the download of the offered APK.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionMainTabActTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Holds the fields the screens write (mainTab, tabHostId, mUpdateTask), which the assertions
     * read back.
     */
    private final AheadNews2Application app = (AheadNews2Application) RuntimeEnvironment.getApplication();

    @Test
    public void threeTabsOpenOnTheTabChosenLast() throws Exception {
        TabHost tabHost = start(new Intent(app, TransactionMainTabAct.class)).getTabHost();
        assertSame(tabHost, app.mainTab);
        ShadowTabHost tabs = shadowOf(tabHost);
        String[][] expected = {
            {"news", "新闻", ModeNewActivity.class.getName()},
            {"gov", "政务", ZhengqiActivity.class.getName()},
            {"shop", "淘城", ReTaoChengAct.class.getName()}};
        for (String[] tab : expected) {
            TabHost.TabSpec spec = tabs.getSpecByTag(tab[0]);
            assertEquals(tab[1], shadowOf(spec).getIndicatorLabel());
            assertEquals(tab[2], shadowOf(spec).getContentAsIntent().getComponent().getClassName());
        }
        // This test has chosen no tab before, and the first start lands on shop.
        assertEquals("shop", tabs.getCurrentTabSpec().getTag());

        // Choosing tab 1 stores 1 in tabHostId, so a new instance opens on tab index 1, gov.
        tabHost.setCurrentTab(1);
        assertEquals(1, app.tabHostId);
        assertEquals("gov", shadowOf(start(new Intent(app, TransactionMainTabAct.class)).getTabHost())
                .getCurrentTabSpec().getTag());
    }

    @Test
    public void offeredUpdateDownloadsWithProgressAndAForeignApkIsRejected() throws Exception {
        start(new Intent(app, TransactionMainTabAct.class).putExtra("INTENT_CHECK_UPDATE", true));
        // The dialog appears only after the check's answer arrives, so the test waits for it.
        Loop.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 9.9.0", shadowOf(dialog).getTitle().toString());
        assertEquals("新版发布：阅读更流畅，修复若干问题。", shadowOf(dialog).getMessage().toString());

        // Idling after the click runs the posted work that starts the download task and shows its
        // notification.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AheadNews2Application.UpdateTask task = app.mUpdateTask;
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The progress notification is posted with id 1, and it must be the one the task itself
        // holds.
        Notification progress = shadowOf(notifications).getNotification(1);
        assertSame(task.getNotification(), progress);
        // FLAG_NO_CLEAR keeps the notification from being swiped away while the download runs.
        assertTrue((progress.flags & Notification.FLAG_NO_CLEAR) != 0);

        // mUpdateTask goes back to null when the task ends.
        Loop.until(() -> app.mUpdateTask == null);
        // The RemoteViews are inflated into a FrameLayout so the last progress drawn (100) and its
        // text can be read.
        View shown = progress.contentView.apply(app, new FrameLayout(app));
        assertEquals(100, ((ProgressBar) shown.findViewById(R.id.notify_pb)).getProgress());
        assertEquals("已下载 100%", ((TextView) shown.findViewById(R.id.notify_text)).getText().toString());
        // After the download finishes, the notification is cancelled, both the APK and its .tmp
        // file are deleted, and no installer is started: the downloaded APK is rejected.
        assertNull(shadowOf(notifications).getNotification(1));
        assertFalse(new File(Settings.APK_SAVE, "update.apk").exists());
        assertFalse(new File(Settings.APK_SAVE, "update.apk.tmp").exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noOfferWithoutTheCheckWhenCurrentOrWhenTheCheckFails() throws Exception {
        start(new Intent(app, TransactionMainTabAct.class));
        runQueuedTasks();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // An installed versionCode of 99 makes the offer not newer, so even with the check asked
        // for, no dialog appears.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 99;
        start(new Intent(app, TransactionMainTabAct.class).putExtra("INTENT_CHECK_UPDATE", true));
        runQueuedTasks();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The versionCode is back at 1, so an offer would be newer, but the stopped server makes
        // the check fail and still no dialog appears.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
        server.server().stop();
        start(new Intent(app, TransactionMainTabAct.class).putExtra("INTENT_CHECK_UPDATE", true));
        runQueuedTasks();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** AsyncTasks run one after another: when a task queued now has ended, so have the screens' tasks. */
    private static void runQueuedTasks() throws Exception {
        // An array so the anonymous task can set the flag.
        boolean[] done = {false};
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // onPostExecute runs on the main thread, so done flips only after this task's
                // result has been delivered there.
                done[0] = true;
            }
        }.execute();
        Loop.until(() -> done[0]);
    }

    private static TransactionMainTabAct start(Intent intent) {
        return Robolectric.buildActivity(TransactionMainTabAct.class, intent).setup().get();
    }
}
