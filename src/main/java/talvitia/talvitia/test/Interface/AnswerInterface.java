/*
 * Lets question pages write answers back to their host, which finds the question from the three
 * indexes.
 */
package talvitia.talvitia.test.Interface;

/**
 * 答题回调：index 大题下标，sort 题目下标，position 子题下标（无子题为 -1）
 */
public interface AnswerInterface {
    void setUserAnswer(int index, int sort, int position, String answer);

    void setUserFillList(int index, int sort, int position, int fillIndex, String content);
}
