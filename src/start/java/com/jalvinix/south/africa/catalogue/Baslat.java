/*
 * Runs the app's launcher screen under Robolectric as a JUnit test and prints what it shows rather
 * than asserting. It finds the launcher activity through the package manager, so it follows
 * whichever activity the manifest names. It then drives the main looper until the market list has
 * rows or 30 seconds pass. Finally it prints the title, each tab with the open one marked, and
 * every visible row's title and end-date text.
 */
package com.jalvinix.south.africa.catalogue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of the start command: opens the manifest's launcher activity under Robolectric,
 * waits for the catalogue sync and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Baslat {

    @Test
    public void baslat() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the launcher class isn't an Activity.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        RecyclerView list = null;
        // Polls every 50 ms until the deadline. Each round idles the main looper so results posted
        // by background work get delivered, then checks whether the list has children.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            list = activity.findViewById(R.id.marketListesiRecycler);
            if (list != null && list.getChildCount() > 0) {
                break;
            }
        }
        TabLayout tabs = activity.findViewById(R.id.tabs);
        System.out.println("== " + activity.getTitle() + " (" + type.getSimpleName() + ")");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("sekme: " + tabs.getTabAt(i).getText()
                    + (i == ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem() ? "  [açık]" : ""));
        }
        // After a timeout the list may be null or empty; the null check then prints no rows
        // instead of failing.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  - " + ((TextView) row.findViewById(R.id.tvIcerikBaslik)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.tvBitisTarihi)).getText());
        }
    }
}
