/*
 * Only the amount and transaction id reach the payment screen, as the extras "txnid" and "amount".
 * Every other builder setter drops its argument, and the merchant hash is stored but never sent.
 */
package com.payUMoney.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the PayUmoney billing SDK, which can't be had here. It takes the payment the app
 * builds and opens PayUmoneyActivity for request 1001 as the SDK would; that screen answers
 * unpaid (result 90), since no payment can be made.
 */
public class PayUmoneySdkInitilizer {
    public static final int PAYU_SDK_PAYMENT_REQUEST_CODE = 1001;

    public static void startPaymentActivityForResult(Activity activity, PaymentParam paymentParam) {
        Intent intent = new Intent(activity, PayUmoneyActivity.class);
        intent.putExtra("txnid", paymentParam.txnId);
        intent.putExtra("amount", paymentParam.amount);
        activity.startActivityForResult(intent, PAYU_SDK_PAYMENT_REQUEST_CODE);
    }

    public static class PaymentParam {
        String txnId;
        double amount;
        String merchantHash;

        public void setMerchantHash(String merchantHash) {
            this.merchantHash = merchantHash;
        }

        public static class Builder {
            private final PaymentParam param = new PaymentParam();

            public Builder setAmount(double amount) { param.amount = amount; return this; }
            public Builder setTnxId(String txnId) { param.txnId = txnId; return this; }
            public Builder setPhone(String phone) { return this; }
            public Builder setProductName(String productName) { return this; }
            public Builder setFirstName(String firstName) { return this; }
            public Builder setEmail(String email) { return this; }
            public Builder setsUrl(String sUrl) { return this; }
            public Builder setfUrl(String fUrl) { return this; }
            public Builder setUdf1(String udf) { return this; }
            public Builder setUdf2(String udf) { return this; }
            public Builder setUdf3(String udf) { return this; }
            public Builder setUdf4(String udf) { return this; }
            public Builder setUdf5(String udf) { return this; }
            public Builder setIsDebug(boolean isDebug) { return this; }
            public Builder setKey(String key) { return this; }
            public Builder setMerchantId(String merchantId) { return this; }

            public PaymentParam build() {
                return param;
            }
        }
    }
}
