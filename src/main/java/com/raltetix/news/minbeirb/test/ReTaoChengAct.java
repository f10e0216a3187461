/*
 * Builds a merchant home screen from two GET requests and keeps its views in step with them.
 * onCreate wires the views, then a main-data task fills a looping image slider with indicator
 * dots, a category grid that folds past eight entries, a hot-item grid, three fixed subject images
 * plus a subject list, and the four parallel lists handed to the search and category screens. A
 * second, paged task adds items to a lower grid each time that grid is scrolled to its end, and
 * pull-to-refresh reruns the main task. Taps on any tile open a product, subject or category
 * activity with extras taken from the tapped item.
 */
package com.raltetix.news.minbeirb.test;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.app.BaseActivity;
import com.raltetix.news.minbeirb.app.SeachItemActivity;
import com.raltetix.news.minbeirb.common.Settings;
import com.raltetix.news.minbeirb.newparam.LinkhotParam;
import com.raltetix.news.minbeirb.pullto.PullToRefreshLayout;
import com.raltetix.news.minbeirb.result.LinkhotResult;
import com.raltetix.news.minbeirb.tcact.DianPuUrlActivity;
import com.raltetix.news.minbeirb.tcact.SuareAct;
import com.raltetix.news.minbeirb.tcact.XianCityActivity;
import com.raltetix.news.minbeirb.tcparam.GetServiceParam;
import com.raltetix.news.minbeirb.tcparam.GetServiceResult;
import com.raltetix.news.minbeirb.util.NetUtils;
import com.raltetix.news.minbeirb.util.ScreenUtils;
import com.raltetix.news.minbeirb.view.DefineGirdView;
import com.raltetix.news.minbeirb.view.DefineListview;
import com.raltetix.news.minbeirb.view.MyGallery;
import com.bumptech.glide.Glide;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.util.DensityUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ReTaoChengAct extends BaseActivity implements View.OnClickListener {
    public final static String TAG = "ReTaoChengAct";
    /**
     * Slider view; its auto-scroll timer is started after slider data loads with more than one
     * item and in onResume, and stopped in onPause.
     */
    private MyGallery mMyGallery;
    private MyGalleryAdapter mMyGalleryAdapter;

    private FrameLayout mGalleryLayout;
    private RelativeLayout mPhotoTitleLayout;
    private LinearLayout mPointPhotoLayout;

    /**
     * One dot per slider item, rebuilt by getPointImage; dot i stands for mTopList item i, which
     * onItemSelected relies on when it highlights a dot.
     */
    private List<ImageView> mPointImageList = new ArrayList<ImageView>();
    /**
     * Slider items from the latest main load; cleared at the start of every onPostExecute, and its
     * size drives the gallery count, the timer and the modulo mapping of gallery positions.
     */
    private List<GetServiceResult.MerchantSlider> mTopList = new ArrayList<GetServiceResult.MerchantSlider>();
    private DefineListview qlistview;
    /**
     * imgurls and fSubject are filled together in onPostExecute, so row i of the subject list
     * shows imgurls[i] and a tap on it opens fSubject[i].
     */
    private List<String> imgurls = new ArrayList<String>();
    private List<GetServiceResult.HotRecommends> hot_list = new ArrayList<GetServiceResult.HotRecommends>();
    /**
     * Paged items for the lower grid; LinkTask replaces the list on a first load and adds to it on
     * later pages.
     */
    private List<LinkhotResult.Data.MoreData> morelist = new ArrayList<LinkhotResult.Data.MoreData>();

    private ImageView first_tp;
    private ImageView left_tp;
    private ImageView right_tp;
    /**
     * Last paged task started; the scroll listener checks its status so a new page is requested
     * only when this one is not running.
     */
    private LinkTask linkTask;

    /**
     * Read once in onCreate and parsed with Color.parseColor for the title bar, the recommend
     * label and the price text, so it must be a colour string that method accepts.
     */
    private String themeColor;
    private SharedPreferences settings;

    private FrameLayout titleBg;
    private LinearLayout taocheng_rmtj;
    private TextView tuijian;
    private SellGridViewAdapter selladapter;
    private MoreAdapter moreadapter;
    private QianAdapter qadapter;
    private DefineGirdView foodo_gird;
    private FoodGirdViewAdapter foodadapter;
    private DefineGirdView hotgird;
    private PullToRefreshLayout refreshScrollview;
    private RelativeLayout serch;
    /**
     * names, imgs, Idxs and Urls are parallel lists built in one loop from the category data, so
     * index i of each describes the same category; they are passed whole to the search and
     * category screens.
     */
    private ArrayList<String> names = new ArrayList<String>();
    private ArrayList<String> imgs = new ArrayList<String>();
    private ArrayList<Integer> Idxs = new ArrayList<Integer>();
    private ArrayList<String> Urls = new ArrayList<String>();
    /**
     * Kept index-aligned with imgurls; see the subject list's click listener.
     */
    private List<GetServiceResult.Subjects> fSubject = new ArrayList<GetServiceResult.Subjects>();
    /**
     * Page counter shared by LinkTask instances: set to 1 by a first load and raised by one in
     * each doInBackground.
     */
    private int mPageIndex;
    /**
     * Category list from the latest main load; the category grid's adapter holds the same list
     * object.
     */
    private List<GetServiceResult.Classifys> classifys = new ArrayList<GetServiceResult.Classifys>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these calls matters: themeColor must be read before initViews parses it,
        // initViews must run before GetDataTask because its onPreExecute runs inside execute() and
        // touches the gallery views, updateList needs moreadapter from initViews, and find uses
        // hotgird and selladapter set there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retaocheng_act);
        settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        themeColor = settings.getString("ThemeColor", "");
        View layoutAll = findViewById(R.id.layout_All);
        ScreenUtils.setTranslucentStatus(ReTaoChengAct.this, layoutAll, themeColor);
        refresh();
        initViews();
        new GetDataTask().execute();
        updateList();
        find();
    }

    @SuppressLint("HandlerLeak")
    public void refresh() {
        // A refresh waits 2000 ms, ends the spinner, then reloads the main data; a load-more only
        // ends its spinner after 100 ms, since the lower grid pages through its own scroll
        // listener.
        refreshScrollview = ((PullToRefreshLayout) findViewById(R.id.refresh_scrollview));
        refreshScrollview.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                        // Without a connection the spinner still closes but the current content
                        // stays as it is.
                        if (NetUtils.isConnected(mApplication)) {
                            new GetDataTask().execute();
                        }
                    }
                }.sendEmptyMessageDelayed(0, 2000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 100);
            }
        });
    }

    @SuppressLint("NewApi")
    private void find() {
        // The search box gets a white background with 5-pixel rounded corners; its taps go to
        // onClick.
        serch = (RelativeLayout) findViewById(R.id.serch_topimage);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#ffffff"));
        gd.setCornerRadius(5);
        serch.setBackground(gd);
        serch.setOnClickListener(this);

        hotgird.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The position indexes hot_list through selladapter, and the product page receives
                // the product id as a string plus the image, title and link.
                GetServiceResult.HotRecommends data = selladapter.getItem(position);
                String Url = data.getUrl();
                String Image = data.getImage();
                String Title = data.getTitle();
                Intent itens = new Intent(ReTaoChengAct.this, DianPuUrlActivity.class);
                itens.putExtra("GoodsID", String.valueOf(data.getProductId()));
                itens.putExtra("Image", Image);
                itens.putExtra("Title", Title);
                itens.putExtra("INTENT_LINK_URL", Url);// 连接中传进来的地址，url跳转
                startActivity(itens);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the search box is handled; other ids fall through. The four lists are empty until
        // the main data has loaded, so before then the search screen gets empty lists.
        switch (view.getId()) {
            case R.id.serch_topimage:
                Intent serch_intent = new Intent(ReTaoChengAct.this, SeachItemActivity.class);
                serch_intent.putStringArrayListExtra("names", names);
                serch_intent.putIntegerArrayListExtra("Idxs", Idxs);
                serch_intent.putStringArrayListExtra("Urls", Urls);
                serch_intent.putStringArrayListExtra("imgs", imgs);
                startActivity(serch_intent);
                break;
            default:
                break;
        }
    }

    /**
     * 自定义多图片浏览器
     *
     */
    private class MyGalleryAdapter extends BaseAdapter {

        /**
         * Adapter for the looping slider: it reports more positions than there are items and folds
         * each position back onto mTopList by modulo.
         */
        @Override
        public int getCount() {
            int count = 0;
            // With two or more items the count is fixed at 500 so the gallery can be scrolled far
            // in both directions from a start near the middle; one item gives one position and an
            // empty list gives none.
            if ((mTopList != null) && (mTopList.size() > 1)) {
                // 大于1 设置为最大值 滚动到数据的中间
                count = 500;
            } else if ((mTopList != null) && (mTopList.size() == 1)) {
                // 等于1只显示一个
                count = 1;
            } else {
                count = 0;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Positions below the list size are kept and larger ones wrap, e.g. position 7 with 3
            // items gives 7 % 3 = 1. The index is returned as a boxed int, which getView parses
            // back.
            if ((position > 0) && (position >= mTopList.size()) && (mTopList.size() > 0)) {
                position = position % mTopList.size();
            }
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Same wrap as getItem, so ids repeat every mTopList.size() positions.
            if ((position > 0) && (position >= mTopList.size()) && (mTopList.size() > 0)) {
                position = position % mTopList.size();
            }
            return position;
        }

        class ViewHolder {
            ImageView imageView;
            public TextView text;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.service_gallery_item, parent, false);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.topservice_image);
                viewHolder.text = (TextView) convertView.findViewById(R.id.headline_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // getItem returns the wrapped index as an Integer, so its string form parses back to a
            // valid index into mTopList.
            GetServiceResult.MerchantSlider top = mTopList.get(Integer.parseInt(getItem(position).toString()));
            viewHolder.text.setText(top.getTitle());
            // A placeholder drawable is set as the background before Glide loads the slider image
            // into the same view.
            viewHolder.imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_image));
            Glide.with(ReTaoChengAct.this.getApplicationContext()).load(top.getImage()).crossFade().into(viewHolder.imageView);
            return convertView;
        }
    }

    /**
     * Rebuilds the indicator row from scratch; clearing both the list and the layout first keeps a
     * reload from adding a second set of dots.
     */
    private void getPointImage() {
        mPointImageList.clear();
        mPointPhotoLayout.removeAllViews();
        for (int i = 0; i < mTopList.size(); i++) {
            ImageView pointImage = new ImageView(this);
            // 圆点的大小和边距
            int imageHeightAndWidth = DensityUtils.dp2px(this, 8);
            int imageMargins = DensityUtils.dp2px(this, 3);
            // dp values are converted to pixels, giving 8 dp square dots with 3 dp margins left
            // and right.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageHeightAndWidth, imageHeightAndWidth);
            layoutParams.setMargins(imageMargins, 0, imageMargins, 0);
            // Only the first dot starts selected, matching the slider's starting position, which
            // lands on item 0.
            if (i == 0) {
                pointImage.setBackgroundResource(R.drawable.point_selected);
            } else {
                pointImage.setBackgroundResource(R.drawable.point_unselected);
            }
            pointImage.setScaleType(ImageView.ScaleType.CENTER);
            pointImage.setLayoutParams(layoutParams);
            mPointPhotoLayout.addView(pointImage);
            mPointImageList.add(pointImage);
        }
    }


    @Override
    public void onPause() {
        // Stops the slider's auto-scroll while the activity is not in front.
        mMyGallery.stopTimer();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Restarts auto-scroll only when there is more than one slider item, the same case in
        // which the adapter loops.
        if ((mTopList != null) && (mTopList.size() > 1)) {
            mMyGallery.startTimer();
        }
        super.onResume();
    }

    /**
     * Loads the main screen data once per execute: shows a progress dialog, fetches on a
     * background thread, then rebuilds every section on the main thread.
     */
    private class GetDataTask extends AsyncTask<URL, Void, GetServiceResult> {
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(ReTaoChengAct.this);
            mProgressDialog.setTitle(R.string.app_name);
            mProgressDialog.setMessage(getString(R.string.dataining));
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
            // The slider and its title row stay hidden until onPostExecute finds slider items.
            mMyGallery.setVisibility(View.GONE);
            mPhotoTitleLayout.setVisibility(View.GONE);
        }

        @Override
        protected GetServiceResult doInBackground(URL... arg0) {
            GetServiceParam param = new GetServiceParam();
            // Long.parseLong throws on anything but a decimal number, so Settings.NID must be one;
            // LinkTask parses the same value as an int.
            param.setNewsPaperCodeIdx(Long.parseLong(Settings.NID));
            param.setCityID(0);
            param.setMenuTypeInClassify(1);
            // The request is a GET built from the param object, and the reply is mapped onto
            // GetServiceResult.
            JSONAccessor mJsonAccessor = new JSONAccessor(ReTaoChengAct.this, JSONAccessor.METHOD_GET);
            return mJsonAccessor.execute("http://cmsapiv3.newsapp.example/api/Merchant/Index", param,
                    GetServiceResult.class);

        }

        @Override
        protected void onPostExecute(GetServiceResult result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            // All derived lists are cleared before the result is checked, so a failed load empties
            // the search data and the slider list; their adapters are told at once.
            names.clear();
            Idxs.clear();
            Urls.clear();
            imgs.clear();
            fSubject.clear();
            mTopList.clear();
            hot_list.clear();
            imgurls.clear();
            mMyGalleryAdapter.notifyDataSetChanged();
            selladapter.notifyDataSetChanged();
            qadapter.notifyDataSetChanged();
            if (result != null) {

                List<GetServiceResult.MerchantSlider> top = result.getMerchantSlider();
                List<GetServiceResult.Subjects> nSubject = result.getSubjects();
                List<GetServiceResult.HotRecommends> hotlist = result.getHotRecommends();

                // A fresh FoodGirdViewAdapter is made on each load, so the category grid returns
                // to its folded state after every refresh.
                classifys = result.getClassifys();
                if (classifys != null && classifys.size() > 0) {
                    foodadapter = new FoodGirdViewAdapter(classifys);
                    foodo_gird.setAdapter(foodadapter);

                    // Fills the four search lists in one pass so their indices line up with each
                    // other and with classifys.
                    for (int i = 0; i < classifys.size(); i++) {
                        Urls.add(classifys.get(i).getUrl());
                        names.add(classifys.get(i).getName());
                        Idxs.add(classifys.get(i).getIdx());
                        imgs.add(classifys.get(i).getImage());
                    }

                }
                // Slider data shows the whole gallery layout; with none the layout is hidden.
                if (top.size() > 0) {
                    mGalleryLayout.setVisibility(View.VISIBLE);
                    mTopList.addAll(top);
                    mMyGalleryAdapter.notifyDataSetChanged();
                    mMyGallery.setVisibility(View.VISIBLE);
                    mPhotoTitleLayout.setVisibility(View.VISIBLE);
                    if (mTopList.size() > 1) {
                        // 图片在中间
                        mMyGallery.setSelection(500 / 2 - 500 / 2 % mTopList.size());
                        mMyGallery.startTimer();
                    } else {
                        mMyGallery.setSelection(0);
                    }

                    // Dots are rebuilt after mTopList is filled because getPointImage makes one
                    // per item.
                    getPointImage();
                } else {
                    mGalleryLayout.setVisibility(View.GONE);
                }
                // The recommend section is shown only when hot items arrive.
                if (hotlist.size() > 0) {
                    taocheng_rmtj.setVisibility(View.VISIBLE);
                    hot_list.addAll(hotlist);
                    selladapter.notifyDataSetChanged();
                } else {
                    taocheng_rmtj.setVisibility(View.GONE);
                }

                // The first three subjects fill fixed image views; their type, title and index are
                // copied into final locals so each click listener keeps the values of this load. A
                // SortyType of 1 opens TimeQiangActivity with the title only; any other value
                // opens XianCityActivity with the title and Idx.
                if (nSubject.size() >= 1) {
                    String Image = nSubject.get(0).getImage();
                    final int SortyType = nSubject.get(0).getSortyType();
                    final String Title = nSubject.get(0).getTitle();
                    final int Idx = nSubject.get(0).getIdx();
                    Log.d(TAG, Image + ">>");
                    if (Image.length() > 0) {
                        first_tp.setVisibility(View.VISIBLE);
                        Glide.with(ReTaoChengAct.this.getApplicationContext()).load(nSubject.get(0).getImage()).crossFade().into(first_tp);
                    } else {
                        first_tp.setVisibility(View.GONE);
                    }

                    // This listener is attached whether or not the image is shown; for the left
                    // and right images it is attached only when an image is present.
                    first_tp.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (SortyType == 1) {
                                Intent intent = new Intent(ReTaoChengAct.this, TimeQiangActivity.class);
                                intent.putExtra("qTitle", Title);
                                startActivity(intent);
                            } else {
                                Intent itens = new Intent(ReTaoChengAct.this, XianCityActivity.class);
                                itens.putExtra("qTitle", Title);
                                itens.putExtra("Idx", Idx);
                                startActivity(itens);
                            }


                        }
                    });
                }

                // Same routing for the second subject, shown in left_tp.
                if (nSubject.size() >= 2) {
                    String left_Image = nSubject.get(1).getImage();
                    final int SortyType = nSubject.get(1).getSortyType();
                    final String Title = nSubject.get(1).getTitle();
                    final int Idx = nSubject.get(1).getIdx();
                    if (left_Image.length() > 0) {
                        left_tp.setVisibility(View.VISIBLE);
                        Glide.with(ReTaoChengAct.this.getApplicationContext()).load(nSubject.get(1).getImage()).crossFade().into(left_tp);
                        left_tp.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {

                                if (SortyType == 1) {
                                    Intent intent = new Intent(ReTaoChengAct.this, TimeQiangActivity.class);
                                    intent.putExtra("qTitle", Title);
                                    startActivity(intent);
                                } else {
                                    Intent itens = new Intent(ReTaoChengAct.this, XianCityActivity.class);
                                    itens.putExtra("qTitle", Title);
                                    itens.putExtra("Idx", Idx);
                                    startActivity(itens);
                                }

                            }
                        });
                    } else {
                        left_tp.setVisibility(View.GONE);
                    }
                }
                // Same routing for the third subject, shown in right_tp.
                if (nSubject.size() >= 3) {
                    final int SortyType = nSubject.get(2).getSortyType();
                    final String Title = nSubject.get(2).getTitle();
                    final String getImag = nSubject.get(2).getImage();

                    final int Idx = nSubject.get(2).getIdx();
                    if (getImag.length() > 0) {
                        right_tp.setVisibility(View.VISIBLE);
                        Glide.with(ReTaoChengAct.this.getApplicationContext()).load(nSubject.get(2).getImage()).crossFade().into(right_tp);
                        right_tp.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                if (SortyType == 1) {
                                    Intent intent = new Intent(ReTaoChengAct.this, TimeQiangActivity.class);
                                    intent.putExtra("qTitle", Title);
                                    startActivity(intent);
                                } else {
                                    Intent itens = new Intent(ReTaoChengAct.this, XianCityActivity.class);
                                    itens.putExtra("qTitle", Title);
                                    itens.putExtra("Idx", Idx);
                                    startActivity(itens);
                                }

                            }
                        });
                    } else {
                        right_tp.setVisibility(View.GONE);
                    }
                }

                if (nSubject.size() >= 4) {
                    // Subjects from the fourth on go to the list below, but only those with a
                    // non-empty image; imgurls and fSubject are added in the same step so they
                    // stay index-aligned. E.g. four to six subjects where the fifth has no image
                    // give two rows.
                    for (int i = 3; i < nSubject.size(); i++) {
                        String Image = nSubject.get(i).getImage();
                        if (Image.length() > 0) {
                            imgurls.add(Image);
                            fSubject.add(nSubject.get(i));
                            qadapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Grid adapter over hot_list; getItem returns the typed item, which the click listener in find
     * reads directly.
     */
    private class SellGridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return hot_list.size();
        }

        @Override
        public GetServiceResult.HotRecommends getItem(int position) {
            return hot_list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.hot_gridview_item_, parent, false);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name_item);
                viewHolder.yjia = (TextView) convertView.findViewById(R.id.yuan_item);
                viewHolder.xjia = (TextView) convertView.findViewById(R.id.xianjia_sort);
                viewHolder.schu = (TextView) convertView.findViewById(R.id.shouchu);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            GetServiceResult.HotRecommends data = hot_list.get(position);
            viewHolder.name.setText(data.getTitle());
            // The current price is shown in the theme colour and the original price struck
            // through. setFlags replaces the paint's flags, so anti-aliasing is set again
            // alongside the strike-through.
            viewHolder.xjia.setText("￥" + data.getPresentPrice());
            viewHolder.xjia.setTextColor(Color.parseColor(themeColor));
            viewHolder.yjia.setText("￥" + data.getOriginalPrice());
            viewHolder.yjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                    | Paint.ANTI_ALIAS_FLAG);
            // The sold count is appended to a string resource used as its prefix.
            viewHolder.schu.setText(getResources().getString(R.string.yishu) + data.getSaledCount());

            if (data.getImage() != null && data.getImage().contains("http://")) {

                Glide.with(ReTaoChengAct.this.getApplicationContext()).load(data.getImage()).crossFade().into(viewHolder.icon);

            } else {
                Glide.with(ReTaoChengAct.this.getApplicationContext()).load(data.getImage()).crossFade().into(viewHolder.icon);
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView icon;
            TextView name;
            TextView yjia;
            TextView xjia;
            TextView schu;
        }
    }

    /**
     * One image row per entry in imgurls; taps are resolved through fSubject at the same position.
     */
    private class QianAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imgurls.size();
        }

        @Override
        public Object getItem(int position) {
            return imgurls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_image_qview, parent, false);
                viewHolder.tp_leave = (ImageView) convertView.findViewById(R.id.leave_qimg);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String url_image = imgurls.get(position);
            Glide.with(ReTaoChengAct.this.getApplicationContext()).load(url_image).crossFade().into(viewHolder.tp_leave);
            return convertView;
        }

        public class ViewHolder {
            public ImageView tp_leave;
        }
    }

    /**
     * Same cell layout and binding as the hot grid, but over morelist from the paged requests.
     */
    private class MoreAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return morelist.size();
        }

        @Override
        public LinkhotResult.Data.MoreData getItem(int position) {
            return morelist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.hot_gridview_item_, parent, false);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name_item);
                viewHolder.yjia = (TextView) convertView.findViewById(R.id.yuan_item);
                viewHolder.xjia = (TextView) convertView.findViewById(R.id.xianjia_sort);
                viewHolder.schu = (TextView) convertView.findViewById(R.id.shouchu);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            LinkhotResult.Data.MoreData data = morelist.get(position);
            viewHolder.name.setText(data.getTitle());
            viewHolder.xjia.setText("￥" + data.getPresentPrice());
            viewHolder.xjia.setTextColor(Color.parseColor(themeColor));
            viewHolder.yjia.setText("￥" + data.getOriginalPrice());
            viewHolder.yjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                    | Paint.ANTI_ALIAS_FLAG);
            viewHolder.schu.setText(getResources().getString(R.string.yishu) + data.getSaledCount());

            if (data.getImage() != null && data.getImage().contains("http://")) {
                Glide.with(ReTaoChengAct.this.getApplicationContext()).load(data.getImage()).crossFade().into(viewHolder.icon);
            } else {
                Glide.with(ReTaoChengAct.this.getApplicationContext()).load(data.getImage()).crossFade().into(viewHolder.icon);
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView icon;
            TextView name;
            TextView yjia;
            TextView xjia;
            TextView schu;
        }
    }

    /**
     * Fetches one page of 20 items for the lower grid. first marks a reload: it resets the page
     * counter in the constructor and clears morelist before the page is added.
     */
    private class LinkTask extends AsyncTask<URL, Void, LinkhotResult> {
        private ProgressDialog mProgressDialog;
        private boolean first;

        public LinkTask(boolean b) {
            first = b;
            // The constructor runs before execute, so the reset is in place before doInBackground
            // reads mPageIndex.
            if (first) {
                mPageIndex = 1;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(ReTaoChengAct.this);
            mProgressDialog.setTitle(R.string.app_name);
            mProgressDialog.setMessage(getString(R.string.dataining));
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected LinkhotResult doInBackground(URL... urls) {
            LinkhotParam Param = new LinkhotParam();
            Param.setNewsPaperCodeIdx(Integer.parseInt(Settings.NID));//报纸id
            // The request asks for mPageIndex + 1 and then raises the counter by one: a first task
            // sets the counter to 1, asks for page 2 and leaves it at 2; the next task asks for
            // page 3.
            Param.setPage(mPageIndex + 1);// 第几张页面
            Param.setPageSize(20);// 加载多少条数据
            mPageIndex++;
            JSONAccessor mAccessor = new JSONAccessor(ReTaoChengAct.this, JSONAccessor.METHOD_GET);
            return mAccessor.execute("http://cmsapiv3.newsapp.example/api/Merchant/GetHotRecommend",
                    Param, LinkhotResult.class);
        }

        @Override
        protected void onPostExecute(LinkhotResult result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            if (result != null && result.getCode() == 0) {
                // A first load replaces morelist; each later page is added to it. A null result or a
                // non-zero code leaves the current list as it is.
                if (first) {
                    morelist.clear();
                }
                // The page's items are added in the order the reply lists them, after any earlier
                // pages.
                List<LinkhotResult.Data.MoreData> data = result.getData().getData();
                morelist.addAll(data);
                moreadapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Binds views, adapters and listeners; it must run before either task starts, since both use
     * the views and adapters set here.
     */
    private void initViews() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        taocheng_rmtj = (LinearLayout) findViewById(R.id.taocheng_rmtj);
        tuijian = (TextView) findViewById(R.id.tui_new);
        tuijian.setTextColor(Color.parseColor(themeColor));

        foodo_gird = (DefineGirdView) findViewById(R.id.food_othergrid);

        foodo_gird.setVisibility(View.VISIBLE);


        mMyGallery = (MyGallery) findViewById(R.id.service_galleryt);
        mGalleryLayout = (FrameLayout) findViewById(R.id.gallery_layout);
        mMyGalleryAdapter = new MyGalleryAdapter();
        // The gallery adapter is set once; each load only refills mTopList and notifies it.
        mMyGallery.setAdapter(mMyGalleryAdapter);
        mMyGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Wraps the selected position onto the item list, then highlights only the dot
                // with that index; e.g. with 4 items, position 249 maps to 249 % 4 = 1.
                if (position >= mTopList.size()) {
                    position %= mTopList.size();
                }
                for (int i = 0; i < mPointImageList.size(); i++) {

                    if (i == position) {
                        mPointImageList.get(i).setBackgroundResource(R.drawable.point_selected);

                    } else {
                        mPointImageList.get(i).setBackgroundResource(R.drawable.point_unselected);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        mMyGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Same wrap as the selection listener, so a tap on any looping position opens the
                // slider item it shows.
                if (position >= mTopList.size()) {
                    position %= mTopList.size();
                }

                gotoNextActivity(mTopList.get(position));
            }
        });
        mPhotoTitleLayout = (RelativeLayout) findViewById(R.id.photo_title_layoutt);
        mPointPhotoLayout = (LinearLayout) findViewById(R.id.point_image_layoutt);

        foodo_gird.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                // The expand/collapse cell does what its icon does.
                if (foodadapter.isFlag && position == (foodadapter.isShow ? foodadapter.classifys.size() : 7)) {
                    // The toggle cell is position 7 when folded and classifys.size() when
                    // unfolded, matching getView; clicking its icon runs the listener getView
                    // attached, which flips isShow.
                    view.findViewById(R.id.iv_food).performClick();
                    return;
                }
                // Other positions resolve through the adapter's getItem to a category, whose index
                // and name open SuareAct along with empty search text and the four search lists.
                GetServiceResult.Classifys mClassify = (GetServiceResult.Classifys) parent.getItemAtPosition(position);
                int Idx = mClassify.getIdx();
                String name = mClassify.getName();
                Intent itens = new Intent(ReTaoChengAct.this, SuareAct.class);
                itens.putExtra("Idx", Idx);
                itens.putExtra("name", name);
                itens.putExtra("edittext", "");
                itens.putExtra("Seachname", "");
                itens.putStringArrayListExtra("names", names);
                itens.putIntegerArrayListExtra("Idxs", Idxs);
                itens.putStringArrayListExtra("Urls", Urls);
                itens.putStringArrayListExtra("imgs", imgs);
                startActivity(itens);
            }
        });

        first_tp = (ImageView) findViewById(R.id.first_qimage);
        left_tp = (ImageView) findViewById(R.id.left_image);
        right_tp = (ImageView) findViewById(R.id.right_image);

        qlistview = (DefineListview) findViewById(R.id.qlist_view);
        qadapter = new QianAdapter();
        qlistview.setAdapter(qadapter);

        qlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The position indexes fSubject, which stays aligned with the imgurls rows;
                // routing by SortyType matches the three fixed subject images.
                GetServiceResult.Subjects data = fSubject.get(position);
                int SortyType = data.getSortyType();
                int Idx = data.getIdx();
                String Title = data.getTitle();
                if (SortyType == 1) {
                    Intent intent = new Intent(ReTaoChengAct.this, TimeQiangActivity.class);
                    intent.putExtra("qTitle", Title);
                    startActivity(intent);
                } else {
                    Intent itens = new Intent(ReTaoChengAct.this, XianCityActivity.class);
                    itens.putExtra("qTitle", Title);
                    itens.putExtra("Idx", Idx);
                    startActivity(itens);
                }
            }
        });

        // hotgird and selladapter are used by find, which onCreate calls after this method.
        hotgird = (DefineGirdView) findViewById(R.id.hot_grid);
        selladapter = new SellGridViewAdapter();
        hotgird.setAdapter(selladapter);

        DefineGirdView moreGrid = (DefineGirdView) findViewById(R.id.morelistview);
        moreGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // moreadapter.getItem returns the typed item; the product page gets its product id
                // as a string.
                LinkhotResult.Data.MoreData data = moreadapter.getItem(position);
                String Url = data.getUrl();
                String Image = data.getImage();
                String Title = data.getTitle();
                Intent itens = new Intent(ReTaoChengAct.this, DianPuUrlActivity.class);
                itens.putExtra("GoodsID", String.valueOf(data.getProductId()));
                itens.putExtra("Image", Image);
                itens.putExtra("Title", Title);
                itens.putExtra("INTENT_LINK_URL", Url);// 连接中传进来的地址，url跳转
                startActivity(itens);
            }
        });
        // updateList, called from onCreate after this method, notifies this adapter when the first
        // page arrives.
        moreadapter = new MoreAdapter();
        moreGrid.setAdapter(moreadapter);
        moreGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                // 滚动停在末尾时加载下一页
                if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The last item is in view when its position plus one equals the adapter
                    // count, e.g. 20 items with position 19 visible. Only then, and only when no
                    // paged task is running, is the next page requested.
                    if (view.getLastVisiblePosition() + 1 == view.getAdapter().getCount()) {
                        if (getLoadCondition()) {
                            linkTask = new LinkTask(false);
                            linkTask.execute();
                        }
                    }
                }
            }

            private boolean getLoadCondition() {
                // A null task means none was started; a pending or finished one also allows a new
                // request.
                return linkTask == null
                        || linkTask.getStatus() != AsyncTask.Status.RUNNING;
            }
        });
    }

    /**
     * Category grid that folds past eight categories: folded, it shows seven categories and an
     * expand cell at position 7; unfolded, it shows all of them and a collapse cell after the
     * last.
     */
    private class FoodGirdViewAdapter extends BaseAdapter {

        /**
         * The constructor stores the caller's list itself, so this holds the activity's classifys
         * from the same load.
         */
        private List<GetServiceResult.Classifys> classifys = new ArrayList<GetServiceResult.Classifys>();
        /**
         * Written by getCount (true when there are more than 8 categories) and read by getView and
         * the activity's click listener, so it reflects the list only after getCount has run.
         */
        private boolean isFlag = false;
        /**
         * Unfolded state; set by the expand cell, and a fresh adapter made by the collapse cell
         * starts with it false.
         */
        private boolean isShow = false;

        public FoodGirdViewAdapter(List<GetServiceResult.Classifys> classifys) {
            this.classifys = classifys;
        }

        @Override
        public int getCount() {
            int count = 0;
            // E.g. 12 categories give 8 cells folded and 13 unfolded; 8 or fewer give one cell per
            // category and no toggle.
            if (classifys.size() > 8) {
                isFlag = true;
                if (isShow) {
                    count = classifys.size() + 1;
                } else {
                    count = 8;
                }
            } else {
                isFlag = false;
                count = classifys.size();
            }
            return count;
        }

        @Override
        public GetServiceResult.Classifys getItem(int position) {
            return classifys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.food_gridview_item, parent, false);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_food);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (isFlag) {
                if (!isShow) {
                    // Folded: position 7 becomes the expand cell, and clicking its icon sets
                    // isShow and notifies, so getCount grows to size + 1.
                    if (position == 7) {
                        viewHolder.title.setText("展开");
                        viewHolder.icon.setBackgroundResource(R.drawable.imag_fenlei);
                        viewHolder.icon.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                isShow = true;
                                foodadapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        final GetServiceResult.Classifys data = classifys.get(position);
                        setView(data, viewHolder.icon, viewHolder.title);
                    }
                } else {
                    // Unfolded: the cell after the last category becomes the collapse cell, which
                    // puts a fresh adapter with isShow false on the grid.
                    if (position == classifys.size()) {
                        viewHolder.title.setText("收起");
                        viewHolder.icon.setBackgroundResource(R.drawable.imag_fenlei);
                        viewHolder.icon.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                isShow = false;
                                foodadapter = new FoodGirdViewAdapter(classifys);
                                foodo_gird.setAdapter(foodadapter);
                                foodadapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        final GetServiceResult.Classifys data = classifys.get(position);
                        setView(data, viewHolder.icon, viewHolder.title);
                    }
                }

            } else {
                final GetServiceResult.Classifys data = classifys.get(position);
                setView(data, viewHolder.icon, viewHolder.title);
            }
            return convertView;
        }

        /**
         * Binds a category's name and icon; the image string is loaded as is when it contains
         * "http" and is joined to a fixed host otherwise.
         */
        public void setView(GetServiceResult.Classifys data, ImageView icon, TextView title) {
            title.setText(data.getName());
            // A recycled expand/collapse cell's icon keeps neither its click nor its background.
            icon.setOnClickListener(null);
            icon.setClickable(false);
            icon.setBackgroundResource(0);
            if (data.getImage() != null && data.getImage().contains("http")) {
                Glide.with(ReTaoChengAct.this.getApplicationContext()).load(data.getImage()).crossFade().into(icon);
            } else {
                // 相对路径补全为完整地址
                Glide.with(ReTaoChengAct.this.getApplicationContext()).load("http://cmsuiv3.newsapp.example" + data.getImage()).crossFade().into(icon);
            }
        }

        public class ViewHolder {
            ImageView icon;
            TextView title;
        }
    }

    /**
     * Opens the product page for a slider item, passing its Idx as the goods id, where hot and
     * paged items pass a product id.
     */
    protected void gotoNextActivity(GetServiceResult.MerchantSlider merchantSlider) {
        String Image = merchantSlider.getImage();
        String Title = merchantSlider.getTitle();
        String Url = merchantSlider.getUrl();
        Intent itens = new Intent(this, DianPuUrlActivity.class);
        itens.putExtra("GoodsID", String.valueOf(merchantSlider.getIdx()));
        itens.putExtra("Image", Image);
        itens.putExtra("Title", Title);
        itens.putExtra("INTENT_LINK_URL", Url);// 连接中传进来的地址，url跳转
        startActivity(itens);
    }

    /**
     * Requests the first page of the lower grid; LinkTask(true) resets the page counter and
     * replaces morelist when the page arrives.
     */
    protected void updateList() {
        linkTask = new LinkTask(true);
        linkTask.execute();
    }

}
