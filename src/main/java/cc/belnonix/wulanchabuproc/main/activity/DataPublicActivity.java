/*
 * Presents the four information disclosure sections as an icon grid and opens the screen for the
 * tapped one. initData builds the grid rows in a fixed order, and a SimpleAdapter binds their ICON
 * and TEXT keys to the item layout. The click listener maps each position to a target screen, so
 * the row order and the switch cases have to stay aligned.
 */
package cc.belnonix.wulanchabuproc.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import cc.belnonix.wulanchabuproc.R;
import cc.belnonix.wulanchabuproc.view.SodukuGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 信息公开
 */
public class DataPublicActivity extends AppCompatActivity {


    /**
     * Grid rows, one map per section, each holding a drawable resource under ICON and a label
     * under TEXT.
     */
    private ArrayList<Map<String, Object>> mContents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_public);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataPublicActivity.this.finish();
            }
        });
        SodukuGridView gvDataPublic = (SodukuGridView) findViewById(R.id.gv_data_public);
        // Rows must exist before the adapter is created, since the adapter is given this list.
        initData();
        // Each key in the from array pairs by index with a view id: ICON goes to the image view
        // and TEXT to the text view.
        SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(),
                mContents, R.layout.fragment_home_gridview_item_2, new String[] {
                "ICON", "TEXT" }, new int[] {
                R.id.homefragment_gridview_item_pic,
                R.id.homefragment_gridview_item_textview });
        gvDataPublic.setAdapter(adapter);
        gvDataPublic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:
                        Intent intent01 = new Intent(getApplicationContext(), DataPublic01Activity.class);
                        startActivity(intent01);
                        break;
                    case 1:
                        Intent intent02 = new Intent(getApplicationContext(), DataPublic02Activity.class);
                        startActivity(intent02);
                        break;
                    // Positions 2 and 3 open the same list screen. Only the title and the settype
                    // extra, 2 or 3, differ, and that screen sends settype with each request.
                    case 2:
                        Intent intent03 = new Intent(getApplicationContext(), DataPublic0304Activity.class);
                        intent03.putExtra("title", "信息公开制度");
                        intent03.putExtra("settype", "2");
                        startActivity(intent03);
                        break;
                    case 3:
                        Intent intent04 = new Intent(getApplicationContext(), DataPublic0304Activity.class);
                        intent04.putExtra("title", "信息公开年报");
                        intent04.putExtra("settype", "3");
                        startActivity(intent04);
                        break;
                    // Any other position does nothing.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The order here defines the positions used by the click switch: guide 0, catalogue 1, rules
     * 2, annual report 3.
     */
    private void initData() {
        mContents = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ICON", R.drawable.data01);
        map.put("TEXT", "信息公开指南");
        mContents.add(map);

        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("ICON", R.drawable.data02);
        map1.put("TEXT", "信息公开目录");
        mContents.add(map1);

        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("ICON", R.drawable.data03);
        map2.put("TEXT", "信息公开制度");
        mContents.add(map2);

        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("ICON", R.drawable.data04);
        map3.put("TEXT", "信息公开年报");
        mContents.add(map3);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and still passes the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
