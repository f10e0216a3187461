/*
 * Opens the right screen for a tapped article. skipNewsDetailActivity checks the article type for
 * a subject list, then typeValue for an ad, then media type for a live item, and otherwise falls
 * back to the web news screen. The column name and id given at construction go as extras to the
 * live and web news screens. Every target except the subject list receives the article itself as a
 * Serializable under NEWS_DATA_LIST.
 */
package com.raltetix.news.minbeirb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.app.AdtailWebView;
import com.raltetix.news.minbeirb.app.LoginActivity;
import com.raltetix.news.minbeirb.app.WebNewsActivity;
import com.raltetix.news.minbeirb.common.AppContents;
import com.raltetix.news.minbeirb.data.Article;
import com.raltetix.news.minbeirb.page.ZhiboWebActivity;
import com.raltetix.news.minbeirb.page.ZhuangTiNew;

public class SkipNewsDetail {
	private  Context context;
	private Article article;
	private String column_name;
	private Long column_getId;
    
	public SkipNewsDetail(Article article, Context context, String column_name,Long column_getId) {
		this.article = article;
		this.context=context;
		this.column_name = column_name;
		this.column_getId=column_getId;
	}
	
	public void skipNewsDetailActivity(){
		 // The first matching test wins: an article with type 7 and media type 8 opens the subject
		 // screen, not the live one.
		 if(article.getType()==7){  //专区列表
				Intent intent = new Intent(context,ZhuangTiNew.class);
				// The id is converted to its string form and parsed as an int, so parseInt throws
				// if that string is not a number within int range.
				intent.putExtra("SubjectId", Integer.parseInt(String.valueOf(article.getId())));
	            intent.putExtra("title", article.getTitle());
				context.startActivity(intent);
        }else if(article.getTypeValue()==15){ //广告
				Intent intent_adt = new Intent(context, AdtailWebView.class);
				Bundle bundle=new Bundle();
	            bundle.putSerializable("NEWS_DATA_LIST",  article);
	            intent_adt.putExtras(bundle);
				context.startActivity(intent_adt);
		}else if(article.getMediaType()==8){   //直播
				Intent intent=new Intent(context,ZhiboWebActivity.class);
				intent.putExtra("INTENT_COLUMN_NAME", column_name);
				intent.putExtra("INTENT_COLUMN_ID", column_getId);
				Bundle bundle=new Bundle();
	            bundle.putSerializable("NEWS_DATA_LIST",  article);
	            intent.putExtras(bundle);
				context.startActivity(intent);
        }
			else  
		    	gotoNextActivity(article);
	}
	private void gotoNextActivity(Article _article) { 
        Intent intent = new Intent();  
        intent.setClass(context, WebNewsActivity.class);
        intent.putExtra("INTENT_COLUMN_NAME", column_name);
        intent.putExtra("INTENT_COLUMN_ID", column_getId);
        Bundle bundle=new Bundle();
        bundle.putSerializable("NEWS_DATA_LIST",  _article);
        intent.putExtras(bundle);
        context.startActivity(intent); 
	}
	private boolean isLogin(){
		boolean flag;
		if(AppContents.getUserInfo().getSessionId() != null  && AppContents.getUserInfo().getSessionId().length() > 0){
			flag=true;
		}else{
			Intent it = new Intent(context,LoginActivity.class);
			((Activity)context).startActivityForResult(it, 0);
			((Activity)context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			flag= false;
		}
		return flag;
	}
}
