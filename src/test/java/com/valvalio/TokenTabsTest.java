/*
 * Tests the five pages of the token screen, with tokens set up through booked and act: 0 the desk,
 * 1 the waiting list, 2 the cancelled list, 3 the completed grid and 4 the settings. Each test
 * opens a page with open, taps a row or a control, and checks the toast, the remaining rows and
 * the server's record. One test leaves the screen while a page's request is still pending and
 * checks that the server still got it. Another opens the pages out of order to check that each one
 * loads its own data.
 */
package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class TokenTabsTest extends TokenSessionTest {

    private static boolean said(String text) {
        // Checks every toast shown during the test, not just the latest one.
        return ShadowToast.showedToast(text);
    }

    private static int icon(View row, int id) {
        ImageView image = row.findViewById(id);
        // Returns the drawable's source resource id, or 0 when the image shows none, so a 0 means
        // no icon.
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void leavingTheTokenScreenWhileATabWorksShowsNothingAfter() {
        shopWithDoctor();
        booked("9000000011", "9000000012", "9000000013");
        act("removetoken", 3);
        ActivityController<Admin_DashboardActivity> screen = tokenScreenToLeave();
        // With token 3 removed, waiting row 0 is token 1, which the completion below must reach
        // the server as completed.
        tap((RecyclerView) open(screen.get(), 1).findViewById(R.id.recycler_view), 0);
        dialog().findViewById(R.id.Completetokenbtn).performClick();
        screen.pause().stop().destroy();
        settle();
        assertEquals("completed", token(1).get("state"));

        screen = tokenScreenToLeave();
        tap((RecyclerView) open(screen.get(), 2).findViewById(R.id.recycler_view), 0);
        // Token 3 is the only cancelled token, and the removetnkbtn choice moves it to completed
        // even though the screen is left before the answer.
        pickNow(screen.get(), R.id.removetnkbtn);
        screen.pause().stop().destroy();
        settle();
        assertEquals("completed", token(3).get("state"));

        screen = tokenScreenToLeave();
        ((TabLayout) screen.get().findViewById(R.id.tab_layout)).getTabAt(3).select();
        screen.pause().stop().destroy();
        settle();

        screen = tokenScreenToLeave();
        open(screen.get(), 4).findViewById(R.id.timepertoken).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener with the 10-minute item, as a tap on it would, before the
        // screen is left.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.mins10));
        screen.pause().stop().destroy();
        settle();
        assertEquals("10", doctor().get("time_per_token"));
    }

    @Test
    public void waitingTabCompletesOrCancelsTheChosenToken() {
        shopWithDoctor();
        booked("9000000011", "9000000012", "9000000013");
        page(tokenScreen(), Admin_TabFragment1.class).findViewById(R.id.settings).performClick();
        click(next(), R.id.profile);
        Waiting_Tokens waiting = next();
        // Waiting_Tokens opens on the waiting page rather than the desk.
        assertEquals(1, ((ViewPager) waiting.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Tokens Listed..!", toast());
        RecyclerView list = page(waiting, Admin_TabFragment2.class).findViewById(R.id.recycler_view);
        String rows = shown(list);
        assertTrue(rows, rows.contains("9000000011") && rows.contains("9000000013"));

        tap(list, 1);
        // Row 1 is token 2, as the dialog's number shows.
        assertEquals("2", text(dialog(), R.id.tok_num));
        click(dialog(), R.id.Completetokenbtn);
        assertTrue(said("Token Completed.!"));
        assertEquals("completed", token(2).get("state"));
        tap(list, 0);
        click(dialog(), R.id.cancel_button);
        assertTrue(said("Token Moved to Cancel..!"));
        assertEquals("cancelled", token(1).get("state"));
        // Only token 3 is left after token 2 was completed and token 1 cancelled.
        assertEquals("3\n9000000013\n" + token(3).get("code") + "\n", shown(list));
    }

    @Test
    public void cancelledTabMovesATokenToCompleted() {
        shopWithDoctor();
        booked("9000000011", "9000000012", "9000000013");
        act("removetoken", 1);
        act("removetoken", 2);
        AppCompatActivity screen = tokenScreen();
        RecyclerView list = open(screen, 2).findViewById(R.id.recycler_view);
        String rows = shown(list);
        // Only the two removed tokens are listed; token 3 is still waiting.
        assertTrue(rows, rows.contains("9000000011") && rows.contains("9000000012") && !rows.contains("9000000013"));

        tap(list, 1);
        pick(screen, R.id.removetnkbtn);
        assertTrue(said("Token Moved to Completed..."));
        assertEquals("completed", token(2).get("state"));
        // Row 1 was token 2, so only token 1 remains cancelled.
        assertEquals("1\n9000000011\n" + token(1).get("code") + "\n", shown(list));
    }

    @Test
    public void completedTabShowsTheTokensWithTheirAlertIcons() {
        shopWithDoctor();
        booked("9000000011", "9000000012", "9000000013");
        // Token 1 gets an SMS and a voice alert before being completed; token 2 is completed
        // without alerts and token 3 stays waiting.
        act("token_sms", 1);
        act("token_voice", 1);
        act("complete_separate_token", 1);
        act("complete_separate_token", 2);
        ListView list = open(tokenScreen(), 3).findViewById(R.id.gridview);
        String rows = shown(list);
        assertTrue(rows, rows.contains("9000000011") && rows.contains(" - " + token(2).get("code")) && !rows.contains("9000000013"));
        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals(R.drawable.message_icon, icon(first, R.id.alert_count));
        assertEquals(0, icon(first, R.id.sms2));
        assertEquals(R.drawable.ic_phone_black_48dp, icon(first, R.id.alert_voice));
        // The second row shows neither alert icon, so the sum of their ids is 0.
        assertEquals(0, icon(second, R.id.alert_count) + icon(second, R.id.alert_voice));
    }

    @Test
    public void everyTabOpensWhenTappedInAnyOrder() {
        shopWithDoctor();
        booked("9000000011", "9000000012", "9000000013");
        act("removetoken", 2);
        act("complete_separate_token", 3);
        AppCompatActivity screen = tokenScreen();
        // Pages are opened in the order 4, 2, 0, 3, 1, 4, so each one must load its data no matter
        // which page was shown before.
        assertEquals("autocompleteoff", text(open(screen, 4), R.id.autocomplete));
        assertTrue(shown(open(screen, 2)).contains("9000000012"));
        assertEquals("9000000011", text(open(screen, 0), R.id.next_token_mobile));
        assertTrue(shown(open(screen, 3)).contains("9000000013"));
        assertTrue(shown(open(screen, 1)).contains("9000000011"));
        assertEquals("ODD", text(open(screen, 4), R.id.odd_even_view));
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        // The drawer of the token screen is locked closed.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
    }
}
