/*
 * Shows the "me" page: the user's name and avatar, or a login prompt, plus a set of entries that
 * open other screens. A user is logged in when Constants.ID is not 0. refresh first shows the
 * cached name and icon, then, if the user is logged in, fetches the user info, writes it to
 * SPCacheUtils and redraws. A MessageEvent of type "Login" or "Hide" triggers refresh. Logout
 * resets the ID and the stored user_id, disconnects the socket and redraws. Entries that need a
 * user send a logged-out user to the login screen instead.
 */
package talvitia.talvitia.fragment.main.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import talvitia.talvitia.MyAppliction;
import talvitia.talvitia.R;
import talvitia.talvitia.api.MeApi;
import talvitia.talvitia.activity.buynowtwo.MemberBuyActivity;
import talvitia.talvitia.activity.coursedownload.CourseDownloadActivity;
import talvitia.talvitia.activity.mepage.about.AboutActivity;
import talvitia.talvitia.activity.mepage.loginpage.LoginPageActivity;
import talvitia.talvitia.activity.mepage.mecoupons.MeCouponsActivity;
import talvitia.talvitia.activity.mepage.memessage.MeMessageActivity;
import talvitia.talvitia.activity.mepage.personalsetting.PersonalSettingActivity;
import talvitia.talvitia.activity.mepage.privacyprotocol.PrivacyProtocolActivity;
import talvitia.talvitia.http.JsonSubscriber;
import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.EventBus.MessageEvent;
import talvitia.talvitia.utils.SPCacheUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import static talvitia.talvitia.http.JsonSubscriber.params;
import static talvitia.talvitia.http.ObjectLoader.io;

/**
 * 我的：用户头像昵称（未登录时为登录入口）和各个入口
 */
public class MeFragment extends Fragment implements View.OnClickListener {

    /**
     * Each id in this list gets this fragment as its click listener, so each one must exist in
     * fragment_me, and each one is handled by the switch in onClick.
     */
    private static final int[] ENTRIES = {R.id.ll_me_user, R.id.tv_me_coupons, R.id.tv_me_member, R.id.tv_me_setting,
            R.id.tv_me_message, R.id.tv_me_download, R.id.tv_me_about, R.id.tv_me_privacy, R.id.tv_me_logout};
    private ImageView ivIcon;
    private TextView tvName;
    private View tvLogout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        ivIcon = view.findViewById(R.id.iv_me_icon);
        tvName = view.findViewById(R.id.tv_me_name);
        tvLogout = view.findViewById(R.id.tv_me_logout);
        for (int id : ENTRIES) view.findViewById(id).setOnClickListener(this);
        // This registration follows the view's lifecycle: it is registered here and unregistered
        // in onDestroyView.
        EventBus.getDefault().register(this);
        refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Any other event type is ignored.
        if ("Login".equals(event.type) || "Hide".equals(event.type)) refresh();
    }

    /**
     * 显示登录状态，已登录时从服务器取用户信息并缓存
     */
    public void refresh() {
        // The cached values are drawn immediately, so the page has content before the network
        // reply arrives.
        show();
        // A logged-out user gets only the login prompt, and no request is sent.
        if (Constants.ID == 0) return;
        io(RetrofitManager.getInstace().create(MeApi.class).userInfo(params("userId", String.valueOf(Constants.ID))))
                .subscribe(new JsonSubscriber() {
                    @Override
                    public void onOk(JSONObject o) throws JSONException {
                        JSONObject user = o.getJSONObject("entity");
                        // optString returns an empty string for a missing key, so a missing
                        // nickName or picImg is cached as empty, while a missing "entity" throws.
                        SPCacheUtils.putString(MyAppliction.getApplication(), "user_name", user.optString("nickName"));
                        SPCacheUtils.putString(MyAppliction.getApplication(), "user_icon", user.optString("picImg"));
                        // After the new values are cached, the page is redrawn from the cache, not
                        // directly from the JSON.
                        if (tvName != null) show();
                    }
                });
    }

    private void show() {
        // The name and the icon are both read from SPCacheUtils, so they show whatever refresh
        // stored most recently.
        boolean login = Constants.ID != 0;
        tvName.setText(login ? SPCacheUtils.getString(getContext(), "user_name") : "登录/注册");
        tvLogout.setVisibility(login ? View.VISIBLE : View.GONE);
        if (login) {
            // The cached icon path is relative and is appended to the base URL before loading.
            Glide.with(this).load(RetrofitManager.getBaseUrl() + SPCacheUtils.getString(getContext(), "user_icon")).into(ivIcon);
        } else {
            ivIcon.setImageResource(R.drawable.placeholder);
        }
    }

    @Override
    public void onClick(View view) {
        // target stays null only for the about, privacy and logout cases, and each of those
        // returns before the final startActivity.
        Class<?> target = null;
        switch (view.getId()) {
            // The user header and the settings entry both open PersonalSettingActivity.
            case R.id.ll_me_user:
            case R.id.tv_me_setting:
                target = PersonalSettingActivity.class;
                break;
            case R.id.tv_me_coupons:
                target = MeCouponsActivity.class;
                break;
            case R.id.tv_me_member:
                target = MemberBuyActivity.class;
                break;
            case R.id.tv_me_message:
                target = MeMessageActivity.class;
                break;
            case R.id.tv_me_download:
                target = CourseDownloadActivity.class;
                break;
            case R.id.tv_me_about:
                // About and privacy open directly, without the login check.
                startActivity(new Intent(getContext(), AboutActivity.class));
                return;
            case R.id.tv_me_privacy:
                startActivity(new Intent(getContext(), PrivacyProtocolActivity.class));
                return;
            case R.id.tv_me_logout:
                // The ID is reset before show is called, so the page redraws in its logged-out
                // state and the logout entry is hidden.
                Constants.ID = 0;
                SPCacheUtils.putInt(getContext(), "user_id", 0);
                MyAppliction.disconnectSocket();
                show();
                return;
        }
        //需要登录的入口，未登录先去登录
        startActivity(new Intent(getContext(), Constants.ID == 0 ? LoginPageActivity.class : target));
    }
}
