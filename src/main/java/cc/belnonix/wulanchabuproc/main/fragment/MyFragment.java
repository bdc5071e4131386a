/*
 * Shows the user page header and menu, switching between a logged-in and a logged-out look based
 * on MyApplication.mUser. Each menu row opens its own screen when a user is set, or the login
 * screen when mUser is null. The logout text sends a local BROADCAST_LOGOUT broadcast. The
 * receiver registered in onStart handles it by resetting the header and calling clearLoginParams,
 * while a BROADCAST_LOGIN broadcast switches the header to the logged-in look. Receivers exist
 * only between onStart and onStop.
 */
package cc.belnonix.wulanchabuproc.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.belnonix.wulanchabuproc.Constant;
import cc.belnonix.wulanchabuproc.MyApplication;
import cc.belnonix.wulanchabuproc.R;
import cc.belnonix.wulanchabuproc.main.activity.LogInActivity;
import cc.belnonix.wulanchabuproc.main.activity.MyAddressActivity;
import cc.belnonix.wulanchabuproc.main.activity.MyIdCardActivity;
import cc.belnonix.wulanchabuproc.main.activity.MyLetterActivity;
import cc.belnonix.wulanchabuproc.main.activity.MyPhoneActivity;
import cc.belnonix.wulanchabuproc.main.activity.MyWorkActivity;
import cc.belnonix.wulanchabuproc.view.ImageViewPlus;

public class MyFragment extends Fragment {
	private TextView mTvLogIn;
	private TextView mTvLoginUsername;
	/**
	 * Set by both register methods and read in onStop to unregister, so onStop depends on onStart
	 * having run first.
	 */
	private LocalBroadcastManager mBroadcastManager;
	private BroadcastReceiver mLogoutBroadcastReceiver;
	private BroadcastReceiver mLoginBroadcastReceiver;
	private ImageViewPlus mIvHeadIcon;
	/**
	 * Second head image, visible only in the logged-out look; tapping it opens the login screen.
	 */
	private ImageViewPlus mIvHeadLogin;
	private TextView mTvLogout;
	private TextView mTvWelcomText;
	
	
	public static MyFragment newInstance(String param1) {
		
		MyFragment fragment = new MyFragment();
		
		return fragment;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_my, container, false);
		mTvLoginUsername = (TextView) view
				.findViewById(R.id.tv_login_username);
		mTvLogIn = (TextView) view.findViewById(R.id.tv_login);
		mTvWelcomText = (TextView) view.findViewById(R.id.tv_welcome_text);
		mIvHeadIcon = (ImageViewPlus) view.findViewById(R.id.iv_head_icon);
		mIvHeadLogin = (ImageViewPlus) view.findViewById(R.id.iv_head_login);
		mTvLogout = (TextView) view.findViewById(R.id.tv_logout);
		// The click does not touch the views itself; the header changes only through the logout
		// receiver, which exists only while the fragment is started.
		mTvLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 注销操作
				// 发布一个注销的广播
				
				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction(Constant.BROADCAST_LOGOUT);
				// A local broadcast is delivered only to receivers inside this app process, here
				// the receiver from registerLogoutBroadCast.
				LocalBroadcastManager.getInstance(getActivity())
						.sendBroadcast(intentBroadcast);
				
			}
		});
		LinearLayout llMyIdCard = (LinearLayout) view.findViewById(R.id.ll_my_idcard);
		// Each of the five menu rows reads mUser when clicked, not when the view is built, so a
		// login made after onCreateView is honoured without rebuilding the view.
		llMyIdCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 我的证件
				if (MyApplication.mUser == null) {
					Intent intent = new Intent(getActivity(), LogInActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), MyIdCardActivity.class);
					startActivity(intent);
					
				}
				
			}
		});
		LinearLayout llMyWork = (LinearLayout) view.findViewById(R.id.ll_my_work);
		llMyWork.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.mUser == null) {
					Intent intent = new Intent(getActivity(), LogInActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), MyWorkActivity.class);
					startActivity(intent);
					
				}
				
				
			}
		});
		LinearLayout llMyLetter = (LinearLayout) view.findViewById(R.id.ll_my_letter);
		llMyLetter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//我的信件
				if (MyApplication.mUser == null) {
					Intent intent = new Intent(getActivity(), LogInActivity.class);
					startActivity(intent);
					
				} else {
					Intent intent = new Intent(getActivity(), MyLetterActivity.class);
					startActivity(intent);
					
				}
				
			}
		});
		LinearLayout llMyAddress = (LinearLayout) view.findViewById(R.id.ll_my_address);
		llMyAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.mUser == null) {
					Intent intent = new Intent(getActivity(), LogInActivity.class);
					startActivity(intent);
					
				} else {
					Intent intent = new Intent(getActivity(), MyAddressActivity.class);
					startActivity(intent);
					
				}
				
				
			}
		});
		LinearLayout llMyPhone = (LinearLayout) view.findViewById(R.id.ll_my_phone);
		llMyPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.mUser == null) {
					Intent intent = new Intent(getActivity(), LogInActivity.class);
					startActivity(intent);
					
				} else {
					Intent intent = new Intent(getActivity(), MyPhoneActivity.class);
					startActivity(intent);
					
				}
				
				
			}
		});
			/*
	    如果用户是登录状态，则隐藏登录按钮，显示用户名，显示注销按钮
	     */
		if (MyApplication.mUser != null) {
			// Only the logged-in case is set here; onStart runs after this and sets the header
			// again through showLoggedIn or showLoggedOut.
			mTvLogIn.setVisibility(View.INVISIBLE);
			
			mTvLoginUsername.setVisibility(View.VISIBLE);
			mTvLoginUsername.setText(MyApplication.mUser.getUsername());
			
			mTvLogout.setVisibility(View.VISIBLE);
			
			mIvHeadIcon.setImageDrawable(getResources().getDrawable
					(R.drawable.login_head_icon));
			
			mIvHeadLogin.setVisibility(View.INVISIBLE);
			
			
		}
		
		// The login text and the head login image both open LogInActivity whatever the current
		// login state is.
		mTvLogIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), LogInActivity.class);
				startActivity(intent);
				
			}
		});
		
		mIvHeadLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), LogInActivity.class);
				startActivity(intent);
				
			}
		});
		
		return view;
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		// Both receivers are created anew on each onStart and removed in onStop. A login or logout
		// broadcast sent while stopped is not seen, so the header is set here to the login state as
		// it is now.
		registerLoginBroadCast();
		registerLogoutBroadCast();
		if (MyApplication.mUser != null) {
			showLoggedIn();
		} else {
			showLoggedOut();
		}
	}
	
	
	private void registerLogoutBroadCast() {
		// Both register methods fetch the same process-wide LocalBroadcastManager instance, so the
		// field ends up holding one manager whichever method ran last.
		mBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constant.BROADCAST_LOGOUT);
		//注册广播
		mLogoutBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				//接收到广播后进行的操作，切换UI部分
				showLoggedOut();
				
				// The header is already switched to logged out before clearing runs. The toast
				// reports only the boolean that clearLoginParams returns, and the header stays
				// logged out whether clearing succeeds or fails.
				if (((MyApplication) getActivity()
						.getApplication()).clearLoginParams()) {
					//清除用户信息成功，退出登录成功
					Toast.makeText(getActivity(), "退出登录成功",
							Toast.LENGTH_SHORT).show();
				} else {
					//清除用户信息失败，退出登录失败
					Toast.makeText(getActivity(), "退出登录失败",
							Toast.LENGTH_SHORT).show();
				}
				
			}
		};
		mBroadcastManager.registerReceiver(mLogoutBroadcastReceiver, filter);
	}
	
	
	private void registerLoginBroadCast() {
		mBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constant.BROADCAST_LOGIN);
		
		mLoginBroadcastReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				//接收到广播后进行的操作，切换UI部分
				showLoggedIn();
			}
		};
		mBroadcastManager.registerReceiver(mLoginBroadcastReceiver, filter);
		
	}
	
	
	/**
	 * This and showLoggedOut set the same five views to opposite states: the login text, username,
	 * logout text, head icon drawable and head login image.
	 */
	private void showLoggedIn() {
		/*
		登录成功切换页面隐藏登录控件,显示注销控件
		 */
		mTvLogIn.setVisibility(View.INVISIBLE);
		
		mTvLoginUsername.setVisibility(View.VISIBLE);
		mTvLoginUsername.setText(MyApplication.mUser.getUsername());
		
		mTvLogout.setVisibility(View.VISIBLE);
		
		// The head icon is loaded through the application context here, while showLoggedOut and
		// onCreateView use the fragment's resources.
		mIvHeadIcon.setImageDrawable(MyApplication.getContext
				().getResources().getDrawable
				(R.drawable.login_head_icon));
		
		mIvHeadLogin.setVisibility(View.INVISIBLE);
	}
	
	
	private void showLoggedOut() {
		mTvLogIn.setVisibility(View.VISIBLE);
		mTvLoginUsername.setVisibility(View.INVISIBLE);
		
		mTvLogout.setVisibility(View.INVISIBLE);
		
		mIvHeadIcon.setImageDrawable(getResources().getDrawable
				(R.drawable.head_icon));
		
		mIvHeadLogin.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Removes the exact receiver objects created in the latest onStart, so each registration is
	 * removed once per start and stop pair.
	 */
	@Override
	public void onStop() {
		//每次activity重建要重新注册一次广播，所以在退出activity时候对广播进行反注册
		mBroadcastManager.unregisterReceiver(mLoginBroadcastReceiver);
		mBroadcastManager.unregisterReceiver(mLogoutBroadcastReceiver);
		super.onStop();
	}
	
	
}
