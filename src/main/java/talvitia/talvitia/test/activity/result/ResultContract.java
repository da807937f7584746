/*
 * Declares the two sides of the result screen: the presenter needs frist before getNetData, and
 * answers through showData or by closing the progress dialog.
 */
package talvitia.talvitia.test.activity.result;

import talvitia.talvitia.mvp.BasePresenter;
import talvitia.talvitia.mvp.BaseView;
import talvitia.talvitia.test.entity.AnswerEntity;

/**
 * 结果页面
 */
public class ResultContract {
  interface View extends BaseView{

      void showProgressDialog();

      void exitProgressDialog();

      void showData(AnswerEntity answerEntity);
  }

  interface Presenter extends BasePresenter<View>{

      void frist();

      void getNetData(String paperRecordId);
  }
}
