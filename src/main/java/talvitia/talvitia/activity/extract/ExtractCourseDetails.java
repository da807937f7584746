/*
 * Fetches a bargain from the server and shows it in one of two dialogs that replace each other.
 * bargainingDialog stores the context, id and activity data, then either posts a new bargain
 * (firstBargaining) or queries an existing one (bargaining). The query result fills
 * bargainPublish, which the main dialog reads for its countdown, progress bar and prices. The
 * context is cast to BargainInterface for every callback, so it must implement that interface.
 * dialogMode is the shared state: onClick reads it to decide whether the buy and close buttons act
 * on the main dialog or on the purchase confirmation.
 */
package talvitia.talvitia.activity.extract;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import talvitia.talvitia.R;
import talvitia.talvitia.entity.BargainingEntity;
import talvitia.talvitia.entity.bean.BargainActivityDtoBean;
import talvitia.talvitia.http.ObjectLoader;
import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.MyOnTimeChangeListener;
import talvitia.talvitia.utils.SPCacheUtils;
import talvitia.talvitia.utils.Utils;
import talvitia.talvitia.view.BargainingCountDownView;
import talvitia.talvitia.view.HorizontalProgressBarWithNumber;

import java.util.HashMap;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.Observer;

/**
 * The observe() call used by both requests comes from ObjectLoader. Views and dialogs are held in
 * fields so that onClick, onBargaining and the close methods can reach what dialogView built.
 */
public class ExtractCourseDetails extends ObjectLoader implements View.OnClickListener {

    private Context context;
    private HorizontalProgressBarWithNumber bargainingProgress;
    private TextView countDownEnd;
    private BargainingCountDownView countDownBargaining;
    private ImageView ivBargaining;
    private Dialog dialogBargaining;
    private Dialog dialogConfirm;
    /**
     * Dialog mode flag read by onClick: "buyBargainConfirm" means the main bargaining dialog is
     * showing, "buyBargain" means the purchase confirmation is showing.
     */
    private String dialogMode = "";
    /**
     * Recreated from RetrofitManager on every bargainingDialog call.
     */
    private BargainNetInterface bargainNetInterface;
    /**
     * Holds an activity id when the mode is firstBargaining and a bargain publish id when the mode
     * is bargaining; each request sends it under a different key.
     */
    private int id;
    /**
     * Set only by bargaining()'s onNext. firstBargaining hands its entity to the host without
     * storing it here, so the buy and bargain buttons rely on a prior query.
     */
    private BargainingEntity.EntityBean bargainPublish;
    /**
     * May be null; dialogView then shows an original price, low price and progress of 0.
     */
    private BargainActivityDtoBean bargainActivityDto;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Requested all at once by verifyStoragePermissions under REQUEST_EXTERNAL_STORAGE.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.SYSTEM_ALERT_WINDOW
    };
    private static String[] PERMISSIONS_WRITE_SETTINGS = {Manifest.permission.WRITE_SETTINGS};

    /**
     * Entry point. Mode "bargaining" queries an existing bargain and opens the main dialog;
     * "firstBargaining" starts one and reports it to the host. Any other mode only stores the
     * fields and sends no request.
     */
    public void bargainingDialog(String mode, Context context, int id, BargainActivityDtoBean bargainActivityDto) {
        this.context = context;
        this.id = id;
        this.bargainActivityDto = bargainActivityDto;
        bargainNetInterface = RetrofitManager.getInstace().create(BargainNetInterface.class);

        if (TextUtils.equals(mode, "bargaining")) {
            bargaining();
        } else if (TextUtils.equals(mode, "firstBargaining")) {
            firstBargaining();
        }
    }

    /**
     * Content is filled in before measuring, so the measured height includes the populated text.
     * UNSPECIFIED specs let the view report its natural height.
     */
    private void dialogFunction(View view, Dialog dialog) {
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.select_anim);
        WindowManager.LayoutParams lp = window.getAttributes();
        // dialogView reads dialogMode, so each caller sets dialogMode before calling this method.
        dialogView(view, dialogMode);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The window height becomes the content's natural height; for example, content measured at
        // 900 px gives a 900 px dialog.
        lp.height = view.getMeasuredHeight();
        window.setAttributes(lp);
        // Blocks the calling thread for 100 ms before the host's loading dialog is closed and this
        // one is shown.
        SystemClock.sleep(100);
        ((BargainInterface) context).cancelDialog();
        dialog.show();
    }

    private void dialogView(View view, String mode) {

        // Read from SPCacheUtils under key user_name and shown in both modes.
        String user_name = SPCacheUtils.getString(context,"user_name");
        if (TextUtils.equals(mode, "buyBargainConfirm")) {
            //砍价后金额
            TextView tvPrice = view.findViewById(R.id.tv_price);
            //xxx的砍价活动还剩
            TextView tvBargaining = view.findViewById(R.id.tv_bargaining);
            //砍价截止
            countDownEnd = view.findViewById(R.id.count_down_end);
            //砍价倒计时
            countDownBargaining = view.findViewById(R.id.count_down_bargaining);
            //开始砍价
            ivBargaining = view.findViewById(R.id.iv_bargaining);
            //原价
            TextView tvCurrentPrice = view.findViewById(R.id.tv_current_price);
            //底价
            TextView tvLowPrice = view.findViewById(R.id.tv_low_price);
            //砍价进度条
            bargainingProgress = view.findViewById(R.id.bargaining_progress_);

            // onClick treats this button as the request to start bargaining.
            ivBargaining.setOnClickListener(this);

            // Both the end time and the current time go through Utils.dateTimeMs, so the
            // difference is in milliseconds. For example, an end of 1,000,000 and a now of 400,000
            // leave 600,000 ms.
            String endTime = bargainPublish.getBargainPublish().getEndTime();
            String dateTimeMs = Utils.dateTimeMs(endTime);
            String now = Utils.getCurrentTime_Today1();
            String dateNowTimeMs = Utils.dateTimeMs(now);
            long remainingMs = Long.parseLong(dateTimeMs) - Long.parseLong(dateNowTimeMs);
            String formatDuring = Utils.formatDuring(remainingMs);
            // formatDuring's result must contain at least three colon-separated fields, taken as
            // hour, minute and second.
            String[] split = formatDuring.split(":");
            String hour = split[0];
            String minute = split[1];
            String second = split[2];
            // A string check: "0:0:45" counts as ended, so the countdown and bargain button are
            // hidden while seconds still remain.
            if (hour.equals("0") && minute.equals("0")) {
                countDownBargaining.setVisibility(View.GONE);
                countDownEnd.setVisibility(View.VISIBLE);
                ivBargaining.setVisibility(View.GONE);
            } else {
                // Otherwise the countdown starts from the remaining hours, minutes and seconds.
                countDownBargaining.setCountDown(Integer.parseInt(hour), Integer.parseInt(minute), Integer.parseInt(second));
                countDownBargaining.setOnTimeChangeListener(new MyOnTimeChangeListener());
                countDownBargaining.start();
            }

            // These stay 0 when bargainActivityDto is null.
            double originalPrice = 0;
            double lowPrice = 0;
            double progressDouble = 0;
            if (bargainActivityDto != null) {
                //进行中的活动-通过原价、底价、已砍金额，显示砍价进度
                originalPrice = bargainActivityDto.getOriginalPrice();
                lowPrice = bargainActivityDto.getLowPrice();
                double bargainSumMoney = bargainPublish.getBargainPublish().getBargainSumMoney();
                double subtractionPrice = originalPrice - lowPrice;
                // Progress is the amount cut over the cuttable range. With original 100, low 40
                // and 15 cut: 15 / 60 = 0.25, giving 25. If original equals low, the double
                // division gives Infinity or NaN.
                double doubleSub = bargainSumMoney / subtractionPrice;
                progressDouble = doubleSub * 100;
            }
            Log.i("TAG","originalPrice=="+originalPrice+"=lowPrice="+lowPrice+"=proportion="
                    +progressDouble);
            if (bargainPublish != null) {
                // The cast truncates, so 25.9 shows as 25.
                bargainingProgress.setProgress((int) progressDouble);
                bargainingProgress.SetSumMoney(bargainPublish.getBargainPublish().getBargainSumMoney());
            }
            tvBargaining.setText(user_name+"的砍价活动还剩：");
            // Price after the cut is the original price minus the amount cut. For example, 100 −
            // 15 shows as "85.0".
            tvPrice.setText(String.valueOf(originalPrice - (bargainPublish.getBargainPublish().getBargainSumMoney())));
            tvCurrentPrice.setText(String.valueOf(originalPrice));
            tvLowPrice.setText(String.valueOf(lowPrice));

        } else if (TextUtils.equals(mode, "buyBargain")) {
            //购买提示价格
            TextView tvPriceContinu = view.findViewById(R.id.tv_price_continu);
            //继续砍
            ImageView ivBargainingContinu = view.findViewById(R.id.iv_bargaining_continu);
            //用户名
            TextView tvTitleBargaining = view.findViewById(R.id.tv_title_bargaining);
            // In confirmation mode this button reopens the main dialog; see the
            // iv_bargaining_continu case.
            ivBargainingContinu.setOnClickListener(this);
            // With no activity data the price text is left as the layout sets it.
            if (bargainActivityDto!=null){
                tvPriceContinu.setText(String.valueOf(bargainActivityDto.getOriginalPrice() - (bargainPublish.getBargainPublish().getBargainSumMoney())));
            }
            tvTitleBargaining.setText(user_name);
        }
        //购买按钮
        ImageView ivBuy = view.findViewById(R.id.iv_buy);
        //关闭按钮
        ImageView ivClose = view.findViewById(R.id.iv_close);
        // Both layouts contain these two buttons, so onClick uses dialogMode to tell which dialog
        // sent the click.
        ivBuy.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    /**
     * Applies the same layout as an expired countdown. It requires that dialogView has already run
     * in buyBargainConfirm mode, since the fields are set there.
     */
    public void onBargaining() {
        countDownBargaining.setVisibility(View.GONE);
        countDownEnd.setVisibility(View.VISIBLE);
        ivBargaining.setVisibility(View.GONE);
    }

    /**
     * Requires that dialogBargaining was created by bargaining() or by the continue button.
     */
    public void closeBargain() {
        dialogBargaining.dismiss();
    }

    /**
     * Requires that dialogConfirm was created by the buy button in buyBargainConfirm mode.
     */
    public void closeBargainConfirm() {
        dialogConfirm.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_buy:
                // Buy in the main dialog does not purchase. It closes the main dialog and opens
                // the confirmation instead.
                if (TextUtils.equals(dialogMode, "buyBargainConfirm")) {
                    //进行中的砍价，弹出购买确认提示
                        closeBargain();
                        View view = View.inflate(context, R.layout.dialog_bargaining_continu, null);
                        // The mode switches before dialogFunction so that dialogView fills the
                        // confirmation layout.
                        dialogMode = "buyBargain";
                        //购买确认提示弹窗
                        dialogConfirm = new Dialog(context, R.style.my_dialog);
                        dialogFunction(view, dialogConfirm);
                } else if (TextUtils.equals(dialogMode, "buyBargain")) {
                    //确认购买
                    int id = bargainPublish.getBargainPublish().getId();
                    // The host receives the bargain publish id from the stored bargain, not the id
                    // field, along with the amount cut so far.
                    double bargainSumMoney = bargainPublish.getBargainPublish().getBargainSumMoney();
                    ((BargainInterface) context).buyFunction(id,bargainSumMoney);
                    closeBargainConfirm();
                }

                break;
            case R.id.iv_close:
                // In confirmation mode, close dismisses only the confirmation. The main dialog was
                // already dismissed and is not shown again here.
                if (TextUtils.equals(dialogMode, "buyBargain")) {
                    //取消按钮-继续砍价
                    closeBargainConfirm();
                } else {
                    //关闭弹窗按钮
                    closeBargain();
                }
                break;
            // Rebuilds the main dialog from a fresh layout using the stored bargainPublish, with
            // no new query. The new dialog is shown before the confirmation is dismissed.
            case R.id.iv_bargaining_continu:
                View bargainingView = View.inflate(context, R.layout.dialog_bargaining, null);
                dialogMode = "buyBargainConfirm";
                dialogBargaining = new Dialog(context, R.style.my_dialog);
                dialogFunction(bargainingView, dialogBargaining);
                closeBargainConfirm();
                break;
            // Hands the stored bargain to the host and closes the main dialog. Without a stored
            // bargain it only shows a failure toast.
            case R.id.iv_bargaining:
                //开始砍价
                if (bargainPublish != null){

                    ((BargainInterface) context).successBargaining(bargainPublish);
                    closeBargain();
                }else {
                    Toast.makeText(context,"砍价失败",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //发起砍价
    public void firstBargaining() {
        // Starting a bargain sends the token, token time, the id as activityId and the current
        // user id.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", Constants.getToken());
        hashMap.put("tokenTime", Constants.getTime());
        hashMap.put("activityId", String.valueOf(id));
        hashMap.put("userId", String.valueOf(Constants.ID));
        observe(bargainNetInterface.firstBargaining(hashMap)).subscribe(new Observer<BargainingEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("TAG", "参加砍价联网失败==" + e);
                // On failure the host's loading dialog is closed and a busy message is shown. No
                // dialog is opened.
                endLoading("网络繁忙，请稍后再试");
            }

            @Override
            public void onNext(BargainingEntity bargainingEntity) {
                // The entity is passed on as received, even if null, and no dialog is opened here.
                BargainingEntity.EntityBean entity = bargainingEntity.getEntity();
                ((BargainInterface) context).successBargaining(entity);
            }
        });
    }

    // 进入正在砍价中的活动
    public void bargaining() {
        // Querying sends the token, token time and the id as bargainPublishId. No user id is sent.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", Constants.getToken());
        hashMap.put("tokenTime", Constants.getTime());
        hashMap.put("bargainPublishId", String.valueOf(id));
        observe(bargainNetInterface.bargaining(hashMap)).subscribe(new Observer<BargainingEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("TAG", "查询砍价联网失败==" + e);
                // The same failure path as firstBargaining.
                endLoading("网络繁忙，请稍后再试");
            }

            @Override
            public void onNext(BargainingEntity bargainingEntity) {
                Log.e("TAG", "onNext: 查询砍价");
                // Must be assigned before the dialog is built, because dialogView reads
                // bargainPublish. With no bargain there is no dialog to build.
                bargainPublish = bargainingEntity.getEntity();
                if (bargainPublish == null) {
                    endLoading("砍价失败");
                    return;
                }
                View view = View.inflate(context, R.layout.dialog_bargaining, null);
                // The main dialog starts in buyBargainConfirm mode, which is the mode onClick
                // expects for its buy and start buttons.
                dialogMode = "buyBargainConfirm";
                dialogBargaining = new Dialog(context, R.style.my_dialog);
                dialogFunction(view, dialogBargaining);
            }
        });
    }

    /** Closes the host's loading dialog and tells the user why nothing more comes. */
    private void endLoading(String message) {
        ((BargainInterface) context).cancelDialog();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 联网需要
     */
    public interface BargainNetInterface {
        //发起砍价
        @POST("/webapp/app/bargainPublishAdd")
        Observable<BargainingEntity> firstBargaining(@QueryMap HashMap<String, String> map);

        //查询砍价
        @POST("/webapp/app/getBargainPublish")
        Observable<BargainingEntity> bargaining(@QueryMap HashMap<String, String> map);

    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE, but when it is missing, requests all four permissions in
     * PERMISSIONS_STORAGE with request code 1. The result goes to the activity's permission
     * callback, and any exception is printed and ignored.
     */
    public static void verifyStoragePermissions(Activity activity) {
        try {
        //检测是否有写的权限
        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
