/*
 * Drives the whole app under Robolectric the way the Android host would. It begins from the
 * package's launch intent, waits for the loading screen to finish, and starts whatever activity it
 * started next. If that is a TabActivity, the test draws the three tab labels itself and builds
 * the current tab's activity, whose decor view it embeds into the host's tab content. Settle polls
 * the main looper until a screen's visible texts stop changing. Show prints those texts and
 * renders the view tree at a fixed 1080x1920 size into a PNG.
 */
package com.raltetix.news.minbeirb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.raltetix.news.minbeirb.app.LoadingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): plays the host's part only. It starts the stub server, starts
 * the application and its launcher activity as Android would, follows each hand-over to the next
 * screen down to the main screen's open tab, prints each screen's texts and saves it as a PNG
 * in target/screens/. Kept out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Starts the stub server before the test and points the HTTP proxy properties at it, so every
     * request the app makes reaches the stub.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The same intent the launcher would send, resolved from the package's manifest entry.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        settle(splash);
        show(splash, texts(splash.getWindow().getDecorView()));
        // The loading screen is followed until it finishes. Only then is the intent it started
        // read from its shadow.
        Loop.until(() -> splash.isFinishing());
        Activity main = start(shadowOf(splash).getNextStartedActivity());
        settle(main);
        if (main instanceof TabActivity) {
            // Robolectric's TabHost records the tabs but neither draws their labels nor starts
            // their content: do both as Android's TabHost would.
            TabHost host = ((TabActivity) main).getTabHost();
            // The shadow holds the TabSpecs the activity registered, including each indicator
            // label and content intent.
            ShadowTabHost tabs = shadowOf(host);
            List<String> labels = new ArrayList<String>();
            for (String tag : new String[] { "news", "gov", "shop" }) {
                TextView label = new TextView(main);
                label.setText(shadowOf(tabs.getSpecByTag(tag)).getIndicatorLabel());
                label.setGravity(Gravity.CENTER);
                // Width 0 with weight 1 splits the tab widget's width evenly among the three
                // labels, each 120 px tall.
                host.getTabWidget().addView(label, new LinearLayout.LayoutParams(0, 120, 1));
                labels.add(label.getText().toString());
            }
            // Re-selecting the host's current tab marks the matching newly added label as
            // selected.
            host.getTabWidget().setCurrentTab(host.getCurrentTab());
            Intent open = shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent();
            // The same lifecycle as setup() but without visible(), so the tab activity never
            // attaches its own window. Its decor view is then added into the host's tabcontent
            // container, as the tab's content.
            Activity tab = Robolectric.buildActivity(Class.forName(open.getComponent().getClassName())
                    .asSubclass(Activity.class), open).create().start().postCreate(null).resume().get();
            settle(tab);
            ((ViewGroup) main.findViewById(android.R.id.tabcontent)).addView(tab.getWindow().getDecorView());
            settle(main);
            show(main, labels);
            show(tab, texts(tab.getWindow().getDecorView()));
        } else {
            show(main, texts(main.getWindow().getDecorView()));
        }
    }

    /**
     * Builds and fully sets up the activity named by the intent's component.
     */
    private static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** Runs the loopers until the screen's texts stop changing (or a hand-over happens). */
    private static void settle(Activity activity) throws Exception {
        // One-element arrays, because the lambda can only capture effectively final variables but
        // must update these between polls.
        final String[] last = { "" };
        final int[] same = { 0 };
        Loop.until(() -> {
            String now = texts(activity.getWindow().getDecorView()).toString();
            // Counts consecutive polls that return identical texts, and resets to 0 on any change.
            same[0] = now.equals(last[0]) ? same[0] + 1 : 0;
            last[0] = now;
            // Loop sleeps 20 ms between polls, so 25 unchanged polls mean the texts held still for
            // roughly half a second. A finishing activity ends the wait at once, because its
            // hand-over is what the caller waits for next.
            return same[0] >= 25 || activity.isFinishing();
        });
    }

    private static void show(Activity activity, List<String> texts) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("   " + text);
        }
        // A fixed 1080x1920 pixel frame, measured EXACTLY, so every PNG has the same size whatever
        // the Robolectric display reports.
        int width = 1080;
        int height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // With GraphicsMode NATIVE the canvas draws real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Named by the activity's simple class name, so each run overwrites the previous image of
        // the same screen.
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("   -> " + file.getPath());
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // GONE and INVISIBLE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Any TextView subclass, such as a Button, contributes its text; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth-first in child order, so the list follows the on-screen tree order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
