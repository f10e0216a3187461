/*
 * Wraps one piece of content (title, description, target link and image) for sharing through the
 * social sharing SDK, with one method per destination platform. The constructor normalises the
 * description and image URL once. Each share method then builds a fresh ShareAction from those
 * values and the shared listener, so the methods can be called repeatedly and in any order.
 * Results come back as a short toast naming the platform.
 */
package com.raltetix.news.minbeirb.adapter;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class SharePage{
	private Activity context;
	private UMImage image;
	private String description;
	private String Title;
	private String ShareUrl;
		
	/**
	 * ImgUrl must not be null because startsWith is called on it. A value not starting with
	 * "http:" or "https:" is treated as a path on the media host.
	 */
	public SharePage(Activity context ,String description,String Title,String ShareUrl,String ImgUrl){
		this.context=context;
		// A null or empty description becomes a single space, so withText never receives null or
		// an empty string.
		if(description==null||description.length()==0)
			this.description=" ";
		else
			this.description=description;
		this.Title=Title;
		this.ShareUrl=ShareUrl;
		if(!ImgUrl.startsWith("http:") && !ImgUrl.startsWith("https:")){
			String s="http://media.example"+ImgUrl;
			image=new UMImage(context, s);
		}else{
			image=new UMImage(context, ImgUrl);
		}
	}
	
	/**
	 * One listener serves all four share methods; each callback builds its toast text from the
	 * platform value it receives.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
	    @Override
	    public void onResult(SHARE_MEDIA platform) {
	        Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
	    }
	
	    @Override
	    public void onError(SHARE_MEDIA platform, Throwable t) {
	        Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
	    }
	
	    @Override
	    public void onCancel(SHARE_MEDIA platform) { 
	        Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
	    }
	};
	
	/**
	 * The four share methods send the same text, image, title and link, differing only in the
	 * SHARE_MEDIA target passed to setPlatform.
	 */
	public  void shareqq(){
		new ShareAction(context).setPlatform(SHARE_MEDIA.QQ)
				                .setCallback(umShareListener)
				                .withText(description)
				                .withMedia(image)
				                .withTitle(Title)
				                .withTargetUrl(ShareUrl)
				                .share();
	}
	
	public  void shareqzone(){
		new ShareAction(context).setPlatform(SHARE_MEDIA.QZONE)
		                        .setCallback(umShareListener)
		                        .withText(description)
		                        .withMedia(image)
		                        .withTitle(Title)
		                        .withTargetUrl(ShareUrl)
                                .share();
	}
	
	public  void sharewx(){
		new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(umShareListener)
                                .withMedia(image)
                                .withText(description)
                                .withTitle(Title)
                                .withTargetUrl(ShareUrl)
                                .share();
	}	
	
	public  void sharewxcircle(){
		new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(umShareListener)
                                .withMedia(image)
                                .withText(description)
                                .withTitle(Title)
                                .withTargetUrl(ShareUrl)
                                .share();
	}




}
