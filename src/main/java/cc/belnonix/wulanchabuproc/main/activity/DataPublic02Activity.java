/*
 * Shows a list held in the static Constant.dataPublics02 and refreshes it from the server each
 * time the screen is created. onCreate makes the back row finish the screen, binds a
 * DataPublicAdapter straight to that static list, then calls requestData, which posts
 * fun=ACTION_XXGK_ML to Constant.API. A reply with code 1 empties and refills the same list from
 * its data text and tells the adapter to redraw; code 0 shows the server's message. Because the
 * list is static, rows from an earlier visit show until the reply arrives.
 */
package cc.belnonix.wulanchabuproc.main.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cc.belnonix.wulanchabuproc.Constant;
import cc.belnonix.wulanchabuproc.R;
import cc.belnonix.wulanchabuproc.adapter.DataPublicAdapter;
import cc.belnonix.wulanchabuproc.model.DataPublicBean;
import cc.belnonix.wulanchabuproc.response.JsonResponse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 信息公开目录: the xxgk_ml catalogue; a row opens its article.
 */
public class DataPublic02Activity extends AppCompatActivity {

    private DataPublicAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_public02);

        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView lvDataPublic02 = (ListView) findViewById(R.id.lv_data_public02);
        // The adapter holds this very list object, which onResponse refills with clear and addAll;
        // assigning a new list to the constant instead would leave the adapter showing the old
        // rows.
        mAdapter = new DataPublicAdapter(this, Constant.dataPublics02);
        lvDataPublic02.setAdapter(mAdapter);

        requestData();
    }

    private void requestData() {
        OkHttpUtils.post()
                .url(Constant.API)
                .addParams("fun", Constant.ACTION_XXGK_ML)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure keeps whatever rows are already shown and only raises
                        // this toast.
                        Toast.makeText(DataPublic02Activity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // getData holds the data part as JSON text, so it is parsed a second time
                        // below into DataPublicBean items.
                        JsonResponse res = JSONObject.parseObject(response, JsonResponse.class);
                        // Any code other than 0 or 1 is ignored with no message, leaving the list
                        // unchanged.
                        if (res.getCode() == 0) {
                            Toast.makeText(DataPublic02Activity.this, res.getMsg(), Toast.LENGTH_SHORT).show();
                        } else if (res.getCode() == 1) {
                            Constant.dataPublics02.clear();
                            Constant.dataPublics02.addAll(JSONArray.parseArray(res.getData(), DataPublicBean.class));
                            // Needed because the list changed in place; without it the view keeps
                            // its old row count.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
