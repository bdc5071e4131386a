/*
 * Binds MyWork records to a ListView through the same item_my_work_or_my_letter_record layout as
 * the letter list. Each row shows the subject, release time and status as label-plus-value lines.
 * Rows are recycled through a ViewHolder tag, and each line is coloured by getSsb, with a grey
 * label and a dark value.
 */
package cc.belnonix.wulanchabuproc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.belnonix.wulanchabuproc.R;
import cc.belnonix.wulanchabuproc.model.MyWork;

import java.util.List;

/**
 * 我的办件列表适配器
 *
 */
public class MyWorkAdapter extends BaseAdapter {
    private static final String TAG = "MyWorkAdapter";
    Context mContext;
    List<MyWork> mList;
    /**
     * Keeps the caller's list reference, so edits to that list are what getCount and getView see.
     */
    public MyWorkAdapter(Context context, List<MyWork> list) {
        super();
        mContext = context;
        mList = list;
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
        ViewHolder viewHolder = null;
        // A single view type means every recycled row was inflated here, so its tag is always a
        // ViewHolder.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_work_or_my_letter_record, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.itemsSubject = (TextView) convertView.findViewById(R.id.tv_subject);
            viewHolder.itemsTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.itemsStatus = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(viewHolder);//绑定ViewHolder对象
        } else {
            viewHolder = (ViewHolder) convertView.getTag();//取出ViewHolder对象
        }

        MyWork data = mList.get(position);
        // Concatenating the label before the value means the value starts at index title.length().
        // A null subject shows as "null".
        final SpannableStringBuilder itemsSubject_text = getSsb("主题：", "主题：" + data.getSubject());
        viewHolder.itemsSubject.setText(itemsSubject_text);

        final SpannableStringBuilder itemsTime_text = getSsb("时间：", "时间：" + data.getReleasetime());
        viewHolder.itemsTime.setText(itemsTime_text);

        // The status is appended as its string form, whatever type getStatus returns.
        final SpannableStringBuilder itemsStatus_text = getSsb("状态：", "状态：" + data.getStatus());
        viewHolder.itemsStatus.setText(itemsStatus_text);

        return convertView;
    }

    static class ViewHolder {
        TextView itemsSubject;
        TextView itemsTime;
        TextView itemsStatus;
    }

    //设置不同颜色的文字方法
    public SpannableStringBuilder getSsb(String title, String content) {
        // With title "时间：" (3 characters) and content "时间：x" (4 characters), range 0 to 3 is
        // coloured #a3a2a2 and range 3 to 4 is coloured #2e2e2e. A content shorter than the title
        // makes setSpan throw IndexOutOfBoundsException.
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#a3a2a2")), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#2e2e2e")), title.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
