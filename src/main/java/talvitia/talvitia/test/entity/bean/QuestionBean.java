/*
 * A question record that travels as a Serializable through a Bundle to SingleChooseFragment. That
 * fragment renders qstContent, uses qstType to choose options, a text box or fill-in rows, and
 * writes the user's answer back through setUserAnswer. The class also implements MultiItemEntity,
 * so a multi-type adapter can pick a row layout from getItemType. Most fields are read-only; the
 * setters cover only what the client changes: answer, note, favourite id, sort and the display
 * numbering.
 */
package talvitia.talvitia.test.entity.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 试题（综合题的子题也是 QuestionBean）
 */
public class QuestionBean implements Serializable, MultiItemEntity {
    private int id;
    private int qstId;
    /*1单选 2多选 3判断 4综合 5不定项 6主观 7填空*/
    private int qstType;
    private String qstContent;
    private String qstAnalyze;
    private String isAsr;
    private String pointName;
    private String noteContent;
    private double score;
    private int sort;
    /*1：做错*/
    private int status;
    private int favoritesId;
    /**
     * For choice types this is a string of option letters, kept sorted for multiple choice:
     * choosing A and C gives AC. For subjective questions it is the typed text.
     */
    private String userAnswer;
    private List<String> fillList;
    private List<String> userFillList;
    private List<OptionBean> options;
    /**
     * Holds the sub-questions of a comprehensive question (type 4). Each sub-question is again a
     * QuestionBean.
     */
    private List<QuestionBean> queryQuestionList;
    /*成绩页显示用：题号和所属大题*/
    private String nu;
    private String flag;

    /**
     * 成绩列表里综合题本身只显示题干(-1)，其子题按普通题(0)显示。
     */
    @Override
    public int getItemType() { return qstType == 4 ? -1 : 0; }

    public int getId() { return id; }
    public int getQstId() { return qstId; }
    public void setQstId(int qstId) { this.qstId = qstId; }
    public int getQstType() { return qstType; }
    public String getQstContent() { return qstContent; }
    public String getQstAnalyze() { return qstAnalyze; }
    public String getIsAsr() { return isAsr; }
    public String getPointName() { return pointName; }
    public String getNoteContent() { return noteContent; }
    public void setNoteContent(String noteContent) { this.noteContent = noteContent; }
    public double getScore() { return score; }
    public int getSort() { return sort; }
    public void setSort(int sort) { this.sort = sort; }
    public int getStatus() { return status; }
    public int getFavoritesId() { return favoritesId; }
    public void setFavoritesId(int favoritesId) { this.favoritesId = favoritesId; }
    public String getUserAnswer() { return userAnswer; }
    public void setUserAnswer(String userAnswer) { this.userAnswer = userAnswer; }
    public List<String> getFillList() { return fillList; }
    public List<String> getUserFillList() { return userFillList; }
    public List<OptionBean> getOptions() { return options; }
    public List<QuestionBean> getQueryQuestionList() { return queryQuestionList; }
    public String getNu() { return nu; }
    public void setNu(String nu) { this.nu = nu; }
    public String getFlag() { return flag; }
    public void setFlag(String flag) { this.flag = flag; }
}
