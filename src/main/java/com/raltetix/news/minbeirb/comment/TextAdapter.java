/*
 * Lists one post's replies inside a SimpleAdapter row. With more than three replies on a post not
 * yet opened, it shows four rows: the first two replies, a more row, and the newest reply. Tapping
 * the more row sets the post's isOpenMore, and every reply is listed from then on. A reply row
 * shows rel_look when its text exceeds TOTAL characters, and allshow flips that reply's ishasMore
 * to switch between four lines and no limit. Tapping reply text passes the owning SimpleModel to
 * CommentListener, which SimpleAdapter uses for its reply dialog.
 */
package com.raltetix.news.minbeirb.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.minbeirb.R;

import java.util.ArrayList;
import java.util.List;

public class TextAdapter extends BaseAdapter
{
	/**
	 * Starts empty so getCount works before setSimpleModel; afterwards it is the model's own list,
	 * so replies appended there appear on the next notifyDataSetChanged.
	 */
	private List<ItemModel> mItems = new ArrayList<ItemModel>();
	private Context mContext;
	private static final int SPREAD_STATE = 2;// 展开状态
	private static final int SHRINK_UP_STATE = 1;// 关闭状态
	private static final int NUMBER_PRE_LINE = 12;// 展开状态时每行显示的字数
	private static final int VIDEO_CONTENT_DESC_MAX_LINE=4;
	private static final int TYPE_MORE = 1;
	private static final int TYPE_ITEM = 0;

	/**
	 * 4 × 12 = 48, so a reply of 49 or more characters gets the rel_look expander.
	 */
	public static final int TOTAL = VIDEO_CONTENT_DESC_MAX_LINE*NUMBER_PRE_LINE;//显示的文字少于等于这个数,不显示查看全文
	private static int mState = SHRINK_UP_STATE;
	private EditText edit_content;
	private TextView send_comment;
	private SimpleModel model;
	private final LayoutInflater layoutInflater;
	private CommentListener commentListener;

	public TextAdapter(Context context)
	{
		this.mContext = context;
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * model must be non-null, and mItems then shares getComments(), which getCount needs to be
	 * non-null.
	 */
	public void setSimpleModel(SimpleModel model)
	{
		this.model = model;
		mItems = model.getComments();
	}

	@Override
	public int getCount()
	{

		// Example: 5 replies on an unopened post give 4 rows, 3 replies give 3 rows with no more
		// row, and an opened post with 5 replies gives 5.
		return mItems.size() > 3 && model != null && !model.isOpenMore() ? 4: mItems.size();
	}
	@Override
	public int getViewTypeCount() {
		// Returns 2 only in the collapsed four-row case, since getCount exceeds 3 without being
		// opened only then.
		return model != null && !model.isOpenMore() && getCount() > 3 ? 2 : 1;
	}
	@Override
	public int getItemViewType(int position) {
		// Only position 2 of the collapsed layout is the more row.
		return (getViewTypeCount() == 2 && position == 2) ? 1 : 0;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder holder = null;
		ViewMoreHolder moreHolder = null;
		if (convertView == null){
			switch (type) {
			case TYPE_ITEM:
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.item_text, null);
				holder.mTextView = (TextView) convertView.findViewById(R.id.tv_text);
				holder.allshow=(ImageView) convertView.findViewById(R.id.allshow);
				holder.rel_look=(RelativeLayout) convertView.findViewById(R.id.rellook);
				convertView.setTag(holder);
				break;
			case TYPE_MORE:
				moreHolder = new ViewMoreHolder();
				convertView = layoutInflater.inflate(R.layout.item_more, null);
				moreHolder.line_more = (LinearLayout) convertView.findViewById(R.id.line_more);
				convertView.setTag(moreHolder);
				break;
			}
		} else {
			// convertView may come from the other layout, so its tag type is checked, and a fresh
			// view is inflated when it does not match.
			switch (type) {
			case TYPE_ITEM:
				if( convertView.getTag() instanceof  ViewHolder) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					holder = new ViewHolder();
					convertView = layoutInflater.inflate(R.layout.item_text, null);
					holder.mTextView = (TextView) convertView.findViewById(R.id.tv_text);
					holder.allshow=(ImageView) convertView.findViewById(R.id.allshow);
					holder.rel_look=(RelativeLayout) convertView.findViewById(R.id.rellook);
					convertView.setTag(holder);
				}
				break;
			case TYPE_MORE:
				if( convertView.getTag() instanceof  ViewMoreHolder) {
					moreHolder = (ViewMoreHolder) convertView.getTag();
				} else {
					moreHolder = new ViewMoreHolder();
					convertView = layoutInflater.inflate(R.layout.item_more, null);
					moreHolder.line_more = (LinearLayout) convertView.findViewById(R.id.line_more);
					convertView.setTag(moreHolder);
				}
				break;
			}
		}

		switch (type) {
		case TYPE_ITEM:
			// collapsed: the fourth row shows the newest comment, and its length and expand flag are
			// the ones read
			final int shown = (model != null && model.isOpenMore()) || position != 3 ? position : mItems.size() - 1;
			// Example: with 5 replies collapsed, rows 0, 1 and 3 map to replies 0, 1 and 4, and
			// replies 2 and 3 stay hidden until the more row is tapped.
			if (getItem(shown)!=null) {
				if (getItem(shown).getContent().length() > TOTAL) {
					holder.rel_look.setVisibility(View.VISIBLE);
				} else {
					holder.rel_look.setVisibility(View.GONE);
				}
			}
			holder.mTextView.setText(getItem(shown).getContent());
			holder.mTextView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (commentListener!=null) {
						// The whole post is passed rather than this reply, so the dialog's new
						// reply is always added to the post's list.
						commentListener.replyComment(model);
					}
				}
			});
			final TextView mContentText=holder.mTextView;
			if (!getItem(shown).ishasMore())
			{
				mContentText.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
				mContentText.requestLayout();
			} else
			{
				mContentText.setMaxLines(Integer.MAX_VALUE);
				mContentText.requestLayout();
			}
			// shown is captured, so the toggle flips the same reply the row displayed; the rebind
			// then applies the new line limit.
			holder.allshow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getItem(shown).sethasMore(!getItem(shown).ishasMore());
					notifyDataSetChanged();
				}
			});
			break;
		case TYPE_MORE:
			// Nothing in these files sets isOpenMore back to false, so once tapped the post stays
			// fully listed; the rebind picks up the full count.
			moreHolder.line_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					model.setOpenMore(true);
					notifyDataSetChanged();
				}
			});
			break;
		}

		return convertView;
	}

	public void setCommentListener(CommentListener commentListener) {
		this.commentListener = commentListener;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public ItemModel getItem(int position)
	{
		return mItems.get(position);
	}

	public interface CommentListener
	{
		public void replyComment(SimpleModel dianmodel);
	}

	class ViewHolder
	{
		TextView mTextView;
		RelativeLayout rel_look;
		ImageView allshow;
	}
	class ViewMoreHolder {
		LinearLayout line_more;
	}

}
