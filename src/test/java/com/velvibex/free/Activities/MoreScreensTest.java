/*
 * Drives the Settings, web page, point table and buy-points screens by tapping views under
 * Robolectric. Host creates, stacks and destroys the activities the app starts, so each tap is
 * followed by a settle before the test checks Host.top(). The web page tests run the same checks
 * over three page classes. The online test checks the loading state, the back key and the close
 * button. The offline test checks that the no-connection message replaces the page. The point
 * table test also checks that the table is refused while a VPN connection is up.
 */
package com.velvibex.free.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.velvibex.free.R;
import com.velvibex.free.WebView_PrivacyPolicy;
import com.velvibex.free.WebView_Suggestions;
import com.velvibex.free.WebView_UserSolutions;

import host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class MoreScreensTest extends AppTestBase {
    /**
     * Clicks the first view in the window whose text matches. If nothing matches, views.get(0)
     * throws IndexOutOfBoundsException. The settle afterwards launches any activity the click
     * started, so Host.top() is current when the caller checks it.
     */
    private static void tapText(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
        Host.settle();
    }

    @Test
    public void settingsOpensEachPage() throws Exception {
        tapText(home(), "Settings");
        Activity more = Host.top();
        assertTrue(more instanceof MoreActivity);
        tapText(more, "Privacy Policy");
        assertTrue(Host.top() instanceof WebView_PrivacyPolicy);
        // This only marks the page as finishing. The next tapText's settle launches the new page
        // first and then destroys this one. Because it is no longer on top by then, MoreActivity
        // is not resumed in between.
        Host.top().finish();
        tapText(more, "Suggestions");
        assertTrue(Host.top() instanceof WebView_Suggestions);
        Host.top().finish();
        tapText(more, "User Solutions");
        assertTrue(Host.top() instanceof WebView_UserSolutions);
    }

    @Test
    public void pagesLoadOnlineCloseAndGoBack() throws Exception {
        home();
        // Each row holds the page's activity class, its WebView id and the URL it is expected to
        // load.
        Object[][] pages = {
                {WebView_PrivacyPolicy.class, R.id.webView_PrivacyPolicy, "https://vpnapp.example/privacy-policy/"},
                {WebView_Suggestions.class, R.id.webView_Suggestion, "https://vpnapp.example/feedback/"},
                {WebView_UserSolutions.class, R.id.webView_UserSolutions, "https://vpnapp.example/user-solutions/"}};
        for (Object[] page : pages) {
            Activity activity = Host.launch((Class<? extends Activity>) page[0]);
            WebView web = activity.findViewById((Integer) page[1]);
            // Robolectric's WebView shadow records the URL given to loadUrl, so this checks the
            // request without any page being fetched.
            assertEquals(page[2], shadowOf(web).getLastLoadedUrl());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingIndicatorView).getVisibility());
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.noConnectionMessage).getVisibility());
            // Only the privacy page gets the back-key check; the other two pages only go through
            // the load and close checks.
            if (page[0] == WebView_PrivacyPolicy.class) {
                // The shadow's canGoBack starts out false. Setting it makes the activity's back
                // handling go back within the page instead of finishing the activity.
                shadowOf(web).setCanGoBack(true);
                activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                assertEquals(1, shadowOf(web).getGoBackInvocations());
                assertFalse(activity.isFinishing());
            }
            tap(activity.getWindow().getDecorView(), R.id.btnClose);
            // isDestroyed turns true only after Host.settle has found the activity finishing and
            // destroyed it.
            assertTrue(activity.isDestroyed());
        }
    }

    @Test
    public void pagesOfflineShowTheMessage() throws Exception {
        home();
        // The network is taken away only after home() has loaded, so only the pages launched below
        // see it offline.
        offline();
        for (Class<? extends Activity> page : new Class[]{WebView_PrivacyPolicy.class, WebView_Suggestions.class, WebView_UserSolutions.class}) {
            Activity activity = Host.launch(page);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.noConnectionMessage).getVisibility());
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.webContainer).getVisibility());
        }
    }

    @Test
    public void pointTableOpensWithThePointsNotWhileConnected() throws Exception {
        HomeActivity home = home();
        tap(home.getWindow().getDecorView(), R.id.txtPointsText);
        Activity table = Host.top();
        assertTrue(table instanceof PointActivity);
        // The point count reaches PointActivity as the "points" string extra. The screen then
        // shows it after "Points" and two spaces.
        assertEquals("1200", table.getIntent().getStringExtra("points"));
        assertEquals("Points  1200", text(table.getWindow().getDecorView(), R.id.txtPoints));
        table.finish();
        // The settle destroys the finished table and resumes the home screen before the connection
        // is made.
        Host.settle();
        connectTo(home, "Germany");
        tap(home.getWindow().getDecorView(), R.id.txtPointsText);
        assertEquals("disconnect Pevious Connection", ShadowToast.getTextOfLatestToast());
        // While connected, the tap only shows a toast, and the home screen stays on top.
        assertSame(home, Host.top());
    }

    @Test
    public void buyPointsOpens() throws Exception {
        tap(home().getWindow().getDecorView(), R.id.buyPoints);
        assertTrue(Host.top() instanceof buy_points2);
    }
}
