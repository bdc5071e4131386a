/*
 * Offers three contact channels in a list and opens MailActivity configured for the one tapped.
 * The labels are added by index, and the click handler picks the mail name and catid by the same
 * positions, so the two must change together.
 */
package cc.belnonix.wulanchabuproc.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cc.belnonix.wulanchabuproc.R;
import cc.belnonix.wulanchabuproc.adapter.InteractAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 局长互动
 */

public class InteractActivity extends AppCompatActivity {
    private InteractAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interact);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InteractActivity.this.finish();
            }
        });
        // Explicit indices fix the order that the click handler relies on.
        List<String> interacts = new ArrayList<>();
        interacts.add(0, "业务咨询");
        interacts.add(1, "局长信箱");
        interacts.add(2, "违法举报");

        ListView lvInteract = (ListView) findViewById(R.id.lv_interact);
        mAdapter = new InteractAdapter(this, interacts);
        lvInteract.setAdapter(mAdapter);
        lvInteract.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each branch sends the row's label as mailname and catid as an int extra, so the
                // receiver has to read it as an int. A position outside 0 to 2 falls through with
                // no action.
                if (position == 0) {
                    Intent intent = new Intent(InteractActivity.this, MailActivity.class);
                    intent.putExtra("mailname", "业务咨询");
                    intent.putExtra("catid", 53);
                    startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(InteractActivity.this, MailActivity.class);
                    intent.putExtra("mailname", "局长信箱");
                    intent.putExtra("catid", 52);
                    startActivity(intent);
                } else if (position == 2) {
                    Intent intent = new Intent(InteractActivity.this, MailActivity.class);
                    intent.putExtra("mailname", "违法举报");
                    intent.putExtra("catid", 59);
                    startActivity(intent);
                }
            }
        });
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
