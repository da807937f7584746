// Stand-in for a payment SDK: pay() answers on the main thread through PayListener, always UNPAID
// (no payment can be made here) unless a test has called setPaidForTest(true).
package com.billing.stub;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PayClient {
    public enum Result { PAID, UNPAID }

    public interface PayListener {
        void onPayResult(String orderNo, Result result);
    }

    private static volatile boolean paidForTest;

    /** For tests only (code under src/test). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static void pay(Activity activity, final String orderNo, String amount, final PayListener listener) {
        final Result result = paidForTest ? Result.PAID : Result.UNPAID;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(orderNo, result);
            }
        });
    }
}
