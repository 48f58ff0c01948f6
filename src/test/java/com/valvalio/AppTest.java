package com.valvalio;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

/**
 * Base of the screen tests: a fresh stand-in server per test with the app pointed at it, and the
 * app's AsyncTasks run on one background thread that settle() waits for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final ExecutorService background = Executors.newSingleThreadExecutor();
    private static final AtomicInteger running = new AtomicInteger();
    /** Requests the app has started. */
    protected static final AtomicInteger started = new AtomicInteger();
    protected StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start(0);
        System.setProperty("valvalio.server", "http://127.0.0.1:" + server.port());
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            started.incrementAndGet();
            background.execute(() -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
    }

    @After
    public void stopServer() {
        settle();
        server.stop();
    }

    /** Waits for the started AsyncTasks and runs what they post to the main thread, until both are done. */
    protected static void settle() {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) return;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("the app's requests did not finish");
    }

    /** Creates a shop on the server as the sign-up screens do, and returns its phone. */
    protected String signedUpShop(String phone, String password) {
        post("action_perform", "sendotp", "phone_otp", phone);
        post("action_perform", "register", "phone_num", phone, "otp", server.otpFor(phone), "pass", password,
                "shopname", "City Care", "email_addr", "care@shop.example", "pincode", "560001", "area_name", "Indiranagar");
        return phone;
    }

    /** A signed-up shop whose login is stored as a successful sign-in stores it. */
    protected String signedIn() {
        String phone = signedUpShop("9876543210", "secret1");
        prefs().edit().putString("sphonenumber", phone).putString("usertype", "shopuser").commit();
        return phone;
    }

    /** Sends one request through the app's JSONParser, for setting up what a test needs on the server. */
    protected static JSONObject post(String... pairs) {
        List<NameValuePair> params = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        return new JSONParser().makeHttpRequest("http://app.example/handle.php", "POST", params);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Picks a drawer item of a dashboard as a person would. */
    protected static void drawer(Activity activity, int item) {
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(item, 0);
        settle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text shown under a view, laid out first so that lists have their rows. */
    protected static String shown(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        StringBuilder text = new StringBuilder();
        collect(root, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("shopuser", Context.MODE_PRIVATE);
    }

    /** Opens the screen the app asked to start last, as Android would, and lets it load. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app from its launcher and returns the screen IntroActivity leads to. */
    protected static <T extends Activity> T launch() {
        Robolectric.buildActivity(IntroActivity.class).setup();
        return next();
    }
}
