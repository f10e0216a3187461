/*
 * Builds a screen with two comment tabs under a title bar tinted with the stored theme color, and
 * each tab hosts its own activity. onCreate reads the theme color and the incoming Id and
 * TypeValue_key extras, then passes both extras to each tab's intent. It then wires two buttons
 * that act as the visible tab switcher. Each button click switches the TabHost to the matching tab
 * and calls textColor, which restyles both buttons through setShape so the chosen one is drawn
 * white with theme-colored text and the other the reverse.
 */
package com.raltetix.news.minbeirb.app;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.util.ScreenUtils;

public class ListComment extends TabActivity {
	private static final String TAG = "ListComment";
	int currentView = 0;
	private Button first_bu, second_bu;
	private SharedPreferences settings;
	private String themeColor;
	private RelativeLayout titleBg;
	// 当前页卡编号
	private int currIndex = 0;
	private LocalActivityManager manager = null;
	private TabHost myTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		setContentView(R.layout.listcomment);

		settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
		// Color.parseColor is later called on this value in several places, so ThemeColor is
		// expected to hold a color string that parseColor accepts, such as "#RRGGBB".
		themeColor = this.settings.getString("ThemeColor", "");

		// 设置通知栏颜色为主题色
		View layoutAll = findViewById(android.R.id.tabhost);
		ScreenUtils.setTranslucentStatus(this, layoutAll, themeColor);

		titleBg = (RelativeLayout) findViewById(R.id.ly);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		myTabHost = this.getTabHost();
		// Id falls back to -1 when the caller sent none; the same Id and TypeValue_key are
		// forwarded unchanged to both tabs.
		int Id = this.getIntent().getIntExtra("Id", -1);
		String TypeValue_key = this.getIntent().getStringExtra("TypeValue_key");
		Intent intent_ft = new Intent();
		intent_ft.setClass(this, FreshCommentList.class);
		intent_ft.putExtra("Id", Id);
		intent_ft.putExtra("TypeValue_key", TypeValue_key);
		TabSpec tabSpec_ft = myTabHost.newTabSpec("FreshCommentList")
				.setIndicator("FreshCommentList", null).setContent(intent_ft);
		// Tabs are indexed in the order they are added, so FreshCommentList is tab 0 and
		// ZuiXingComment is tab 1, matching the indices given to the two buttons in InitTextView.
		myTabHost.addTab(tabSpec_ft);
		Intent intent3 = new Intent();
		intent3.setClass(this, ZuiXingComment.class);
		intent3.putExtra("Id", Id);
		intent3.putExtra("TypeValue_key", TypeValue_key);
		TabSpec tabSpec = myTabHost.newTabSpec("ZuiXingComment")
				.setIndicator("ZuiXingComment", null).setContent(intent3);
		myTabHost.addTab(tabSpec);
		// The LocalActivityManager is built in single-activity mode and handed the saved state, so
		// it is created alongside this activity.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		this.InitTextView();

	}

	private void InitTextView() {
		ImageButton back = (ImageButton) findViewById(R.id.co_mylog);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				ListComment.this.finish();

			}

		});
		first_bu = (Button) findViewById(R.id.first_item);
		second_bu = (Button) findViewById(R.id.second_item);
		// Styles the buttons for tab 0 before any click, matching the TabHost's initial tab.
		this.textColor(0);
		first_bu.setOnClickListener(new MyOnClickListener(0));
		second_bu.setOnClickListener(new MyOnClickListener(1));

	}

	@SuppressLint("ResourceAsColor")
	private void textColor(int index) {
		// Index 0 highlights the first button and 1 the second; any other value leaves both styles
		// untouched. The radii give the first button rounded left corners (5,0,0,5) and the second
		// rounded right corners (0,5,5,0), so the pair looks like one pill split in two.
		switch (index) {
		case 0:
			first_bu.setTextColor(Color.parseColor(themeColor));
			setShape(first_bu, true, 5, 0, 0, 5);
			second_bu.setTextColor(Color.WHITE);
			setShape(second_bu, false, 0, 5, 5, 0);
			break;
		case 1:
			first_bu.setTextColor(Color.WHITE);
			setShape(first_bu, false, 5, 0, 0, 5);
			second_bu.setTextColor(Color.parseColor(themeColor));
			setShape(second_bu, true, 0, 5, 5, 0);
			break;
		default:
			break;
		}
	}
	/**
	 * Each instance is bound to a fixed tab index; a click switches the tab, records the index in
	 * currIndex and restyles both buttons so the highlight follows the tab.
	 */
	public class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			myTabHost.setCurrentTab(index);
			currIndex = index;
			ListComment.this.textColor(index);
		}
	}

	/**
	 * 设置 drawable 的 shape
	 * 
	 * @param view
	 *            需要设置的view
	 * @param flag
	 *            是否为实心
	 */
	public void setShape(View view, boolean flag, float topLeft,
			float topRight, float bottomRight, float bottomLeft) {
		GradientDrawable gd = new GradientDrawable();
		// The eight values are x and y radius pairs in the order top-left, top-right,
		// bottom-right, bottom-left; for example setShape(v, true, 5, 0, 0, 5) yields
		// {5,5,0,0,0,0,5,5}, rounding only the two left corners.
		gd.setCornerRadii(new float[] { topLeft, topLeft, topRight, topRight,
				bottomRight, bottomRight, bottomLeft, bottomLeft });// 这个地方是 xml 里面
																	// radius 后面的八个值可以单独的控制每个角
		if (flag) {
			gd.setColor(Color.parseColor("#ffffff"));
		} else {
			gd.setColor(Color.parseColor(themeColor));
			gd.setStroke(2, Color.parseColor("#ffffff"));
		}
		view.setBackgroundDrawable(gd);
	}
}
