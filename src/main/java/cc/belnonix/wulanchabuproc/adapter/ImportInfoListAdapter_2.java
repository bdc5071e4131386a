/*
 * Binds news items to a ListView in three ways. Rows 0 and 1 are empty placeholder layouts, row 2
 * holds an image carousel built from the first three items, and every later row is a plain news
 * row with a Glide-loaded image, title and release time. The constructor copies the subjects and
 * image URLs of items 0 to 2 into mTitles and mImgUrls, and getView hands these to the Banner when
 * it binds row 2. getItemViewType puts rows 0 to 2 in one view type and the rest in another, so
 * plain rows recycle only among themselves. Tapping a plain row or a carousel page opens
 * ArticleActivity through startNewsDetailActivity.
 */
package cc.belnonix.wulanchabuproc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.belnonix.wulanchabuproc.Constant;
import cc.belnonix.wulanchabuproc.R;
import cc.belnonix.wulanchabuproc.main.activity.ArticleActivity;
import cc.belnonix.wulanchabuproc.model.NewsListBean;
import cc.belnonix.wulanchabuproc.util.DateUtil;
import cc.belnonix.wulanchabuproc.util.GlideImageLoader;
import cc.belnonix.wulanchabuproc.util.LogUtils;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImportInfoListAdapter_2 extends BaseAdapter {
    private static final String TAG = "ImportInfoListAdapter_2";
    private Context mContext;
    private List<NewsListBean> mList;

    private ArrayList<Map<String, Object>> mContents;
    //定义条目类型，总共两种
    private static final int TYPE_0 = 0;
    private static final int TYPE_1 = 1;
    /**
     * Holds the Banner from the latest bind of row 2 and is replaced whenever that row is inflated
     * again.
     */
    private Banner mBanner;

    /**
     * Both lists are filled once in the constructor from items 0 to 2, so they do not follow later
     * changes to mList.
     */
    private final List<String> mTitles;
    private final List<String> mImgUrls;

    public ImportInfoListAdapter_2(Context context, List<NewsListBean> list) {
        this.mContext = context;
        // 取前三条数据作为轮播图的标题和图片
        List<NewsListBean> mList_tmp = new ArrayList<>();
        // The list must hold at least three items; otherwise list.get throws
        // IndexOutOfBoundsException and the adapter is never built.
        mList_tmp.add(0, list.get(0));
        mList_tmp.add(1, list.get(1));
        mList_tmp.add(2, list.get(2));
        this.mTitles = new ArrayList<>();
        this.mImgUrls = new ArrayList<>();
        for (NewsListBean nlb : mList_tmp) {
            mTitles.add(nlb.getSubject());
            // Each image URL is Constant.BASE_URL with the item's picture path appended and no
            // separator added, built the same way as for the plain rows.
            mImgUrls.add(Constant.BASE_URL + nlb.getPic_url());
        }
        this.mList = list;
    }

    //getViewTypeCount()告诉列表布局一共有多少种类型
    @Override
    public int getViewTypeCount() {
        // There are two types: 0 for the placeholder and carousel rows, and 1 for the plain rows.
        return 2;
    }

    //getItemViewType(int position)用于告诉列表，某位置使用的item布局类型。
    @Override
    public int getItemViewType(int position) {
        // For example, position 2 returns TYPE_0 and position 3 returns TYPE_1.
        if (position == 0 || position == 1 || position == 2) {
            return TYPE_0;
        } else {
            return TYPE_1;
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == TYPE_0) {
            // The three TYPE_0 rows share one recycle pool but use two different layouts. This
            // branch therefore ignores convertView and inflates a fresh view each time, so an
            // empty layout is never reused at row 2.
            if (position == 0 || position == 1) {
                // 前两个位置显示空布局item_banner_empty
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_banner_empty, parent, false);
            } else if (position == 2) {
                // 第三个位置显示轮播图布局item_banner_layout
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_banner_layout, parent, false);
                // Titles and images come from the lists built in the constructor, so the carousel
                // pages follow the order of items 0, 1 and 2.
                mBanner = convertView.findViewById(R.id.iv_banner);
                //设置banner样式
                mBanner.setBannerStyle(5);
                //设置标题集合（当banner样式有显示title时）
                mBanner.setBannerTitles(mTitles);
                mBanner.setImages(mImgUrls)
                        .setImageLoader(new GlideImageLoader())
                        .start();
                //设置点击事件
                mBanner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // The page position indexes mList directly, which matches the order in
                        // which the constructor took items 0 to 2.
                        startNewsDetailActivity(mList.get(position).getTid());
                    }
                });
            }
        } else if (type == TYPE_1) {
            ViewHolder viewHolder = null;
            // A non-null convertView here comes only from the TYPE_1 pool, so its tag is always a
            // ViewHolder set by this branch.
            if (null == convertView) {
                // 其余条目使用普通布局news_list_item
                convertView = LayoutInflater.from(mContext).inflate(R.layout.news_list_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.itemsIcon = convertView.findViewById(R.id.itemsIcon);
                viewHolder.itemsTitle = convertView.findViewById(R.id.items_title);
                viewHolder.itemsTime = convertView.findViewById(R.id.itemsTime);
                convertView.setTag(viewHolder);//绑定ViewHolder对象
            } else {
                viewHolder = (ViewHolder) convertView.getTag();//取出ViewHolder对象
            }

            // 设置资源
            final NewsListBean data = mList.get(position);
            String imgUrlPre = Constant.BASE_URL;
            String imgUrl = imgUrlPre + data.getPic_url();
            Glide.with(mContext)
                    .load(imgUrl)
                    .placeholder(R.drawable.default_icon)
                    .into(viewHolder.itemsIcon);
            viewHolder.itemsTitle.setText(data.getSubject());
            // Appending "000" multiplies the release time by 1000, so "1600000000" becomes
            // 1600000000000. A null or non-numeric value makes Long.parseLong throw
            // NumberFormatException.
            viewHolder.itemsTime.setText(DateUtil.formatShortStr(Long.parseLong(data.getReleasetime() + "000")));
            //绑定信息到item
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.d(TAG, data.getSubject());
                    startNewsDetailActivity(data.getTid());
                }
            });

        }
        return convertView;
    }

    static class ViewHolder {
        ImageView itemsIcon;
        TextView itemsTitle;
        TextView itemsTime;
    }

    /**
     * 启动新闻详情Activity
     *
     * @param newsId 新闻id
     */
    private void startNewsDetailActivity(String newsId) {
        // Passes the news id under "tid" and a fixed page title under "title" to ArticleActivity,
        // started from the adapter's context.
        Intent intent = new Intent(mContext, ArticleActivity.class);
        intent.putExtra("tid", newsId);
        intent.putExtra("title", "新闻详情页");
        mContext.startActivity(intent);
    }

}
