/*
 * Generic reply envelope holding a success flag, a message and a typed payload, plus the two
 * payload shapes used for orders and memberships. The fields have no setters; their values come
 * from deserializing the server reply.
 */
package talvitia.talvitia.activity.buynowtwo;

/**
 * Reply of the order, membership and download endpoints: {"success","message","entity"}.
 */
public class BuyEntity<T> {
    private boolean success;
    private String message;
    private T entity;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getEntity() {
        return entity;
    }

    /**
     * An order created on the server. Its number and amount are what get handed to the payment
     * call.
     */
    public static class OrderBean {
        private String orderNo;
        private double amount;

        public String getOrderNo() {
            return orderNo;
        }

        public double getAmount() {
            return amount;
        }
    }

    /**
     * isMember decides whether dates and a renew label are shown or an open label. Price, days and
     * type name are displayed for the purchase, and memberTypeId is sent back when ordering.
     */
    public static class MemberBean {
        private boolean member;
        private String beginTime;
        private String endTime;
        private int memberTypeId;
        private String typeName;
        private int days;
        private double price;

        public boolean isMember() {
            return member;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getMemberTypeId() {
            return memberTypeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public int getDays() {
            return days;
        }

        public double getPrice() {
            return price;
        }
    }
}
