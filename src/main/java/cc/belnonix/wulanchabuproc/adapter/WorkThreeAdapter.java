/*
 * Binds WorkThreeBean items to item_interact_list rows, each showing the item's subject. The
 * constructor keeps the caller's list object rather than a copy, so the caller's later changes
 * show once notifyDataSetChanged is called. Every bind also gives the row a fresh click listener.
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
import cc.belnonix.wulanchabuproc.main.activity.WorkDetailActivity;
import cc.belnonix.wulanchabuproc.model.WorkThreeBean;

import java.util.List;

/**
 * The bs_list items of one business or category; a tap opens WorkDetailActivity with the item's
 * tid and subject.
 */
public class WorkThreeAdapter extends BaseAdapter {
    private Context mContext;
    private List<WorkThreeBean> mList;

    public WorkThreeAdapter(Context context, List<WorkThreeBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown instead of throwing.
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
        // Final so that the click listener below captures the bean for this position.
        final WorkThreeBean data = mList.get(position);
        ((TextView) convertView.findViewById(R.id.items_title)).setText(data.getSubject());
        // The listener is replaced on every bind, so a recycled row opens the item it shows now,
        // not the one it was first inflated for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keys tid and subject must match the names the next screen reads its extras
                // by; renaming one side only loses the value.
                Intent intent = new Intent(mContext, WorkDetailActivity.class);
                intent.putExtra("tid", data.getTid());
                intent.putExtra("subject", data.getSubject());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
