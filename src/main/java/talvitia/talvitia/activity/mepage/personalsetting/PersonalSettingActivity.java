/*
 * Loads the user's profile into editable fields and an avatar, then saves edits or a new picture
 * through the presenter. KEYS and FIELDS are parallel arrays: one index links a JSON key to its
 * EditText, both when filling the form and when building the save request. A picked image comes
 * back through onActivityResult, which copies it to a cache file, shows it, then passes it to
 * uploadHideImage. first() must run before the presenter's requests.
 */
package talvitia.talvitia.activity.mepage.personalsetting;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import talvitia.talvitia.R;
import talvitia.talvitia.api.MeApi;
import talvitia.talvitia.http.JsonSubscriber;
import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.mvp.MVPBaseActivity;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static talvitia.talvitia.http.JsonSubscriber.params;
import static talvitia.talvitia.http.ObjectLoader.io;

/**
 * 个人设置：修改个人信息和头像
 */
public class PersonalSettingActivity extends MVPBaseActivity<HideImageContract.View, HideImagePresenter>
        implements HideImageContract.View, View.OnClickListener {

    /**
     * Same length and order as FIELDS; index 0 pairs nickName with et_nickname, and so on.
     */
    private static final String[] KEYS = {"nickName", "realName", "email", "mobile"};
    private static final int[] FIELDS = {R.id.et_nickname, R.id.et_realname, R.id.et_email, R.id.et_mobile};
    private ImageView ivHead;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_setting;
    }

    @Override
    protected void initData() {
        // Builds the presenter's request interface that the save and upload calls rely on.
        mPresenter.first();
        ((TextView) findViewById(R.id.tv_title)).setText("个人设置");
        ivHead = findViewById(R.id.iv_head);
        ivHead.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.bt_save).setOnClickListener(this);
        io(RetrofitManager.getInstace().create(MeApi.class).userInfo(params("userId", String.valueOf(Constants.ID))))
                .subscribe(new JsonSubscriber() {
                    @Override
                    public void onOk(JSONObject o) throws JSONException {
                        JSONObject user = o.getJSONObject("entity");
                        // optString gives an empty string for a missing key, so absent fields just
                        // show blank.
                        for (int i = 0; i < KEYS.length; i++) {
                            ((EditText) findViewById(FIELDS[i])).setText(user.optString(KEYS[i]));
                        }
                        // picImg is appended to the base URL as a relative path.
                        Glide.with(PersonalSettingActivity.this).load(RetrofitManager.getBaseUrl() + user.optString("picImg")).into(ivHead);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_head:
                //选择头像
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 1);
                break;
            case R.id.bt_save:
                // Starts from userId, then adds each field trimmed, giving userId, nickName,
                // realName, email and mobile.
                Map<String, String> map = params("userId", String.valueOf(Constants.ID));
                for (int i = 0; i < KEYS.length; i++) {
                    map.put(KEYS[i], ((EditText) findViewById(FIELDS[i])).getText().toString().trim());
                }
                mPresenter.personalModify(map);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a URI return early; request code 1 is the only
        // request this screen starts.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) return;
        Uri uri = data.getData();
        // Always the same cache file, so each pick overwrites the last one.
        File file = new File(getCacheDir(), "head.jpg");
        // try-with-resources closes both streams even when the copy fails.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (Exception e) {
            toast("图片读取失败");
            return;
        }
        // Decoded from the copied file, so the preview matches what is uploaded.
        ivHead.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        mPresenter.uploadHideImage(file);
    }

    @Override
    public void toast(String message) {
        Utils.setToast(message);
    }

    @Override
    public void hideSoftInput() {
        Utils.hideSoftInput(this);
    }
}
