/*
 * Robolectric tests of the first-launch path, run against a server started through ServerTest. The
 * first test walks from Home to How to use, then to the referral screen and back to Home. It then
 * checks the stored referral code, the extra Options rows copied from the AppConfig row and the
 * user row written to the server. The second test covers the terms checkbox and the code check,
 * and the third shows that only the skip part appears when no server answers.
 */
package pelbelia.scratchcash;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import pelbelia.scratchcash.utilities.PelbeliaDataHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FirstLaunchTest extends ServerTest {

    @Test
    public void firstLaunchGoesThroughHowToUseAndReferralToHome() throws Exception {
        startServer();
        // The AppConfig row drives the referral screen: text is its prompt, which the test expects
        // shown without the bold tags, and extraRows is expected to be stored for Options.
        post("AppConfig", "{\"input\":true,\"text\":\"Enter a <b>friend's</b> code\",\"extraRows\":\"Site,http://site.example\",\"onServer\":true}");

        // No launch flag is stored yet, so Home finishes at once and starts How to use.
        PelbeliaHome home = Robolectric.buildActivity(PelbeliaHome.class).setup().get();
        assertTrue(home.isFinishing());
        Intent howTo = shadowOf(home).getNextStartedActivity();
        assertEquals(PelbeliaHowToUse.class.getName(), howTo.getComponent().getClassName());

        // The intent is passed on without fromapp, so the button leads on to the referral screen
        // instead of only closing.
        PelbeliaHowToUse howToUse = Robolectric.buildActivity(PelbeliaHowToUse.class, howTo).setup().get();
        howToUse.findViewById(R.id.button).performClick();
        Intent refer = shadowOf(howToUse).getNextStartedActivity();
        assertEquals(PelbeliaEnterRefer.class.getName(), refer.getComponent().getClassName());
        assertTrue(howToUse.isFinishing());

        final PelbeliaEnterRefer enterRefer = Robolectric.buildActivity(PelbeliaEnterRefer.class, refer).setup().get();
        // The config fetch is asynchronous, so the test waits for the input panel to become
        // visible before reading its prompt.
        waitUntil(() -> enterRefer.linearLayout1.getVisibility() == View.VISIBLE);
        assertEquals("Enter a friend's code", enterRefer.textView.getText().toString());
        ((EditText) enterRefer.findViewById(R.id.referralCode)).setText("FRIEND1234");
        // btn_1 submits the typed code, and the next screen is expected to be Home.
        enterRefer.findViewById(R.id.btn_1).performClick();
        assertEquals(PelbeliaHome.class.getName(), shadowOf(enterRefer).getNextStartedActivity().getComponent().getClassName());

        PelbeliaDataHolder dataHolder = new PelbeliaDataHolder(RuntimeEnvironment.getApplication());
        final String code = dataHolder.getReferralCode();
        // The user's own code is expected to be ten capital letters, for example QWERTYUIOP.
        assertTrue(code.matches("[A-Z]{10}"));
        assertEquals("Site,http://site.example", dataHolder.fetchExtraRows());
        // The user row is written in the background, so the poll keeps retrying and treats a
        // failed read as not yet written.
        waitUntil(() -> {
            try {
                String users = rows("data_user");
                return users.contains("\"referCode\":\"" + code + "\"") && users.contains("\"referredBy\":\"FRIEND1234\"");
            } catch (Exception e) {
                return false;
            }
        });

        // On the second launch the first-launch flag is clear, so Home stays open and starts
        // nothing.
        ActivityController<PelbeliaHome> again = Robolectric.buildActivity(PelbeliaHome.class).setup();
        assertFalse(again.get().isFinishing());
        assertEquals(null, shadowOf(again.get()).getNextStartedActivity());
    }

    @Test
    public void termsMustBeAcceptedAndTheCodeMustBeTenWordCharacters() throws Exception {
        startServer();
        post("AppConfig", "{\"input\":true,\"text\":\"Code\"}");
        final PelbeliaEnterRefer enterRefer = Robolectric.buildActivity(PelbeliaEnterRefer.class).setup().get();
        waitUntil(() -> enterRefer.linearLayout1.getVisibility() == View.VISIBLE);

        // With terms unchecked, button2 only shows the toast.
        enterRefer.checkbox.setChecked(false);
        enterRefer.button2.performClick();
        assertEquals("Please accept Terms & Conditions", ShadowToast.getTextOfLatestToast());
        enterRefer.checkbox.setChecked(true);
        // FRIEND-123 has ten characters but the hyphen is not a word character, so the code is
        // rejected with a field error and no screen starts.
        enterRefer.referral.setText("FRIEND-123");
        enterRefer.button1.performClick();
        assertEquals("Referral Code is invalid", enterRefer.referral.getError().toString());
        assertEquals(null, shadowOf(enterRefer).getNextStartedActivity());

        // With terms accepted, button2 leads to Home and clears the first-launch flag, and it
        // writes no user row, as the empty results list shows.
        enterRefer.button2.performClick();
        assertEquals(PelbeliaHome.class.getName(), shadowOf(enterRefer).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new PelbeliaDataHolder(enterRefer).isFirstTimeLaunch());
        assertEquals("{\"results\":[]}", rows("data_user"));
    }

    @Test
    public void withTheServerDownOnlyTheSkipPartShows() throws Exception {
        // No server is started, so the config fetch fails; the test waits for the spinner to hide
        // and expects only the skip layout and button2.
        final PelbeliaEnterRefer enterRefer = Robolectric.buildActivity(PelbeliaEnterRefer.class).setup().get();
        waitUntil(() -> enterRefer.avLoadingIndicatorView.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, enterRefer.linearLayout.getVisibility());
        assertEquals(View.GONE, enterRefer.linearLayout1.getVisibility());
        assertEquals(View.VISIBLE, enterRefer.button2.getVisibility());
    }
}
