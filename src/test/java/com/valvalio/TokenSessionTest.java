package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Helpers of the token tests: a signed-in shop with a doctor, and its session's screens reached as a person would. */
public abstract class TokenSessionTest extends AppTest {
    protected static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    private static long taps;
    protected String phone;

    /** A signed-in shop with a doctor added as Add_New_Doctor adds one (sessions at 10:00 AM and 05:00 PM). */
    protected void shopWithDoctor() {
        phone = signedIn();
        post("action_perform", "add_new_doctors", "session_num", phone, "doc_name", "Dr Asha Rao", "category", "Dentist",
                "time1", "10:00:AM", "time2", "05:00:PM", "mobile", "9000000001", "email", "asha@care.example",
                "token_price", "150", "app_booking", "OFFLINE", "gender", "FEMALE");
    }

    protected Map<String, Object> doctor() {
        return server.doctors(phone).get(0);
    }

    /** Books waiting tokens in the doctor's first session today (its key as show_doctors gives it). */
    protected void booked(String... mobiles) {
        String code = (String) doctor().get("code");
        String session = post("action_perform", "show_doctors", "session_num", phone).optJSONArray("doc_lists")
                .optJSONObject(0).optString("timestamp1");
        for (String mobile : mobiles)
            post("action_perform", "gentoken", "session_num", phone, "customer_num", mobile, "token_date", TODAY,
                    "doc_code", code, "doc_timing", session, "book_status", "HOS");
    }

    /** The server's record of the token with that number. */
    protected Map<String, Object> token(int number) {
        for (Map<String, Object> t : server.tokens(phone)) if (t.get("number").equals(number)) return t;
        throw new AssertionError("no token " + number);
    }

    /** Sends a token action as the token tabs send it, for setup. */
    protected void act(String action, int number) {
        Map<String, Object> t = token(number);
        post("action_perform", action, "session_num", phone, "token_date", TODAY, "doc_code", (String) t.get("doc_code"),
                "doc_timing", (String) t.get("session"), "token_code", (String) t.get("code"), "token_num", "" + number);
    }

    /** The desk of the doctor's first session, from the drawer's generate tokens list. */
    protected Shop_Token_Management sessionDesk() {
        drawer(launch(), R.id.generate_tokens);
        RecyclerView list = next().findViewById(R.id.recycler_view);
        shown(list);
        list.getChildAt(0).findViewById(R.id.sess1).performClick();
        return next();
    }

    /** The token screen with its five tabs, opened with the desk's manage button. */
    protected Admin_DashboardActivity tokenScreen() {
        click(sessionDesk(), R.id.manage);
        return next();
    }

    protected static <T extends Fragment> T tab(AppCompatActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps a tab of the token screen and returns its page. */
    protected static View open(AppCompatActivity screen, int index) {
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(index).select();
        settle();
        assertEquals(index, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
        return screen.getSupportFragmentManager().getFragments().get(index).getView();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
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

    protected static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    protected static void press(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    /** Opens the popup menu of a view and picks an item. */
    protected static void choose(View opener, int item) {
        opener.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        settle();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }
}
