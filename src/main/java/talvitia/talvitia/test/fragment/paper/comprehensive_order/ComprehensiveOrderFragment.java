/*
 * Shows the stem of a comprehensive question in a WebView and all of its child questions in a
 * list, with a pull-down analysis panel. initData reads the arguments set by newInstance, renders
 * the stem, renumbers every child to the position and builds the adapter. When isAllowShowParse is
 * set, the pullView is visible and pullEnd asks the presenter for the analysis. showAnalysis then
 * fills the test point and note and opens each row's answer area, and iv_packup closes them again.
 * isParsingShow records whether the panel is open, and notes go through a dialog to the
 * presenter's addNote. The WebView follows the fragment's pause, resume and destroy.
 */
package talvitia.talvitia.test.fragment.paper.comprehensive_order;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import talvitia.talvitia.R;
import talvitia.talvitia.course96k.ToastUtil;
import talvitia.talvitia.mvp.MVPBaseFragment;
import talvitia.talvitia.test.Interface.Callback;
import talvitia.talvitia.test.adapter.ComprehensiveOrderAdapter;
import talvitia.talvitia.test.entity.bean.QuestionBean;
import talvitia.talvitia.utils.DialogUtil;
import talvitia.talvitia.utils.MyWebViewClient;
import talvitia.talvitia.view.PullView;

import org.json.JSONObject;

public class ComprehensiveOrderFragment extends MVPBaseFragment<ComprehensiveOrderContract.View, ComprehensiveOrderPresenter> implements ComprehensiveOrderContract.View, PullView.OnPullListener {

    @BindView(R.id.wv_qst_content)
    WebView wv_qst_content;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.pullView)
    PullView pullView;
    @BindView(R.id.et_note)
    TextView etNote;
    @BindView(R.id.tv_test_point)
    TextView tvTestPoint;
    @BindView(R.id.layout_parsing1)
    LinearLayout layout_parsing;
    @BindView(R.id.iv_packup)
    ImageView ivPackup;
    @BindView(R.id.tv_correct_answer)
    TextView tvCorrectAnswer;
    @BindView(R.id.tv_your_answer)
    TextView tvYourAnswer;
    @BindView(R.id.text_correct_answer)
    TextView text_correct_answer;
    @BindView(R.id.text_your_answer)
    TextView text_your_answer;

    private QuestionBean qstMiddleListBean;
    private ComprehensiveOrderAdapter adapter;
    /**
     * Set true only by a successful showAnalysis and false by iv_packup, so after closing, the
     * next pull fetches the analysis again.
     */
    private boolean isParsingShow;
    private InputMethodManager inputMethodManager;

    /**
     * @param position 第一级子题号
     */
    public static ComprehensiveOrderFragment newInstance(int index,int position, boolean isAllowShowParse, QuestionBean qstMiddleListBean) {
        // All four values travel in the arguments bundle that initData reads back, so the fragment
        // should be built through this method.
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putBoolean("isAllowShowParse", isAllowShowParse);
        bundle.putSerializable("QstMiddleListBean", qstMiddleListBean);
        bundle.putInt("index",index);
        ComprehensiveOrderFragment fragment = new ComprehensiveOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_comprehensice_order;
    }

    @Override
    public void initData() {
        mPresenter.frist();
        wv_qst_content.getSettings().setJavaScriptEnabled(true);//设置支持JavaScript
        // Uses the shared MyWebViewClient from utils, built around this WebView, not the inner
        // client of ComprehensiveFragment.
        wv_qst_content.setWebViewClient(new MyWebViewClient(wv_qst_content));
        wv_qst_content.setBackgroundColor(Color.TRANSPARENT);//设置透明背景
        wv_qst_content.getBackground().setAlpha(0);
        // With nested scrolling off, the list does not scroll by itself and leaves scroll gestures
        // to its parent.
        rv_content.setNestedScrollingEnabled(false);
        rv_content.setLayoutManager(new LinearLayoutManager(getContext()));
        Bundle bundle = getArguments();
        position = bundle.getInt("position");
        index = bundle.getInt("index");
        // When false, the pullView is hidden, so pullEnd cannot fire and the analysis is never
        // loaded.
        boolean isAllowShowParse = bundle.getBoolean("isAllowShowParse");
        qstMiddleListBean = (QuestionBean) bundle.getSerializable("QstMiddleListBean");
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        wv_qst_content.loadDataWithBaseURL("http://m.quiz-app.example/", "<body>" + qstMiddleListBean.getSort() + "."
                + qstMiddleListBean.getQstContent() + "</body>", "text/html", "utf-8", null);
        qstId = qstMiddleListBean.getQstId();
        favoritesId = qstMiddleListBean.getFavoritesId();
        if (isAllowShowParse) {
            pullView.setVisibility(View.VISIBLE);
        } else {
            pullView.setVisibility(View.GONE);
        }
        // Must run before the adapter is built, because the adapter receives the same child list
        // with the renumbered sorts.
        resetQuestionNum(position);
        adapter = new ComprehensiveOrderAdapter(R.layout.item_comprehensive_order, qstMiddleListBean.getQueryQuestionList(),index, qstMiddleListBean.getSort());
        rv_content.setAdapter(adapter);
        pullView.setOnPullListener(this);
    }

    @OnClick({R.id.iv_packup, R.id.iv_note_edit_parsing})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_packup:
                layout_parsing.setVisibility(View.GONE);
                isParsingShow = false;
                if (adapter != null) {
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        // Opens or closes each row's answer area by looking up the bound row view
                        // at that index.
                        View ll_answer = adapter.getViewByPosition(rv_content, i, R.id.ll_answer);
                        ll_answer.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.iv_note_edit_parsing:
                // The current note text is prefilled into the edit dialog.
                String note = etNote.getText().toString().trim();
                DialogUtil.correctDialog(getActivity(), "笔记", note, new Callback() {
                    @Override
                    public void back(Dialog dialog, String content) {
                        // Empty input keeps the dialog open with a toast; otherwise it closes and
                        // the note is sent with the stem's qstId.
                        if (TextUtils.isEmpty(content)) {
                            ToastUtil.showShort("笔记不能为空");
                        } else {
                            dialog.dismiss();
                            mPresenter.addNote(qstMiddleListBean.getQstId(), content);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void pullEnd() {
        // When the panel is closed the analysis is fetched and showAnalysis opens it; when it is
        // open the panel is only made visible again.
        if (!isParsingShow) {
            mPresenter.getAnalysis(qstMiddleListBean.getQstId());
        } else {
            layout_parsing.setVisibility(View.VISIBLE);
            isParsingShow = true;
        }
    }

    /**
     * Gives every child the same sort, e.g. position 2 makes each child show 2.
     */
    private void resetQuestionNum(int position) {
        for (QuestionBean comprehensiveChildBean : qstMiddleListBean.getQueryQuestionList()) {
            comprehensiveChildBean.setSort(position);
        }
    }

    @Override
    public void showAnalysis(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getBoolean throws if "success" is missing, and the catch only logs it; a false
            // success leaves the panel unchanged.
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                layout_parsing.setVisibility(View.VISIBLE);
                ivPackup.setVisibility(View.VISIBLE);
                // Hides the correct and your-answer labels, so the panel shows only the test point
                // and the note.
                tvCorrectAnswer.setVisibility(View.GONE);
                tvYourAnswer.setVisibility(View.GONE);
                text_correct_answer.setVisibility(View.GONE);
                text_your_answer.setVisibility(View.GONE);
                isParsingShow = true;
                if (adapter != null) {
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        View ll_answer = adapter.getViewByPosition(rv_content, i, R.id.ll_answer);
                        ll_answer.setVisibility(View.VISIBLE);
                    }
                }
                // The panel and row answer areas are already visible before these reads, so a
                // missing pointName or examNote leaves them open with the previous text.
                JSONObject entity = jsonObject.getJSONObject("entity");
                String pointName = entity.getString("pointName");
                tvTestPoint.setText(pointName);
                JSONObject examNote = entity.getJSONObject("examNote");
                String noteContent = examNote.getString("noteContent");
                etNote.setText(noteContent);
            }
        } catch (Exception e) {
            Log.e("TAG", "获取解析数据解析数据失败：" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void toast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers stops JavaScript timers for every WebView in the app, not only this one;
        // onResume calls resumeTimers to restart them.
        wv_qst_content.onPause();
        wv_qst_content.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        wv_qst_content.onResume();
        wv_qst_content.resumeTimers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wv_qst_content != null) {
            // The view is taken out of its parent before it is blanked and destroyed, and the
            // field is nulled so later code can test for it.
            wv_qst_content.clearHistory();
            ((ViewGroup) wv_qst_content.getParent()).removeView(wv_qst_content);
            wv_qst_content.loadUrl("about:blank");
            wv_qst_content.stopLoading();
            wv_qst_content.setWebChromeClient(null);
            wv_qst_content.setWebViewClient(null);
            wv_qst_content.destroy();
            wv_qst_content = null;
        }
    }

}
