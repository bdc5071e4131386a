/*
 * Backs a list view with plain strings. getView inflates item_interact_list only when no recycled
 * row is passed in, then writes the string at that position into items_title, so a reused row just
 * has its text replaced.
 */
package cc.belnonix.wulanchabuproc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.belnonix.wulanchabuproc.R;

import java.util.List;

public class InteractAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;

    public InteractAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown instead of a crash; getItem and
        // getView index the list without this check.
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
        ((TextView) convertView.findViewById(R.id.items_title)).setText(mList.get(position));
        return convertView;
    }
}
