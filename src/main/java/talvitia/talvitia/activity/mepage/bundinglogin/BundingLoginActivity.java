/*
 * Lets a user who signed in through QQ or another third-party login link it to an account. The
 * account is either an existing one (account and password) or a new one (account, email, mobile,
 * password and verification code). initData reads the third-party profile from the intent, calls
 * the presenter's First, shows the avatar and name, and requests the server's registration
 * switches. parseData stores those switches and calls judge, which decides which input rows are
 * visible together with the isOldAccountTab flag set by the two tab buttons. Clicks funnel into
 * onViewClicked, which reads the fields and hands them to the presenter.
 */
package talvitia.talvitia.activity.mepage.bundinglogin;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.tencent.qq.QQ;

import com.bumptech.glide.Glide;

import talvitia.talvitia.R;
import talvitia.talvitia.mvp.MVPBaseActivity;
import talvitia.talvitia.utils.TimeCountUtil;
import talvitia.talvitia.utils.Utils;
import talvitia.talvitia.view.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class BundingLoginActivity extends MVPBaseActivity<BundingLoginContract.View, BundingLoginPresenter> implements BundingLoginContract.View {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_bunding)
    CircleImageView ivBunding;
    @BindView(R.id.tv_name_bunging)
    TextView tvNameBunging;
    @BindView(R.id.tv_login_name)
    TextView tvLoginName;
    @BindView(R.id.tv_old_account)
    TextView tvOldAccount;
    @BindView(R.id.tv_new_account)
    TextView tvNewAccount;
    @BindView(R.id.rl_email)
    RelativeLayout rlEmail;
    @BindView(R.id.rl_mobile)
    RelativeLayout rlMobile;
    @BindView(R.id.rl_mobile_email)
    RelativeLayout rlMobileEmail;
    @BindView(R.id.bt_bunding)
    Button btBunding;
    @BindView(R.id.et_old_account)
    EditText etOldAccount;
    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.ll_bunding)
    RelativeLayout llBunding;
    @BindView(R.id.rl_account)
    RelativeLayout rlAccount;
    @BindView(R.id.et_new_mobile)
    EditText etNewMobile;
    @BindView(R.id.et_new_account)
    EditText etNewAccount;
    @BindView(R.id.et_new_email)
    EditText etNewEmail;
    @BindView(R.id.et_bunding)
    EditText etBunding;


    private String userProfileId;  //用户id
    private String name;    //第三方登录的名字
    private String userIcon;     //第三方头像
    private String userName; //微信登录是用户名

    /**
     * Starts true, so any judge call before a tab is picked hides the account, mobile and email
     * rows.
     */
    private boolean isOldAccountTab = true;
    /**
     * The six switch fields stay null until parseData succeeds; judge treats null as neither ON
     * nor OFF.
     */
    private String nameRegister; //用户名开关
    private String emailRegister;    //邮箱开关
    private String phoneRegister;   //手机开关
    private String phoneProving; //手机认证开关
    private String mobileRecovery; //手机找回开关
    private String emailRecovery; //邮箱找回开关

    @OnClick({R.id.bt_bunding, R.id.bt_bd_registered, R.id.tv_new_account, R.id.tv_old_account, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_bunding:

                // btBunding is passed to the presenter along with the trimmed mobile; countDown
                // later runs the timer on this same button.
                String mobile = etNewMobile.getText().toString().trim();

                mPresenter.sendValidation(this, mobile, btBunding);
                break;
            case R.id.bt_bd_registered:

                // One submit button serves both tabs; isOldAccountTab, changed only by the tab
                // clicks, chooses which fields are read and which presenter call is made.
                if (isOldAccountTab) {

                    String oldAccount = etOldAccount.getText().toString().trim();
                    String oldPwd = etOldPwd.getText().toString().trim();

                    mPresenter.sendOldAccount(this, oldAccount, oldPwd, userProfileId, userName,userIcon);

                } else {
                    String newAccount = etNewAccount.getText().toString().trim();
                    String newEmail = etNewEmail.getText().toString().trim();
                    String newMobile = etNewMobile.getText().toString().trim();
                    String password = etOldPwd.getText().toString().trim();
                    String verify = etBunding.getText().toString().trim();

                    mPresenter.senNewAccount(this, newAccount, newEmail, newMobile, password, verify, userProfileId);

                }
                break;
            case R.id.tv_new_account:

                tvNewAccount.setBackgroundResource(R.drawable.button_bunding);
                tvNewAccount.setTextColor(ContextCompat.getColor(this, R.color.color_53));
                tvOldAccount.setBackgroundResource(R.drawable.button_empty);
                tvOldAccount.setTextColor(ContextCompat.getColor(this, R.color.color_66));
                // Only the combined row is hidden here; judge then shows or hides the account,
                // mobile, code and email rows from the server switches.
                rlMobileEmail.setVisibility(View.GONE);

                isOldAccountTab = false;
                judge();
                break;
            case R.id.tv_old_account:

                tvOldAccount.setBackgroundResource(R.drawable.button_bunding);
                tvOldAccount.setTextColor(ContextCompat.getColor(this, R.color.color_53));
                tvNewAccount.setBackgroundResource(R.drawable.button_empty);
                tvNewAccount.setTextColor(ContextCompat.getColor(this, R.color.color_66));
                rlEmail.setVisibility(View.GONE);
                rlMobile.setVisibility(View.GONE);
                rlMobileEmail.setVisibility(View.VISIBLE);
                llBunding.setVisibility(View.GONE);

                isOldAccountTab = true;
                // judge() keeps the account, mobile, code and email rows hidden on this tab
                // after the tab change.
                judge();

                break;
            case R.id.iv_back:
                finish();
                break;

        }
    }

    @Override
    protected void initData() {

        // An extra absent from the intent comes back null; displayThree then skips the avatar and
        // name, and the login label falls to its second choice.
        Intent intent = getIntent();
        userProfileId = intent.getStringExtra("userProfileId");   //用户id
        name = intent.getStringExtra("name");  //第三方登录的名字
        userIcon = intent.getStringExtra("userIcon");    //第三方头像
        userName = intent.getStringExtra("userName");   //微信登录是用户名

        mPresenter.First();


        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);

        tvTitle.setText("注册");

        displayThree();

        // The switches arrive later through parseData; initData itself never calls judge, so until
        // they arrive or a tab is clicked the rows keep their layout visibility.
        mPresenter.getNetInformation("registerController");
    }

    private void displayThree() {

        Log.e("TAG","userIcon="+"http://app.school.example/"+userIcon);

        // Icons are relative paths joined to the fixed host prefix; an empty or null path leaves
        // the image view as inflated.
        if (!TextUtils.isEmpty(userIcon)){
            Glide.with(this).load("http://app.school.example/"+userIcon).into(ivBunding);  //头像
        }

        if (!TextUtils.isEmpty(userName)){
            tvNameBunging.setText(userName);
        }
        // TextUtils.equals accepts null, so only a name equal to QQ.NAME reads QQ; null or any
        // other platform name shows the second label.
        tvLoginName.setText(TextUtils.equals(name, QQ.NAME) ? "QQ" : "微信");   //登录方式

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bunding_login;
    }


    @Override
    public void parseData(String data) {

        try {
            JSONObject jsonObject = new JSONObject(data);

            // success and message are read before the branch, so a reply missing either throws
            // before any switch is stored.
            boolean success = jsonObject.getBoolean("success");
            String message = jsonObject.getString("message");

            if (success) {

                JSONObject entity = jsonObject.getJSONObject("entity");
                // Keys are read in order and stored one by one; if a later key is missing, the
                // earlier fields keep their new values but judge is skipped.
                nameRegister = entity.getString("nameRegister");  //用户名
                emailRegister = entity.getString("emailRegister");   //邮箱
                phoneRegister = entity.getString("phoneRegister");  //手机注册开关
                phoneProving = entity.getString("phoneProving");  //手机认证开关
                mobileRecovery = entity.getString("mobileRecovery");   //手机找回
                emailRecovery = entity.getString("emailRecovery");   //邮箱找回

                // Re-runs the visibility rules for whichever tab is current; for example, with
                // nameRegister ON and the new-account tab shown, the account row appears.
                judge();


            } else {
                Utils.setToast(message);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void countDown(String message) {

        Utils.setToast(message);
        // Shows the message, then starts the countdown on btBunding, the same button that
        // onViewClicked passes to sendValidation.
        TimeCountUtil.getTimeCountUtil().observerTime(this, btBunding); //倒计时时间
    }


    /**
     * 根据后台开关显示注册项
     */
    private void judge() {
        //用户名开关
        if ("ON".equals(nameRegister) && !isOldAccountTab) {
            // Only the exact string "ON" on the new-account tab shows the account row; null or any
            // other value hides it.
            rlAccount.setVisibility(View.VISIBLE);
        } else {
            rlAccount.setVisibility(View.GONE);
        }

        //手机
        if ("OFF".equals(phoneRegister) || isOldAccountTab) {

            Log.e("TAG","这里走没有");

            // Mobile is hidden on the old-account tab or for the exact "OFF"; null or any other
            // value shows it. When it is hidden, llBunding is not touched and keeps its current
            // visibility.
            rlMobile.setVisibility(View.GONE);
        } else {
            // With mobile shown, the code row follows phoneProving: exactly ON shows it, and null
            // or anything else hides it. For example, phoneRegister null and phoneProving OFF on
            // the new tab show the mobile row but no code row.
            rlMobile.setVisibility(View.VISIBLE);

            //手机验证码
            if ("ON".equals(phoneProving)) {
                Log.e("TAG","phoneProving="+phoneProving);
                llBunding.setVisibility(View.VISIBLE);
            } else {
                llBunding.setVisibility(View.GONE);
            }
        }

        //邮箱
        if ("OFF".equals(emailRegister) || isOldAccountTab) {
            // Email follows the same rule: hidden on the old-account tab or for the exact "OFF".
            rlEmail.setVisibility(View.GONE);
        } else {
            // Example before parseData: with all switches null on the new-account tab, the account
            // and code rows are hidden and the mobile and email rows are shown.
            rlEmail.setVisibility(View.VISIBLE);
        }

    }
}
