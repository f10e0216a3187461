/*
 * Builds the merchant page ReTaoChengAct before each test and waits for both of its loads. Tests
 * reach the other screens by clicking views on a page and building the next activity from the
 * started intent through start(), which looks the class up by name. Search, category, subject and
 * flash-sale lists are all checked through loadedNames, which waits for a grid's first page and
 * then renders each cell to read the product names. One test follows a product from the search
 * results to its page.
 */
package com.raltetix.news.minbeirb.tcact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.raltetix.news.minbeirb.Loop;
import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.ServerRule;
import com.raltetix.news.minbeirb.app.SeachItemActivity;
import com.raltetix.news.minbeirb.test.ReTaoChengAct;
import com.raltetix.news.minbeirb.test.TimeQiangActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The merchant search and the product lists it and the merchant page open (category, search,
 * subject, flash sale), and the product page a list opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private ReTaoChengAct shop;

    @Before
    public void openMerchantPage() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).edit()
                .putString("ThemeColor", "#c8161d").commit();
        shop = Robolectric.buildActivity(ReTaoChengAct.class,
                new Intent(RuntimeEnvironment.getApplication(), ReTaoChengAct.class)).setup().get();
        // Both of its loads (front page, product list) finish before the test goes on.
        Loop.until(() -> ((GridView) shop.findViewById(R.id.food_othergrid)).getAdapter() != null
                && ((GridView) shop.findViewById(R.id.morelistview)).getCount() > 0);
    }

    @Test
    public void searchNeedsTextThenListsMatchesThatOpenTheirProductPage() throws Exception {
        // With no text, the search only shows a toast and starts nothing.
        SeachItemActivity search = openSearch();
        search.findViewById(R.id.seach_go).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.seach_text)).setText(" 鱼 ");
        search.findViewById(R.id.seach_go).performClick();
        Intent found = shadowOf(search).getNextStartedActivity();
        assertEquals("鱼", found.getStringExtra("edittext"));
        SuareAct list = (SuareAct) start(found);
        assertEquals("鱼", ((TextView) list.findViewById(R.id.suare_title)).getText().toString());
        assertEquals(Arrays.asList("鱼丸礼盒"), loadedNames(list));

        ((GridView) list.findViewById(R.id.suare_grid)).performItemClick(null, 0, 0);
        Intent product = shadowOf(list).getNextStartedActivity();
        assertEquals("1", product.getStringExtra("GoodsID"));
        Activity page = start(product);
        assertEquals("鱼丸礼盒", page.getTitle().toString());
        WebView web = (WebView) page.findViewById(R.id.web_service);
        assertEquals("http://shop.example/p/1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void searchCategoryListsTheCategorysProducts() throws Exception {
        SeachItemActivity search = openSearch();
        GridView categories = (GridView) search.findViewById(R.id.seach_classifys);
        // The category grid has 10 entries, and position 6 is the one whose list is titled 特产.
        assertEquals(10, categories.getAdapter().getCount());
        categories.performItemClick(null, 6, 6);
        Intent category = shadowOf(search).getNextStartedActivity();
        assertEquals(SuareAct.class.getName(), category.getComponent().getClassName());
        SuareAct list = (SuareAct) start(category);
        assertEquals("特产", ((TextView) list.findViewById(R.id.suare_title)).getText().toString());
        assertEquals(Arrays.asList("鱼丸礼盒", "肉燕半斤装", "茉莉花茶罐装", "寿山石印章", "橄榄蜜饯"), loadedNames(list));
    }

    @Test
    public void subjectAndFlashSaleScreensListTheirProducts() throws Exception {
        // left_image opens the subject list (XianCityActivity) and first_qimage opens the flash
        // sale (TimeQiangActivity), both started from the merchant page.
        shop.findViewById(R.id.left_image).performClick();
        Activity subject = start(shadowOf(shop).getNextStartedActivity());
        assertEquals(XianCityActivity.class, subject.getClass());
        assertEquals("福州特产", ((TextView) subject.findViewById(R.id.suare_title)).getText().toString());
        assertEquals(Arrays.asList("鱼丸礼盒", "肉燕半斤装", "橄榄蜜饯"), loadedNames(subject));

        shop.findViewById(R.id.first_qimage).performClick();
        Activity flash = start(shadowOf(shop).getNextStartedActivity());
        assertEquals(TimeQiangActivity.class, flash.getClass());
        assertEquals(Arrays.asList("佛跳墙双人套餐", "茉莉花茶罐装", "蓝牙耳机"), loadedNames(flash));
    }

    private SeachItemActivity openSearch() throws Exception {
        shop.findViewById(R.id.serch_topimage).performClick();
        return (SeachItemActivity) start(shadowOf(shop).getNextStartedActivity());
    }

    private static Activity start(Intent intent) throws Exception {
        // The component name from the intent picks the class; asSubclass throws ClassCastException
        // if it is not an Activity.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** The product names the list's grid shows once its first page has come. */
    private static List<String> loadedNames(Activity list) throws Exception {
        final GridView grid = (GridView) list.findViewById(R.id.suare_grid);
        Loop.until(() -> grid.getCount() > 0);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            // Each cell is made through the adapter with no view to reuse, so every item is read
            // whether or not the grid has laid out that child.
            TextView name = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.name_item);
            names.add(name.getText().toString());
        }
        return names;
    }
}
