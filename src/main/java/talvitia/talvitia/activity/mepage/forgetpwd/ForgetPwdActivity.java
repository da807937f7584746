/*
 * Resets a password: the user enters a mobile number, requests a code, then submits the code with
 * a new password. It reuses view ids from the registration screens and borrows sendCode and text
 * from RegisteredActivity. On a successful reset, the server message goes through fail and the
 * screen closes.
 */
package talvitia.talvitia.activity.mepage.forgetpwd;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import talvitia.talvitia.R;
import talvitia.talvitia.api.AccountApi;
import talvitia.talvitia.http.JsonSubscriber;
import talvitia.talvitia.http.RetrofitManager;

import org.json.JSONException;
import org.json.JSONObject;

import static talvitia.talvitia.activity.mepage.registered.RegisteredActivity.sendCode;
import static talvitia.talvitia.activity.mepage.registered.RegisteredActivity.text;
import static talvitia.talvitia.http.JsonSubscriber.params;
import static talvitia.talvitia.http.ObjectLoader.io;

/**
 * 忘记密码：手机号、验证码、新密码
 */
public class ForgetPwdActivity extends AppCompatActivity implements View.OnClickListener {

    private AccountApi accountInterface;
    private EditText etMobile, etCode, etPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        // Built here once; both the code request and the reset use it.
        accountInterface = RetrofitManager.getInstace().create(AccountApi.class);
        ((TextView) findViewById(R.id.tv_title)).setText("忘记密码");
        etMobile = findViewById(R.id.et_new_mobile);
        etCode = findViewById(R.id.et_bunding);
        // In this layout the et_old_pwd field holds the new password.
        etPwd = findViewById(R.id.et_old_pwd);
        // These two rows are made visible here; other rows are left in their layout state.
        findViewById(R.id.rl_mobile).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_bunding).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.bt_bunding).setOnClickListener(this);
        findViewById(R.id.bt_bd_registered).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_bunding:
                // Sends a code to the entered mobile and hands over the tapped button for the
                // countdown.
                sendCode(this, accountInterface, etMobile, (Button) view);
                break;
            case R.id.bt_bd_registered:
                // Values are trimmed by text() and sent as entered; the server's reply decides the
                // outcome.
                io(accountInterface.forgetPwd(params("mobile", text(etMobile), "verify", text(etCode), "password", text(etPwd))))
                        .subscribe(new JsonSubscriber() {
                            @Override
                            public void onOk(JSONObject o) throws JSONException {
                                // The server's message goes through fail, the subscriber's message
                                // hook, then the screen closes.
                                fail(o.getString("message"));
                                finish();
                            }
                        });
                break;
        }
    }
}
