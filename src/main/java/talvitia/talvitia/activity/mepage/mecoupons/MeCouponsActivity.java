/*
 * Shows the user's coupons under three tabs. Each tab has a header row and a CouponsMasterFragment
 * in the fl_coupons frame; the fragment is created on first selection, tagged "1", "2" or "3", and
 * given a "status" argument of 1, 2 or 3. initData must call Frist before netData, because netData
 * uses the service that Frist creates. The reply comes back through onResponse, which fills the
 * middle text of each header with a count. A header click goes through onViewClicked to selectTab,
 * which runs one fragment transaction: hide every existing tab fragment, grey all headers, then
 * add if needed and show the chosen one.
 */
package talvitia.talvitia.activity.mepage.mecoupons;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import talvitia.talvitia.R;
import talvitia.talvitia.entity.MeCouPonsEntity;
import talvitia.talvitia.fragment.coupons.CouponsMasterFragment;
import talvitia.talvitia.mvp.MVPBaseActivity;

/**
 * 我的优惠券
 */

public class MeCouponsActivity extends MVPBaseActivity<MeCouponsContract.View, MeCouponsPresenter> implements MeCouponsContract.View {
    private final String TAG = "URL";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.textcanuse)
    TextView textcanuse;
    @BindView(R.id.can_use_one)
    TextView canUseOne;
    @BindView(R.id.can_use_two)
    TextView canUseTwo;
    @BindView(R.id.can_use_three)
    TextView canUseThree;
    @BindView(R.id.view_can_use)
    View viewCanUse;
    @BindView(R.id.rl_coupons_canuse)
    RelativeLayout rlCouponsCanuse;
    @BindView(R.id.textorecord)
    TextView textorecord;
    @BindView(R.id.record_one)
    TextView recordOne;
    @BindView(R.id.record_two)
    TextView recordTwo;
    @BindView(R.id.record_three)
    TextView recordThree;
    @BindView(R.id.view_record)
    View viewRecord;
    @BindView(R.id.rl_coupons_record)
    RelativeLayout rlCouponsRecord;
    @BindView(R.id.textoverdue)
    TextView textoverdue;
    @BindView(R.id.overdue_one)
    TextView overdueOne;
    @BindView(R.id.overdue_two)
    TextView overdueTwo;
    @BindView(R.id.overdue_three)
    TextView overdueThree;
    @BindView(R.id.view_overdue)
    View viewOverdue;
    @BindView(R.id.rl_coupons_using)
    RelativeLayout rlCouponsUsing;
    @BindView(R.id.ll_coupons_all)
    LinearLayout llCouponsAll;
    @BindView(R.id.fl_coupons)
    FrameLayout flCoupons;
    Unbinder unbinder;

    //可用优惠券
    private CouponsMasterFragment canUseMasterFragment;
    //使用记录
    private CouponsMasterFragment usingRecordMasterFragment;
    //过期优惠券
    private CouponsMasterFragment overdueMasterFragment;

    /**
     * Opened afresh by each selectTab call and read by hideFragment, so hideFragment is only valid
     * inside selectTab after beginTransaction.
     */
    private FragmentTransaction transaction;
   /**
    * Holds the body of the latest successful reply; only onResponse writes it.
    */
   private MeCouPonsEntity.EntityBean entity;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_coupons;
    }

    @Override
    protected void initData() {
        // Must run before netData, which calls through the service interface this creates.
        mPresenter.Frist();
        tiltleSet();
        mPresenter.netData();
        // After a recreation the fragment manager has restored the tabs' fragments; take them up again.
        canUseMasterFragment = (CouponsMasterFragment) getSupportFragmentManager().findFragmentByTag("1");
        usingRecordMasterFragment = (CouponsMasterFragment) getSupportFragmentManager().findFragmentByTag("2");
        overdueMasterFragment = (CouponsMasterFragment) getSupportFragmentManager().findFragmentByTag("3");


        // Opens on the first tab; if a restored fragment was found, it is shown again rather than
        // added twice.
        selectTab(0);
    }

    /**
     * Makes the back arrow and title visible, since the shared header layout can leave them
     * hidden.
     */
    private void tiltleSet() {
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("优惠券");
    }

    @Override
    public void onResponse(MeCouPonsEntity entities) {
        entity = entities.getEntity();
        // Each count goes into the "Two" text of its tab header, the line that reset and highlight
        // recolour along with the rest of the row.
        canUseTwo.setText(String.valueOf(entity.getNoUserdSum()));
        recordTwo.setText(String.valueOf(entity.getHasUserdSum()));
        overdueTwo.setText(String.valueOf(entity.getOverdue()));
    }

    /**
     * Takes 0, 1 or 2; any other value still hides all fragments and greys every header, leaving
     * the frame empty.
     */
    private void selectTab(int position) {
        transaction = getSupportFragmentManager().beginTransaction();
        // Hiding all fragments first means only one tab's fragment is visible once the commit
        // applies.
        hideFragment();
        // Greys every header, so the case below only needs to highlight the chosen one.
        reSetTab();
        switch (position) {
            case 0:
                // A null field means no fragment for this tab exists yet, either fresh or
                // restored, so one is added under tag "1" for later lookup.
                if (canUseMasterFragment==null) {
                    canUseMasterFragment= new CouponsMasterFragment();

                    Bundle bundle = new Bundle();
                    // The fragment reads "status" to pick its list; 1 here, 2 and 3 for the other
                    // tabs.
                    bundle.putInt("status", 1);
                    canUseMasterFragment.setArguments(bundle);

                    transaction.add(R.id.fl_coupons, canUseMasterFragment, "1");}
                textcanuse.setTextColor(ContextCompat.getColor(this, R.color.color_53));
                canUseOne.setTextColor(ContextCompat.getColor(this, R.color.color_53));
                canUseTwo.setTextColor(ContextCompat.getColor(this, R.color.color_53));
                canUseThree.setTextColor(ContextCompat.getColor(this, R.color.color_53));
                viewCanUse.setVisibility(View.VISIBLE);
                // show runs even for a fragment just added in this same transaction, which clears
                // the hide that hideFragment could not apply to it.
                transaction.show(canUseMasterFragment);
                break;
            case 1:
                if (usingRecordMasterFragment==null) {
                 usingRecordMasterFragment= new CouponsMasterFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("status", 2);
                    usingRecordMasterFragment.setArguments(bundle);

                    transaction.add(R.id.fl_coupons, usingRecordMasterFragment, "2");

                }
                textorecord.setTextColor(ContextCompat.getColor(this, R.color.color_53));
                recordOne.setTextColor(ContextCompat.getColor(this, R.color.color_53));
                recordTwo.setTextColor(ContextCompat.getColor(this, R.color.color_53));
                recordThree.setTextColor(ContextCompat.getColor(this, R.color.color_53));
                viewRecord.setVisibility(View.VISIBLE);
                transaction.show(usingRecordMasterFragment);
                break;
            case 2:
                if (overdueMasterFragment==null) {
                    overdueMasterFragment=new CouponsMasterFragment();

                    Bundle bundle = new Bundle();
                    bundle.putInt("status", 3);
                    overdueMasterFragment.setArguments(bundle);

                    transaction.add(R.id.fl_coupons, overdueMasterFragment, "3");}
                textoverdue.setTextColor(ContextCompat.getColor(this, R.color.color_53));
                overdueOne.setTextColor(ContextCompat.getColor(this, R.color.color_53));
                overdueTwo.setTextColor(ContextCompat.getColor(this, R.color.color_53));
                overdueThree.setTextColor(ContextCompat.getColor(this, R.color.color_53));
                viewOverdue.setVisibility(View.VISIBLE);
                transaction.show(overdueMasterFragment);
                break;
        }
        // Nothing above takes effect until this commit, which applies the hides, the add and the
        // show together.
        transaction.commit();
    }

    /**
     * Skips any tab whose fragment has never been created, so this can run before all three exist.
     */
    private void hideFragment() {

        if (canUseMasterFragment != null) {
            transaction.hide(canUseMasterFragment);
        }

        if (usingRecordMasterFragment != null) {
            transaction.hide(usingRecordMasterFragment);
        }
        if (overdueMasterFragment != null) {
            transaction.hide(overdueMasterFragment);
        }
    }

    /**
     * Returns every header to color_33 and hides every underline; selectTab then sets color_53 and
     * the underline for one tab.
     */
    private void reSetTab() {
        textcanuse.setTextColor(ContextCompat.getColor(this, R.color.color_33));
        canUseOne.setTextColor(ContextCompat.getColor(this, R.color.color_33));
        canUseTwo.setTextColor(ContextCompat.getColor(this, R.color.color_33));
        canUseThree.setTextColor(ContextCompat.getColor(this, R.color.color_33));
        viewCanUse.setVisibility(View.INVISIBLE);

        textorecord.setTextColor(ContextCompat.getColor(this, R.color.color_33));
        recordOne.setTextColor(ContextCompat.getColor(this, R.color.color_33));
        recordTwo.setTextColor(ContextCompat.getColor(this, R.color.color_33));
        recordThree.setTextColor(ContextCompat.getColor(this, R.color.color_33));
        viewRecord.setVisibility(View.INVISIBLE);


        textoverdue.setTextColor(ContextCompat.getColor(this, R.color.color_33));
        overdueOne.setTextColor(ContextCompat.getColor(this, R.color.color_33));
        overdueTwo.setTextColor(ContextCompat.getColor(this, R.color.color_33));
        overdueThree.setTextColor(ContextCompat.getColor(this, R.color.color_33));
        viewOverdue.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.iv_back, R.id.rl_coupons_canuse, R.id.rl_coupons_record, R.id.rl_coupons_using})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_coupons_canuse:
selectTab(0);
                break;
            case R.id.rl_coupons_record:
                selectTab(1);
                break;
            case R.id.rl_coupons_using:
                selectTab(2);
                break;
        }
    }
}
