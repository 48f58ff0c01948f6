/*
 * Runs the nested Launch test through JUnitCore from a plain main method, so the Robolectric
 * runner sets up the Android environment without a test task. Launch picks the server address,
 * builds IntroActivity, follows the intent it started to build the next screen, waits for that
 * screen's work to finish, then walks its view tree to print the visible text.
 */
package com.valvalio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

/**
 * Starts the app as its launcher does, under Robolectric: IntroActivity, then the screen it
 * leads to, printed as text. It talks to the server that -Dvalvalio.server names, or else to a
 * stand-in server started here.
 */
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            StandInServer server = null;
            if (System.getProperty("valvalio.server", "").isEmpty()) {
                server = StandInServer.start(0);
                System.setProperty("valvalio.server", "http://127.0.0.1:" + server.port());
            }
            System.out.println("Server: " + System.getProperty("valvalio.server"));
            Activity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
            // The intent IntroActivity started during setup; if it started none, this is null and
            // the next line throws, failing the test.
            android.content.Intent intent = shadowOf(intro).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // The fixed half-second wait gives background requests time to answer; idling the main
            // looper then runs the callbacks they posted, so the printed views hold the loaded
            // data.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
            if (server != null) server.stop();
        }

        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                // Empty text falls back to the hint in brackets, so an empty field with hint
                // Mobile prints as [Mobile]; a field with neither text nor hint gives [null] and
                // is skipped.
                String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
                if (!shown.equals("[null]")) System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
