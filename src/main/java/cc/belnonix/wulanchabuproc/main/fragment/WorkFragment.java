/*
 * Shows a grid of nine business categories, each an icon with a label, and opens
 * WorkThreeActivity_2 with the index of the tapped tile. initData builds a list of maps, and a
 * SimpleAdapter binds their "ICON" and "TEXT" keys to the image and text views of each item. The
 * attach callbacks store the host activity, which serves as the adapter context when onCreateView
 * runs after attach.
 */
package cc.belnonix.wulanchabuproc.main.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import cc.belnonix.wulanchabuproc.R;
import cc.belnonix.wulanchabuproc.main.activity.WorkThreeActivity_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WorkFragment extends Fragment {
	private GridView mWorkGridView;
	private ArrayList<Map<String, Object>> mContents;
	/**
	 * Set during attach and used as the SimpleAdapter context in onCreateView.
	 */
	private Activity mActivity;
	
	
	public static WorkFragment newInstance(String param1) {
		
		WorkFragment fragment = new WorkFragment();
		
		return fragment;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	
	@TargetApi(23)
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		onAttachToContext(context);
	}
	
	
	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Below API 23 this callback also forwards to onAttachToContext; from API 23 on, only
		// onAttach(Context) does.
		if (Build.VERSION.SDK_INT < 23) {
			onAttachToContext(activity);
		}
	}
	
	
	protected void onAttachToContext(Context context) {
		mActivity = getActivity();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_work, container, false);
		mWorkGridView = (GridView) view.findViewById(R.id.work_gridview);
		
		initData();
		// The from and to arrays pair by index, so "ICON" fills the picture view and "TEXT" fills
		// the text view. Each ICON value is a drawable resource id, which SimpleAdapter loads into
		// the image view.
		SimpleAdapter adapter = new SimpleAdapter(mActivity,
				mContents, R.layout.fragment_home_gridview_item,
				new String[]{"ICON", "TEXT"}, new int[]
				{R.id.homefragment_gridview_item_pic,
						R.id.homefragment_gridview_item_textview});
		mWorkGridView.setAdapter(adapter);
		mWorkGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), WorkThreeActivity_2.class);
				// position is the zero-based index into mContents, so tapping the third tile,
				// 交警业务, sends 2. The receiving activity must read "position" in the same order
				// that initData uses.
				intent.putExtra("position",position);
				startActivity(intent);
				
			}
		});
		
		
		return view;
	}
	
	
	private void initData() {
		// The order of the adds fixes both the tile order and the meaning of each position. A new
		// list is built on every call, so when onCreateView runs again it shows no duplicate
		// tiles.
		mContents = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ICON", R.drawable.zhian);
		map.put("TEXT", "治安业务");
		mContents.add(map);
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ICON", R.drawable.xiaofang);
		map1.put("TEXT", "消防业务");
		mContents.add(map1);
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ICON", R.drawable.jiaojing);
		map2.put("TEXT", "交警业务");
		mContents.add(map2);
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("ICON", R.drawable.churujing);
		map3.put("TEXT", "出入境业务");
		mContents.add(map3);
		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("ICON", R.drawable.anfang);
		map4.put("TEXT", "安防业务");
		mContents.add(map4);
		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put("ICON", R.drawable.wangluoanquan);
		map5.put("TEXT", "网安业务");
		mContents.add(map5);
		Map<String, Object> map6 = new HashMap<String, Object>();
		map6.put("ICON", R.drawable.jianguan);
		map6.put("TEXT", "监管业务");
		mContents.add(map6);
		Map<String, Object> map7 = new HashMap<String, Object>();
		map7.put("ICON", R.drawable.jindu);
		map7.put("TEXT", "禁毒业务");
		mContents.add(map7);
		Map<String, Object> map8 = new HashMap<String, Object>();
		map8.put("ICON", R.drawable.fazhi);
		map8.put("TEXT", "法制业务");
		mContents.add(map8);
		
	}
	
	
	
}
