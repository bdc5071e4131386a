/*
 * Binds NewsListBean items to a ListView with the single news_list_item layout. Each row shows a
 * Glide-loaded image from Constant.BASE_URL plus the item's picture path, the subject and a
 * formatted release time. getView reuses rows through a ViewHolder tag and re-attaches a click
 * listener on every bind. A tap passes the item's tid to startNewsDetailActivity, which opens
 * ArticleActivity.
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

import java.util.List;

/**
 * 新闻列表图文列表适配器
 *
 */
public class NewsListAdapter extends BaseAdapter {
    private static final String TAG = "NewsListAdapter";
    private Context mContext;
    private List<NewsListBean> mList;

    //构造方法，参数是显示在界面的List
    public NewsListAdapter(Context context, List<NewsListBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    //在方法中设置ListView的子项数量
    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows and never reaches getItem
        // or getView.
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
        // The id is the position, so it follows the row slot, not the item.
        return position;
    }

    //填充子项数据
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Inflation and findViewById run only for new rows; recycled rows reuse the views cached
        // in their ViewHolder tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.news_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.itemsIcon = (ImageView) convertView.findViewById(R.id.itemsIcon);
            viewHolder.itemsTitle = (TextView) convertView.findViewById(R.id.items_title);
            viewHolder.itemsTime = (TextView) convertView.findViewById(R.id.itemsTime);
            convertView.setTag(viewHolder);//绑定ViewHolder对象
        } else {
            viewHolder = (ViewHolder) convertView.getTag();//取出ViewHolder对象
        }

        // 设置资源
        final NewsListBean data = mList.get(position);
        String imgUrlPre = Constant.BASE_URL;
        String imgUrl = imgUrlPre + data.getPic_url();
        // The placeholder covers the previous picture while a recycled row loads its new image.
        Glide.with(mContext)
                .load(imgUrl)
                .placeholder(R.drawable.default_icon)
                .into(viewHolder.itemsIcon);
        viewHolder.itemsTitle.setText(data.getSubject());
        // Appending "000" multiplies the value by 1000, so "1600000000" becomes 1600000000000. A
        // null or non-numeric release time makes Long.parseLong throw NumberFormatException.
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
        // Passes the news id under "tid" and the page title "新闻详情" under "title".
        Intent intent = new Intent(mContext, ArticleActivity.class);
        intent.putExtra("tid", newsId);
        intent.putExtra("title", "新闻详情");
        mContext.startActivity(intent);
    }
}
