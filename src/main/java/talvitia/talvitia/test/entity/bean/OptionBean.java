/*
 * Serializable so it can travel inside a QuestionBean through a Bundle. SingleChooseFragment
 * builds the user's answer from optOrder values.
 */
package talvitia.talvitia.test.entity.bean;

import java.io.Serializable;

/**
 * 试题的选项
 */
public class OptionBean implements Serializable {
    /*选项序号 A、B、C...*/
    private String optOrder;
    private String optContent;
    /*选择该项的比率（成绩页 optionRate）*/
    private String optRate;

    public String getOptOrder() { return optOrder; }
    public String getOptContent() { return optContent; }
    public String getOptRate() { return optRate; }
}
