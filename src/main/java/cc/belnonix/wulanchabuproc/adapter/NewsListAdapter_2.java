/*
 * Binds NewsListBean items to a ListView as text-only rows through the news_list_item_2 layout,
 * each showing a subject and a formatted release time. getView recycles rows through a ViewHolder
 * tag holding the two TextViews. Each row gets a click listener that passes the item's tid to
 * startNewsDetailActivity, which opens ArticleActivity.
 */
package cc.belnonix.wulanchabuproc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.belnonix.wulanchabuproc.R;
import cc.belnonix.wulanchabuproc.main.activity.ArticleActivity;
import cc.belnonix.wulanchabuproc.model.NewsListBean;
import cc.belnonix.wulanchabuproc.util.DateUtil;
import cc.belnonix.wulanchabuproc.util.LogUtils;

import java.util.List;

/**
 * 新闻列表纯文字列表适配器
 *
 */
public class NewsListAdapter_2 extends BaseAdapter {
    private static final String TAG = "NewsListAdapter_2";
    private Context mContext;
    private List<NewsListBean> mList;

    //构造方法，参数是显示在界面的List
    public NewsListAdapter_2(Context context, List<NewsListBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    //在方法中设置ListView的子项数量
    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem and getView are not called for it.
        return mList == null ? 0 : mList.size();
    }

    //获取与指定位置的项相关联的数据
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    //获得当前选项的ID
    @Override
    public long getItemId(int position) {
        return position;
    }

    //填充子项数据
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // With a single view type, any convertView was built here and carries a ViewHolder tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.news_list_item_2, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.itemsTitle = (TextView) convertView.findViewById(R.id.items_title);
            viewHolder.itemsTime = (TextView) convertView.findViewById(R.id.itemsTime);
            convertView.setTag(viewHolder);//绑定ViewHolder对象
        } else {
            viewHolder = (ViewHolder) convertView.getTag();//取出ViewHolder对象
        }

        // 设置资源
        final NewsListBean data = mList.get(position);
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

        return convertView;
    }

    static class ViewHolder {
        TextView itemsTitle;
        TextView itemsTime;
    }

    /**
     * 启动新闻详情Activity
     *
     * @param newsId 新闻id
     */
    private void startNewsDetailActivity(String newsId) {
        // Starts ArticleActivity from the adapter's context with the news id under "tid" and the
        // title "新闻详情" under "title".
        Intent intent = new Intent(mContext, ArticleActivity.class);
        intent.putExtra("tid", newsId);
        intent.putExtra("title", "新闻详情");
        mContext.startActivity(intent);
    }
}
