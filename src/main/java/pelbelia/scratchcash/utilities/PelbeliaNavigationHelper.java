/*
 * Wires the bottom navigation bar. A tap on redeem, profile or refer starts that screen with a
 * fade, and any calling screen other than PelbeliaHome then finishes. setupBottomNavigationView
 * turns off shifting and animation and keeps labels visible.
 */
package pelbelia.scratchcash.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import pelbelia.scratchcash.PelbeliaHome;
import pelbelia.scratchcash.PelbeliaOptions;
import pelbelia.scratchcash.PelbeliaReward;
import pelbelia.scratchcash.PelbeliaShare;
import pelbelia.scratchcash.R;

public class PelbeliaNavigationHelper {
    /**
     * context starts the new screen, and callingActivity receives the transition and the finish.
     * Both can be the same activity.
     */
    public static void enableNavigation(final Context context ,final Activity callingActivity, BottomNavigationViewEx view) {
        view.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.ic_redeem:
                        context.startActivity(new Intent(context, PelbeliaReward.class));
                        // overridePendingTransition only affects the transition it directly
                        // follows, so it is repeated after each startActivity and after finish().
                        callingActivity.overridePendingTransition(R.anim.pelbelia_fade_in, R.anim.pelbelia_fade_out);
                        break;
                    case R.id.ic_profile:

                        context.startActivity(new Intent(context, PelbeliaOptions.class));
                        callingActivity.overridePendingTransition(R.anim.pelbelia_fade_in, R.anim.pelbelia_fade_out);
                        break;
                    case R.id.ic_refer:
                        context.startActivity(new Intent(context, PelbeliaShare.class));
                        callingActivity.overridePendingTransition(R.anim.pelbelia_fade_in, R.anim.pelbelia_fade_out);
                        break;
                }

                // Screens other than PelbeliaHome finish after a tap, even for an id not handled
                // above, so Home stays at the bottom of the stack. The check is an exact class
                // match, so subclasses of Home also finish.
                if (callingActivity.getClass() != PelbeliaHome.class) {
                    callingActivity.finish();
                    callingActivity.overridePendingTransition(R.anim.pelbelia_fade_in, R.anim.pelbelia_fade_out);
                }
                // Returning false tells the bar not to mark the tapped item as selected, so the
                // highlight stays where it was. Tapping the current screen's own item still starts
                // a fresh copy of it.
                return false;
            }
        });
    }
    public static void setupBottomNavigationView(BottomNavigationViewEx bottomNavigationViewEx) {
        bottomNavigationViewEx.enableAnimation(false);
        bottomNavigationViewEx.enableItemShiftingMode(false);
        bottomNavigationViewEx.enableShiftingMode(false);
        bottomNavigationViewEx.setTextVisibility(true);
    }
}
