/*
 * Shows the privacy policy. It fetches the privacyProtocol content from the server and renders its
 * HTML in a WebView. Tapping the back text closes the screen. ButterKnife binds the views and the
 * click handler, so bind must run before the WebView is used.
 */
package talvitia.talvitia.activity.mepage.privacyprotocol;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import talvitia.talvitia.R;
import talvitia.talvitia.api.MeApi;
import talvitia.talvitia.http.JsonSubscriber;
import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.utils.MyWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import static talvitia.talvitia.http.JsonSubscriber.params;
import static talvitia.talvitia.http.ObjectLoader.io;

/**
 * 隐私政策：加载服务器上的隐私政策页面
 */
public class PrivacyProtocolActivity extends AppCompatActivity {
    @BindView(R.id.wv_content)
    WebView wv_content;
    @BindView(R.id.tv_back)
    TextView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_protocol);
        // Fills wv_content and ivBack; without it the next line would hit a null field.
        ButterKnife.bind(this);
        wv_content.setWebViewClient(new MyWebViewClient(wv_content));
        io(RetrofitManager.getInstace().create(MeApi.class).profile(params("type", "privacyProtocol")))
                .subscribe(new JsonSubscriber() {
                    @Override
                    public void onOk(JSONObject o) throws JSONException {
                        // Using the server base URL lets relative links and images in the HTML
                        // resolve against the server.
                        wv_content.loadDataWithBaseURL(RetrofitManager.getBaseUrl(),
                                o.getJSONObject("entity").getString("content"), "text/html", "utf-8", null);
                    }
                });
    }

    /**
     * ButterKnife.bind attaches this to the tv_back view.
     */
    @OnClick(R.id.tv_back)
    public void onClick() {
        finish();
    }
}
