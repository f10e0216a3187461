/*
 * Shows a list of posts, each with its own comment list, and lets the user add a post or reply to
 * one through a dialog at the bottom of the screen. onCreate fills mItems with sample data, and
 * onResume builds a new SimpleAdapter over that same list each time, so anything added stays when
 * the user returns to the screen. Tapping the pinlun image opens the dialog in MAIN mode to add a
 * post. The adapter's MainCommentListener callback stores the tapped post in mSimpleModel and
 * opens the dialog in OTHER mode to reply to that post. Both modes change mItems in place and then
 * notify the adapter.
 */
package com.raltetix.news.minbeirb.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.comment.ItemModel;
import com.raltetix.news.minbeirb.comment.SimpleAdapter;
import com.raltetix.news.minbeirb.comment.SimpleModel;

import java.util.ArrayList;
import java.util.List;

public class ListCommentActivity extends Activity{
	

	private static final String TAG = "MainActivity";
	/**
	 * Dialog modes passed to showImageDialog: OTHER appends a comment to mSimpleModel, and MAIN
	 * appends a new post to mItems.
	 */
	private static final int OTHER = 0, MAIN = 1;

	private List<SimpleModel> mItems;
	private SimpleAdapter mAdapter;// 列表数据的适配器
	private ListView mListView;
	/**
	 * Holds the post from the latest MainComment callback; it is set just before an OTHER dialog
	 * opens, so a reply goes to the post tapped last.
	 */
	private SimpleModel mSimpleModel;
	private EditText edit_content;
	private TextView send_comment;
	private ImageView pinlun;
	private int mScreenHeight;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listcomment);
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point p = new Point();
		display.getSize(p);
		mScreenHeight = p.y;
		initview();
		// genrateData has to run here, before onResume, because initData hands mItems straight to
		// a new adapter.
		genrateData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because this runs on every resume, the adapter and its listener are rebuilt over the
		// existing mItems rather than being reset to the sample data.
		initData();
	}

	private void initData() {
		// 3.适配器与数据绑定
		mAdapter = new SimpleAdapter(mItems, this);
		mListView.setAdapter(mAdapter);
		// 把adapter里的监听接口传到此处，并设置监听实现
		mAdapter.setMainCommentListener(new SimpleAdapter.MainCommentListener() {
			@Override
			public void MainComment(SimpleModel item) {
				
				mSimpleModel = item;
				// 最核心，底部弹出框，将我们需要的控件全部弹出！
				showImageDialog(OTHER);
			}
		});
	}

	private void initview() {
		pinlun = (ImageView)findViewById(R.id.pn);
		// 1.在布局中找到控件
		mListView = (ListView) findViewById(R.id.listview);
		pinlun.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showImageDialog(MAIN);
			}
		});
	}




	
	private void showImageDialog(final int tag) {
		 // 创建dialog
        final Dialog dialog = new Dialog(ListCommentActivity.this, R.style.MyDialog);
        // 点击Dialog外部区域不关闭Dialog
        dialog.setCanceledOnTouchOutside(false);	
        View view = getLayoutInflater().inflate(R.layout.layoutlog_item_text, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // The dialog spans the full width, wraps its height to the content and is pinned to the
        // bottom edge of the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        TextView fCancele = (TextView) dialog.findViewById(R.id.dia_fcell);
        fCancele.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	dialog.dismiss();
            }
        });
        // These fields are overwritten on each showImageDialog call, so they point at the views of
        // the dialog opened most recently.
        send_comment = (TextView) dialog.findViewById(R.id.videosend_comments);
        edit_content = (EditText) dialog.findViewById(R.id.comment_getcontent);
        send_comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Trimming first means input made only of spaces becomes empty and takes the toast
            	// branch instead of adding a blank entry.
            	String msg = edit_content.getText().toString().trim();
        		// 判断键入是不是空格或者空值                                                                          
        		if (!TextUtils.isEmpty(msg) && msg.length() > 0){
        			// tag is captured when the dialog is built, so the branch is fixed when the
        			// dialog opens, not when the send button is tapped.
        			if (tag == OTHER) {
        				mSimpleModel.getComments().add(new ItemModel(msg, false));
        				mAdapter.notifyDataSetChanged();
        			}else {
        				SimpleModel model = new SimpleModel();
        				List<ItemModel> comments = new ArrayList<ItemModel>();
        				model.setText(msg);
        				model.setComments(comments);
        				// A new post is added to mItems and the adapter is told, so the list
        				// shows it at once.
        				mItems.add(model);
        				mAdapter.notifyDataSetChanged();
					}
        		}else{
        			Toast.makeText(getApplicationContext(), getResources().getText(R.string.needcentpn), Toast.LENGTH_SHORT).show();
        		}
            	// Dismissal runs in both branches, so an empty send still closes the dialog after
            	// the toast.
            	dialog.dismiss();
            }
        });
        dialog.show();	
	}

	private void genrateData() {
		mItems = new ArrayList<SimpleModel>();
		// Counts down from 5, so the first post is numbered 5 and gets five comments, and the last
		// is numbered 1 and gets one; post i gets i comments, fifteen in all.
		for (int i = 5; i > 0; i--) {
			SimpleModel model = new SimpleModel();
			model.setText("初始化状态" + i);
			List<ItemModel> comments = new ArrayList<ItemModel>();
			for (int j = 0; j < i; j++) {
				// Each comment text carries its own index j and its post number i; for example,
				// comment 0 of post 5 includes both 0 and 5.
				comments.add(new ItemModel("初始化" + "评论" + " : " + j + " " +"第" + i + "条状态" + "+" + "加快了萨科技的管理框架可乐的数据库结构了快递时间管理框架上工地撒娇的高科技克咳咳咳", false));
				
			}
			model.setComments(comments);
			mItems.add(model);
		}
	}
	
	  private int getDecorViewHeight() {
	        Rect rect = new Rect();
	        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
	        return rect.bottom;
	    }
}
