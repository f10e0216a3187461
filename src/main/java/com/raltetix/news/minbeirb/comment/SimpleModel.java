/*
 * A serializable post with its text and its ItemModel replies. ishasMore lets SimpleAdapter show
 * the text in full. isOpenMore makes TextAdapter list every reply instead of the collapsed
 * four-row layout.
 */
package com.raltetix.news.minbeirb.comment;

import java.io.Serializable;
import java.util.List;

public class SimpleModel implements Serializable{
	
	private static final long serialVersionUID = -4747713350630189867L;
	
	private String text;
	
	private List<ItemModel> comments;
	private boolean ishasMore;
	private boolean isOpenMore;
	
	
	public boolean isOpenMore() {
		return isOpenMore;
	}

	public void setOpenMore(boolean isOpenMore) {
		this.isOpenMore = isOpenMore;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public List<ItemModel> getComments()
	{
		return comments;
	}

	public void setComments(List<ItemModel> comments)
	{
		this.comments = comments;
	}

	public boolean ishasMore() {
		return ishasMore;
	}

	public void sethasMore(boolean ishasMore) {
		this.ishasMore = ishasMore;
	}

}
