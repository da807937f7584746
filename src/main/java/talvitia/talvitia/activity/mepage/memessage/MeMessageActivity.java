/*
 * Shows the current user's messages as a plain list, using Constants.ID as the user id. Each entry
 * becomes one row with its content and add time on two lines. After a successful load it posts a
 * system_message event carrying "0".
 */
package talvitia.talvitia.activity.mepage.memessage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import talvitia.talvitia.R;
import talvitia.talvitia.api.MeApi;
import talvitia.talvitia.http.JsonSubscriber;
import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.EventBus.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static talvitia.talvitia.http.JsonSubscriber.params;
import static talvitia.talvitia.http.ObjectLoader.io;

/**
 * 我的消息：打开后消息已读，清除考试页的消息个数
 */
public class MeMessageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_message);
        ((TextView) findViewById(R.id.tv_title)).setText("我的消息");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Final because the subscriber sets its adapter later.
        final ListView lvMessage = findViewById(R.id.lv_list);
        // Shown while the list has no adapter and when the reply has no rows.
        lvMessage.setEmptyView(findViewById(R.id.tv_empty));
        io(RetrofitManager.getInstace().create(MeApi.class).messageList(params("userId", String.valueOf(Constants.ID))))
                .subscribe(new JsonSubscriber() {
                    @Override
                    public void onOk(JSONObject o) throws JSONException {
                        JSONArray array = o.getJSONArray("entity");
                        List<String> rows = new ArrayList<>();
                        // If any entry lacks content or addTime, getString throws, and no adapter
                        // is set for that reply.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject m = array.getJSONObject(i);
                            rows.add(m.getString("content") + "\n" + m.getString("addTime"));
                        }
                        lvMessage.setAdapter(new ArrayAdapter<>(MeMessageActivity.this, android.R.layout.simple_list_item_1, rows));
                        // Posted only after the rows are set, so a failed request leaves the count
                        // untouched.
                        EventBus.getDefault().post(new MessageEvent("0", "system_message"));
                    }
                });
    }
}
