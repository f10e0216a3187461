/*
 * Builds one tappable TextView per column from three parallel extras (names, ids and URLs) that
 * share indexes, then selects the first column with no URL. selectColumn does one of two things.
 * For a URL column it launches WebServiceActivity and leaves the current selection as it is.
 * Otherwise it recolours the row and replaces the content area with a ReNewFragment for that
 * column's id.
 */
package com.raltetix.news.minbeirb.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.page.ReNewFragment;

import java.util.ArrayList;

/**
 * A row of columns over the chosen column's article list. A column with a URL is a web page and
 * opens in WebServiceActivity instead.
 */
public class ModeNewActivity extends FragmentActivity {

    /**
     * Index i of mNames, mIds and mUrls describes the same column, and the size of mNames sets how
     * many columns there are.
     */
    private ArrayList<String> mNames;
    private ArrayList<Integer> mIds;
    private ArrayList<String> mUrls;
    private LinearLayout mColumnRow;
    private String themeColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mode_new_activity);
        SharedPreferences settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        // This is the colour string for the selected column; Color.parseColor parses it on each
        // selection.
        themeColor = settings.getString("ThemeColor", "");
        mNames = getIntent().getStringArrayListExtra("namelist");
        mIds = getIntent().getIntegerArrayListExtra("ColumnIdlist");
        mUrls = getIntent().getStringArrayListExtra("mUrls");
        mColumnRow = (LinearLayout) findViewById(R.id.column_row);
        for (int i = 0; i < mNames.size(); i++) {
            TextView column = (TextView) getLayoutInflater().inflate(R.layout.column_item, mColumnRow, false);
            column.setText(mNames.get(i));
            // The index is copied to a final local so that each listener keeps its own index.
            final int position = i;
            column.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectColumn(position);
                }
            });
            mColumnRow.addView(column);
        }
        // Opens the first column without a URL. For example, URLs [page, "", ""] select index 1.
        // If every column has a URL, nothing is selected at start.
        for (int i = 0; i < mNames.size(); i++) {
            if (TextUtils.isEmpty(mUrls.get(i))) {
                selectColumn(i);
                break;
            }
        }
    }

    private void selectColumn(int position) {
        if (!TextUtils.isEmpty(mUrls.get(position))) {
            Intent intent = new Intent(this, WebServiceActivity.class);
            intent.putExtra("INTENT_LINK_URL", mUrls.get(position));
            intent.putExtra("title", mNames.get(position));
            startActivity(intent);
            return;
        }
        // This relies on child i being column i, since onCreate adds the columns in list order.
        for (int i = 0; i < mColumnRow.getChildCount(); i++) {
            ((TextView) mColumnRow.getChildAt(i)).setTextColor(i == position ? Color.parseColor(themeColor) : Color.DKGRAY);
        }
        // A new fragment is built on each selection and replaces whatever column_content holds.
        // The column id goes in as a long under columngetId.
        ReNewFragment fragment = new ReNewFragment();
        Bundle args = new Bundle();
        args.putLong("columngetId", mIds.get(position));
        args.putString("titlename", mNames.get(position));
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.column_content, fragment).commit();
    }
}
