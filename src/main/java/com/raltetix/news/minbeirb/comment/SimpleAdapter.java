/*
 * Binds a list of SimpleModel posts to rows. Each row holds the post text and a nested
 * ListViewForScroll whose TextAdapter shows that post's replies. Text longer than TOTAL characters
 * shows the rel_look expander. The allshow button flips the post's ishasMore flag, and
 * notifyDataSetChanged rebinds the row between four lines and no limit. Tapping the text reports
 * the post to MainCommentListener. Tapping a reply opens a bottom dialog whose send button appends
 * a new ItemModel to that post's comments and refreshes the nested adapter.
 */
package com.raltetix.news.minbeirb.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.minbeirb.R;

import java.util.List;

public class SimpleAdapter extends BaseAdapter
{
	private List<SimpleModel> mItems;
	private Context mContext;
	private final LayoutInflater layoutInflater;
	private MainCommentListener mcommentListener;
	private final String TAG = "SimpleAdapter";
	private TextView send_comment;
	private EditText edit_content;
	private static final int NUMBER_PRE_LINE = 14;
	private static final int VIDEO_CONTENT_DESC_MAX_LINE = 4;// 最多显示4行
	/**
	 * TOTAL is 4 × 14 = 56 characters, so post text of 57 or more characters gets the expander
	 * shown.
	 */
	public static final int TOTAL = VIDEO_CONTENT_DESC_MAX_LINE*NUMBER_PRE_LINE;

	/**
	 * The list is kept by reference, so changes to it appear after notifyDataSetChanged; context
	 * must be an Activity because showImageDialog casts it.
	 */
	public SimpleAdapter(List<SimpleModel> mItems, Context context)
	{
		this.mItems = mItems;
		this.mContext = context;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return mItems.size();
	}

	@Override
	public SimpleModel getItem(int position)
	{
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A recycled row keeps its holder and its TextAdapter, so every view and listener below
		// must be reset on each bind.
		if (convertView == null)
		{
			convertView = layoutInflater.inflate(R.layout.item_list, null);
			holder = new ViewHolder();
			holder.mTextView = (TextView) convertView.findViewById(R.id.tv_text);
			holder.mListView = (ListViewForScroll) convertView.findViewById(R.id.list_for_scroll);
			holder.mAdapter = new TextAdapter(mContext);
			holder.mListView.setAdapter(holder.mAdapter);
			holder.rel_look = (RelativeLayout) convertView.findViewById(R.id.rellook);
			holder.allshow=(ImageView) convertView.findViewById(R.id.allshow);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// The listeners capture this holder, not the position, so a text tap reports the model
		// most recently bound to the row.
		final ViewHolder holder1 = holder;
		holder.model = getItem(position);
		holder.mTextView.setText(holder.model.getText());
		holder.mTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mcommentListener!=null) {
					mcommentListener.MainComment(holder1.model);
				}
			}
		});
		// For null or empty text, rel_look is hidden.
		if(holder.model.getText()!=null&&!"".equals(holder.model.getText())) {
			if (holder.model.getText().length() > TOTAL) {
				holder.rel_look.setVisibility(View.VISIBLE);
			} else {
				holder.rel_look.setVisibility(View.GONE);
			}
		} else {
			holder.rel_look.setVisibility(View.GONE);
		}
		// ishasMore false clamps the text to VIDEO_CONTENT_DESC_MAX_LINE lines, and true removes
		// the limit.
		if (!getItem(position).ishasMore())
		{
			holder.mTextView.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
			holder.mTextView.requestLayout();
		} else
		{
			holder.mTextView.setMaxLines(Integer.MAX_VALUE);
			holder.mTextView.requestLayout();
		}
		// Flips the flag of the item at this position, then rebinds every row so the max-lines
		// branch above runs again.
		holder.allshow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getItem(position).sethasMore(!getItem(position).ishasMore());
				notifyDataSetChanged();
			}
		});
		// Points the nested adapter at this post's comments before notifying, so a recycled row
		// does not keep the previous post's replies.
		holder.mAdapter.setSimpleModel(getItem(position));
		holder.mAdapter.notifyDataSetChanged();
		holder.mListView.setTag(holder);
		// Reply taps in the nested list arrive here with the nested adapter's post.
		holder.mAdapter.setCommentListener(new TextAdapter.CommentListener()
		{
			@Override
			public void replyComment(SimpleModel diamodel)
			{
				holder1.model=diamodel;
				showImageDialog(diamodel,holder1.mAdapter);
			}
		});
		return convertView;
	}
	public void setMainCommentListener(MainCommentListener mcommentListener) {
		this.mcommentListener=mcommentListener;
	}
	/**
	 * Each call builds a new dialog, and the send_comment and edit_content fields are overwritten
	 * to point at that dialog's views.
	 */
	private void showImageDialog(final SimpleModel diamodel, final TextAdapter textadapter)
	{
		final Dialog dialog = new Dialog(mContext, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater inflater =((Activity)mContext).getLayoutInflater();
		View view = inflater.inflate(R.layout.layoutlog_item_text, null);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		TextView fCancele  = (TextView) dialog.findViewById(R.id.dia_fcell);
		fCancele.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		send_comment=(TextView) dialog.findViewById(R.id.videosend_comments);
		edit_content=(EditText) dialog.findViewById(R.id.comment_getcontent);
		send_comment.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The text is trimmed, so whitespace-only input counts as empty and shows the
				// needcentpn toast; the dialog closes in both cases.
				String msg = edit_content.getText().toString().trim();
				if (!TextUtils.isEmpty(msg)&&msg.length()>0)
				{
					// getComments() must be non-null; the reply goes at the end, which is the row
					// TextAdapter shows fourth while a post with more than three replies is
					// collapsed.
					diamodel.getComments().add(new ItemModel(msg, false));
					textadapter.notifyDataSetChanged();
				}else{
					Toast.makeText(mContext,mContext.getResources().getText(R.string.needcentpn),Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	public interface MainCommentListener
	{
		public void MainComment(SimpleModel simplemodel);
	}
	/**
	 * Cached views of one outer row plus the post currently bound to it.
	 */
	class ViewHolder
	{
		TextView mTextView;
		ListViewForScroll mListView;
		TextAdapter mAdapter;
		SimpleModel model;
		RelativeLayout rel_look;
		ImageView allshow;
	}

}
