package com.norsadex.connect2mydoctorpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Payment: Razorpay's real Checkout is opened and answers unpaid; the screen takes its failure path. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    /** The extras the booking summary sends once the slot is blocked. */
    private static PaymentActivity pay(String amount) {
        // No Play services here: Checkout's advertising-id lookup must find its service unbindable, or
        // Robolectric "binds" it with a null binder and the lookup blocks AsyncTask's serial executor for
        // every later test in this JVM (e.g. FileCopyTask in UploadReportsTest).
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra("app_block_id", "BLK-1").putExtra("order_id", "order_1")
                .putExtra("rayzorPayKey", "rzp_test_local").putExtra("discount_rate", amount)
                .putExtra("fees", amount).putExtra("dr_name", "Dr Rao")
                .putExtra("doctor_details", "{\"doctorId\":\"D1\"}");
        return Robolectric.buildActivity(PaymentActivity.class, start).setup().get();
    }

    @Test
    public void razorpayAnswersUnpaidAndTheFailureResultShows() throws Exception {
        PaymentActivity activity = pay("INR 500.00");

        ShadowActivity.IntentForResult checkout = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.razorpay.CheckoutActivity", checkout.intent.getComponent().getClassName());
        // "<CUR> <amount with 2 decimals>" becomes the currency and the amount in minor units
        JSONObject options = new JSONObject(checkout.intent.getStringExtra("OPTIONS"));
        assertEquals("INR", options.getString("currency"));
        assertEquals("50000", options.getString("amount"));
        assertEquals("order_1", options.getString("order_id"));

        // the checkout screen is never paid here: it comes back cancelled, with no data
        shadowOf(activity).receiveResult(checkout.intent, Activity.RESULT_CANCELED, null);
        Idle.until(() -> activity.getSupportFragmentManager().getFragments().size() > 0, 2000);

        DialogPaymentSuccessFragment result = (DialogPaymentSuccessFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("Sorry!", ((TextView) result.getView().findViewById(R.id.tv_thank)).getText().toString());
        assertEquals("BLK-1", ((TextView) result.getView().findViewById(R.id.appointment_id)).getText().toString());
    }

    @Test
    public void bahrainDinarsGoToTheCardGatewayPageInsteadOfRazorpay() {
        PaymentActivity activity = pay("BHD 10.00");

        assertNotNull(activity.findViewById(R.id.ccAvenueWebView));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
