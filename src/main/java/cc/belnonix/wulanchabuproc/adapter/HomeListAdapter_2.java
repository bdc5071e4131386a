/*
 * Feeds a home-screen ListView with three fixed section rows, then a block where row 3 is a banner
 * of up to the first three news items and rows 4 to 6, where present, are empty layouts, and then
 * one row per remaining news item. getCount adds four to the list size, and getView maps a news
 * row at position p to list item p-4, so item 3 is the first shown as a plain row. Row 1 builds
 * eight shortcut tiles through initData and routes taps to other screens or to bottom-navigation
 * tabs. Both banner taps and news taps open the article screen through startNewsDetailActivity.
 */
package cc.belnonix.wulanchabuproc.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cc.belnonix.wulanchabuproc.Constant;
import cc.belnonix.wulanchabuproc.R;
import cc.belnonix.wulanchabuproc.main.activity.ArticleActivity;
import cc.belnonix.wulanchabuproc.main.activity.DataPublicActivity;
import cc.belnonix.wulanchabuproc.main.activity.ExcuteLawPublicActivity;
import cc.belnonix.wulanchabuproc.main.activity.InteractActivity;
import cc.belnonix.wulanchabuproc.main.activity.MailActivity;
import cc.belnonix.wulanchabuproc.main.activity.MainActivity;
import cc.belnonix.wulanchabuproc.main.activity.QueryActivity;
import cc.belnonix.wulanchabuproc.model.NewsListBean;
import cc.belnonix.wulanchabuproc.util.DateUtil;
import cc.belnonix.wulanchabuproc.util.GlideImageLoader;
import cc.belnonix.wulanchabuproc.util.LogUtils;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeListAdapter_2 extends BaseAdapter {
    private static final String TAG = "HomeListAdapter";
    private Context mContext;
    /**
     * Banner captions and image URLs, rebuilt on each bind of row 3 and index-aligned, so caption
     * i belongs to image i.
     */
    private List<String> mTitles;
    private List<String> mImgUrls;
    /**
     * Shared by the banner and the news rows: items 0 to 2 feed the banner, and items from 3 on
     * feed the plain rows.
     */
    private List<NewsListBean> mList;
    private GridView mGridView;
    /**
     * Rebuilt by initData on every bind of row 1; the grid click handler reads it at tap time to
     * log the tile label.
     */
    private ArrayList<Map<String , Object>> mContents;
    /**
     * ListView uses these values as recycle-bin indices, so they must stay below
     * getViewTypeCount().
     */
    private static final int TYPE_0 = 0; //轮播图
    private static final int TYPE_1 = 1; //GridView
    private static final int TYPE_2 = 2; //内容
    private static final int TYPE_3 = 3; //头条
    private static final int TYPE_4 = 4; //新闻


    public HomeListAdapter_2(Context context, List<NewsListBean> list ){
        this.mContext=context;
        mList = list;
    }


    @Override
    public int getViewTypeCount() {
        // Must match the five values getItemViewType can return, so recycled views only go back to
        // rows of the same type.
        return 5;
    }



    @Override
    public int getItemViewType(int position) {
        // Positions 3 to 6 share TYPE_3, so the banner row and the empty rows draw from one
        // recycle bin, and getView tells them apart by position. Example: position 7 is TYPE_4 and
        // shows mList item 3.
        int type = TYPE_0;
        if(position == 0){
            type = TYPE_0;
        }else if(position == 1){
            type = TYPE_1;
        }else if(position == 2){
            type = TYPE_2;
        }else if(position == 3 || position == 4 || position == 5 || position == 6){
            type = TYPE_3;
        }else{
            type = TYPE_4;
        }

        return type;
    }



    @Override
    public int getCount() {
        // Four extra rows: with 10 news items there are 14 rows, and the last one, at position 13,
        // shows item 9. With fewer than three items some of rows 4 to 6 are cut off; for example,
        // 1 item gives rows 0 to 4 only.
        return mList.size()+4;
    }

    @Override
    public Object getItem(int i) {
        // Rows below 7 are layout rows with no item. From 7 on, the same p-4 mapping as getView
        // applies, so position 7 returns item 3.
        return i < 7 ? null : mList.get(i - 4);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Types 0 to 3 ignore convertView and inflate fresh layouts; only TYPE_4 reuses recycled
        // views.
        int type = getItemViewType(position);

        if(type == TYPE_0){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_homelist_0,viewGroup,false);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.d(TAG,"点击了图片");
                }
            });

        }else if(type == TYPE_1){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_homelist_1,viewGroup,false);
            mGridView = (GridView)convertView.findViewById(R.id.gridview);

            // Creates the mContents list that the SimpleAdapter below is built on, so it must come
            // first.
            initData();

            // ICON is bound to the picture view and TEXT to the label view, paired by array index.
            SimpleAdapter simpleAdapter = new SimpleAdapter(mContext, mContents, R.layout.fragment_home_gridview_item, new String[]{"ICON", "TEXT"}, new int[]{R.id.homefragment_gridview_item_pic, R.id.homefragment_gridview_item_textview});
            mGridView.setAdapter(simpleAdapter);

            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    LogUtils.d(TAG,"点击了"+mContents.get(position).get("TEXT"));
                    // Positions follow initData's insertion order. Tiles 4 and 7 switch
                    // bottom-navigation tabs 1 and 2 on the hosting activity, so the cast requires
                    // mContext to be an Activity containing bottom_navigation_bar. Tiles 0 and 1
                    // open MailActivity with distinct mailname and catid extras, and the rest
                    // start their own activities.
                    if(position == 4){ //新闻
                        ((BottomNavigationBar) ((Activity) mContext).findViewById(R.id.bottom_navigation_bar)).selectTab(1,true);
                    }else if (position == 7){//网上办事
                        ((BottomNavigationBar) ((Activity) mContext).findViewById(R.id.bottom_navigation_bar)).selectTab(2,true);
                    }else if(position == 2){//查询
                        Intent intent = new Intent(mContext, QueryActivity.class);
                        mContext.startActivity(intent);
                    }else if(position == 3){//信息公开
                        Intent intent = new Intent(mContext, DataPublicActivity.class);
                        mContext.startActivity(intent);
                    }else if (position == 0){//业务咨询
                        Intent intent = new Intent(mContext, MailActivity.class);
                        intent.putExtra("mailname","业务咨询");
                        intent.putExtra("catid", 53);
                        mContext.startActivity(intent);
                    }else if(position == 1){//局长信箱
                        Intent intent = new Intent(mContext, MailActivity.class);
                        intent.putExtra("mailname","局长信箱");
                        intent.putExtra("catid", 52);
                        mContext.startActivity(intent);
                    }else if(position == 5){//执法公开
                        Intent intent = new Intent(mContext, ExcuteLawPublicActivity.class);
                        mContext.startActivity(intent);
                    }else if (position == 6){//互动交流
                        Intent intent = new Intent(mContext, InteractActivity.class);
                        mContext.startActivity(intent);
                    }

                }
            });

        }else if(type == TYPE_2){
            // Static layout with no data bound.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_homelist_2_2,viewGroup,false);

        }else if(type == TYPE_3){
            // Only position 3 gets the banner; positions 4 to 6 get an empty layout. Both kinds
            // are inflated fresh because either kind of TYPE_3 view could otherwise be handed back
            // for the other position.
            if(position == 3) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_banner_layout, viewGroup, false);
                // With an empty list, the banner layout is shown but the Banner is never
                // configured or started.
                if(mList.size()!=0) {
                    List<NewsListBean> newsListBeens = new ArrayList<>();
                    //轮播图最多取前三条新闻
                    for (int i = 0; i < 3 && i < mList.size(); i++) {
                        newsListBeens.add(mList.get(i));
                    }
                    // New lists on each bind keep captions and URLs from piling up, and filling
                    // both in one loop keeps their indices aligned.
                    mTitles = new ArrayList<>();
                    mImgUrls = new ArrayList<>();
                    for (NewsListBean bean : newsListBeens) {
                        mTitles.add(bean.getSubject());
                        mImgUrls.add(Constant.BASE_URL + bean.getPic_url());
                    }
                    Banner mBanner = (Banner) convertView.findViewById(R.id.iv_banner);
                    // Titles, images and the image loader are all set before start() is called.
                    mBanner.setBannerStyle(5)
                            .setBannerTitles(mTitles)
                            .setImages(mImgUrls)
                            .setImageLoader(new GlideImageLoader())
                            .start();
                    mBanner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // The page index is used directly as an mList index. This matches
                            // because the pages were built from mList items 0 to 2 in order.
                            startNewsDetailActivity(mList.get(position).getTid());
                        }
                    });
                }
            }else{
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_banner_empty, viewGroup, false);
            }

        }else if(type == TYPE_4){
            final ViewHolder holder;
            // A null convertView means a fresh inflate and a new cached ViewHolder; otherwise the
            // tag from the earlier inflate is reused. The cast holds because only TYPE_4 views
            // reach this bin.
            if(convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.news_list_item,viewGroup,false);
                holder = new ViewHolder();
                holder.itemsIcon = convertView.findViewById(R.id.itemsIcon);
                holder.itemsTitle = convertView.findViewById(R.id.items_title);
                holder.itemsTime = convertView.findViewById(R.id.itemsTime);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            // Position 7 shows item 3, position 8 shows item 4, and so on; items 0 to 2 appear
            // only in the banner.
            final NewsListBean data = mList.get(position-4);
            String url = Constant.BASE_URL + data.getPic_url();
            // The image URL is the base URL concatenated with pic_url, and only a placeholder
            // drawable is set.
            Glide.with(mContext)
                    .load(url)
                    .placeholder(R.drawable.default_icon)
                    .into(holder.itemsIcon);
            holder.itemsTitle.setText(data.getSubject());
            // Appending "000" multiplies the parsed value by 1000, so "12" becomes 12000. A null
            // or non-numeric release time makes Long.parseLong throw NumberFormatException.
            holder.itemsTime.setText(DateUtil.formatShortStr(Long.parseLong(data.getReleasetime()+"000")));
            // The listener is replaced on each bind, so a recycled view opens the item it
            // currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.d(TAG,data.getSubject());
                    //跳转到新闻详情页面（ArticleActivity）
                    startNewsDetailActivity(data.getTid());
                }
            });
        }

        return convertView;

    }

    /**
     * Holds a news row's child views, so rebinding a recycled row skips findViewById.
     */
    static class ViewHolder {
        ImageView itemsIcon;
        TextView itemsTitle;
        TextView itemsTime;
    }

    /**
     * Used by both the banner and the news rows; it passes the tid and a fixed page title to
     * ArticleActivity.
     */
    private void startNewsDetailActivity(String tid) {
        Intent intent = new Intent(mContext, ArticleActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("title", "新闻详情页");
        mContext.startActivity(intent);
    }


    /**
     * Builds the eight grid tiles in click-position order. ICON holds a drawable resource id
     * and TEXT holds the label.
     */
    private void initData() {
        // A new list on every call, so rebinding row 1 never duplicates tiles.
        mContents = new ArrayList<>();

        Map<String, Object> consultation = new HashMap<String, Object>();
        consultation.put("ICON", R.drawable.consultation);
        consultation.put("TEXT", "业务咨询");
        mContents.add(consultation);

        Map<String, Object> mailbox = new HashMap<String, Object>();
        mailbox.put("ICON", R.drawable.mailbox);
        mailbox.put("TEXT", "局长信箱");
        mContents.add(mailbox);

        Map<String, Object> query = new HashMap<String, Object>();
        query.put("ICON", R.drawable.query);
        query.put("TEXT", "信件查询");
        mContents.add(query);

        Map<String, Object> informationPublicity = new HashMap<String, Object>();
        informationPublicity.put("ICON", R.drawable.information_publicity);
        informationPublicity.put("TEXT", "信息公开");
        mContents.add(informationPublicity);

        Map<String, Object> information = new HashMap<String, Object>();
        information.put("ICON", R.drawable.information);
        information.put("TEXT", "警务资讯");
        mContents.add(information);

        Map<String, Object> lawEnforcement = new HashMap<String, Object>();
        lawEnforcement.put("ICON", R.drawable.law_enforcement);
        lawEnforcement.put("TEXT", "执法公开");
        mContents.add(lawEnforcement);

        Map<String, Object> interaction = new HashMap<String, Object>();
        interaction.put("ICON", R.drawable.interaction);
        interaction.put("TEXT", "警民互动");
        mContents.add(interaction);

        Map<String, Object> work = new HashMap<String, Object>();
        work.put("ICON", R.drawable.work);
        work.put("TEXT", "网上办事");
        mContents.add(work);

    }


}
