/*
 * Sets up process-wide state when the app starts. It keeps the application context, opens the
 * private preference file, restores a saved login into the static mUser, and starts the Tencent X5
 * web engine. After a login, updateLoginParams stores the user and, when remembering is on,
 * persists the token and username. clearLoginParams wipes both the file and the user.
 */
package cc.belnonix.wulanchabuproc;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cc.belnonix.wulanchabuproc.model.User;
import cc.belnonix.wulanchabuproc.util.LogUtils;

import com.ab.global.AbAppConfig;
import com.tencent.smtt.sdk.QbSdk;

public class MyApplication extends Application {
    public static User mUser = null;
    public  boolean userPasswordRemember=true;
    public  SharedPreferences mSharedPreferences=null;
    private static Context context;

    @Override
    public void onCreate() {
        context = getApplicationContext();
        super.onCreate();
        // This must run before initLoginParams, which reads through mSharedPreferences.
        mSharedPreferences = getSharedPreferences(AbAppConfig.SHARED_PATH,
                Context.MODE_PRIVATE);
        initLoginParams();
        initTbsWebview();
    }

    private void initTbsWebview() {
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean b) {
                // The engine loads asynchronously, and this callback only logs whether the core
                // loaded.
                LogUtils.e("@@","加载内核是否成功:"+b);
            }
        });
    }

    public static Context getContext() {
        if (context == null) {
            context = new MyApplication();
        }

        return context;
    }
    private void initLoginParams() {
        // 读取本地token
        String userToken = mSharedPreferences.getString(Constant.TOKENCOOKIE, null);
        // 读取本地保存的记住密码设置和用户名
        Boolean userPwdRemember = mSharedPreferences.getBoolean(Constant.USERPASSWORDREMEMBERCOOKIE, true);
        String userName = mSharedPreferences.getString(Constant.USERNAMECOOKIE, null);
        // A stored token alone marks the user as logged in, and the username may still be null.
        // The remember flag, which defaults to true, is applied only in this case.
        if ( userToken!= null) {
            mUser=new User();
            mUser.setToken(userToken);
            mUser.setUsername(userName);
            userPasswordRemember=userPwdRemember;
        }
    }
    public  void  updateLoginParams(User user){
        mUser=user;
        // With remembering off, the else branch commits an empty edit, so values saved earlier
        // stay as they were.
        if(userPasswordRemember){
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString(Constant.TOKENCOOKIE, user.getToken());
            editor.putString(Constant.USERNAMECOOKIE,user.getUsername());
            editor.commit();
        }else{
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.commit();
        }
    }
    public  boolean clearLoginParams(){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // clear removes every key in the file, the remember flag included, so the next start
        // restores no login; the method always returns true.
        editor.clear();
        editor.commit();
        mUser=null;
        return  mUser == null;
    }
}
