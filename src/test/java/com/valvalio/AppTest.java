package com.valvalio;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import backend.StandInServer;

/**
 * Base of the screen tests: a fresh stand-in server per test with the app pointed at it, and the
 * app's AsyncTasks run on one background thread that settle() waits for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final ExecutorService background = Executors.newSingleThreadExecutor();
    private static final AtomicInteger running = new AtomicInteger();
    private static long taps;
    /** Requests the app has started. */
    protected static final AtomicInteger started = new AtomicInteger();
    /** Today as the app writes dates, dd/MM/yyyy. */
    protected static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    protected StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start(0);
        online(true);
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

    /** Points the app at a closed port, so that its requests fail, or back at the stand-in server. */
    protected void online(boolean on) {
        System.setProperty("valvalio.server", on ? "http://127.0.0.1:" + server.port() : "http://127.0.0.1:1");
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

    /** Adds Dr Rao with one session at 12:00 AM, as Add_New_Doctor sends it, and returns the doctor's code. */
    protected String doctor(String shop) {
        post("action_perform", "add_new_doctors", "session_num", shop, "doc_name", "Dr Rao", "category", "General",
                "time1", "12:00:AM", "time2", "", "mobile", "9123456780", "email", "", "token_price", "100",
                "app_booking", "OFFLINE", "gender", "MALE");
        return (String) server.doctors(shop).get(0).get("code");
    }

    /** Adds Dr Rao (sessions at 10:00 AM and 05:00 PM) and rents a number, and returns the doctor's code. */
    protected String doctorWithNumber(String phone, String number) {
        post("action_perform", "add_new_doctors", "session_num", phone, "doc_name", "Dr Rao", "category", "Cardiology",
                "time1", "10:00:AM", "time2", "05:00:PM", "app_booking", "OFFLINE", "gender", "MALE");
        post("action_perform", "purchase_number", "session_num", phone, "number", number);
        return (String) server.doctors(phone).get(0).get("code");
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

    /** Types into a field under a view: a page, a list row or a dialog. */
    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Clicks a view under a view: a page, a list row or a dialog. */
    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    /** The text of a text view of a screen. */
    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of a text view under a view: a page, a list row or a dialog. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view of the type under a view (the view itself included), or null. */
    protected static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The window of the dialog shown last, laid out. */
    protected static View dialog() {
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        shown(window);
        return window;
    }

    /** Taps a tab of a screen's tab layout. */
    protected static void tab(AppCompatActivity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(position).select();
        settle();
    }

    /** The page of a tab: the pages share view ids, so each is found through its fragment. */
    protected static View page(AppCompatActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Taps a row of the screen's list (R.id.listview). */
    protected static void row(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.listview);
        shown(list);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        settle();
    }

    /** Taps a list row as a finger would, for the lists that listen with RecyclerItemClickListener. */
    protected static void tap(RecyclerView list, int position) {
        shown(list);
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis() + 1000 * ++taps; // apart, or two taps make a double tap
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Clicks a view of the given row of a list, laid out first. */
    protected static void tapRow(RecyclerView list, int row, int view) {
        shown(list);
        list.getChildAt(row).findViewById(view).performClick();
        settle();
    }

    /** Opens the popup menu of a view and picks an item (a framework PopupMenu). */
    protected static void choose(View opener, int item) {
        opener.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        settle();
    }

    /** Picks an item of the support-library popup menu shown last, a list in the screen's top window. */
    protected static void pick(Activity activity, int item) {
        pickNow(activity, item);
        settle();
    }

    /** pick(), without waiting for what the item starts. */
    protected static void pickNow(Activity activity, int item) {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        View popup = windows.get(windows.size() - 1);
        shown(popup);
        ListView items = find(popup, ListView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++)
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == item) items.performItemClick(items.getChildAt(i), i, i);
    }

    /** Sets a date field through the date dialog it opens. */
    protected static void date(View field, LocalDate day) {
        field.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Sets a time through the time dialog a button of the screen opens. */
    protected static void time(Activity activity, int button, int hour, int minute) {
        click(activity, button);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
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
