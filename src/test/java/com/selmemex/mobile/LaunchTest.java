/*
 * Drives the launch flow and the bottom tab bar of MainTabActivity under Robolectric, with each
 * test running against a Backend that is started in setUp and stopped in tearDown. Screens are
 * built with Robolectric.buildActivity and run through setup. Backend.waitFor is then given a
 * condition on the frame_content container, so no assertion reads it before a fragment is there.
 * Login state comes only from the clientID preference: without it, the travel and my tabs start
 * LoginActivity.
 */
package com.selmemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.selmemex.mobile.activity.LoginActivity;
import com.selmemex.mobile.activity.MainTabActivity;
import com.selmemex.mobile.activity.WelcomeActivity;
import com.selmemex.mobile.fragment.CenterFragment;
import com.selmemex.mobile.fragment.FindCarFragment;
import com.selmemex.mobile.fragment.TravelFragment;
import com.selmemex.mobile.util.SystemPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Launch and tabs. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * A new one is started before every test and stopped after it, so each test talks to its own
     * instance.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Returns whatever fragment now occupies frame_content, or null before one is attached.
     * Callers test it with instanceof, which is false for null, so a wait on a fragment type also
     * covers the empty case.
     */
    private static Object shownFragment(MainTabActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.frame_content);
    }

    /**
     * setup drives the activity through create, start and resume. The wait then makes sure the
     * first fragment is in place before the caller looks at the tabs.
     */
    private static MainTabActivity mainTab() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Backend.waitFor(() -> shownFragment(activity) != null);
        return activity;
    }

    @Test
    public void welcomeOpensMainTabWithTheFindTab() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The sleep lets real time pass for the welcome screen's timed hand-off before isFinishing
        // is polled.
        Thread.sleep(700);
        Backend.waitFor(welcome::isFinishing);
        // The intent the welcome screen started is reused below, so MainTabActivity gets exactly
        // the extras the welcome screen supplied.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, next).setup();
        Backend.waitFor(() -> shownFragment(controller.get()) != null);
        // Launched this way, the first fragment shown is the find-car one.
        assertTrue(shownFragment(controller.get()) instanceof FindCarFragment);
    }

    @Test
    public void loggedOutTabsOpenLoginAndKeepTheFindTab() {
        MainTabActivity activity = mainTab();
        // The travel and my tabs are each clicked in turn. After each click, login must have been
        // started while the find radio button stays checked and the find fragment stays shown.
        for (int tab : new int[] {R.id.main_tab_travel, R.id.main_tab_my}) {
            activity.findViewById(tab).performClick();
            // With a condition that is true at once, this waitFor call is a single pass before the
            // started activity is read.
            Backend.waitFor(() -> true);
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(((RadioButton) activity.findViewById(R.id.main_tab_find)).isChecked());
            assertTrue(shownFragment(activity) instanceof FindCarFragment);
        }
    }

    @Test
    public void loggedInTabsAndMainChangeShowTheirFragments() {
        // Saving a clientID before the activity is built makes the tabs open their fragments
        // instead of LoginActivity.
        SystemPreferences.getinstance().save("clientID", "1001");
        MainTabActivity activity = mainTab();
        activity.findViewById(R.id.main_tab_my).performClick();
        Backend.waitFor(() -> shownFragment(activity) instanceof CenterFragment);
        activity.findViewById(R.id.main_tab_travel).performClick();
        Backend.waitFor(() -> shownFragment(activity) instanceof TravelFragment);
        activity.findViewById(R.id.main_tab_find).performClick();
        Backend.waitFor(() -> shownFragment(activity) instanceof FindCarFragment);

        // The main_change broadcast alone must switch the shown fragment to travel and check the
        // travel radio button.
        activity.sendBroadcast(new Intent("main_change"));
        Backend.waitFor(() -> shownFragment(activity) instanceof TravelFragment);
        assertTrue(((RadioButton) activity.findViewById(R.id.main_tab_travel)).isChecked());
        // A destroyed tab screen no longer listens: only the live one is left.
        Robolectric.buildActivity(MainTabActivity.class).setup().destroy();
        // One receiver remains: the second activity registered its own and dropped it on destroy,
        // leaving only the live activity's.
        assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(new Intent("main_change")).size());
    }

    @Test
    public void backOnceToastsAndTwiceLeaves() {
        MainTabActivity activity = mainTab();
        // The first back press only shows the toast and leaves the activity running. A second
        // press right after it finishes the activity and kills the process, which ShadowProcess
        // records for the current pid.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次将退出随意租!", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
