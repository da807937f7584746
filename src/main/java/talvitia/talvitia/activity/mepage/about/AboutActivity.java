package talvitia.talvitia.activity.mepage.about;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import talvitia.talvitia.R;
import talvitia.talvitia.mvp.MVPBaseActivity;
import talvitia.talvitia.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我们页面
 */

public class AboutActivity extends MVPBaseActivity<AboutContract.View, AboutPresenter> implements AboutContract.View {




    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_about)
    ImageView ivAbout;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_about_content)
    TextView tvAboutContent;
    @BindView(R.id.tv_about_copyright)
    TextView tvAboutCopyright;
    @BindView(R.id.tv_about_name)
    TextView tvAboutName;
    @BindView(R.id.about_name)
    TextView aboutName;

    private String logo;
    private String copyright;
    private String description;
    private String icpFiling;
    private String company;
    private String version;

    @Override
    protected void initData() {

        // Frist must run before getNetData, because getNetData calls through the interface object
        // that Frist creates.
        mPresenter.Frist();

        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("关于我们");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mPresenter.getNetData();
        
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void responseData(String data) {

        // Every getString runs before any view is touched, so a missing key throws JSONException
        // and leaves all texts as they were; the exception is only printed.
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject entity = jsonObject.getJSONObject("entity");

            logo = entity.getString("logo");      //logo
            copyright = entity.getString("copyright");     //版权
            description = entity.getString("description").trim();    //描述
            icpFiling = entity.getString("IcpFiling");
            company = entity.getString("company");   //公司

            // The logo value is a relative path appended to a fixed host prefix before Glide loads
            // it.
            Glide.with(this).load("http://app.school.example/" + logo).into(ivAbout);
            aboutName.setText(company);
            tvAboutContent.setText(description);
            tvAboutName.setText(copyright);
            tvAboutCopyright.setText(icpFiling);


            tvVersion.setText("v " + Utils.getVersionName(this));


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

}
