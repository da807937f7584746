/*
 * Groups callback contracts for test-paper screens: countdown end, subject choice and test-info
 * JSON, showing a subject list dialog, and adding or cancelling a paper in collections by id.
 */
package talvitia.talvitia.Interface;

import android.content.Context;

import talvitia.talvitia.test.entity.TestFragmnetEntity;

import java.util.List;

public interface TestFragmentDialog {
    public interface CountdownDilalog{
        void CountodownEnd();
    }
    public interface TestDailogCallBack{
        void TestDialogCallBack(int subjectId);
        void NetTestInfo(String json);
    }
    public interface TestDialogDisPlay{
        void TestDialog(Context context,List<TestFragmnetEntity.EntityBean.ExamSubjectListBean> list, TestDailogCallBack callBack);
    }

    public interface TestCollection{
        void AddCollection(String paperId);
        void CancelCollection(String paperId);
    }
}
