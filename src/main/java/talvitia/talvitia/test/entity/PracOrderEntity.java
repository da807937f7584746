/*
 * Holds the question numbers for sequential practice: the numbers the user has already done, plus
 * groups of numbers. Nothing in the class sets the fields, so they are filled from outside, for
 * example by reflective JSON parsing.
 */
package talvitia.talvitia.test.entity;

import java.util.List;

/**
 * 顺序做题的题号
 */
public class PracOrderEntity {
    private EntityBean entity;

    public EntityBean getEntity() { return entity; }

    public static class EntityBean {
        /*用户做过的题号*/
        private String userQUestions;
        /**
         * Each entry wraps one integer list of question numbers, read through getNumber.
         */
        private List<TitleNumberBean> titleNumber;

        public String getUserQUestions() { return userQUestions; }
        public List<TitleNumberBean> getTitleNumber() { return titleNumber; }

        public static class TitleNumberBean {
            private List<Integer> number;

            public List<Integer> getNumber() { return number; }
        }
    }
}
