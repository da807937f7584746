package talvitia.talvitia.fragment.coupons;

/**
 * 优惠券列表（与CouponsMasterFragment相同，按参数status显示）
 */
public class CouponsFragment extends CouponsMasterFragment {
}
