/*
 * Registers a new account, showing only the inputs the server's registerController switch enables.
 * It then logs the new user in through BundingLoginPresenter.login. It also exposes two static
 * helpers: text for trimmed input, and sendCode for requesting a code and starting the button
 * countdown. ForgetPwdActivity reuses both.
 */
package talvitia.talvitia.activity.mepage.registered;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import talvitia.talvitia.R;
import talvitia.talvitia.activity.mepage.bundinglogin.BundingLoginPresenter;
import talvitia.talvitia.api.AccountApi;
import talvitia.talvitia.http.JsonSubscriber;
import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.utils.TimeCountUtil;

import org.json.JSONException;
import org.json.JSONObject;

import static talvitia.talvitia.http.JsonSubscriber.params;
import static talvitia.talvitia.http.ObjectLoader.io;

/**
 * 注册：显示registerController开关打开的项
 */
public class RegisteredActivity extends AppCompatActivity implements View.OnClickListener {

    private AccountApi accountInterface;
    private EditText etAccount, etMobile, etCode, etEmail, etPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        accountInterface = RetrofitManager.getInstace().create(AccountApi.class);
        ((TextView) findViewById(R.id.tv_title)).setText("注册");
        etAccount = findViewById(R.id.et_new_account);
        etMobile = findViewById(R.id.et_new_mobile);
        etCode = findViewById(R.id.et_bunding);
        etEmail = findViewById(R.id.et_new_email);
        etPwd = findViewById(R.id.et_old_pwd);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.bt_bunding).setOnClickListener(this);
        findViewById(R.id.bt_bd_registered).setOnClickListener(this);
        // Rows keep their layout state until this reply arrives.
        io(accountInterface.getSwitch(params("type", "registerController"))).subscribe(new JsonSubscriber() {
            @Override
            public void onOk(JSONObject o) throws JSONException {
                JSONObject entity = o.getJSONObject("entity");
                // The account row needs the exact value ON.
                show(R.id.rl_account, "ON".equals(entity.getString("nameRegister")));
                // Any value except OFF shows the mobile row, e.g. a phoneRegister of "X" still
                // shows it.
                boolean mobile = !"OFF".equals(entity.getString("phoneRegister"));
                show(R.id.rl_mobile, mobile);
                // The code row needs the mobile row shown and phoneProving ON, so it never appears
                // without the mobile row.
                show(R.id.ll_bunding, mobile && "ON".equals(entity.getString("phoneProving")));
                show(R.id.rl_email, !"OFF".equals(entity.getString("emailRegister")));
            }
        });
    }

    private void show(int id, boolean visible) {
        findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_bunding:
                sendCode(this, accountInterface, etMobile, (Button) view);
                break;
            case R.id.bt_bd_registered:
                // All five values are sent even when their rows are hidden.
                io(accountInterface.register(params("userName", text(etAccount), "email", text(etEmail),
                        "mobile", text(etMobile), "password", text(etPwd), "verify", text(etCode))))
                        .subscribe(BundingLoginPresenter.login(this));
                break;
        }
    }

    public static String text(EditText editText) {
        // Trims surrounding spaces, so an all-space input is sent as an empty string.
        return editText.getText().toString().trim();
    }

    /**
     * 获取验证码，成功后按钮倒计时
     */
    public static void sendCode(final Activity activity, AccountApi api, EditText mobile, final Button button) {
        // The countdown starts only after a successful reply, once the server message has gone
        // through fail.
        io(api.sendCode(params("mobile", text(mobile)))).subscribe(new JsonSubscriber() {
            @Override
            public void onOk(JSONObject o) throws JSONException {
                fail(o.getString("message"));
                TimeCountUtil.getTimeCountUtil().observerTime(activity, button);
            }
        });
    }
}
