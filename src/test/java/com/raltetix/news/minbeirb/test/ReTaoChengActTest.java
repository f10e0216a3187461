/*
 * Drives the merchant page activity under Robolectric while a ServerRule is in place as a JUnit
 * rule, and checks its slider, category grid, subject slots, hot grid and paged list. JUnit runs
 * the setup before each test, so every test starts from a page whose category grid has an adapter
 * and whose paged list has rows. Tests act through views found by id, through item clicks and raw
 * touch events, and check the intent in the page's next started activity. Private listeners (the
 * paged list's scroll listener and the refresh layout's listener) are read through
 * ReflectionHelpers and called directly.
 */
package com.raltetix.news.minbeirb.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.raltetix.news.minbeirb.Loop;
import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.ServerRule;
import com.raltetix.news.minbeirb.pullto.PullToRefreshLayout;
import com.raltetix.news.minbeirb.tcact.DianPuUrlActivity;
import com.raltetix.news.minbeirb.tcact.SuareAct;
import com.raltetix.news.minbeirb.tcact.XianCityActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The merchant page (淘城 tab): slider, categories, subjects, hot products and the paged list.
 */
@RunWith(RobolectricTestRunner.class)
public class ReTaoChengActTest {

    /**
     * JUnit applies this rule around each test, so the server is in place before the setup opens
     * the page.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * The activity under test, built anew in the setup for each test and read by the helpers
     * below.
     */
    private ReTaoChengAct page;

    @Before
    public void openLoadedPage() throws Exception {
        // commit writes the preference synchronously, so the theme colour is stored before the
        // activity is built and set up on the next line.
        RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).edit()
                .putString("ThemeColor", "#c8161d").commit();
        // The main screen's 淘城 tab starts the page with a plain intent.
        page = Robolectric.buildActivity(ReTaoChengAct.class,
                new Intent(RuntimeEnvironment.getApplication(), ReTaoChengAct.class)).setup().get();
        // Setup is complete only when both conditions hold: the category grid has an adapter and
        // the paged list has at least one row. Tests read both views without waiting again.
        final GridView more = grid(R.id.morelistview);
        Loop.until(() -> grid(R.id.food_othergrid).getAdapter() != null && more.getAdapter().getCount() > 0);
    }

    @Test
    public void sliderShowsADotPerSlideAndTapOpensTheSlidesPage() throws Exception {
        AdapterView<?> gallery = (AdapterView<?>) page.findViewById(R.id.service_galleryt);
        LinearLayout dots = (LinearLayout) page.findViewById(R.id.point_image_layoutt);
        assertEquals(3, dots.getChildCount());
        // With three dots, position 250 maps to slide 250 % 3 = 1. That is why dot 1 must be the
        // selected drawable and dot 0 the unselected one.
        gallery.setSelection(250);
        Loop.until(() -> gallery.getSelectedItemPosition() == 250);
        assertEquals(R.drawable.point_selected, resId(dots.getChildAt(1)));
        assertEquals(R.drawable.point_unselected, resId(dots.getChildAt(0)));

        // Virtual position 250 of the endless gallery is the second slide.
        gallery.performItemClick(null, 250, 250);
        // getNextStartedActivity removes the intent it returns, so a later call sees only
        // activities started after this one.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(DianPuUrlActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("GoodsID"));
        assertEquals("老字号美食", next.getStringExtra("Title"));
        assertEquals("http://shop.example/act/2", next.getStringExtra("INTENT_LINK_URL"));
    }

    @Test
    public void moreThanEightCategoriesCollapseBehindAnExpandCell() throws Exception {
        GridView categories = grid(R.id.food_othergrid);
        // Eight cells means seven categories plus an expand cell at position 7. After expanding
        // there are eleven cells: ten categories and a collapse cell at position 10.
        assertEquals(8, categories.getAdapter().getCount());
        assertEquals("美食", title(categories, 0));
        assertEquals("展开", title(categories, 7));

        // The toggle is fired through the icon inside a freshly inflated cell, not through the
        // grid's item click; the next test covers that path.
        categories.getAdapter().getView(7, null, categories).findViewById(R.id.iv_food).performClick();
        assertEquals(11, categories.getAdapter().getCount());
        assertEquals("运动", title(categories, 9));
        assertEquals("收起", title(categories, 10));

        categories.getAdapter().getView(10, null, categories).findViewById(R.id.iv_food).performClick();
        assertEquals(8, grid(R.id.food_othergrid).getAdapter().getCount());

        // Position 6 is the seventh category; its intent carries Idx 7, one more than the position
        // in this data.
        categories.performItemClick(null, 6, 6);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SuareAct.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("Idx", 0));
        assertEquals("特产", next.getStringExtra("name"));
    }

    @Test
    public void tapOnTheExpandOrCollapseCellTogglesAndOpensNoCategory() throws Exception {
        GridView categories = grid(R.id.food_othergrid);
        // Item clicks on the toggle cells must only change the cell count; the assertNull below
        // checks that no page was started.
        categories.performItemClick(categories.getAdapter().getView(7, null, categories), 7, 7);
        assertEquals(11, categories.getAdapter().getCount());
        categories.performItemClick(categories.getAdapter().getView(10, null, categories), 10, 10);
        assertEquals(8, grid(R.id.food_othergrid).getAdapter().getCount());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void subjectsOpenTheFlashSaleOrTheSubjectList() throws Exception {
        // The first slot is the flash sale, with its own target page and title; the left slot
        // opens the subject list with Idx 2.
        page.findViewById(R.id.first_qimage).performClick();
        Intent flash = shadowOf(page).getNextStartedActivity();
        assertEquals(TimeQiangActivity.class.getName(), flash.getComponent().getClassName());
        assertEquals("限时抢购", flash.getStringExtra("qTitle"));

        page.findViewById(R.id.left_image).performClick();
        Intent subject = shadowOf(page).getNextStartedActivity();
        assertEquals(XianCityActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals(2, subject.getIntExtra("Idx", 0));

        // Subjects past the third are listed below the three slots.
        AdapterView<?> list = (AdapterView<?>) page.findViewById(R.id.qlist_view);
        // Two rows are the subjects that follow the three slots; row 1 carries Idx 5.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        Intent listed = shadowOf(page).getNextStartedActivity();
        assertEquals(XianCityActivity.class.getName(), listed.getComponent().getClassName());
        assertEquals(5, listed.getIntExtra("Idx", 0));
        assertEquals("美食节", listed.getStringExtra("qTitle"));
    }

    @Test
    public void hotProductsAndThePagedListOpenProductPages() throws Exception {
        GridView hot = grid(R.id.hot_grid);
        // getCount on the grid reports all twenty best sellers of the first page, not only the
        // cells on screen.
        assertEquals(20, hot.getCount());
        assertEquals(Arrays.asList("锅边糊早餐券", "肉燕半斤装", "鱼丸礼盒", "橄榄蜜饯", "茉莉花茶罐装", "海鲜自助晚餐"),
                names(hot).subList(0, 6));
        // Position 2 is the third product (鱼丸礼盒), whose GoodsID is "1".
        hot.performItemClick(null, 2, 2);
        Intent product = shadowOf(page).getNextStartedActivity();
        assertEquals(DianPuUrlActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1", product.getStringExtra("GoodsID"));
        assertEquals("http://shop.example/p/1", product.getStringExtra("INTENT_LINK_URL"));

        // The hot grid holds the first page of best sellers; the list below goes on from page 2.
        GridView more = grid(R.id.morelistview);
        assertEquals(Arrays.asList("漆器茶盘", "寿山石印章"), names(more));
        more.performItemClick(null, 1, 1);
        assertEquals("15", shadowOf(page).getNextStartedActivity().getStringExtra("GoodsID"));
        // Scrolling stops at the end of the list: the next page (here empty) is added to it.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(more, "mOnScrollListener");
        // Firing the idle state directly stands in for a scroll that stops at the end of the list.
        scroll.onScrollStateChanged(more, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The list is compared only after the loading dialog has closed, so the empty next page
        // has already been handled.
        Loop.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("漆器茶盘", "寿山石印章"), names(more));
    }

    @Test
    public void refreshThatCannotReachTheServerEmptiesTheSliderAndHotGrid() throws Exception {
        System.setProperty("http.proxyPort", "1"); // the server is out of reach
        PullToRefreshLayout layout = (PullToRefreshLayout) page.findViewById(R.id.refresh_scrollview);
        ((PullToRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh(layout);
        // Two seconds of main looper time pass before the dialog check, so the failed requests can
        // report back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Loop.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the slider moves on
        // Both adapters must be left with no items after the failed refresh, not with their
        // earlier contents.
        assertEquals(0, ((AdapterView<?>) page.findViewById(R.id.service_galleryt)).getCount());
        assertEquals(0, grid(R.id.hot_grid).getCount());
    }

    @Test
    public void onceExpandedTheEighthCategorysIconOpensIt() throws Exception {
        GridView categories = grid(R.id.food_othergrid);
        // The grid's eighth child is the expand cell. Idling afterwards lets the grid lay out its
        // expanded children, so child 7 then holds the eighth category.
        categories.getChildAt(7).findViewById(R.id.iv_food).performClick(); // 展开
        shadowOf(Looper.getMainLooper()).idle();
        View icon = categories.getChildAt(7).findViewById(R.id.iv_food);
        int[] grid = new int[2];
        int[] at = new int[2];
        categories.getLocationInWindow(grid);
        icon.getLocationInWindow(at);
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            // Coordinates are the icon's window position minus the grid's, plus 2 px. For example,
            // an icon at (300, 420) in a grid at (0, 400) is tapped at (302, 22). DOWN then UP
            // makes one tap.
            categories.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] - grid[0] + 2, at[1] - grid[1] + 2, 0));
        }
        // One second of looper time lets the tap's posted work run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SuareAct.class.getName(), next.getComponent().getClassName());
        assertEquals("家居", next.getStringExtra("name"));
    }

    private GridView grid(int id) {
        return (GridView) page.findViewById(id);
    }

    /**
     * getView is called with a null convertView, so each call inflates a new cell and reads its
     * title_tv text.
     */
    private static String title(GridView grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        return ((TextView) cell.findViewById(R.id.title_tv)).getText().toString();
    }

    /**
     * Reads every adapter position, not only the visible children, so off-screen items are
     * included.
     */
    private static List<String> names(GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((TextView) adapter.getView(i, null, grid).findViewById(R.id.name_item)).getText().toString());
        }
        return names;
    }

    /**
     * Robolectric's drawable shadow records the resource id a drawable was created from, which the
     * slider dot asserts compare against.
     */
    private static int resId(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
