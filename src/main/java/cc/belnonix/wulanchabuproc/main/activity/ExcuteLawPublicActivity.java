/*
 * Shows the list held in the static Constant.excuteLawPublics and reloads it from the server
 * whenever the screen is created. onCreate wires the back row to finish, binds an
 * ExcuteLawPublicAdapter directly to that static list and then calls requestData, which posts
 * fun=ACTION_ZFGK_LIST to Constant.API. On code 1 the same list object is cleared and refilled
 * from the reply's data text and the adapter redraws; on code 0 the server's message is toasted.
 * Rows left from an earlier visit remain on screen until the reply comes.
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
import cc.belnonix.wulanchabuproc.adapter.ExcuteLawPublicAdapter;
import cc.belnonix.wulanchabuproc.model.ExcuteLawPublicBean;
import cc.belnonix.wulanchabuproc.response.JsonResponse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 执法公开: the zfgk_list items; a row opens its article.
 */
public class ExcuteLawPublicActivity extends AppCompatActivity {

    private ExcuteLawPublicAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excute_law_public);

        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView lvExcuteLaw = (ListView) findViewById(R.id.lv_excute_law);
        // The adapter and onResponse share this one list; the refill must stay in place, since a
        // replaced list would not reach the adapter.
        mAdapter = new ExcuteLawPublicAdapter(this, Constant.excuteLawPublics);
        lvExcuteLaw.setAdapter(mAdapter);

        requestData();
    }

    private void requestData() {
        OkHttpUtils.post()
                .url(Constant.API)
                .addParams("fun", Constant.ACTION_ZFGK_LIST)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error the current rows stay and only this toast appears.
                        Toast.makeText(ExcuteLawPublicActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The data part arrives as JSON text and is parsed again below into
                        // ExcuteLawPublicBean items.
                        JsonResponse res = JSONObject.parseObject(response, JsonResponse.class);
                        // Codes other than 0 and 1 fall through both branches, so the list stays
                        // as it was and no message shows.
                        if (res.getCode() == 0) {
                            Toast.makeText(ExcuteLawPublicActivity.this, res.getMsg(), Toast.LENGTH_SHORT).show();
                        } else if (res.getCode() == 1) {
                            Constant.excuteLawPublics.clear();
                            Constant.excuteLawPublics.addAll(JSONArray.parseArray(res.getData(), ExcuteLawPublicBean.class));
                            // The list changed in place, so the adapter must be told; otherwise
                            // the view keeps its old rows.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
