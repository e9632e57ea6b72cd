/*
 * Tests the Options list: five fixed rows plus title and target pairs stored through
 * PelbeliaDataHolder, each row starting its own intent. The second test makes Robolectric check
 * for handling activities, so intents that nothing handles fail; that shows the mail toast and the
 * web fallback for the store row. The last test checks About us.
 */
package pelbelia.scratchcash;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import pelbelia.scratchcash.utilities.PelbeliaDataHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    /**
     * Clicks the real row view at that position and returns the activity it started, or null.
     */
    private static Intent click(PelbeliaOptions options, int position) {
        ListView list = options.listView;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(options).getNextStartedActivity();
    }

    @Test
    public void eachRowOpensItsTarget() {
        // Extra rows are title,target pairs: four values give two rows, so the list grows from 5
        // to 7, with the titles at positions 5 and 6.
        new PelbeliaDataHolder(RuntimeEnvironment.getApplication()).storeExtraRows("Our site,http://site.example/page,History,Redeem history");
        PelbeliaOptions options = Robolectric.buildActivity(PelbeliaOptions.class).setup().get();
        assertEquals(7, options.listView.getCount());
        assertEquals("Our site", options.listView.getItemAtPosition(5));

        Intent howTo = click(options, 0);
        // Opened from Options the intent carries fromapp true, so the How to use button only
        // finishes.
        assertTrue(howTo.getBooleanExtra("fromapp", false));
        PelbeliaHowToUse howToUse = Robolectric.buildActivity(PelbeliaHowToUse.class, howTo).setup().get();
        howToUse.findViewById(R.id.button).performClick();
        assertTrue(howToUse.isFinishing());
        assertEquals(null, shadowOf(howToUse).getNextStartedActivity());

        Intent contact = click(options, 1);
        assertEquals(Intent.ACTION_SEND, contact.getAction());
        // The contact row is expected to be a send intent aimed at one mail app's package.
        assertEquals("com.google.android.gm", contact.getPackage());
        assertEquals("Scratch Rewards Bug Report -", click(options, 2).getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("market://details?id=pelbelia.scratchcash", click(options, 3).getDataString());
        assertEquals(PelbeliaAboutUs.class.getName(), click(options, 4).getComponent().getClassName());
        // Here the first extra row's target opens as a web link, and the second, "Redeem history",
        // opens the history screen.
        assertEquals("http://site.example/page", click(options, 5).getDataString());
        assertEquals(PelbeliaHistory.class.getName(), click(options, 6).getComponent().getClassName());
    }

    @Test
    public void withoutMailOrStoreAppsItToastsAndFallsBackToTheWeb() {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("browser.example", "browser.example.Browser");
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        packageManager.addIntentFilterForActivity(browser, filter);
        // With activity checking on, an intent that no activity handles fails to start; only the
        // http browser is registered, so the mail and store intents fail.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        PelbeliaOptions options = Robolectric.buildActivity(PelbeliaOptions.class).setup().get();
        // No extra rows are stored in this test, so only the five fixed rows show.
        assertEquals(5, options.listView.getCount());
        assertEquals(null, click(options, 1));
        assertEquals("Not able to launch mail", ShadowToast.getTextOfLatestToast());
        // The store row falls back to a web address that the registered browser can open.
        assertEquals("http://play.google.com/store/apps/details?id=pelbelia.scratchcash", click(options, 3).getDataString());
    }

    @Test
    public void aboutUsShowsItsTextAndUpReturns() {
        PelbeliaAboutUs aboutUs = Robolectric.buildActivity(PelbeliaAboutUs.class).setup().get();
        assertTrue(aboutUs.textView.getText().toString().startsWith("Scratch Rewards is the fun app"));
        // The home menu item is the up arrow, which finishes the screen.
        shadowOf(aboutUs).clickMenuItem(android.R.id.home);
        assertTrue(aboutUs.isFinishing());
    }
}
