/*
 * Registration screen that gathers user name, phone, SMS code, password twice, real name and ID
 * number and posts them to the register endpoint. A separate button asks the server to send an SMS
 * code to the entered phone. Both requests report network failure through a toast and read their
 * outcome from the status field of a JsonResponse. A successful registration closes this screen
 * and opens LogInActivity, so the user signs in with the new account. Nothing from the form is
 * kept locally.
 */
package cc.belnonix.wulanchabuproc.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.belnonix.wulanchabuproc.Constant;
import cc.belnonix.wulanchabuproc.R;
import cc.belnonix.wulanchabuproc.response.JsonResponse;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class LogUpActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Form fields are read only when a button is clicked, and their text is passed straight into
     * the requests.
     */
    private EditText mEtUserName;
    private EditText mEtPhone;
    private EditText mEtYzm;
    private EditText mEtKey1;
    private EditText mEtKey2;
    private EditText mEtRealName;
    private EditText mEtIdCardNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_up);
        LinearLayout llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtUserName = findViewById(R.id.editTextUserName);
        mEtPhone = findViewById(R.id.editTextPhone);
        mEtYzm = findViewById(R.id.editTextYzm);
        Button btYzm = findViewById(R.id.buttonYzm);
        // The SMS-code button and the register button both route to this activity's onClick.
        btYzm.setOnClickListener(this);
        mEtKey1 = findViewById(R.id.editTextKey);
        mEtKey2 = findViewById(R.id.editTextKey2);
        mEtRealName = findViewById(R.id.editTextRealName);
        mEtIdCardNum = findViewById(R.id.editTextIdCardNum);
        TextView buttonRegister = findViewById(R.id.textview_register);
        buttonRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonYzm:
                // Only emptiness of the phone is checked before the code request; its format is
                // left to the server.
                if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    requestYzm(mEtPhone.getText().toString());
                }
                break;
            case R.id.textview_register:
                // Seven checks run in field order, and the first empty field shows its toast and
                // breaks out, so registerUser runs only when all seven have text. For example,
                // with name and phone filled but the SMS code empty, the third check stops the
                // click.
                if (TextUtils.isEmpty(mEtUserName.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入用户名", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(mEtYzm.getText().toString())) {

                    Toast.makeText(getApplicationContext(), "请输入短信验证码", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(mEtKey1.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(mEtKey2.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入确认密码", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(mEtRealName.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入真实姓名", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(mEtIdCardNum.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入身份证号码", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Both password entries are forwarded as typed, as oho_password and oho_repass.
                registerUser(mEtUserName.getText().toString(), mEtPhone.getText().toString(), mEtYzm.getText().toString(), mEtKey1.getText().toString(), mEtKey2.getText().toString(), mEtRealName.getText().toString(), mEtIdCardNum.getText().toString());

                break;

        }
    }

    /**
     * Every value is sent as posted form data under the server's field names, with source fixed to
     * app.
     */
    private void registerUser(String username, String phone, String yzm, String key1, String key2, String realname, String idnum) {
        OkHttpUtils.post().url(Constant.REGISTERUSER)
                .addParams("source", "app")
                .addParams("oho_username", username)
                .addParams("oho_mobile", phone)
                .addParams("oho_sjyzm", yzm)
                .addParams("oho_password", key1)
                .addParams("oho_repass", key2)
                .addParams("oho_realname", realname)
                .addParams("oho_idcard", idnum)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "发送失败,网络错误", Toast.LENGTH_SHORT).show();
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        JsonResponse res = JSONObject.parseObject(response, JsonResponse.class);
                        // Status 0 shows the server's message and leaves the form filled so it can
                        // be corrected. Values other than 0 and 1 produce no feedback.
                        if (res.getStatus() == 0) {
                            Toast.makeText(getApplicationContext(), res.getMsg(), Toast.LENGTH_SHORT).show();
                        } else if (res.getStatus() == 1) {
                            // finish only marks this screen for closing, so starting LogInActivity
                            // and showing the toast afterwards still work.
                            finish();
                            Intent intent = new Intent(getApplicationContext(), LogInActivity.class);
                            startActivity(intent);
                            Toast.makeText(getApplicationContext(), "注册成功,请登录.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void requestYzm(String phone) {
        // Sends only the phone number, without the source parameter that the register call adds.
        OkHttpUtils.post().url(Constant.REGISTERYZM)
                .addParams("oho_mobile", phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "发送失败,网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonResponse res = JSONObject.parseObject(response, JsonResponse.class);
                        // Status 0 shows the server's reason, and 1 confirms the code was sent.
                        if (res.getStatus() == 0) {
                            Toast.makeText(getApplicationContext(), res.getMsg(), Toast.LENGTH_SHORT).show();
                        } else if (res.getStatus() == 1) {
                            Toast.makeText(getApplicationContext(), "短信验证码已发送,5分钟内有效.", Toast.LENGTH_SHORT).show();
                        }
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
