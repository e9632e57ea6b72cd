/*
 * Sends a first launch on to How to use and otherwise builds the home screen. The home screen has
 * a three-image banner slider, a check-in button, a scratch-card button and a quiz button that
 * needs remaining game quota. Coins and quotas are read through PelbeliaDataHolder, which onCreate
 * creates before anything else. The action bar shows the total through onPrepareOptionsMenu, so
 * each coin change here and each return to the screen calls invalidateOptionsMenu to rebuild that
 * title. PelbeliaNavigationHelper wires the bottom navigation, with this screen's item checked.
 */
package pelbelia.scratchcash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import pelbelia.scratchcash.utilities.PelbeliaDataHolder;
import pelbelia.scratchcash.utilities.PelbeliaImgLoader;
import pelbelia.scratchcash.utilities.PelbeliaNavigationHelper;
import pelbelia.scratchcash.utilities.PelbeliaSliderAdapter;

import java.util.ArrayList;

import ss.com.bannerslider.Slider;

/**
 * The launcher. A first launch goes to How to use; otherwise this is the home screen with the
 * banner slides, the daily check-in, the scratch card and the math quiz.
 */
public class PelbeliaHome extends AppCompatActivity {

    /**
     * Where the voucher icons and banners are served: the stand-in server in stubs/server.
     */
    public static String imageServer = "http://localhost:1337/images/";

    /**
     * Index of this screen's item in the bottom navigation menu; setupBottomNavigationView marks
     * item 0 as checked.
     */
    private static final int ACTIVITY_NUM = 0;

    /**
     * Coins added by one check-in, also put into the toast text, so 100 gives "100 coins added for
     * today's check-in".
     */
    private static final int CHECK_IN_BONUS = 100;

    /**
     * Assigned first in onCreate; the click listeners and onPrepareOptionsMenu all read coins,
     * check-in state and quota through it.
     */
    PelbeliaDataHolder pelbeliaDataHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pelbeliaDataHolder = new PelbeliaDataHolder(this);

        // On a first launch the layout is never set and initialize is skipped; the return keeps
        // the code below from looking up views that were never inflated.
        if (pelbeliaDataHolder.isFirstTimeLaunch()) {
            startActivity(new Intent(getApplicationContext(), PelbeliaHowToUse.class));
            finish();
            return;
        }

        setContentView(R.layout.pelbelia_home);

        // Reached only after the first-launch check, so it runs only on later launches.
        pelbeliaDataHolder.initialize();

        // Each banner URL is the image server base plus a file name; the adapter's count comes
        // from the list size, here 3.
        ArrayList<String> banners = new ArrayList<>();
        banners.add(imageServer + "banner1.png");
        banners.add(imageServer + "banner2.png");
        banners.add(imageServer + "banner3.png");
        // Registers the loader the slider library uses to fetch each slide's URL, before the
        // adapter is set.
        Slider.init(new PelbeliaImgLoader(this));
        ((Slider) findViewById(R.id.slider)).setAdapter(new PelbeliaSliderAdapter(banners.size(), banners));

        findViewById(R.id.btn_checkin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check-in state is kept by PelbeliaDataHolder; this branch only reports it and
                // adds nothing.
                if (pelbeliaDataHolder.isCheckIn()) {
                    Toast.makeText(PelbeliaHome.this, "Today's check-in is done, come back tomorrow", Toast.LENGTH_SHORT).show();
                } else {
                    // invalidateOptionsMenu makes onPrepareOptionsMenu run again, so the title
                    // moves, for example, from COINS:0 to COINS:100.
                    pelbeliaDataHolder.increaseCoins(CHECK_IN_BONUS);
                    invalidateOptionsMenu();
                    Toast.makeText(PelbeliaHome.this, CHECK_IN_BONUS + " coins added for today's check-in", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.btn_scratch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PelbeliaHome.this, PelbeliaActivityCard.class));
            }
        });

        findViewById(R.id.btn_quiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quiz opens only while the quota is above zero; otherwise the toast shows and
                // no screen starts.
                if (pelbeliaDataHolder.getVideoQuota() > 0) {
                    startActivity(new Intent(PelbeliaHome.this, PelbeliaPlayGame.class));
                } else {
                    Toast.makeText(PelbeliaHome.this, "Today's games are used up, come back tomorrow", Toast.LENGTH_SHORT).show();
                }
            }
        });

        setupBottomNavigationView();
    }

    /**
     * Coins earned on the other screens show as soon as the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pelbelia_menu_app, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem mMenuItem = menu.findItem(R.id.coins);
        // The title is rebuilt from the stored total on each preparation, so 250 coins gives
        // COINS:250.
        mMenuItem.setTitle("COINS:" + pelbeliaDataHolder.getTotalCoins());
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The helper styles the bar, then enableNavigation attaches the selection handling, and the
     * current item is checked last so the bar shows Home as selected.
     */
    private void setupBottomNavigationView() {
        BottomNavigationViewEx bottomNavigationViewEx = findViewById(R.id.bottom_navigation);
        PelbeliaNavigationHelper.setupBottomNavigationView(bottomNavigationViewEx);
        PelbeliaNavigationHelper.enableNavigation(PelbeliaHome.this, PelbeliaHome.this, bottomNavigationViewEx);
        Menu menu = bottomNavigationViewEx.getMenu();
        MenuItem menuItem = menu.getItem(ACTIVITY_NUM);
        menuItem.setChecked(true);
    }
}
