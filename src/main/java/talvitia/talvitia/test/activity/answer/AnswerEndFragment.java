/*
 * Last pager page of the exam: a list built from the activity's shared section beans, and a button
 * that calls the activity's send. The list is redrawn each time the page becomes visible.
 */
package talvitia.talvitia.test.activity.answer;

import android.view.View;
import android.widget.ListView;

import talvitia.talvitia.R;
import talvitia.talvitia.mvp.BaseView;
import talvitia.talvitia.mvp.MVPBaseFragment;
import talvitia.talvitia.test.adapter.EndPagerAdapter;
import talvitia.talvitia.test.fragment.paper.PaperPresenter;

/**
 * 考试的最后一页：各大题的答题卡和交卷按钮，翻到这一页时刷新做题状态
 */
public class AnswerEndFragment extends MVPBaseFragment<BaseView, PaperPresenter> {
    private EndPagerAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_answer_end;
    }

    @Override
    public void initData() {
        // Requires the host to be AnswerActivity with the paper already loaded, which holds
        // because showPaper creates this page after setting the paper list.
        final AnswerActivity activity = (AnswerActivity) getActivity();
        adapter = new EndPagerAdapter(activity, activity.getPaperMiddleList());
        ((ListView) getView().findViewById(R.id.lv_card)).setAdapter(adapter);
        getView().findViewById(R.id.bt_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.send();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter reads the same beans that the question pages change, so redrawing on
        // becoming visible shows the latest answers; before initData the adapter is null and this
        // step is skipped.
        if (isVisibleToUser && adapter != null) adapter.notifyDataSetChanged();
    }
}
