/*
 * Collects a user name or phone number and a password, posts them to the login endpoint, and on
 * success stores the returned token with the typed name in the application. It then announces the
 * login by local broadcast and moves on to MainActivity. onClick checks the two fields and opens a
 * progress dialog before requestLogin sends the request, and the callback's onAfter closes that
 * dialog. The register link opens LogUpActivity instead.
 */
package cc.belnonix.wulanchabuproc.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.belnonix.wulanchabuproc.Constant;
import cc.belnonix.wulanchabuproc.MyApplication;
import cc.belnonix.wulanchabuproc.R;
import cc.belnonix.wulanchabuproc.model.User;
import cc.belnonix.wulanchabuproc.response.UserResponse;

import com.ab.util.AbDialogUtil;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class LogInActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mEtUserName;
    private EditText mEtKey;
    /**
     * Held so the login callback can hand the new User to updateLoginParams.
     */
    private MyApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        application = (MyApplication) getApplication();
        LinearLayout llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtUserName = findViewById(R.id.editTextUserName);
        mEtKey = findViewById(R.id.editTextKey);
        TextView tvRegister = findViewById(R.id.tv_register);
        // The register link and the login button share this activity's onClick, which tells them
        // apart by view id.
        tvRegister.setOnClickListener(this);
        TextView buttonLogin = findViewById(R.id.textview_login);
        buttonLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                Intent intent = new Intent(this, LogUpActivity.class);
                startActivity(intent);
                break;
            case R.id.textview_login:
                // Fields are checked in order, and the first empty one stops the login with a
                // toast, so no request or dialog is started. Text is not trimmed, so a single
                // space counts as filled.
                if (TextUtils.isEmpty(mEtUserName.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入用户名或者手机号码", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(mEtKey.getText().toString())) {

                    Toast.makeText(getApplicationContext(), "请输入登录密码", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The dialog opened here is closed only in the request callback's onAfter.
                AbDialogUtil.showProgressDialog(this, 0, "登录中...");
                requestLogin(mEtUserName.getText().toString(), mEtKey.getText().toString());
                break;

        }
    }

    /**
     * username is final because the anonymous callback reads it later to build the User; the
     * password is only sent.
     */
    private void requestLogin(final String username, String userkey) {
        OkHttpUtils.post().url(Constant.LOGINUSER)
                .addParams("source", "app")
                .addParams("iusername", username)
                .addParams("ipassword", userkey)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "发送失败,网络错误", Toast.LENGTH_SHORT).show();
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        UserResponse res = JSONObject.parseObject(response, UserResponse.class);
                        // A code of 0 shows the server's message and 1 is success; any other code
                        // gives no feedback beyond the dialog closing.
                        if (res.getCode() == 0) {
                            Toast.makeText(getApplicationContext(), "登陆失败  " + res.getMsg(), Toast.LENGTH_SHORT).show();
                        } else if (res.getCode() == 1) {
                            Toast.makeText(getApplicationContext(), "登陆成功", Toast.LENGTH_SHORT).show();

                            String token = res.getToken();
                            // The user is stored before the broadcast is sent, so receivers woken
                            // by it run after the update.
                            User user = new User(token, username);
                            application.updateLoginParams(user);

                            Intent intentBroadcast = new Intent();
                            intentBroadcast.setAction(Constant.BROADCAST_LOGIN);
                            // LocalBroadcastManager delivers the intent only to receivers
                            // registered within this app's process.
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intentBroadcast);

                            startActivity(new Intent(LogInActivity.this,MainActivity.class));
                            // Finishing removes the login screen, so going back from MainActivity
                            // does not return here.
                            finish();
                        }
                    }


                    @Override
                    public void onAfter(int id) {
                        // Runs after either onResponse or onError, so the progress dialog is
                        // dismissed on both paths.
                        AbDialogUtil.removeDialog(LogInActivity.this);
                        super.onAfter(id);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
