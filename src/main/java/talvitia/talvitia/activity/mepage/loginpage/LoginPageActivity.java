/*
 * Drives the login screen: it checks the password before handing account and password to the
 * presenter, and it starts QQ, WeChat or Weibo authorization through ShareSDK, receiving the
 * result in its own PlatformActionListener callbacks. initData first calls the presenter's Frist,
 * then shows only the third-party buttons that a cached switch object marks "ON". A successful
 * third-party callback sends nickname, id, avatar and platform name to the presenter, which
 * answers through the contract's View methods. One ProgressDialog is shared: the third-party
 * clicks open it, and the cancel callback and the presenter's errorMessage and exitProgressDialog
 * calls close it.
 */
package talvitia.talvitia.activity.mepage.loginpage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;

import talvitia.talvitia.R;
import talvitia.talvitia.activity.mepage.forgetpwd.ForgetPwdActivity;
import talvitia.talvitia.activity.mepage.registered.RegisteredActivity;
import talvitia.talvitia.entity.SwitchEntity;
import talvitia.talvitia.mvp.MVPBaseActivity;
import talvitia.talvitia.utils.NetUtil;
import talvitia.talvitia.utils.SPCacheUtils;
import talvitia.talvitia.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPageActivity extends MVPBaseActivity<LoginPageContract.View, LoginPagePresenter>
        implements LoginPageContract.View, PlatformActionListener {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_QQ)
    TextView tvQQ;
    @BindView(R.id.tv_weixin)
    TextView tvWeixin;
    @BindView(R.id.tv_weibo)
    TextView tvWeibo;
    /**
     * Container of the three third-party buttons; initData hides it when none of them is enabled.
     */
    @BindView(R.id.ll_third)
    RelativeLayout ll_third;
    /**
     * Created in initData, so every show or exit call depends on initData having run first.
     */
    private ProgressDialog progressDialog;
    private final String TAG = "URL";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_page;
    }

    /**
     * Runs the presenter's Frist before reading the cached last account and the cached switch JSON
     * that decides which third-party buttons appear.
     */
    @Override
    protected void initData() {
        mPresenter.Frist();
        progressDialog = new ProgressDialog(this);
        String lastAccount = SPCacheUtils.getString(this, "user_last_time");
        String switchJson = SPCacheUtils.getString(this, "swich_bean");
        // When nothing is cached, Gson returns null, the block below is skipped and the buttons
        // keep their layout visibility.
        SwitchEntity.EntityBean bean = new Gson().fromJson(switchJson, SwitchEntity.EntityBean.class);
        if (bean != null) {
            // The match is exact and case-sensitive, so any value other than "ON", including "on",
            // hides the button.
            if (bean.getVerifyWeiXin().equals("ON"))
                tvWeixin.setVisibility(View.VISIBLE);
            else tvWeixin.setVisibility(View.GONE);
            if (bean.getVerifySINA().equals("ON"))
                tvWeibo.setVisibility(View.VISIBLE);
            else tvWeibo.setVisibility(View.GONE);
            if (bean.getVerifyQQ().equals("ON"))
                tvQQ.setVisibility(View.VISIBLE);
            else tvQQ.setVisibility(View.GONE);
            // The container stays visible if at least one flag is "ON"; for example, QQ "ON" with
            // the other two "OFF" shows the container and only the QQ button.
            if (!bean.getVerifyQQ().equals("ON") && !bean.getVerifySINA().equals("ON") &&
                    !bean.getVerifyWeiXin().equals("ON")) ll_third.setVisibility(View.GONE);
            else ll_third.setVisibility(View.VISIBLE);
        }
        // The last account is shown as a hint rather than as text. login() falls back to this last
        // account when the field is left empty.
        if (!TextUtils.isEmpty(lastAccount))
            etAccount.setHint(lastAccount);
    }

    @OnClick({R.id.tv_back, R.id.tv_forget_pwd, R.id.tv_login, R.id.tv_register, R.id.tv_QQ, R.id.tv_weixin, R.id.tv_weibo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                //返回
                Utils.hideSoftInput(this);
                finish();
                break;
            case R.id.tv_forget_pwd:
                //忘记密码
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.tv_login:
                //登陆
                if (NetUtil.getNetWorkState(this) == -1) {
                    Utils.setToast(this, "请您连接网络");
                    return;
                }
                login();
                break;
            case R.id.tv_register:
                //注册
                startActivity(new Intent(this, RegisteredActivity.class));
                // Finishing here means returning from registration does not come back to this
                // screen.
                finish();
                break;
            case R.id.tv_QQ:
                Utils.showProgressDialog(progressDialog);
                // Clearing a still-valid authorization makes the user authorize again, so
                // onComplete reports the account chosen now.
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(this);// 设置事件回调
                //先删除授权
                if (qq.isAuthValid()) {
                    qq.removeAccount(true);
                }
                qq.authorize();
                break;
            case R.id.tv_weixin:
                Utils.showProgressDialog(progressDialog);
                Platform wx = ShareSDK.getPlatform(Wechat.NAME);
                wx.setPlatformActionListener(this);// 设置事件回调
                //先删除授权
                if (wx.isAuthValid()) {
                    wx.removeAccount(true);
                }
                // WeChat calls showUser with null rather than authorize; its result still arrives
                // in onComplete under Wechat.NAME.
                wx.showUser(null);
                break;
            case R.id.tv_weibo:
                Utils.showProgressDialog(progressDialog);
                // Unlike QQ and WeChat, an existing Weibo authorization is not removed before
                // authorize is called.
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.setPlatformActionListener(this);
                weibo.SSOSetting(false);
                weibo.authorize();
                break;
        }
    }

    //第三方登录成功后数据得到
    @Override
    public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
        Log.i("TAG", "登录成功");
        // The user data is read from the platform's stored database, not from the hashMap
        // argument.
        String nickname = platform.getDb().getUserName();//昵称
        final String openId = platform.getDb().getUserId();
        String imgUrl = platform.getDb().getUserIcon();
        final String type = platform.getName(); //类型
        Log.e("TAG", "测试数据 三方登录 -> " + type);
        // For WeChat the id sent is the unionid from the exported JSON; if that data lacks a
        // "unionid" key or does not parse, the user id (openId) is sent instead.
        if (TextUtils.equals(type, Wechat.NAME)) {//网络请求
            String exportData = platform.getDb().exportData();
            String unionid;
            try {
                JSONObject jsonObject = new JSONObject(exportData);
                unionid = jsonObject.getString("unionid");
            } catch (JSONException e) {
                unionid = platform.getDb().getUserId();
                e.printStackTrace();
            }
            mPresenter.getNetSubmit(this, nickname, unionid, imgUrl, type);
        } else if (TextUtils.equals(type, QQ.NAME)) {
            Log.e("TAG", "onComplete: ======我要走这个方法了");
            Log.e("TAG", "onComplete: ===token===" + platform.getDb().getToken());
            // QQ goes through onCompleteUnionid, which receives the platform token as its first
            // string argument together with the openId.
            mPresenter.onCompleteUnionid(this, platform.getDb().getToken(), nickname, openId, imgUrl, type);
        }else {
            // Weibo and any other platform send the user id as the identifier.
            mPresenter.getNetSubmit(this, nickname, openId, imgUrl, type);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Log.i("TAG", "onError++第三方登录失败");
        if (platform.getName().equals(Wechat.NAME)) {
            Utils.setToast(LoginPageActivity.this, "亲，请安装微信客户端");
        } else {
            Utils.setToast(LoginPageActivity.this, "登录失败");
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Log.i("TAG", "onCancel:=====第三方登录取消");
        // 授权取消后在主线程关闭dialog
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.exitProgressDialog(progressDialog);
            }
        });
        Utils.setToast(LoginPageActivity.this, "取消登录");
    }

    /**
     * @method 登录
     **/
    private void login() {
        // Hides the keyboard, then picks the account and checks the password; it shows a toast and
        // stops on the first failed check.
        Utils.hideSoftInput(this);
        // Start from the last account, which the hint shows. Typed text replaces it.
        String account = SPCacheUtils.getString(this, "user_last_time");
        if (!TextUtils.isEmpty(etAccount.getText().toString())) {
            account = etAccount.getText().toString();
        }
        String password = etPassword.getText().toString();
        // The empty check comes first, so an empty password gets its own message rather than the
        // length one.
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(LoginPageActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // At least six characters are needed; for example "12345" is rejected and "123456" is
        // passed on.
        if (password.length() < 6) {
            Toast.makeText(LoginPageActivity.this, "密码不能少于六位", Toast.LENGTH_SHORT).show();
            return;
        }
        // The account itself is not checked; if both the field and the cache are empty, an empty
        // account is sent.
        mPresenter.login(this, account, password);
    }

    @Override
    public void errorMessage(String message) {
        Utils.exitProgressDialog(progressDialog);
    }

    @Override
    public void showProgressDialog() {
        Utils.showProgressDialog(progressDialog);
    }

    @Override
    public void exitProgressDialog() {
        Utils.exitProgressDialog(progressDialog);
    }
}
