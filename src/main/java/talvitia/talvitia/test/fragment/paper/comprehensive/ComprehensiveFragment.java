/*
 * Shows the stem of a comprehensive question in a WebView and one of its child questions below it,
 * hosted in fl_container as a SingleChooseFragment. initData reads the arguments and renders the
 * stem HTML prefixed with its sort number. It then re-shows a child fragment already tagged with
 * the position, or builds one for the child at index zhquestionnumber and passes on the numbering
 * and parse flags. MyWebViewClient opens tapped links in an outside app and calls imgReset after
 * each page load so images fit the view width.
 */
package talvitia.talvitia.test.fragment.paper.comprehensive;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.BindView;

import talvitia.talvitia.R;
import talvitia.talvitia.mvp.MVPBaseFragment;
import talvitia.talvitia.test.entity.bean.QuestionBean;
import talvitia.talvitia.test.fragment.paper.singlechoose.SingleChooseFragment;

public class ComprehensiveFragment extends MVPBaseFragment<ComprehensiveContract.View,
        ComprehensivePresenter> implements ComprehensiveContract.View {

    @BindView(R.id.fl_container)
    FrameLayout fl_container;
    @BindView(R.id.wv_qst_content)
    WebView wv_qst_content;

    private String answer;
    private QuestionBean qstMiddleListBean;
    /**
     * Index of the shown child within the stem's child list; the child's displayed sort is this
     * plus one.
     */
    private int zhquestionnumber;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_comprehensive;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        position = bundle.getInt("position", 0);
        // Stored one higher than the argument, and the child receives questionnumber - 1, so it
        // gets the original value: argument 4 gives field 5 and child 4.
        questionnumber = bundle.getInt("questionnumber")+1;//如果不加一就是综合原题号，加一则把后面的单选啥的顺着接上
        questionsort = bundle.getInt("questionsort");
        zhquestionnumber = bundle.getInt("zhquestionnumber");// 像接口提供获取到的综合下的单选题的题号
        boolean isAllowShowParse = bundle.getBoolean("isAllowShowParse", false);
        // The bundle must contain this bean; if it is absent, the next line throws.
        qstMiddleListBean = (QuestionBean) bundle.getSerializable("QstMiddleListBean");
        qstId = qstMiddleListBean.getQstId();
        favoritesId = qstMiddleListBean.getFavoritesId();
        wv_qst_content.getSettings().setJavaScriptEnabled(true);//设置支持JavaScript
        wv_qst_content.setWebViewClient(new MyWebViewClient());
        wv_qst_content.setBackgroundColor(Color.TRANSPARENT);//设置透明背景
        wv_qst_content.getBackground().setAlpha(0);
        // Renders the sort number and content as one body, e.g. sort 3 gives "3." before the
        // content; the base URL lets relative image and link paths in the content resolve.
        wv_qst_content.loadDataWithBaseURL("http://m.quiz-app.example/", "<body>" + qstMiddleListBean.getSort() + "."
                + qstMiddleListBean.getQstContent() + "</body>", "text/html", "utf-8", null);
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // Looking up by the position tag means a second initData with the child still in the child
        // manager shows it instead of adding a duplicate.
        Fragment fragment = childFragmentManager.findFragmentByTag(String.valueOf(position));
        if (fragment != null) {
            transaction.show(fragment);
        } else {
            SingleChooseFragment singleChooseFragment = new SingleChooseFragment();
            // Throws if zhquestionnumber is outside the stem's child list.
            QuestionBean childQuestion = qstMiddleListBean.getQueryQuestionList().get(zhquestionnumber);
            childQuestion.setFavoritesId(favoritesId);//ID给接口请求
            Bundle bundle1 = new Bundle();
            bundle1.putInt("position", position);
            bundle1.putInt("questionnumber", questionnumber - 1);//如果绑定综合里面的子模块题号
            bundle1.putInt("questionsort", questionsort);
            bundle1.putBoolean("isAllowShowParse", isAllowShowParse);
            bundle1.putString("testtype", "综合题");
            bundle1.putInt("zhquestionnumber", zhquestionnumber);
            // The child bean is renumbered before it goes into the bundle, so index 0 shows as 1.
            childQuestion.setSort(zhquestionnumber + 1);
            bundle1.putSerializable("QstMiddleListBean", childQuestion);
            singleChooseFragment.setArguments(bundle1);
            transaction.add(R.id.fl_container, singleChooseFragment, String.valueOf(position));
        }
        // commit schedules the transaction; the child appears on a later pass of the main thread,
        // not during this call.
        transaction.commit();
    }

    /**
     * Runs JavaScript over every img tag, setting max width 100%, auto height and block display so
     * wide images shrink to the view; it needs the JavaScript setting enabled in initData.
     */
    private void imgReset() {
        wv_qst_content.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img');" +
                " for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];" +
                "       img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "img.style.display = 'block';  " +
                "}" +
                "})()");
    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * Every link tap is handed to an external ACTION_VIEW activity; a link no app can open is
         * ignored. Returning true keeps the question page loaded.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //返回true,说明你需要自己处理这个请求，返回false，WebView将自动处理这个请求；
            //点击时调用系统浏览器打开标签
            try {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // no app opens this link: the tap does nothing
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Called after each load, since the img elements only exist once the page has
            // finished.
            super.onPageFinished(view, url);
            //重新设置webView中内容大小，让它适应webView的宽高
            imgReset();
        }
    }
}
