/*
 * Declares only the nested EntityBean with three string switch values; the outer class has no
 * fields, so it has no flag or message of its own.
 */
package talvitia.talvitia.entity;

/**
 * 后台开关设置
 */
public class SwitchEntity {
    public static class EntityBean {
        private String verifyQQ;
        private String verifyWeiXin;
        private String verifySINA;

        public String getVerifyQQ() { return verifyQQ; }
        public String getVerifyWeiXin() { return verifyWeiXin; }
        public String getVerifySINA() { return verifySINA; }
    }
}
