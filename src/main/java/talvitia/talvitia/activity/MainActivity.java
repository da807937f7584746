/*
 * Hosts the three bottom tabs (course, test and me) in one container, plus pages pushed over them.
 * Tab fragments are created lazily into a fixed array and afterwards only hidden or shown, so each
 * keeps its state between switches. Switching a tab first pops every pushed page. On start the
 * activity fetches the login switches, asks once for privacy agreement, and reacts to an intent
 * flagged "isSidBack" by showing a notice and moving to the me tab. Opening the test tab also
 * requests the unread count, and the result is broadcast on the EventBus.
 */
package talvitia.talvitia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import talvitia.talvitia.api.MeApi;
import talvitia.talvitia.MyAppliction;
import talvitia.talvitia.R;
import talvitia.talvitia.activity.mepage.privacyprotocol.DialogProtocol;
import talvitia.talvitia.activity.mepage.privacyprotocol.PrivacyProtocolActivity;
import talvitia.talvitia.api.AccountApi;
import talvitia.talvitia.fragment.main.course.CourseFragment;
import talvitia.talvitia.fragment.main.me.MeFragment;
import talvitia.talvitia.fragment.main.test.TestFragment;
import talvitia.talvitia.http.JsonSubscriber;
import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.EventBus.MessageEvent;
import talvitia.talvitia.utils.SPCacheUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import static talvitia.talvitia.http.JsonSubscriber.params;
import static talvitia.talvitia.http.ObjectLoader.io;

/**
 * 首页：课程、考试、我的三个标签
 */
public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * One slot per tab: 0 is course, 1 is test and 2 is me. A null slot means that tab has never
     * been opened.
     */
    private final Fragment[] fragments = new Fragment[3];
    private RadioGroup rgMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        rgMain = findViewById(R.id.rg_main);
        rgMain.setOnCheckedChangeListener(this);
        // Checking the course button fires onCheckedChanged at once, which creates and shows the
        // first tab before anything else runs.
        rgMain.check(R.id.rb_course);
        getSwitch();
        //首次启动显示隐私协议，同意后不再显示
        if (!SPCacheUtils.getBoolean(this, "protocol_agree")) {
            new DialogProtocol(this).setDialogListener(new DialogProtocol.OnDialogListener() {
                @Override
                public void onDialogListener(int resId) {
                    // Only the enter button stores the agreement. Any other button opens the full
                    // protocol without storing it, so the dialog shows again on the next launch.
                    if (resId == R.id.protocol_enter) {
                        SPCacheUtils.putBoolean(MainActivity.this, "protocol_agree", true);
                    } else {
                        startActivity(new Intent(MainActivity.this, PrivacyProtocolActivity.class));
                    }
                }
            }).show();
        }
        // Runs after the first tab is shown, because sidBack switches tabs and reads the fragment
        // array.
        sidBack(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one, then handles its flag
        // the same way as at creation.
        setIntent(intent);
        sidBack(intent);
    }

    /**
     * 账号在其他设备登录：提示并显示未登录的我的页面
     */
    private void sidBack(Intent intent) {
        if (!intent.getBooleanExtra("isSidBack", false)) return;
        new AlertDialog.Builder(this).setMessage("您的账号已在其他设备登录，请重新登录").setPositiveButton("确定", null).show();
        // Checking the me button runs onCheckedChanged, which fills fragments[2] before the next
        // line reads it. refresh is called only once that fragment has a view.
        rgMain.check(R.id.rb_me);
        if (fragments[2].getView() != null) ((MeFragment) fragments[2]).refresh();
    }

    /**
     * 开关设置：第三方登录按钮、单设备登录
     */
    private void getSwitch() {
        io(RetrofitManager.getInstace().create(AccountApi.class).getSwitch(params()))
                .subscribe(new JsonSubscriber() {
                    @Override
                    public void onOk(JSONObject o) throws JSONException {
                        // The three settings are stored before the socket is connected. When the
                        // request fails, nothing is stored and no socket is connected.
                        JSONObject entity = o.getJSONObject("entity");
                        SPCacheUtils.putString(MainActivity.this, "swich_bean", entity.getJSONObject("login").toString());
                        SPCacheUtils.putString(MainActivity.this, "login_limit", entity.getString("login_limit"));
                        SPCacheUtils.putString(MainActivity.this, "login_type", entity.getString("login_type"));
                        MyAppliction.connectSocket(Constants.ID);
                    }
                });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any button other than course or test maps to the me tab, index 2.
        int index = checkedId == R.id.rb_course ? 0 : checkedId == R.id.rb_test ? 1 : 2;
        FragmentManager manager = getSupportFragmentManager();
        // Drops every page pushed by jumpToFragment, so a tab never appears under a leftover page.
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = manager.beginTransaction();
        // Hides every existing tab, so exactly one is visible after the commit.
        for (Fragment fragment : fragments) {
            if (fragment != null) transaction.hide(fragment);
        }
        if (fragments[index] == null) {
            fragments[index] = index == 0 ? new CourseFragment() : index == 1 ? new TestFragment() : new MeFragment();
            transaction.add(R.id.fl_main, fragments[index]);
        }
        // commitNow applies the transaction synchronously, so the fragment is added and shown
        // before this method returns.
        transaction.show(fragments[index]).commitNow();
        // Runs only for the test tab and a logged-in user (ID not 0). The count arrives as a
        // "system_message" event for any subscriber.
        if (index == 1 && Constants.ID != 0) {
            //未读消息个数显示在考试页
            io(RetrofitManager.getInstace().create(MeApi.class).unreadCount(params("userId", String.valueOf(Constants.ID))))
                    .subscribe(new JsonSubscriber() {
                        @Override
                        public void onOk(JSONObject o) throws JSONException {
                            EventBus.getDefault().post(new MessageEvent(o.getString("entity"), "system_message"));
                        }
                    });
        }
    }

    /**
     * 在标签内容之上显示一个页面，返回键回到原来的页面
     */
    public void jumpToFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Only fragments that have a view and are visible get hidden. The back stack entry records
        // these hides, so popping it shows them again and removes the new page.
        for (Fragment shown : getSupportFragmentManager().getFragments()) {
            if (shown.getView() != null && !shown.isHidden()) transaction.hide(shown);
        }
        transaction.add(R.id.fl_main, fragment).addToBackStack(null).commit();
    }

    /**
     * 先切换到考试标签再显示页面
     */
    public void jumpToFragmentWithId(Fragment fragment) {
        // The tab switch must come first. It pops the back stack immediately, which would
        // otherwise remove the page that is about to be added.
        rgMain.check(R.id.rb_test);
        jumpToFragment(fragment);
    }
}
