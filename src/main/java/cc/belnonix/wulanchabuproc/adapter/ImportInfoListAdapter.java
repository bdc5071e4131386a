/*
 * Binds a list of NewsListBean items to a ListView. The first row uses a headline layout and every
 * other row uses a plain news layout. Each row shows an image that Glide loads from
 * Constant.BASE_URL plus the item's picture path, along with a title and a release time.
 * getViewTypeCount and getItemViewType split the rows into two types, so the ListView recycles
 * headline and plain views separately, and getView depends on that split. Tapping any row passes
 * the item's tid to startNewsDetailActivity, which opens ArticleActivity. The adapter holds the
 * caller's list itself, not a copy.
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
import cc.belnonix.wulanchabuproc.util.LogUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImportInfoListAdapter extends BaseAdapter {
    private static final String TAG = "ImportInfoListAdapter";
    private Context mContext;
    private List<NewsListBean> mList;
    private ArrayList<Map<String, Object>> mContents;
    //定义条目类型，总共两种
    private static final int TYPE_0 = 0;
    private static final int TYPE_1 = 1;

    public ImportInfoListAdapter(Context context, List<NewsListBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    //getViewTypeCount()告诉列表布局一共有多少种类型
    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct values that getItemViewType returns (0 and 1),
        // because the ListView sizes its recycle pools from it.
        return 2;
    }

    //getItemViewType(int position)用于告诉列表，某位置使用的item布局类型。
    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the headline row; positions 1, 2, 3 and onward all map to TYPE_1.
        if (position==0){
            return TYPE_0;
        }else {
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
        // The id is the row position itself, so it names a row slot rather than a particular item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // The headline row ignores convertView and inflates a fresh layout on every call, so no
        // ViewHolder tag is set or read for it.
        if (type == TYPE_0) {
            // 第一条使用头条布局news_list_item_toutiao
            convertView = LayoutInflater.from(mContext).inflate(R.layout.news_list_item_toutiao, parent, false);

            ImageView itemsIcon = convertView.findViewById(R.id.itemsIcon);
            TextView itemsTitle = convertView.findViewById(R.id.items_title);
            TextView itemsTime = convertView.findViewById(R.id.itemsTime);

            final NewsListBean data = mList.get(position);
            String imgUrlPre = Constant.BASE_URL;
            String imgUrl = imgUrlPre + data.getPic_url();
            // Unlike the plain rows, the headline image also shows default_icon when loading
            // fails.
            Glide.with(mContext)
                    .load(imgUrl)
                    .placeholder(R.drawable.default_icon)
                    .error(R.drawable.default_icon)
                    .into(itemsIcon);
            itemsTitle.setText(data.getSubject());
            // Appending "000" to the release time string multiplies its value by 1000, so
            // "1600000000" becomes 1600000000000. A null or non-numeric release time makes
            // Long.parseLong throw NumberFormatException; null, for example, becomes "null000".
            itemsTime.setText(DateUtil.formatShortStr(Long.parseLong(data.getReleasetime() + "000")));
            //绑定信息到item
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.d(TAG, data.getSubject());
                    startNewsDetailActivity(data.getTid());
                }
            });
        } else if (type == TYPE_1) {
            ViewHolder viewHolder = null;
            // Because the view types are split, a non-null convertView here can only come from the
            // TYPE_1 pool, so it was built by this branch and its tag is a ViewHolder.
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
            // Only a placeholder is set here, so it covers the previous picture while a recycled
            // row loads its new image.
            Glide.with(mContext)
                    .load(imgUrl)
                    .placeholder(R.drawable.default_icon)
                    .into(viewHolder.itemsIcon);
            viewHolder.itemsTitle.setText(data.getSubject());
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

    /**
     * Caches the three child views of news_list_item so that a recycled row skips findViewById.
     */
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
        // Starts ArticleActivity from the adapter's context, passing the news id under "tid" and a
        // fixed page title under "title".
        Intent intent = new Intent(mContext, ArticleActivity.class);
        intent.putExtra("tid", newsId);
        intent.putExtra("title", "新闻详情页");
        mContext.startActivity(intent);
    }
}
