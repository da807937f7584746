/*
 * Carries what the purchase page needs about one course. The nested FirstBuyBean holds the price,
 * logo, teacher and bargain details. The whole object is Serializable so it can travel as one
 * Intent extra.
 */
package talvitia.talvitia.entity;

import java.io.Serializable;

/**
 * 购买页面的数据（课程详情传给购买页面）
 */
public class BuyDataCourseAndClassEntity implements Serializable {
    private String type;
    private FirstBuyBean firstBuyBean;

    public void setType(String type) { this.type = type; }
    public FirstBuyBean getFirstBuyBean() { return firstBuyBean; }
    public void setFirstBuyBean(FirstBuyBean firstBuyBean) { this.firstBuyBean = firstBuyBean; }

    /**
     * Must be Serializable as well, since it is a field of the outer object and Java serialization
     * of the outer object fails otherwise.
     */
    public static class FirstBuyBean implements Serializable {
        private int courseId;
        private String courseName;
        /**
         * Price as a double, read next to bargainSumMoney when the purchase is a bargain.
         */
        private double currentPrice;
        private String logo;
        private String teacherName;
        /*砍价购买时为砍价记录的id，否则为0*/
        private int bargain;
        /**
         * The bargain total, kept beside currentPrice.
         */
        private double bargainSumMoney;
        /**
         * The payment kind is kept as a free string.
         */
        private String typePay;

        public int getCourseId() { return courseId; }
        public void setCourseId(int courseId) { this.courseId = courseId; }
        public String getCourseName() { return courseName; }
        public void setCourseName(String courseName) { this.courseName = courseName; }
        public double getCurrentPrice() { return currentPrice; }
        public void setCurrentPrice(double currentPrice) { this.currentPrice = currentPrice; }
        public String getLogo() { return logo; }
        public void setLogo(String logo) { this.logo = logo; }
        public String getTeacherName() { return teacherName; }
        public void setTeacherName(String teacherName) { this.teacherName = teacherName; }
        public int getBargain() { return bargain; }
        public void setBargain(int bargain) { this.bargain = bargain; }
        public double getBargainSumMoney() { return bargainSumMoney; }
        public void setBargainSumMoney(double bargainSumMoney) { this.bargainSumMoney = bargainSumMoney; }
        public String getTypePay() { return typePay; }
        public void setTypePay(String typePay) { this.typePay = typePay; }
    }
}
