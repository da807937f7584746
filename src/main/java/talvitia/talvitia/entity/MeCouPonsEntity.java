/*
 * Holds the coupon-count response: a success flag, a message, and an entity with three integer
 * counts, one for each coupon state.
 */
package talvitia.talvitia.entity;

/**
 * 我的优惠券：各状态的数量
 */
public class MeCouPonsEntity {
    private boolean success;
    private String message;
    private EntityBean entity;

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public EntityBean getEntity() { return entity; }

    /**
     * These three counts are only read through getters, so their values can come only from the
     * parsed response.
     */
    public static class EntityBean {
        private int noUserdSum;
        private int hasUserdSum;
        private int overdue;

        public int getNoUserdSum() { return noUserdSum; }
        public int getHasUserdSum() { return hasUserdSum; }
        public int getOverdue() { return overdue; }
    }
}
