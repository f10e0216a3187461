/*
 * Offers two ways into SuareAct. One is a typed search, sent as the same text under two extras.
 * The other is a grid of categories built from three parallel extras (names, Idxs and imgs) that
 * share indexes. The grid's adapter lets ArrayAdapter bind the name, then loads the picture for
 * the same position. A tap sends that category's Idx and name.
 */
package com.raltetix.news.minbeirb.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.tcact.SuareAct;

import java.util.ArrayList;

/**
 * Merchant search: a search box, and the product categories (picture and name) to browse instead.
 */
public class SeachItemActivity extends BaseActivity {

    private EditText mSearch;
    /**
     * Index i of each of these lists is one category. mNames also backs the grid's adapter, so its
     * size is the cell count.
     */
    private ArrayList<String> mNames;
    private ArrayList<Integer> mIdxs;
    private ArrayList<String> mImgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seach_item);
        mNames = getIntent().getStringArrayListExtra("names");
        mIdxs = getIntent().getIntegerArrayListExtra("Idxs");
        mImgs = getIntent().getStringArrayListExtra("imgs");
        mSearch = (EditText) findViewById(R.id.seach_text);
        findViewById(R.id.seach_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.seach_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input of only spaces counts as empty and no search
                // starts.
                String text = mSearch.getText().toString().trim();
                if (text.length() == 0) {
                    Toast.makeText(SeachItemActivity.this, R.string.seach_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(SeachItemActivity.this, SuareAct.class);
                intent.putExtra("edittext", text);
                intent.putExtra("Seachname", text);
                startActivity(intent);
            }
        });
        GridView grid = (GridView) findViewById(R.id.seach_classifys);
        grid.setAdapter(new ArrayAdapter<String>(this, R.layout.seach_classify_item, R.id.seach_classify_name, mNames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super binds the name into seach_classify_name and handles view reuse. The
                // picture is loaded on every call, so a reused cell shows the right one.
                View cell = super.getView(position, convertView, parent);
                String image = mImgs.get(position);
                // An image value containing "http" anywhere is used as it is. Otherwise it is
                // treated as a path and a fixed host is put in front of it.
                Glide.with(SeachItemActivity.this).load(image.contains("http") ? image : "http://cmsuiv3.newsapp.example" + image)
                        .crossFade().into((ImageView) cell.findViewById(R.id.seach_classify_icon));
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SeachItemActivity.this, SuareAct.class);
                // position indexes mIdxs and mNames alike, so the tapped cell's Idx and name
                // belong to the same category.
                intent.putExtra("Idx", mIdxs.get(position));
                intent.putExtra("name", mNames.get(position));
                startActivity(intent);
            }
        });
    }
}
