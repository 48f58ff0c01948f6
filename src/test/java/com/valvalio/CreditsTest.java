/*
 * Robolectric tests of the credits screens. They cover the balance, rates and pack list; buying a
 * pack through a payment activity whose result is fed back to the screen; and the SMS and voice
 * report over a date range. Tests set up doctors, tokens and alerts by posting requests through
 * post(). They then open screens from the dashboard drawer and compare shown text with the
 * server's orders.
 */
package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.payUMoney.sdk.PayUmoneyActivity;

import java.time.LocalDate;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class CreditsTest extends AppTest {

    /**
     * Opens the dashboard from the launcher and then the credits screen from its drawer.
     */
    private Shop_Credits credits() {
        drawer(launch(), R.id.credits);
        return next();
    }

    /** Taps the pack in row position and then Purchase; returns the payment the app started. */
    private static ShadowActivity.IntentForResult buy(Shop_Credits credits, int position) {
        row(credits, position);
        click(credits, R.id.purchase_credits);
        ShadowActivity.IntentForResult payment = shadowOf(credits).getNextStartedActivityForResult();
        // 1001 is the request code the screen passes when it starts the payment for a result.
        assertEquals(1001, payment.requestCode);
        return payment;
    }

    @Test
    public void creditsShowTheBalanceRatesAndPacks() {
        signedIn();
        Shop_Credits credits = credits();
        assertEquals("City Care", text(credits, R.id.shoptitle));
        // These values come from the server's records for the new shop; the test only checks that
        // the screen shows them unchanged.
        assertEquals("5", text(credits, R.id.creditsavailable));
        assertEquals("350", text(credits, R.id.converted_money));
        assertEquals("100", text(credits, R.id.avg_tokens_view));
        assertEquals("0.05", text(credits, R.id.per_token_cost));
        assertEquals("0.05", text(credits, R.id.sms_costs));
        assertEquals("0.1", text(credits, R.id.voice_costs));
        assertEquals("0.03", text(credits, R.id.rental_cost));
        String packs = shown(credits.findViewById(R.id.listview));
        assertTrue(packs, packs.contains("$ 25\n\u20b9 1750\n26 Credits\n520 Tokens\n"));
    }

    @Test
    public void buyingAPackFailsUnpaidAndAddsTheCreditsWhenPaid() {
        String phone = signedIn();
        Shop_Credits credits = credits();
        // Row 1 is the pack whose details the following assertions check: 26 credits and a total
        // of 2170.00.
        ShadowActivity.IntentForResult payment = buy(credits, 1);
        Map<String, Object> order = server.orders(phone).get(0);
        // The transaction id shown on screen and sent to the payment activity must both be the
        // order's random value stored on the server.
        assertEquals(order.get("random"), text(credits, R.id.trans_id));
        assertEquals("2170.00", text(credits, R.id.total_view));
        assertEquals("26", text(credits, R.id.credits_view));
        assertEquals(order.get("random"), payment.intent.getStringExtra("txnid"));

        // The payment activity is built with the app's intent and left without input; its result
        // code and intent are then handed back to the credits screen. That result leads to the
        // failure toast and a "failed" order.
        Activity billing = Robolectric.buildActivity(PayUmoneyActivity.class, payment.intent).setup().get();
        // receiveResult delivers the result to the screen's onActivityResult as Android would
        // after the payment activity returns.
        shadowOf(credits).receiveResult(payment.intent, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
        settle();
        assertEquals("Payment Failed...", toast());
        assertEquals("failed", server.orders(phone).get(0).get("status"));
        assertEquals("5", text(credits, R.id.creditsavailable));

        // Going back returns to the pack list so a second order can be placed; it becomes
        // orders(phone).get(1).
        click(credits, R.id.back);
        payment = buy(credits, 1);
        // A result of RESULT_OK with a paymentId is treated as paid, and that id is stored on the
        // order.
        shadowOf(credits).receiveResult(payment.intent, Activity.RESULT_OK, new Intent().putExtra("paymentId", "PAY77"));
        settle();
        assertEquals("Credits Added Succesfully...", toast());
        assertEquals("paid", server.orders(phone).get(1).get("status"));
        assertEquals("PAY77", server.orders(phone).get(1).get("payment_id"));
        // The balance grows by the 26 credits of the pack: 5 + 26 = 31.
        assertEquals("31", text(credits, R.id.creditsavailable));
    }

    @Test
    public void creditsReportCountsTheSmsAndVoiceOfTheRange() {
        String phone = signedIn();
        post("action_perform", "add_new_doctors", "session_num", phone, "doc_name", "Dr Rao", "category", "General",
                "time1", "10:00:AM", "time2", "05:00:PM", "mobile", "9000000001", "email", "", "token_price", "100",
                "app_booking", "OFFLINE", "gender", "MALE");
        String doc = (String) server.doctors(phone).get(0).get("code");
        // Books one token for today in the doctor's first session, whose code is doc + "-1".
        JSONObject token = post("action_perform", "gentoken", "session_num", phone, "customer_num", "9000000002",
                "token_date", TODAY, "doc_code", doc, "doc_timing", doc + "-1", "book_status", "HOS");
        // Posts one token_sms and one token_voice request for the booked token.
        for (String alert : new String[] {"token_sms", "token_voice"})
            post("action_perform", alert, "session_num", phone, "token_code", token.optString("token_code"), "doc_code", doc,
                    "token_date", TODAY, "doc_timing", doc + "-1", "token_num", "1", "token_mobile", "9000000002");

        drawer(launch(), R.id.credits_reports);
        Credits_Reports reports = next();
        // Opening the report loads it for the default range and shows this toast.
        assertEquals("Results Updated...", toast());
        assertEquals("2", text(reports, R.id.smscounts));
        assertEquals("0.1", text(reports, R.id.smscosts));
        assertEquals("1", text(reports, R.id.voicecounts));
        assertEquals("0.1", text(reports, R.id.voicecosts));
        String rows = shown(reports.findViewById(R.id.listview));
        assertTrue(rows, rows.contains("9000000002"));

        // Both ends of the range fall in 2020, which holds none of today's alerts, so the next
        // search must show zero counts and costs.
        date(reports.findViewById(R.id.date), LocalDate.of(2020, 1, 1));
        date(reports.findViewById(R.id.date1), LocalDate.of(2020, 12, 31));
        assertEquals("01/01/2020", text(reports, R.id.date));
        assertEquals("31/12/2020", text(reports, R.id.date1));
        click(reports, R.id.searchbtn);
        assertEquals("0", text(reports, R.id.smscounts));
        assertEquals("0", text(reports, R.id.voicecosts));
    }
}
