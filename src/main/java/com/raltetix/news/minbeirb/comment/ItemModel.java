/*
 * Holds one reply's text and a flag that TextAdapter toggles to show it in full instead of four
 * lines; replies added from SimpleAdapter's dialog start with it false.
 */
package com.raltetix.news.minbeirb.comment;

public class ItemModel
{
	private String content;
	private boolean ishasMore;

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public boolean ishasMore() {
		return ishasMore;
	}

	public void sethasMore(boolean ishasMore) {
		this.ishasMore = ishasMore;
	}

	/**
	 * The isOpenMore argument sets the expand flag ishasMore.
	 */
	public ItemModel(String content, boolean isOpenMore)
	{
		super();
		this.content = content;
		this.ishasMore = isOpenMore;
	}

}
