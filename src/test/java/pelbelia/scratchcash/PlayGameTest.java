/*
 * Drives the math quiz on a fresh Robolectric activity built for each test, reading its buttons
 * and current question directly. The helper button picks an option whose text does or does not
 * equal the answer, and dialog fetches the latest MaterialDialog after checking its title. The
 * tests cover twenty right answers ending the game, the colour and pay of a wrong answer, the
 * 20-second timeout and the back-press confirmation.
 */
package pelbelia.scratchcash;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import pelbelia.scratchcash.utilities.PelbeliaDataHolder;
import pelbelia.scratchcash.utilities.PelbeliaDesignButton;
import pelbelia.scratchcash.vo.PelbeliaQuestionObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayGameTest {
    private final PelbeliaDataHolder dataHolder = new PelbeliaDataHolder(RuntimeEnvironment.getApplication());
    private final PelbeliaPlayGame game = Robolectric.buildActivity(PelbeliaPlayGame.class).setup().get();

    /**
     * Returns the first of the four buttons whose text matches the answer when right is true, or
     * the first that doesn't when right is false.
     */
    private PelbeliaDesignButton button(boolean right) {
        for (PelbeliaDesignButton button : new PelbeliaDesignButton[]{game.buttonA, game.buttonB, game.buttonC, game.buttonD}) {
            if (button.getText().toString().equals(game.currentQuestion.getAnswer()) == right) {
                return button;
            }
        }
        throw new AssertionError("no such option");
    }

    private static MaterialDialog dialog(String title) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, dialog.getTitleView().getText().toString());
        return dialog;
    }

    private static int color(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    @Test
    public void twentyRightAnswersEndTheGameWithEightyCoins() {
        // In each round the right button turns light green, the correct-answer dialog is
        // dismissed, and the looper runs so that the next question is shown.
        for (int question = 1; question <= 20; question++) {
            assertEquals("Question " + question, game.questionText.getText().toString());
            PelbeliaDesignButton right = button(true);
            right.performClick();
            assertEquals(color(R.color.lightGreen), right.getButtonColor());
            dialog("CORRECT ANSWER!").getActionButton(DialogAction.POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent over = shadowOf(game).getNextStartedActivity();
        assertEquals(PelbeliaGameOver.class.getName(), over.getComponent().getClassName());
        // Twenty right answers are expected to pay 80 coins, 4 per answer, and to use one game of
        // the quota, leaving 9.
        assertEquals(80, dataHolder.getTotalCoins());
        assertEquals(9, dataHolder.getVideoQuota());

        PelbeliaGameOver gameOver = Robolectric.buildActivity(PelbeliaGameOver.class, over).setup().get();
        // The game-over screen is expected to show the 80 coins from this game.
        assertEquals("80 coins added to your account", gameOver.<android.widget.TextView>findViewById(R.id.textview).getText().toString());
    }

    @Test
    public void wrongAnswerTurnsRedAndPaysNothing() {
        PelbeliaDesignButton wrong = button(false);
        wrong.performClick();
        assertEquals(color(R.color.red), wrong.getButtonColor());
        dialog("OOPS!").getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Question 2", game.questionText.getText().toString());
        // A wrong answer moves on to question 2 with the coin counter still at 0.
        assertEquals("0", game.coinText.getText().toString());
    }

    @Test
    public void timeUpAfterTwentySeconds() {
        // 22 seconds passes the 20-second limit named in the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(22));
        dialog("TIME UP!").getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Question 2", game.questionText.getText().toString());
        assertTrue(game.buttonA.isEnabled());
    }

    @Test
    public void backAsksFirstThenCancelKeepsTheQuestionAndItsTimeAndOkLeaves() {
        PelbeliaQuestionObject question = game.currentQuestion;
        // 5 seconds pass first; after the cancel, 16 more reach 21 and bring the time-up dialog,
        // which shows the timer did not restart at the back press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        game.onBackPressed();
        dialog("ARE YOU SURE").getActionButton(DialogAction.NEGATIVE).performClick();
        assertSame(question, game.currentQuestion);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        dialog("TIME UP!");
        game.onBackPressed();
        // Confirming leaves the quiz even while the time-up dialog is showing.
        dialog("ARE YOU SURE").getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(game.isFinishing());
    }
}
