package com.welsatec.metrozhengzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;


import com.welsatec.metrozhengzhou.activity.MainActivity;
import com.welsatec.metrozhengzhou.data.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command: Robolectric launches the manifest's launcher activity and prints what shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensTheMapScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.welsatec.metrozhengzhou");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(activity.getMainLooper()).idle();

        WebView webView = activity.findViewById(R.id.webView);
        String url = shadowOf(webView).getLastLoadedUrl();
        System.out.println("Screen: " + activity.getClass().getSimpleName() + ", map page " + url);
        for (int id : new int[]{R.id.tvStart, R.id.tvEnd, R.id.btnShare, R.id.btnMore}) {
            TextView view = activity.findViewById(id);
            System.out.println("  " + view.getResources().getResourceEntryName(id) + ": "
                    + (view.getText().length() > 0 ? view.getText() : view.getHint()));
        }
        assertEquals("file:///android_asset/metro.html?adcode=410100", url);
        assertTrue(shadowOf(webView).getJavascriptInterface("APP") instanceof JsBridge);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutSideBar).getVisibility());
        assertNotNull(activity.findViewById(R.id.layoutTip));
    }
}
