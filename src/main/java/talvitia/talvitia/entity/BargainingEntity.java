/*
 * Reply of a bargain call, nested as entity and then bargainPublish. Fields the reply leaves out
 * keep their defaults, null for objects and 0 for numbers.
 */
package talvitia.talvitia.entity;

/**
 * 发起或查询砍价的返回
 */
public class BargainingEntity {
    private EntityBean entity;

    public EntityBean getEntity() { return entity; }

    public static class EntityBean {
        private BargainPublishBean bargainPublish;
        /**
         * The share text and the share link come as plain strings.
         */
        private String shareInfo;
        private String bargainShareUrl;

        public BargainPublishBean getBargainPublish() { return bargainPublish; }
        public String getShareInfo() { return shareInfo; }
        public String getBargainShareUrl() { return bargainShareUrl; }

        public static class BargainPublishBean {
            private int id;
            /**
             * Kept as the string the server sends, not parsed into a time.
             */
            private String endTime;
            /**
             * Total of the bargain as a double.
             */
            private double bargainSumMoney;

            public int getId() { return id; }
            public String getEndTime() { return endTime; }
            public double getBargainSumMoney() { return bargainSumMoney; }
        }
    }
}
