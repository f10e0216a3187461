/*
 * Binds a list of Article objects into ListView rows. Each article gets one of several row
 * layouts, filled with its title, summary, publish time, comment count or section name, media and
 * column icons, and images loaded through Glide. getItemViewType maps article fields to a layout
 * number. getView inflates that layout once per recycled row, caches its views in a ViewHolder,
 * then rebinds every field from the current article on each call. The isShow flag set at
 * construction switches between a detail-page mode and a regular list mode. The fortime field is
 * scratch state that both getView and getTime overwrite during each call.
 */
package com.raltetix.news.minbeirb.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.data.Article;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsArticleListAdapter extends ArrayAdapter<Article> {
	public static final String TAG = "NewsArticleListAdapter";
	/**
	 * The constructor replaces this with the caller's list reference, so the adapter reads the
	 * caller's list directly. getCount and getItem are overridden to use it, and ArrayAdapter's
	 * own list, created empty by super(context, 0), is never filled.
	 */
	private List<Article> newsList = new ArrayList<Article>();
	private Context context;
    private SharedPreferences settings;
    /**
     * Read once in the constructor and passed to Color.parseColor whenever an icon is tinted. It
     * must hold a color string that method accepts, or inflating layouts 4, 5 and the default
     * layout, and tinting media types 2, 3 and 5, throws.
     */
    private String themeColor;
    private String fortime;
    private boolean isShow ;  //判断在内容详情处或者其他页不同显示
	/**
	 * 
	 * @param context
	 * @param newsList
	 * @param isShow   是否在内容详情显示
	 */
	public NewsArticleListAdapter(Context context, List<Article> newsList , boolean isShow) {
		super(context, 0);
		this.newsList=newsList;
		this.context = context;
		this.isShow=isShow;    
		settings = context.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
	    themeColor=settings.getString("ThemeColor", "");
	}
	@Override
	public int getCount() {
		return newsList.size();
	}
	
	@Override
	public int getViewTypeCount() {
		// Ten slots cover the layout numbers 0 to 9 that getItemViewType returns. ListView
		// requires every returned type to be below this count, so adding a layout number means
		// raising it.
		return  10;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The tests run in order and the first match wins. A type-3 article whose image list has
		// no comma gets 0, and any article whose image list contains a comma gets 3. A
		// media-type-6 article gets 1 with a thumbnail and 5 without one. An article with type 8
		// and typeValue 15 gets 7, because the typeValue test comes first. Number 2 is never
		// returned. getImgSrcs() is dereferenced for every item that fails the first test, so it
		// must not be null there.
		int type=1;
		if(getItem(position).getType()==3&&getItem(position).getImgSrcs().indexOf(",")==-1)
			type=0;
		else if(getItem(position).getImgSrcs().length()>0&&getItem(position).getImgSrcs().indexOf(",")!=-1){
			type=3;
		}else if(getItem(position).getType()==2&&getItem(position).getMediaType()==2&&getItem(position).getType()==2){
			type=4;
		}else if(getItem(position).getMediaType()==6){
			if(getItem(position).getImgSrc().length()!=0)
				type=1;
			else
				type=5;
		}else if(getItem(position).getType()==7)
			type=6;
		else if(getItem(position).getTypeValue()==15)
			type=7;
		else if(getItem(position).getType()==8)
			type=8;
		else if(getItem(position).getType()==-8)
			type=9;
		else
			type=1;
		return type;
	}

	@Override
	public Article getItem(int position)
	{
		return newsList.get(position);
	}
	
	/**
	 * Holds the views of one inflated row so recycled rows skip findViewById. Each layout fills
	 * only some fields and the rest stay null, which is why later steps check for null before use.
	 */
	private  class ViewHolder{
		public TextView title;  	
		public  TextView description;
		public  TextView phto_plshu;   //图片评论数
		public ImageView img_tp;
		public  TextView textamout ;
		public ImageView icon;// 栏目小图标( 字体图标，用于判断在内容类别列表是否显示，以及显示栏目小图标)
		public ImageView im_media; //  媒体小图标
		public TextView pulic_time;// 发布时间
		public  ImageView image;
		public  ImageView newad_image;//进入详情的广告图标
		public TextView zhiboTime;//直播显示的时间
		public ImageView first_image,second_image,thid_image;
		public ImageView firstim,secondim,thidim;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		int viewType = getItemViewType(position);  //显示不同item
		// ListView only hands back a convertView built for the same view type, so a cached
		// ViewHolder always matches the layout chosen here.
		if (convertView == null) {
			viewHolder = new ViewHolder();		
			if(viewType==0){			
				convertView = View.inflate(context, R.layout.pic_news_item, null);					
				viewHolder.im_media=(ImageView)convertView.findViewById(R.id.media_type);
				viewHolder.icon=(ImageView)convertView.findViewById(R.id.news_icon);
				viewHolder.textamout=(TextView) convertView.findViewById(R.id.phto_imamout);
			}else if(viewType==3){
				convertView = View.inflate(context, R.layout.addnew_item, null);	
				viewHolder.first_image= (ImageView)convertView.findViewById(R.id.suofirst_image);
				viewHolder.second_image=(ImageView)convertView.findViewById(R.id.susecond_image);
				viewHolder.thid_image= (ImageView)convertView.findViewById(R.id.thid_newsimg);
				viewHolder.textamout=(TextView) convertView.findViewById(R.id.phto_imamout);
				viewHolder.im_media=(ImageView)convertView.findViewById(R.id.media_type);
			}else if(viewType==4){
				convertView = View.inflate(context, R.layout.pic_splayout, null);	
				viewHolder.textamout=(TextView) convertView.findViewById(R.id.phto_imamout);
				ImageView shipin=(ImageView)convertView.findViewById(R.id.shipin_icon);
				shipin.setColorFilter(Color.parseColor(themeColor));
			}else if(viewType==5){
				convertView = View.inflate(context, R.layout.yinpinitem_layout, null);		
				viewHolder.icon = (ImageView)convertView.findViewById(R.id.news_icon);
				viewHolder.image = (ImageView)convertView.findViewById(R.id.news_image);
				viewHolder.title=(TextView) convertView.findViewById(R.id.news_title);
				viewHolder.description=(TextView) convertView.findViewById(R.id.news_description);
				viewHolder.textamout=(TextView) convertView.findViewById(R.id.text_imamout);
				viewHolder.pulic_time=(TextView) convertView.findViewById(R.id.post_dtime);
				ImageView mi=(ImageView)convertView.findViewById(R.id.media);
				mi.setColorFilter(Color.parseColor(themeColor));
			}else if(viewType==6){
				convertView = View.inflate(context, R.layout.ztewitem_layout, null);						
				viewHolder.description=(TextView) convertView.findViewById(R.id.news_description);
				viewHolder.pulic_time=(TextView) convertView.findViewById(R.id.post_dtime);
			}else if(viewType ==7){
				convertView=View.inflate(context, R.layout.asd_detil, null);
				viewHolder.newad_image=(ImageView) convertView.findViewById(R.id.news_image);
			}else if(viewType ==8) {
					convertView=View.inflate(context, R.layout.zhiboitem_big_layout, null);
					viewHolder.im_media=(ImageView)convertView.findViewById(R.id.media_type);
					viewHolder.zhiboTime=(TextView) convertView.findViewById(R.id.zhibo_time);
					viewHolder.title=(TextView) convertView.findViewById(R.id.news_title);
			}else if(viewType ==9) {
				convertView=View.inflate(context, R.layout.zhiboitem_small_layout, null);
				viewHolder.description=(TextView) convertView.findViewById(R.id.news_description);
				viewHolder.im_media=(ImageView)convertView.findViewById(R.id.media_type);
				viewHolder.zhiboTime=(TextView) convertView.findViewById(R.id.zhibo_time);
			}else{
				convertView = View.inflate(context, R.layout.newitem_layout, null);	
				viewHolder.description=(TextView) convertView.findViewById(R.id.news_description);
				viewHolder.textamout=(TextView) convertView.findViewById(R.id.text_imamout);
				viewHolder.im_media=(ImageView)convertView.findViewById(R.id.media_type);
				viewHolder.im_media.setColorFilter(Color.parseColor(themeColor));
				// The media icon stays hidden until the media-type block below shows it.
				viewHolder.im_media.setVisibility(View.GONE);
				viewHolder.pulic_time=(TextView) convertView.findViewById(R.id.post_dtime);
			}
			// These lookups run for every layout and overwrite what a branch stored; findViewById
			// gives null where the layout lacks the id. For layout 7, image and newad_image both
			// end up pointing at the same news_image view.
			viewHolder.icon = (ImageView)convertView.findViewById(R.id.news_icon);
			viewHolder.image = (ImageView)convertView.findViewById(R.id.news_image);
			viewHolder.title=(TextView) convertView.findViewById(R.id.news_title);
			// The holder is stored as the row's tag so the else branch can recover it when the row
			// is recycled.
			convertView.setTag(viewHolder);
		} else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final Article data = getItem(position);
		String iszq=data.getParentClassName();
		// Ad articles load their picture into newad_image, with the stored path appended to the
		// media host prefix.
		if(getItem(position).getTypeValue()==15&&viewHolder.newad_image!=null){
			 Glide.with(context).load("http://media.example"+data.getImgSrc()).crossFade().into(viewHolder.newad_image);
		}
		int isShowPostDateTime=data.getIsShowPostDateTime();
		// Publish time is only handled in layouts 1, 5 and 6. Visibility is set again on every
		// bind because a recycled row may have hidden it.
		if((viewType==6||viewType==1||viewType==5)&&viewHolder.pulic_time!=null){
			if(isShowPostDateTime==0){
				viewHolder.pulic_time.setVisibility(View.GONE);
			}else {
				viewHolder.pulic_time.setVisibility(View.VISIBLE);
				//处理发布时间
				String addTime=data.getPostDateTime();
				try{
					// Replacing T lets an ISO-style value parse with the space-separated pattern.
					// Now is formatted and reparsed so both dates carry second precision.
					fortime=addTime.replace("T", " ");
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date nowTime = new Date(System.currentTimeMillis());
					String NowDate=df.format(nowTime);
					 Date d1=df.parse(NowDate);
					Date d2=df.parse(fortime);
					// day, hours and minute are each the whole gap truncated to that unit, not
					// clock components: a 90-minute gap gives hours 1 and minute 90. A publish
					// time in the future gives a negative diff and falls into the first label.
					long diff=d1.getTime() - d2.getTime();//差值为毫秒
					long day=diff/(1000*60*60*24);
					long hours=diff/(1000*60*60);
					long minute=diff/(1000*60);
					String time = null;
					// Up to one minute shows a fixed one-minute label, 2 to 29 minutes the count,
					// and 30 to 59 a half-hour label. 1 to 11 hours shows the hour count and 12 to
					// 23 a fixed twelve-hour label. 1 to 14 days shows MM-dd via substring(5, 10).
					// 15 days or more hides the field, leaving time null.
					if(minute<1||minute==1){
						time="1分钟前";
					}else if(minute<30){
						time=minute+"分钟前";
					}else if(minute>29&&minute<60){
						time="半小时前";
					}else if(hours>0&&hours<12){
						time=hours+"小时前";
					}else if(hours>11&&hours<24){
						time="12小时前";
					}else if(day>0&&day<15){
						time = fortime.substring(5, 10);
					}else {
						viewHolder.pulic_time.setVisibility(View.GONE);
					}
					viewHolder.pulic_time.setText(time);
				}
				catch (Exception e) { // 抓获异常
					e.printStackTrace();
					viewHolder.pulic_time.setVisibility(View.GONE);  //时间无法解析时不显示
				}
			}
		}
		// 显示标题
		if(data.getIsShowSummary() == 1){
			viewHolder.title.setSingleLine(true);
			viewHolder.title.setText(data.getTitle());
		}else if(data.getIsShowSummary() == 0){
			viewHolder.title.setSingleLine(false);
			viewHolder.title.setMaxLines(2); 
			viewHolder.title.setText(data.getTitle());
		}
		// Live rows with media type 8 show a status badge. Status 1 shows the start time from
		// getTime with no count icon. Statuses 2 and 3 show the participant count with the people
		// icon. Other statuses leave the row as it was.
		if(viewType==8||viewType==9){
			if(data.getMediaType()==8){
				switch (data.getLiveStatus()) {
					case 1:	//直播预告
						viewHolder.im_media.setImageDrawable(context.getResources().getDrawable(R.drawable.zhibo_preview));
							// Clears the people icon a recycled live row may still carry from
							// status 2 or 3.
							viewHolder.zhiboTime.setCompoundDrawables(null, null, null, null);  //预告不显示人数图标
							String time=getTime(data.getLiveStartTime());
							viewHolder.zhiboTime.setText(time);
							break;
					case 2://正在直播
						viewHolder.im_media.setImageDrawable(context.getResources().getDrawable(R.drawable.zhibo_now));
						viewHolder.zhiboTime.setText(""+data.getParNum());
						setTextviewDraw(viewHolder.zhiboTime, R.drawable.peo_num);
						break; 
					case 3://已结束
						viewHolder.im_media.setImageDrawable(context.getResources().getDrawable(R.drawable.zhibo_over));
						viewHolder.zhiboTime.setText(""+data.getParNum());
						setTextviewDraw(viewHolder.zhiboTime, R.drawable.peo_num);
						break;
				}
			}
		}
		// 显示描述
		if(viewHolder.description != null){
			if(data.getIsShowSummary() == 1)
				viewHolder.description.setText(data.getDescription());
			else if(data.getIsShowSummary() == 0)
				viewHolder.description.setText("");
		}
		// 显示评论数
		if(viewHolder.textamout != null){
			// Made visible first so a row hidden on an earlier bind can show again. Detail mode
			// shows the section name from getParentClassName and list mode shows the comment
			// count; either one hides the view when there is nothing to show.
			viewHolder.textamout.setVisibility(View.VISIBLE);
			if(isShow){  //在内容详情显示 
				if(iszq==null||iszq.length()==0)
					viewHolder.textamout.setVisibility(View.GONE);
				else {
					viewHolder.textamout.setText(iszq);   //专区名
					viewHolder.textamout.setVisibility(View.VISIBLE);
				}
			}else{	//在其他菜单显示
				if (data.getCommentCount() > 0) {
					// Counts below 10000 are shown as they are. Larger counts are shown in units of
					// ten thousand using integer division, so 25000 shows as 2.
					if(data.getCommentCount()<10000)
						viewHolder.textamout.setText(data.getCommentCount()+context.getResources().getString(R.string.pi));
					else{
						int number=(int)(data.getCommentCount()/10000);
						viewHolder.textamout.setText(number+context.getResources().getString(R.string.wpi));  //评论以万计
					}
				} else
					viewHolder.textamout.setVisibility(View.GONE);
			}
		}
		// 显示媒体小图标
		if(data.getMediaType() == 8&&viewHolder.im_media!=null){//专题直播和普通直播一样
			viewHolder.im_media.setVisibility(View.VISIBLE);
		}else if(isShow&&viewHolder.im_media!=null){    //在内容详情显示
			viewHolder.im_media.setVisibility(View.GONE);
		 }else if(viewHolder.im_media!=null){   //在其他菜单显示; the subject and ad rows have no media icon
			 if(data.getMediaType() == 1)   //普通新闻
				 viewHolder.im_media.setVisibility(View.GONE);
			 else if(data.getMediaType() == 5){
				 viewHolder.im_media.setVisibility(View.VISIBLE);  //外链
				 viewHolder.im_media.setImageDrawable(context.getResources().getDrawable(R.drawable.type_vistit));
				 viewHolder.im_media.setColorFilter(Color.parseColor(themeColor));
			 }else	{
				 // Media type 2 shows the video icon only when the article type is not 2. Media
				 // types other than 1, 2, 3 and 5 leave the icon's visibility and image unchanged.
				 switch (data.getMediaType()) {
				 	case 2:
				 		if(data.getType()!=2){
				 			viewHolder.im_media.setVisibility(View.VISIBLE);//视频
				 			viewHolder.im_media.setImageDrawable(context.getResources().getDrawable(R.drawable.media_shipin));
				 			viewHolder.im_media.setColorFilter(Color.parseColor(themeColor));
				 		}
				 		
				 		break;
				 
				 	case 3:
				 		viewHolder.im_media.setVisibility(View.VISIBLE);//图集
				 		viewHolder.im_media.setImageDrawable(context.getResources().getDrawable(R.drawable.tj_img));
				 		viewHolder.im_media.setColorFilter(Color.parseColor(themeColor));
				 		break;

				 }
			 }
		  }	
		//显示标题描述的已读未读
		if(data.getType() != 8)
		   if(data.getIsReaded() == 1){
			viewHolder.title.setTextColor(context.getResources().getColor(R.color.read_text));
			if(viewHolder.description != null)
				viewHolder.description.setTextColor(context.getResources().getColor(R.color.read_text));
		   }else{
			viewHolder.title.setTextColor(context.getResources().getColor(R.color.black));
			if(viewHolder.description != null)
				viewHolder.description.setTextColor(context.getResources().getColor(R.color.text_mtab));
		   }

		// 显示组图Item的示意图
		if(viewType==3&&data.getImgSrcs().indexOf(",")!=-1){
			String[] Img=data.getImgSrcs().split(",");
			if(Img.length==3){
				 Glide.with(context).load("http://media.example"+Img[0]).crossFade().into(viewHolder.first_image);
				 Glide.with(context).load("http://media.example"+Img[1]).crossFade().into(viewHolder.second_image);
				 Glide.with(context).load("http://media.example"+Img[2]).crossFade().into(viewHolder.thid_image);
			}
		}
		// 显示缩略图

		Log.d(TAG, data.getTitle()+"Q1>>http://portal.example"+data.getImgSrc());
		// Every layout except 3 must contain news_image, because image is used here without a null
		// check. The placeholder is set before Glide so a recycled row does not show the previous
		// article's picture while loading.
		if(viewType==3){   //不需要显示newimage
		}else{
			if (data.getImgSrc() != null && data.getImgSrc().length() > 0) {
				viewHolder.image.setVisibility(View.VISIBLE);
			    viewHolder.image.setImageResource(R.drawable.default_image);
				Glide.with(context).load("http://media.example"+data.getImgSrc()).crossFade().into(viewHolder.image);
			}else{
				viewHolder.image.setVisibility(View.GONE);
			}
		}


		// 显示栏目Item的小图标
		if (viewHolder.icon != null) {
			// The column icon is hidden in detail mode and for type-7 articles. Otherwise it shows
			// only when the tag holds a path, which is loaded from the media host.
			if(isShow)   //在内容详情显示
				viewHolder.icon.setVisibility(View.GONE);
			else if (getItem(position).getType() == 7)
				viewHolder.icon.setVisibility(View.GONE);  //专区不显示小图标
			else if (!TextUtils.isEmpty(data.getTag())) {  
				viewHolder.icon.setVisibility(View.VISIBLE);
				Glide.with(context).load("http://media.example"+data.getTag()).crossFade().into(viewHolder.icon);
			} else
				viewHolder.icon.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * setCompoundDrawables draws with the drawable's own bounds, so they are set to its minimum
	 * size first; the icon goes at the start of the text.
	 */
	public void setTextviewDraw(TextView textView, int resDrawable) {
		Resources res = context.getResources();
		Drawable img = res.getDrawable(resDrawable);
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		textView.setCompoundDrawables(img, null, null, null);
	}

 /**
  * Labels a live start time relative to the end of today. The input must end in HH:mm:ss, with T
  * or a space before the time. len is taken before replace, which keeps the length, so
  * substring(len-8, len-3) picks HH:mm. Returns null on a parse failure, and a null argument
  * throws from length().
  */
 private String getTime(String getTime) {
	 String time = null;
	 try {
		 int len=getTime.length();
		 fortime=getTime.replace("T", " ");
		 SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 Date nowTime = new Date(System.currentTimeMillis());
		 String NowDate=df.format(nowTime);
		 String dbTime=NowDate.substring(0, 10);
		 dbTime=dbTime+" 23:59:59";   //以今天最后一刻为界，之后的时间算作明天及以后
		 Date d1=df.parse(dbTime);
		 Date d2=df.parse(fortime);
		 // Starts before today's 23:59:59 get the today label plus HH:mm. A start tomorrow at
		 // 10:00 is under a day past the boundary, so day is 0 and the tomorrow label is used. A
		 // start two days on gives day 1 or more and substring(5, len-3) yields MM-dd HH:mm. A
		 // start exactly at the boundary compares equal and gets the tomorrow label.
		 if(d1.compareTo(d2)>0){
			 time="今天"+fortime.substring(len-8, len-3);
		 }else{
			 long diff=d2.getTime() - d1.getTime();//差值为毫秒
			 long day=diff/(1000*60*60*24);
			 long hours=(diff-day*(1000*60*60*24))/(1000*60*60);
			 if(day==0&&hours<24)
				 time="明天"+fortime.substring(len-8, len-3);
			 else if(day>0) 
				 time = fortime.substring(5, len-3);
		 }
	 }
	 catch (ParseException e) { // 抓获异常
		 e.printStackTrace();
	 }
	 return time;
 }
}
