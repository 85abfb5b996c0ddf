/*
 * Launches the app the way the home screen does, by resolving the package's launch intent from the
 * manifest and building that activity with Robolectric. It then walks the visible view tree to
 * print what a user would read, and prints the map page URL. The assertions pin the launcher to
 * MainActivity and check the map page's URL, the bridge object named "APP", the visible side bar,
 * the tip layout and the agreement text on screen.
 */
package com.welsatec.metrozhengzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;


import com.welsatec.metrozhengzhou.activity.MainActivity;
import com.welsatec.metrozhengzhou.data.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command: Robolectric launches the manifest's launcher activity and prints what shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Visible texts (or hints of empty fields), as a user reads the screen. */
    private static void collectTexts(View view, List<String> shown) {
        // A view that is not VISIBLE is skipped together with all of its children, so texts inside
        // gone or invisible containers never appear.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Buttons and EditTexts are TextViews, so they end here. An empty field records its
            // hint in brackets: an empty box with hint "Search" reads "[Search]", and a missing
            // hint reads "[null]".
            shown.add(text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]");
        } else if (view instanceof ViewGroup) {
            // Recursion is depth-first in child order, so the list follows the layout's order from
            // top to bottom.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }

    @Test
    public void launcherOpensTheMapScreen() throws Exception {
        // The launch intent comes from the manifest rather than naming MainActivity directly, so
        // this test fails if the manifest's launcher entry changes.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.welsatec.metrozhengzhou");
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(MainActivity.class, launcher);
        // Drains work the activity posted during setup, so the page load is recorded before the
        // WebView is checked.
        shadowOf(activity.getMainLooper()).idle();

        WebView webView = activity.findViewById(R.id.webView);
        String url = shadowOf(webView).getLastLoadedUrl();
        List<String> shown = new ArrayList<>();
        collectTexts(activity.findViewById(android.R.id.content), shown);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + ", map page " + url);
        System.out.println("Shows: " + String.join(" | ", shown));
        // The full asset URL is compared, including its query string, so any change to the query
        // fails here.
        assertEquals("file:///android_asset/metro.html?adcode=410100", url);
        // The other tests drive the screen through this object just as the page script would.
        assertTrue(shadowOf(webView).getJavascriptInterface("APP") instanceof JsBridge);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutSideBar).getVisibility());
        assertNotNull(activity.findViewById(R.id.layoutTip));
        assertTrue(shown.contains("用户协议和隐私政策"));
    }
}
