/*
 * Lists a course's comments in a LinearLayout. initData calls Frist, registers with EventBus and
 * loads the comments for the id under "courseComments". Posting a CommentsEvent reloads the same
 * course on the main thread. showComments clears the container and rebuilds it, either with a
 * placeholder row or with one item per comment. The EventBus registration is removed in
 * onDestroyView.
 */
package talvitia.talvitia.fragment.course.coursecomments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import talvitia.talvitia.R;
import talvitia.talvitia.mvp.MVPBaseFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程详情的“评论”页；发表评论成功后（CommentsEvent）重新加载。
 */
public class CourseCommentsFragment extends MVPBaseFragment<CourseCommentsContract.View, CourseCommentsPresenter> implements CourseCommentsContract.View {
    /**
     * The event has no fields; only its type matters, as the signal to reload.
     */
    public static class CommentsEvent {
    }

    private LinearLayout llComments;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_list;
    }

    @Override
    public void initData() {
        llComments = getView().findViewById(R.id.ll_course_list);
        mPresenter.Frist();
        // This registration is paired with the unregister call in onDestroyView, so events are
        // received only while the view exists.
        EventBus.getDefault().register(this);
        mPresenter.getComments(getArguments().getString("courseComments"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentsEvent(CommentsEvent event) {
        // The course id is read from the arguments again, so a reload fetches the same course as
        // the first load.
        mPresenter.getComments(getArguments().getString("courseComments"));
    }

    @Override
    public void showComments(List<CourseCommentsContract.CommentsEntity.CommentBean> comments) {
        // Clearing first means a reload after a CommentsEvent replaces the list instead of
        // appending to it.
        llComments.removeAllViews();
        // An empty list gets a single "暂无评论" row, and the loop below then adds nothing; a null
        // list would throw at this check.
        if (comments.isEmpty()) {
            TextView tvEmpty = (TextView) View.inflate(getContext(), R.layout.item_course_catalog, null);
            tvEmpty.setText("暂无评论");
            llComments.addView(tvEmpty);
        }
        for (CourseCommentsContract.CommentsEntity.CommentBean comment : comments) {
            View item = View.inflate(getContext(), R.layout.item_course_comment, null);
            ((TextView) item.findViewById(R.id.tv_comment_name)).setText(comment.getUserName());
            ((TextView) item.findViewById(R.id.tv_comment_content)).setText(comment.getContent());
            ((TextView) item.findViewById(R.id.tv_comment_time)).setText(comment.getAddTime());
            llComments.addView(item);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view is destroyed stops a late CommentsEvent from touching
        // views that no longer exist.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
