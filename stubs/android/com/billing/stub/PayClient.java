// Stand-in for a payment SDK: pay() answers on the main thread through PayListener, always UNPAID
// (no payment can be made here).
package com.billing.stub;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PayClient {
    public enum Result { PAID, UNPAID }

    public interface PayListener {
        void onPayResult(String orderNo, Result result);
    }

    public static void pay(Activity activity, final String orderNo, String amount, final PayListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(orderNo, Result.UNPAID);
            }
        });
    }
}
