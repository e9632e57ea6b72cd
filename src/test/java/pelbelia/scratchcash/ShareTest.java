/*
 * Robolectric test of PelbeliaShare's referral sharing. The code stored by PelbeliaDataHolder must
 * appear on screen and in the share text, together with the store link. The main share button must
 * wrap the text in a system chooser. The two app buttons send it straight to one package each, and
 * when that app is not installed a toast appears and no activity starts.
 */
package pelbelia.scratchcash;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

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
public class ShareTest {

    @Test
    public void shareSendsTheCodeWithTheStoreLinkToTheChosenApp() throws Exception {
        PelbeliaDataHolder dataHolder = new PelbeliaDataHolder(RuntimeEnvironment.getApplication());
        // First launch is marked done before the code is read; the screen must then show this same
        // code.
        dataHolder.setFirstTimeLaunch(false, null);
        String code = dataHolder.getReferralCode();
        String text = "Download Scratch Rewards and earn from home.\n"
                + "https://play.google.com/store/apps/details?id=pelbelia.scratchcash\nReferral Id : " + code;

        PelbeliaShare share = Robolectric.buildActivity(PelbeliaShare.class).setup().get();
        assertEquals(code, share.<TextView>findViewById(R.id.referral_code).getText().toString());
        share.findViewById(R.id.signinBtn).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT, and that inner intent
        // holds the text.
        assertEquals(text, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // WhatsApp is installed, Facebook is not.
        ShadowPackageManager packageManager = shadowOf(share.getPackageManager());
        // Registers a fake activity of the WhatsApp package that accepts plain-text ACTION_SEND in
        // the default category, so a send intent aimed at that package resolves.
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        packageManager.addActivityIfNotPresent(whatsApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        packageManager.addIntentFilterForActivity(whatsApp, filter);
        // From here on, starting an intent that no installed activity resolves throws
        // ActivityNotFoundException, as on a device, instead of being recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        // btn_2 must target the WhatsApp package directly, with no chooser in between.
        share.btn_2.performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT));
        // btn_1's target package has no activity registered, so the start fails; the screen must
        // catch that and show the toast.
        share.btn_1.performClick();
        assertEquals("Not able to launch application", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(share).getNextStartedActivity() == null);
    }
}
