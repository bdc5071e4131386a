/*
 * Looks up one letter by a number the user types and reports its processing state in a dialog. The
 * query button checks that the input is not empty, then requestData posts ACTION_SEARCH_XJ with
 * the text under the "cxh" key; no token is sent. On a code 1 reply the data object is parsed into
 * a QueryLetter, its status string is mapped to a title, and an AlertDialog whose only button
 * closes the whole screen is shown. Code 0 shows the server message and a transport failure shows
 * a network toast.
 */
package cc.belnonix.wulanchabuproc.main.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.belnonix.wulanchabuproc.Constant;
import cc.belnonix.wulanchabuproc.R;
import cc.belnonix.wulanchabuproc.model.QueryLetter;
import cc.belnonix.wulanchabuproc.response.JsonResponse;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class QueryActivity extends AppCompatActivity {

    private EditText mEtNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query);

        //返回键
        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QueryActivity.this.finish();
            }
        });

        mEtNum = (EditText) findViewById(R.id.et_num);
        //查询
        TextView tvQuery = (TextView) findViewById(R.id.tv_query);
        tvQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // TextUtils.isEmpty only rejects a zero-length input. A string of spaces passes
                // this check and is sent as typed.
                if (TextUtils.isEmpty(mEtNum.getText().toString())) {
                    Toast.makeText(QueryActivity.this, "请输入查询编号", Toast.LENGTH_SHORT).show();
                } else {
                    // The field is read again inside requestData, so whatever the field holds when
                    // the request is built is what gets sent.
                    requestData(QueryActivity.this);
                }
            }
        });
    }

    /**
     * 请求数据
     */
    private void requestData(final Context context) {
        OkHttpUtils.post()
                .url(Constant.API)
                .addParams("fun", Constant.ACTION_SEARCH_XJ)
                .addParams("cxh", mEtNum.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonResponse res = JSONObject.parseObject(response, JsonResponse.class);
                        if (res.getCode() == 0) {
                            Toast.makeText(context, res.getMsg(), Toast.LENGTH_SHORT).show();
                        } else if (res.getCode() == 1) {
                            // Unlike the list screens, the data here is a single JSON object
                            // rather than an array.
                            QueryLetter queryLetter = JSONObject.parseObject(res.getData(), QueryLetter.class);
                            //状态：0：未处理 1：正在处理 2：处理完成 3：不予处理
                            String title = "";
                            if ("0".equals(queryLetter.getStatus())) {
                                title = "尚未处理";
                            } else if ("1".equals(queryLetter.getStatus())) {
                                title = "正在处理";
                            } else if ("2".equals(queryLetter.getStatus())) {
                                title = "处理完成";
                            } else if ("3".equals(queryLetter.getStatus())) {
                                title = "不予处理";
                            }
                            // Each successful query opens a new dialog. Its single positive button
                            // is the only action it offers.
                            AlertDialog.Builder normalDialog = new AlertDialog.Builder(QueryActivity.this);
                            normalDialog.setIcon(R.drawable.default_icon);
                            normalDialog.setTitle(title);
                            normalDialog.setPositiveButton("退出",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Pressing the button finishes QueryActivity itself,
                                            // not just the dialog.
                                            QueryActivity.this.finish();
                                        }
                                    });
                            normalDialog.show();
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回键时关闭页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The activity is finished, and the key event is still passed on to the default
            // handling.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
