/*
 * Checks the launcher. Each tagged button starts MainActivity with that tag, which decides the
 * fragment shown in activity_main_fragment and the title text. The privacy button lays the bundled
 * policy page over Home until back removes it.
 */
package telreren.learnhowtodraw.kawaiischoolthings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeButtonsOpenMainActivityWithTheirFragmentAndTitle() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Each case is {button tag, expected fragment class name, expected title}.
        String[][] cases = {{"Listings", "ListingFragment", "Learn How To Draw"}, {"Drawings", "MyWork", "Drawings"},
                {"Favorites", "FavoritesActivity", "Favorites"}};
        for (String[] c : cases) {
            home.getWindow().getDecorView().findViewWithTag(c[0]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            // The started intent is fed into a real MainActivity, since the shadow only records
            // the start and launches nothing.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.activity_main_fragment);
            assertEquals(c[1], shown.getClass().getSimpleName());
            assertEquals(c[2], ((TextView) main.findViewById(R.id.txt_title)).getText().toString());
        }
    }

    @Test
    public void privacyButtonShowsTheBundledPageAndBackReturns() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.click(home.getWindow().getDecorView(), R.id.btn_privacy);
        WebView page = (WebView) home.findViewById(R.id.webView);
        assertTrue(page.isShown());
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("file:///android_asset/Privacy Policy.html", url);
        try (InputStream in = home.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new Scanner(in).useDelimiter("\\A").next().contains("favourite drawings"));
        }
        home.onBackPressed();
        // Running the main looper lets the popped back-stack transaction finish, after which the
        // web view is gone from the hierarchy.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.findViewById(R.id.webView));
    }
}
