/*
 * Walks the bottom bar through all four screens. The helper select checks that the current
 * screen's item is marked, picks another item and compares the activity started, or none. Home
 * stays open when it is left, the other screens finish, and a back press on Options finishes with
 * the fade-in transition.
 */
package pelbelia.scratchcash;

import android.app.Activity;
import android.content.Intent;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pelbelia.scratchcash.utilities.PelbeliaDataHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * index is the item expected to be checked on this screen, item is the menu id to select, and
     * opened is the expected class, or null when nothing should start.
     */
    private static void select(Activity activity, int index, int item, Class<?> opened) {
        BottomNavigationViewEx navigation = activity.findViewById(R.id.bottom_navigation);
        assertTrue(navigation.getMenu().getItem(index).isChecked());
        navigation.setSelectedItemId(item);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Both sides are reduced to a class name or null, so a null expectation also asserts that
        // no activity was started.
        assertEquals(opened == null ? null : opened.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void bottomNavigationOpensTheOtherScreensAndKeepsHomeAtTheBottom() {
        new PelbeliaDataHolder(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false, null);
        PelbeliaHome home = Robolectric.buildActivity(PelbeliaHome.class).setup().get();
        select(home, 0, R.id.ic_refer, PelbeliaShare.class);
        assertFalse(home.isFinishing());

        PelbeliaShare share = Robolectric.buildActivity(PelbeliaShare.class).setup().get();
        select(share, 1, R.id.ic_redeem, PelbeliaReward.class);
        assertTrue(share.isFinishing());
        PelbeliaReward reward = Robolectric.buildActivity(PelbeliaReward.class).setup().get();
        select(reward, 2, R.id.ic_profile, PelbeliaOptions.class);
        assertTrue(reward.isFinishing());
        PelbeliaOptions options = Robolectric.buildActivity(PelbeliaOptions.class).setup().get();
        // Selecting home from Options starts nothing new and only finishes, which goes back to the
        // Home kept below.
        select(options, 3, R.id.home, null);
        assertTrue(options.isFinishing());

        PelbeliaOptions back = Robolectric.buildActivity(PelbeliaOptions.class).setup().get();
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals(R.anim.pelbelia_fade_in, shadowOf(back).getPendingTransitionEnterAnimationResourceId());
    }
}
