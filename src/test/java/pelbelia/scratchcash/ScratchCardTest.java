/*
 * Robolectric tests of PelbeliaActivityCard's scratch card, from opening it through credit,
 * cooldown and teardown. The button opens a dialog whose ScratchTextView holds the reward, and
 * simulated touches reveal it. The field's separate PelbeliaDataHolder over the same application
 * then reads the coins and the stamp the activity stored. The cooldown tests stamp a scratch first
 * and drive the countdown by advancing the main looper's clock, so no real time passes.
 */
package pelbelia.scratchcash;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cooltechworks.views.ScratchTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import pelbelia.scratchcash.utilities.PelbeliaDataHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchCardTest {
    private final PelbeliaDataHolder dataHolder = new PelbeliaDataHolder(RuntimeEnvironment.getApplication());

    @Test
    public void scratchingRevealsAndCreditsTheCoinsAndOkClosesTheCard() {
        PelbeliaActivityCard card = Robolectric.buildActivity(PelbeliaActivityCard.class).setup().get();
        assertEquals(View.VISIBLE, card.button.getVisibility());
        card.button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Runs work posted while the dialog opened, so its views hold their text and size before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        ScratchTextView scratch = dialog.findViewById(R.id.scratch);
        // The reward is taken from the card's own text, so later asserts compare against whatever
        // value was drawn, which must lie in 50 to 89.
        int reward = Integer.parseInt(scratch.getText().toString());
        assertTrue(reward >= 50 && reward <= 89);
        View ok = dialog.findViewById(R.id.btn_ok);
        // OK stays hidden until the card is revealed; the same view is checked again after
        // scratching.
        assertEquals(View.INVISIBLE, ok.getVisibility());

        // A finger drags across the card, row after row.
        long now = SystemClock.uptimeMillis();
        // Touches are ignored while the view has no size, so the dialog must be laid out by the
        // idle above.
        int width = scratch.getWidth();
        int height = scratch.getHeight();
        scratch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Nine moves zigzag from edge to edge while y steps down in eighths, so each stroke
        // crosses every column of the 20-by-20 grid, two and a half grid rows lower each time,
        // with a brush three cells wide.
        for (int row = 0; row <= 8; row++) {
            float y = height * row / 8f;
            scratch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, row % 2 == 0 ? width : 0, y, 0));
        }
        scratch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, height, 0));

        // No idle comes before this assert, so the credit must already be stored when the touch
        // that crosses the reveal share returns.
        assertEquals(reward, dataHolder.getTotalCoins());
        // The menu title is read only after the looper runs, so the count must show by then.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("COINS:" + reward, shadowOf(card).getOptionsMenu().findItem(R.id.coins).getTitle().toString());
        assertEquals(View.VISIBLE, ok.getVisibility());
        assertEquals(View.VISIBLE, card.textTimer.getVisibility());
        assertEquals(View.INVISIBLE, card.button.getVisibility());
        assertTrue(dataHolder.lastScratch() > 0);

        ok.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cooldownCountsDownThirtyMinutesThenOpensTheCardAgain() {
        // Stamping a scratch now puts the screen in cooldown from its first frame.
        dataHolder.lastScratchPut();
        PelbeliaActivityCard card = Robolectric.buildActivity(PelbeliaActivityCard.class).setup().get();
        assertEquals(View.INVISIBLE, card.button.getVisibility());
        assertEquals("PLEASE\n WAIT", card.title.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // After 60 simulated seconds of a 30-minute wait, the display shows 28 or 29 minutes left,
        // in mm:ss form.
        assertTrue(card.textTimer.getText().toString().matches("2[89]:[0-5][0-9]"));

        // Thirty more minutes passes the end of the cooldown, so the card must offer the button
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertEquals(View.VISIBLE, card.button.getVisibility());
        assertEquals("SCRATCH\n   NOW", card.title.getText().toString());
    }

    @Test
    public void leavingTheScreenStopsTheCooldown() {
        dataHolder.lastScratchPut();
        ActivityController<PelbeliaActivityCard> controller = Robolectric.buildActivity(PelbeliaActivityCard.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String shown = controller.get().textTimer.getText().toString();
        // Destroying the activity must stop the countdown: a minute of looper time later the text
        // is unchanged.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(shown, controller.get().textTimer.getText().toString());
    }
}
