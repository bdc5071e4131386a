/*
 * Binds WorkTwoBean categories to item_interact_list rows, each showing the category title. The
 * constructor keeps the caller's list object, not a copy, so the caller's changes appear after
 * notifyDataSetChanged. Each bind sets a new click listener on the row.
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
import cc.belnonix.wulanchabuproc.main.activity.WorkThreeActivity;
import cc.belnonix.wulanchabuproc.model.WorkTwoBean;

import java.util.List;

/**
 * The bs_cat categories of one business; a tap opens WorkThreeActivity with the category's fid and
 * title.
 */
public class WorkTwoAdapter extends BaseAdapter {
    private Context mContext;
    private List<WorkTwoBean> mList;

    public WorkTwoAdapter(Context context, List<WorkTwoBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the view shows no rows rather than failing.
        return (mList == null) ? 0 : mList.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_interact_list, parent, false);
        }
        // Final so that the click listener captures the bean of this position.
        final WorkTwoBean data = mList.get(position);
        ((TextView) convertView.findViewById(R.id.items_title)).setText(data.getTitle());
        // Set again on each bind: a recycled row must open the category it shows now, not the one
        // it was inflated for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WorkThreeActivity.class);
                // The keys fid and title have to match the names the next screen reads; changing
                // one side alone loses the value.
                intent.putExtra("fid", data.getFid());
                intent.putExtra("title", data.getTitle());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
