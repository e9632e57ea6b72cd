/*
 * Tests the home screen of an installed app. The @Before step clears the first-launch flag so Home
 * does not redirect. The first test checks the coin title, the three slides, the once-a-day
 * check-in and the two game buttons, and the second checks that the quiz is closed once the quota
 * runs out.
 */
package pelbelia.scratchcash;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Menu;
import android.widget.ImageView;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pelbelia.scratchcash.utilities.PelbeliaDataHolder;
import ss.com.bannerslider.Slider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends ServerTest {
    PelbeliaDataHolder dataHolder;

    @Before
    public void installed() {
        dataHolder = new PelbeliaDataHolder(RuntimeEnvironment.getApplication());
        // Without this, Home would finish at once and start How to use.
        dataHolder.setFirstTimeLaunch(false, null);
    }

    @Test
    public void homeShowsCoinsSlidesCheckInAndOpensTheGames() throws Exception {
        startServer();
        final PelbeliaHome home = Robolectric.buildActivity(PelbeliaHome.class).setup().get();
        Menu menu = shadowOf(home).getOptionsMenu();
        // Preferences are fresh, so the title starts at zero coins.
        assertEquals("COINS:0", menu.findItem(R.id.coins).getTitle().toString());

        final Slider slider = home.findViewById(R.id.slider);
        assertEquals(3, slider.getAdapter().getCount());
        // The first slide counts as loaded once its drawable is a bitmap 320 pixels wide, the
        // width the test expects of the served banner.
        waitUntil(() -> ((ImageView) slider.getChildAt(0)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) slider.getChildAt(0)).getDrawable()).getBitmap().getWidth() == 320);

        home.findViewById(R.id.btn_checkin).performClick();
        assertEquals("100 coins added for today's check-in", ShadowToast.getTextOfLatestToast());
        // invalidateOptionsMenu takes effect on a later pass of the main looper, so the queue is
        // run before the title is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("COINS:100", shadowOf(home).getOptionsMenu().findItem(R.id.coins).getTitle().toString());
        home.findViewById(R.id.btn_checkin).performClick();
        assertEquals("Today's check-in is done, come back tomorrow", ShadowToast.getTextOfLatestToast());
        // The second click adds nothing, so the stored total stays at 100.
        assertEquals(100, dataHolder.getTotalCoins());

        home.findViewById(R.id.btn_scratch).performClick();
        assertEquals(PelbeliaActivityCard.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_quiz).performClick();
        assertEquals(PelbeliaPlayGame.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        BottomNavigationViewEx navigation = home.findViewById(R.id.bottom_navigation);
        assertTrue(navigation.getMenu().getItem(0).isChecked());
    }

    @Test
    public void quizIsClosedOnceTodaysGamesAreUsedUp() {
        PelbeliaHome home = Robolectric.buildActivity(PelbeliaHome.class).setup().get();
        // Ten decrements are expected to empty a fresh day's quota; PlayGameTest sees 9 left after
        // one game, which agrees with 10 per day.
        for (int i = 0; i < 10; i++) {
            dataHolder.decrementVideoQuota();
        }
        home.findViewById(R.id.btn_quiz).performClick();
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertEquals("Today's games are used up, come back tomorrow", ShadowToast.getTextOfLatestToast());
    }
}
