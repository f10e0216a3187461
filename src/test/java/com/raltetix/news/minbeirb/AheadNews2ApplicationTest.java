/*
 * Robolectric tests of the application object's screen list and its database helper. Each activity
 * built here registers with the application. The last one built becomes the current one, and
 * clearActivityList finishes them all in the order they were built and leaves none current. The
 * nested Screen records each finish call, so the test can check that order. The second test checks
 * that the helper is built once and that its channel table exists and starts empty.
 */
package com.raltetix.news.minbeirb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;

import com.raltetix.news.minbeirb.app.BaseActivity;
import com.raltetix.news.minbeirb.app.LoginActivity;
import com.raltetix.news.minbeirb.channet.SQLHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The application's list of open screens and its channel database. (Its finish() ends the JVM and
 * is never called here.)
 */
@RunWith(RobolectricTestRunner.class)
public class AheadNews2ApplicationTest {

    /** A screen that notes when it is finished. */
    public static class Screen extends BaseActivity {
        /**
         * Static, so every Screen instance appends to one shared list. The test clears it before
         * use, because a static list can keep entries from an earlier run in the same class
         * loader.
         */
        static final List<Activity> FINISHED = new ArrayList<Activity>();

        @Override
        public void finish() {
            FINISHED.add(this);
            super.finish();
        }
    }

    @Test
    public void openScreensAreTrackedAndClearedInOrder() {
        AheadNews2Application app = (AheadNews2Application) RuntimeEnvironment.getApplication();
        // Expects a fresh application with no screen yet registered.
        assertNull(app.getCurrentActivity());
        Screen.FINISHED.clear();

        // LoginActivity is not a Screen, so its finish is not recorded in the list. It is checked
        // through isFinishing instead.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertSame(login, app.getCurrentActivity());
        Screen second = Robolectric.buildActivity(Screen.class).setup().get();
        Screen third = Robolectric.buildActivity(Screen.class).setup().get();
        assertSame(third, app.getCurrentActivity());

        // Finishing all three must leave no current screen, and only second and third are expected
        // in the finish record, in creation order.
        app.clearActivityList();
        assertTrue(login.isFinishing());
        assertEquals(Arrays.asList(second, third), Screen.FINISHED);
        assertNull(app.getCurrentActivity());
    }

    @Test
    public void sqlHelperIsMadeOnceAndHoldsTheChannelTable() {
        AheadNews2Application app = (AheadNews2Application) RuntimeEnvironment.getApplication();
        // A second call must return the very same helper, not a new one.
        SQLHelper helper = app.getSQLHelper();
        assertSame(helper, app.getSQLHelper());
        // The query names all four columns, so it fails if the table or any of those columns is
        // missing. A row count of zero then shows that nothing was seeded.
        Cursor channels = helper.getReadableDatabase()
                .rawQuery("SELECT id, name, orderId, selected FROM " + SQLHelper.TABLE_CHANNEL, null);
        assertEquals(0, channels.getCount());
        channels.close();
    }
}
