/*
 * Declares the presenter and view interfaces for the course details screen. The presenter loads
 * course data, submits comments and adds or removes collections; the view receives the loaded
 * entity and shows or hides a loading state.
 */
package talvitia.talvitia.activity.coursedetails;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;

import talvitia.talvitia.entity.CoursePlayEntity;
import talvitia.talvitia.mvp.BasePresenter;
import talvitia.talvitia.mvp.BaseView;

public class CourseDetailsContract {
    //p层
    interface Presenter extends BasePresenter<View> {
        //提交数据
        void CommentsPresenter(String kpointId,String content,String commentType,EditText etComments);
        void getNetInitData(Activity activity,String course_id);
        //收藏
        void sendCollention(Activity activity,int couserId,ImageView imageView);
        //取消收藏
        void sendNoCollection(Activity activity,int coursedId,ImageView imageView);
    }
    //v层
    interface View extends BaseView {
        void getNetInitData(CoursePlayEntity.EntityBean netData);
        void showLoading();
        void hideLoading();

    }
}
