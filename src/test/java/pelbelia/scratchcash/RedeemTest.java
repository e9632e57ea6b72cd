/*
 * Tests redeeming coins. A card on the reward screen checks the balance and starts the processing
 * screen with the card's points and contact option. The processing screen validates the contact
 * field before deducting coins and saving a voucher row, and the after-reward screen shows the
 * server's message or keeps its own text when there is no server. Coins are seeded through
 * PelbeliaDataHolder and server rows through ServerTest.
 */
package pelbelia.scratchcash;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import pelbelia.scratchcash.utilities.PelbeliaDataHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RedeemTest extends ServerTest {
    private final PelbeliaDataHolder dataHolder = new PelbeliaDataHolder(RuntimeEnvironment.getApplication());

    /**
     * Clicks a card and returns the intent it started, or null when the card was refused.
     */
    private static Intent open(PelbeliaReward reward, int card) {
        reward.findViewById(card).performClick();
        return shadowOf(reward).getNextStartedActivity();
    }

    @Test
    public void redeemDeductsTheCoinsSavesTheVoucherAndShowsTheServersMessage() throws Exception {
        startServer();
        // This row supplies the header and message that the after-reward screen is expected to
        // show.
        post("RedeemMessage", "{\"redeem\":true,\"header\":\"Thank you\",\"message\":\"Paid within a week\"}");
        dataHolder.increaseCoins(25000);

        PelbeliaReward reward = Robolectric.buildActivity(PelbeliaReward.class).setup().get();
        final ImageView icon = reward.findViewById(R.id.image4);
        // Waits until the card icon is loaded as a bitmap 96 pixels wide, the width the test
        // expects.
        waitUntil(() -> icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 96);
        Intent process = open(reward, R.id.pay4);
        // Card pay4 costs 20000 and asks for the rest contact, an email address, so a balance of
        // 25000 allows it.
        assertEquals(20000, process.getIntExtra("points", 0));
        assertEquals("rest", process.getStringExtra("option"));

        PelbeliaProcessReward processReward = Robolectric.buildActivity(PelbeliaProcessReward.class, process).setup().get();
        // For the rest option the layout for the other option is hidden.
        assertEquals(View.GONE, processReward.llindia.getVisibility());
        processReward.rest.setText("me@mail");
        processReward.redeem.performClick();
        assertEquals("Enter a valid email address", processReward.rest.getError().toString());
        // A failed validation deducts nothing.
        assertEquals(25000, dataHolder.getTotalCoins());
        processReward.rest.setText("me@mail.example");
        processReward.redeem.performClick();
        // A valid address deducts the cost: 25000 - 20000 = 5000.
        assertEquals(5000, dataHolder.getTotalCoins());
        Intent after = shadowOf(processReward).getNextStartedActivity();
        // The voucher row is saved asynchronously; it is expected to hold icon 2, the 20000 cost,
        // the Under Processing status and the contact.
        waitUntil(() -> {
            try {
                String vouchers = rows("Voucher");
                return vouchers.contains("\"pelbelia_icon\":\"2\"") && vouchers.contains("\"text1\":\"20000\"")
                        && vouchers.contains("\"text2\":\"Under Processing\"") && vouchers.contains("\"contact\":\"me@mail.example\"");
            } catch (Exception e) {
                return false;
            }
        });

        final PelbeliaAfterReward afterReward = Robolectric.buildActivity(PelbeliaAfterReward.class, after).setup().get();
        waitUntil(() -> afterReward.linearLayout.getVisibility() == View.VISIBLE);
        assertEquals("Thank you", afterReward.textView1.getText().toString());
        assertEquals("Paid within a week", afterReward.textView2.getText().toString());
        afterReward.button.performClick();
        assertTrue(afterReward.isFinishing());
    }

    @Test
    public void eachCardNeedsItsCoinsAndPaytmNeedsATenDigitNumber() {
        // 19999 coins is too few for card pay3, which shows the dialog, but enough for pay1, which
        // costs 10000.
        dataHolder.increaseCoins(19999);
        PelbeliaReward reward = Robolectric.buildActivity(PelbeliaReward.class).setup().get();
        assertEquals(null, open(reward, R.id.pay3));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Insufficient Coins", shadowOf(dialog).getTitle().toString());
        Intent process = open(reward, R.id.pay1);
        assertEquals("india", process.getStringExtra("option"));

        PelbeliaProcessReward processReward = Robolectric.buildActivity(PelbeliaProcessReward.class, process).setup().get();
        assertEquals(View.GONE, processReward.llrest.getVisibility());
        assertEquals("Click on Redeem to confirm. 10000 coins will be deducted from your account",
                processReward.textView2.getText().toString());
        // Nine digits fail the ten-digit rule, and nothing is deducted.
        processReward.india.setText("987654321");
        processReward.redeem.performClick();
        assertEquals("Enter valid 10 digit mobile number", processReward.india.getError().toString());
        assertEquals(19999, dataHolder.getTotalCoins());
    }

    @Test
    public void afterRewardKeepsItsOwnTextWhenTheServerIsDown() throws Exception {
        // Without a server the test expects the panel shown, the progress bar hidden and the
        // screen's default header kept.
        final PelbeliaAfterReward afterReward = Robolectric.buildActivity(PelbeliaAfterReward.class).setup().get();
        waitUntil(() -> afterReward.linearLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, afterReward.progressBar.getVisibility());
        assertEquals("Request received", afterReward.textView1.getText().toString());
    }
}
