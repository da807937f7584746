package talvitia.talvitia.test.fragment.paper;

import talvitia.talvitia.mvp.BasePresenterImpl;
import talvitia.talvitia.mvp.BaseView;

/**
 * 试题页和答题卡页没有自己的请求，答案交给所在的 Activity(AnswerInterface)
 */
public class PaperPresenter extends BasePresenterImpl<BaseView> {
}
