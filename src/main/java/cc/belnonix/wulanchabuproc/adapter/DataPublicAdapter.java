/*
 * Turns a list of DataPublicBean items into single-title rows and opens ArticleActivity for the
 * tapped item. getView reuses recycled rows through a ViewHolder kept in the view's tag and fills
 * the title from the bean's subject. It then binds a click that passes the bean's tid along with a
 * fixed page title.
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
import cc.belnonix.wulanchabuproc.model.DataPublicBean;
import cc.belnonix.wulanchabuproc.util.LogUtils;

import java.util.List;

public class DataPublicAdapter extends BaseAdapter {
    private static final String TAG = "DataPublicAdapter";
    private Context mContext;
    private List<DataPublicBean> mList;

    public DataPublicAdapter(Context context, List<DataPublicBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows instead of throwing.
        return (mList == null) ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position and not the item when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_interact_list, parent,false);
            holder = new ViewHolder();
            holder.itemsTitle = (TextView) convertView.findViewById(R.id.items_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DataPublicBean data = mList.get(position);
        holder.itemsTitle.setText(data.getSubject());
        // Each bind sets a fresh listener, replacing the old one, so a recycled row always opens
        // the bean it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, data.getSubject());
                startDataPublicActivity(data.getTid());
            }
        });
        return convertView;
    }
    private void startDataPublicActivity(String tid){
        Intent intent = new Intent(mContext, ArticleActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("title", "新闻详情页");
        // NEW_TASK lets startActivity work when mContext is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    static class ViewHolder {
        TextView itemsTitle;
    }
}
