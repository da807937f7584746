/*
 * Contract shared by the exam screen and the ordered-practice screen, both driven by
 * AnswerPresenter.
 */
package talvitia.talvitia.test.activity.answer;

import talvitia.talvitia.mvp.BasePresenter;
import talvitia.talvitia.mvp.BaseView;
import talvitia.talvitia.test.entity.AnswerEntity;

/**
 * 考试和顺序练习共用：取试卷的大题和试题、交卷、保存练习答案
 */
public class AnswerContract {
    public interface View extends BaseView {
        void showPaper(AnswerEntity entity);

        void sendSuccess(int paperRecordId);

        void onError(String message);
    }

    public interface Presenter extends BasePresenter<View> {
        /**
         * Must be called before the other presenter methods.
         */
        void frist();

        void getPaper(int paperId);

        /**
         * answers 为 JSON 数组：[{"qstId":1,"userAnswer":"A","userFillList":[]}...]，testTime 为用时（秒）
         */
        void sendPaper(int paperId, int testTime, String answers);

        /**
         * Saves one question's answer at once, without submitting the whole paper.
         */
        void saveAnswer(int paperId, int qstId, String answer);
    }
}
