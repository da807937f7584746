/*
 * Bargain activity with an id and two double prices; it is Serializable because
 * CoursePlayEntity.EntityBean holds it inside a Bundle.
 */
package talvitia.talvitia.entity.bean;

import java.io.Serializable;

/**
 * 砍价活动
 */
public class BargainActivityDtoBean implements Serializable {
    private int id;
    private double originalPrice;
    private double lowPrice;

    public int getId() { return id; }
    public double getOriginalPrice() { return originalPrice; }
    public double getLowPrice() { return lowPrice; }
}
