/*
 * Drives the exam tab screen: it reads the cached subject id, asks the presenter to load the exam
 * overview and the article list for that subject, and fills two paper lists and a horizontal
 * article strip from the replies. The presenter answers through the View methods, and
 * testInfoResoponse may ask it for a subject dialog whose choice comes back through
 * testDialogCallBack and reloads both sections. The cached keys subjectid, test_qiehuan and
 * test_qiehuan_no_one decide whether that dialog appears. EventBus messages reset the subject,
 * open the exam list or update the message badge, with registration held from initData to
 * onDestroyView.
 */
package talvitia.talvitia.fragment.main.test;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import talvitia.talvitia.R;
import talvitia.talvitia.activity.MainActivity;
import talvitia.talvitia.activity.mepage.loginpage.LoginPageActivity;
import talvitia.talvitia.activity.mepage.memessage.MeMessageActivity;
import talvitia.talvitia.activity.search.SearchActivity;
import talvitia.talvitia.adapter.TestRecyclerViewAdapter;
import talvitia.talvitia.mvp.MVPBaseFragment;
import talvitia.talvitia.test.activity.testdetails.TestDetailsActivity;
import talvitia.talvitia.test.adapter.LvTestHotAdapter;
import talvitia.talvitia.test.entity.TestFragmnetEntity;
import talvitia.talvitia.test.fragment.infomationlist.InfomationListFragment;
import talvitia.talvitia.test.fragment.testlist.TestListFragment;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.EventBus.MessageEvent;
import talvitia.talvitia.utils.SPCacheUtils;
import talvitia.talvitia.utils.Utils;
import talvitia.talvitia.view.NoScrollListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestFragment extends MVPBaseFragment<TestContract.View, TestPresenter> implements TestContract.View {

    @BindView(R.id.iv_main_srarch)
    ImageView ivMainSrarch;
    @BindView(R.id.iv_news)
    ImageView ivNews;
    @BindView(R.id.ll_text_qihuan)
    LinearLayout llTextQihuan;
    @BindView(R.id.tv_text_qihuan)
    TextView tvTextQihuan;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.iv_examination)
    ImageView ivExamination;
    @BindView(R.id.iv_topic_libray)
    ImageView ivTopicLibray;
    @BindView(R.id.iv_test_pass)
    ImageView ivTestPass;
    @BindView(R.id.iv_examination_package)
    ImageView ivExaminationPackage;
    @BindView(R.id.lv_test_hot)
    NoScrollListView lvTestHot;
    /*-------------------------------传入数据---------------------------------------------*/
    private TestFragmnetEntity.EntityBean entity;
    @BindView(R.id.tv_test_all)
    TextView tvTestAll;
    @BindView(R.id.recyclerview_test)
    RecyclerView recyclerviewTest;
    @BindView(R.id.ll_all_test)
    LinearLayout llAllTest;
    @BindView(R.id.rl_information)
    RelativeLayout rlInformation;
    @BindView(R.id.lv_test_new)
    NoScrollListView lvTestNew;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    /**
     * Subject id sent with every request; "0" when no subject is cached or after a tvOneTest
     * reset.
     */
    private String subJectID = "0";

    private String InformationCurrentPage = "1";
    private String InformationPageSize = "10";
    private String InformationOrderby = "4";
    private ProgressDialog progressDialog;

    @Override
    public void onError(String message) {

    }

    /**
     * Runs the start-up order: presenter setup, EventBus registration, subject id from the cache,
     * title bar, then both requests. The isRegistered check keeps a second call from registering
     * twice, which EventBus rejects with an exception.
     */
    @Override
    public void initData() {

        mPresenter.Frist();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // An empty or missing cached value falls back to "0"; a cached "12" makes both requests
        // below go out for subject 12.
        String subjectid = SPCacheUtils.getString(getContext(), "subjectid");

        if (TextUtils.isEmpty(subjectid)) {
            subJectID = "0";
        } else {
            subJectID = subjectid;
        }

        progressDialog = new ProgressDialog(getActivity());
        WindowManager.LayoutParams lp = progressDialog.getWindow()
                .getAttributes();
        lp.alpha = 0f; // 设置全透明

        progressDialog.getWindow().setAttributes(lp);
        displayTitle();
        //加载切换账号的状态回调
        SPCacheUtils.putBoolean(getContext(), "test_qiehuan_no_one", true);
        // The flag above is set true before the requests go out, so the first testInfoResoponse
        // can skip the subject dialog; a switch click sets it false again.
        getNetTestInfo();
        getNetTestListInfo();

    }

    private void getNetTestListInfo() {


        mPresenter.getNetTestListInfo(subJectID, getContext());
    }

    /**
     * Builds a TestListFragment whose arguments carry the sellType string, such as examPaper or
     * passThrough, picked by the tapped tile.
     */
    private TestListFragment getTestListFragment(String sellType) {
        TestListFragment testListFragment = new TestListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sellType", sellType);
        testListFragment.setArguments(bundle);
        return testListFragment;
    }

    private void getNetTestInfo() {
        mPresenter.getNetTestInfo(subJectID, getContext());

    }

    /**
     * Shows the switch entry, the centered title, the message icon and the search icon; the 10 dp
     * left padding is converted to pixels by Utils.dp2px.
     */
    private void displayTitle() {
        llTextQihuan.setVisibility(View.VISIBLE);
        tvTextQihuan.setText("切换分类");
        tvTextQihuan.setPadding(Utils.dp2px(10), 0, 0, 0);

        tvCenter.setVisibility(View.VISIBLE);
        tvCenter.setText("考试");
        ivNews.setVisibility(View.VISIBLE);
        ivMainSrarch.setVisibility(View.VISIBLE);

    }

    @Override
    public int getLayoutId() {
        return R.layout.test_fragment;
    }
    /*********************************************测试的回调函数**************************************/
    //传过来的参数
    @Override
    public void testInfoResoponse(TestFragmnetEntity entity) {


        //为entity 给值
        this.entity = entity.getEntity();
        // The subjects offered by the switch dialog come from the same reply that fills the paper
        // lists.
        List<TestFragmnetEntity.EntityBean.ExamSubjectListBean> examSubjectList = this.entity.getExamSubjectList();


        //切换分类状态
        boolean test_qiehuan = SPCacheUtils.getBoolean(getContext(), "test_qiehuan");
        //切换账号的回调即切换账号会进入第一个
        boolean no_one = SPCacheUtils.getBoolean(getContext(), "test_qiehuan_no_one");
        //当前的科目
        String subjectid = SPCacheUtils.getString(getContext(), "subjectid");
        Log.i("TAG", "loadingData====的速度。。。。。。" + test_qiehuan + ":" + no_one);
        // The dialog is skipped only when test_qiehuan and test_qiehuan_no_one are both true and a
        // subject is cached. With test_qiehuan true and subjectid "12" at first load nothing
        // opens; after a switch click sets test_qiehuan_no_one to false, the same reply opens the
        // dialog.
        if ((test_qiehuan && no_one) && !TextUtils.isEmpty(subjectid)) {

        } else {
            mPresenter.TestDialog(getContext(), examSubjectList);
        }


        //考试列表上面的适配器
        LvTestHotAdapter lvTestHotAdapter = new LvTestHotAdapter(getContext(), this.entity.getHotPaperList(), "lvTestHot");
        // Both paper lists use LvTestHotAdapter and differ only in the list passed in and the tag
        // string; adapters and listeners are rebuilt on every reply.
        lvTestHot.setAdapter(lvTestHotAdapter);
        //考试列表上面的条目点击
        lvTestHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A tap reads the paper at the same position from the stored entity. A Constants.ID of
            // zero opens the login page; otherwise a positive paper id opens TestDetailsActivity
            // with it as the memberPaperId extra, and an id of zero or below does nothing.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                //当前考试的ID
                //得到当前的
                int memberPaperId = TestFragment.this.entity.getHotPaperList().get(i).getId();
                //判断登录
                if (Constants.ID == 0) {

                    //先登录
                    Intent intent = new Intent();
                    intent.setClass(getContext(), LoginPageActivity.class);
                    startActivity(intent);

                } else {//如果已经登录跳转
                    //跳转到考试界面
                    if (memberPaperId > 0) {

                        Intent intent = new Intent();
                        intent.setClass(getContext(), TestDetailsActivity.class);
                        intent.putExtra("memberPaperId", memberPaperId);
                        startActivity(intent);
                    }


                }

            }
        });
        //考试列表下面的适配器
        LvTestHotAdapter lvTestNewAdapter = new LvTestHotAdapter(getContext(), this.entity.getNewPaperList(), "lvTestNew");
        // Same login check and navigation as the hot list, reading from getNewPaperList instead.
        lvTestNew.setAdapter(lvTestNewAdapter);
        //考试列表下面的条目点击
        lvTestNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                //得到当前的
                int memberPaperId = TestFragment.this.entity.getNewPaperList().get(i).getId();
                //判断登录
                if (Constants.ID == 0) {

                    //先登录
                    Intent intent = new Intent();
                    intent.setClass(getContext(), LoginPageActivity.class);
                    startActivity(intent);
                } else {//如果已经登录跳转
                    //跳转到考试界面
                    if (memberPaperId > 0) {

                        Intent intent = new Intent();
                        intent.setClass(getContext(), TestDetailsActivity.class);
                        intent.putExtra("memberPaperId", memberPaperId);
                        startActivity(intent);
                    }


                }
            }
        });
    }


    /*************************************考试列表的具体信息********************************************/
    @Override
    public void testListInfoResponse(TestFragmnetEntity entity) {
        //为recycleview设置适配器
        List<TestFragmnetEntity.EntityBean.ArticleListBean> articleList = entity.getEntity().getArticleList();
        // A null article list hides the information header and the strip; any non-null list, even
        // an empty one, shows both with a horizontal LinearLayoutManager and a new adapter.
        if (articleList != null) {//显示
            rlInformation.setVisibility(View.VISIBLE);
            recyclerviewTest.setVisibility(View.VISIBLE);

            TestRecyclerViewAdapter adapter = new TestRecyclerViewAdapter(getContext(), articleList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerviewTest.setLayoutManager(linearLayoutManager);
            recyclerviewTest.setAdapter(adapter);
        } else {//不显示
            rlInformation.setVisibility(View.GONE);
            recyclerviewTest.setVisibility(View.GONE);
        }


    }

    /**
     * Stores the subject picked in the dialog as the request id and reloads both sections; picking
     * subject 7 sends both requests with "7". The choice is not written to the subjectid cache
     * here.
     */
    @Override
    public void testDialogCallBack(int subject) {
        Log.i("TAG", "。。。。。。。。。。。。。。Subject=" + subject);

        subJectID = String.valueOf(subject);

        getNetTestInfo();
        getNetTestListInfo();


    }

    /**
     * 点击事件的处理
     *
     * @param view
     */
    @OnClick({R.id.iv_examination, R.id.iv_topic_libray, R.id.iv_news, R.id.iv_test_pass,
            R.id.iv_main_srarch, R.id.iv_examination_package,R.id.iv_examination_timeed,  R.id.ll_all_test, R.id.ll_text_qihuan})
    public void onViewClicked(View view) {
        // One Intent is shared by the cases that start an activity; the fragment-switching cases
        // never fill it.
        Intent intent = new Intent();
        switch (view.getId()) {
            // Clearing test_qiehuan_no_one makes the skip condition in testInfoResoponse fail, so
            // the reloaded overview opens the subject dialog; the article list is reloaded once a
            // subject is picked.
            case R.id.ll_text_qihuan://切换分类的事件处理
                SPCacheUtils.putBoolean(getContext(), "test_qiehuan_no_one", false);
                getNetTestInfo();

                break;
            case R.id.iv_main_srarch:
                Log.i("TAG", "TestFragment点击搜索");
                //跳转到搜索界面
                intent.setClass(getContext(), SearchActivity.class);
                intent.putExtra("search", "test");
                startActivity(intent);
                break;
            // Without login the login page opens; with login the messages page opens, a
            // MessageEvent of type HomeTitleNum is posted and the local badge tvPrompt is hidden.
            case R.id.iv_news://消息点击


                Log.i("TAG", "TestFragment点击消息");

                if (Constants.ID == 0) {

                    intent.setClass(getContext(), LoginPageActivity.class);

                    getContext().startActivity(intent);
                } else {
                    //跳转 到消息界面
                    intent.setClass(getContext(), MeMessageActivity.class);
                    getContext().startActivity(intent);
                    EventBus.getDefault().post(new MessageEvent("去除显示消息的个数", "HomeTitleNum"));
                    tvPrompt.setVisibility(View.GONE);
                }

                break;
            // Each tile opens a TestListFragment for its sellType in the host; getActivity() must
            // be a MainActivity or the cast throws ClassCastException. Among these tiles only the
            // exam tile uses jumpToFragmentWithId.
            case R.id.iv_examination://考试
                ((MainActivity) getActivity()).jumpToFragmentWithId(getTestListFragment("examPaper"));
                break;
            case R.id.iv_topic_libray://题库
                ((MainActivity) getActivity()).jumpToFragment(getTestListFragment("practiceQuestion"));

                break;
            case R.id.iv_test_pass://通关
                ((MainActivity) getActivity()).jumpToFragment(getTestListFragment("passThrough"));
                break;
            case R.id.iv_examination_package://套餐
                ((MainActivity) getActivity()).jumpToFragment(getTestListFragment("examPackage"));

                break;
            case R.id.iv_examination_timeed://限时考试
                ((MainActivity) getActivity()).jumpToFragment(getTestListFragment("examTimed"));

                break;
            // The all-news entry opens an InfomationListFragment with no arguments.
            case R.id.ll_all_test://全部资讯
                ((MainActivity) getActivity()).jumpToFragment(new InfomationListFragment());

                break;
        }
    }

    /*****************************************************************************************************
     * <p>
     * 接收信息
     *****************************************************************************************************/
    @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.ASYNC)
    public void EvenBusTest(MessageEvent message) {

        // A tvOneTest message clears test_qiehuan and resets the subject to "0" before reloading
        // the overview, so the reply fails the skip condition and shows the subject dialog. ASYNC
        // mode delivers this on an EventBus background thread rather than the UI thread.
        if (message.type.equals("tvOneTest")) {
            SPCacheUtils.putBoolean(getContext(), "test_qiehuan", false);
            subJectID = "0";
            getNetTestInfo();

        }
    }

    //即将考试的点击事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EvenBusR(MessageEvent message) {

        // MAIN mode delivers this on the UI thread, which the view changes below need. "r" opens
        // the exam list as the exam tile does; for "system_message" the text "0" hides the badge,
        // and any other text, such as "3", shows the badge with that text.
        if (message.type.equals("r")) {

            ((MainActivity) getActivity()).jumpToFragmentWithId(getTestListFragment("examPaper"));
        } else if (message.type.equals("system_message")) {
            if (message.message.equals("0")) {

                if (tvPrompt.getVisibility() == View.VISIBLE) {
                    tvPrompt.setVisibility(View.GONE);
                }
            } else {
                if (tvPrompt.getVisibility() == View.GONE) {
                    tvPrompt.setVisibility(View.VISIBLE);
                }
                //赋值
                tvPrompt.setText(message.message);
            }


        }

    }

    /**
     * Unregisters so EventBus stops delivering to the fragment once its views are gone; the
     * isRegistered check skips this when the fragment was never registered.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //反注册EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
