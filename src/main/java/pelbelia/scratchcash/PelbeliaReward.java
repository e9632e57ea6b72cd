/*
 * Shows eight reward cards, each with a coin price and a region option, and lets the user redeem
 * one when the stored coin balance covers it. onCreate creates the data holder first, then init
 * binds the cards and loads their alternating images, setOnclickEvents wires the price checks, and
 * the bottom navigation is set up with its third item checked. A click compares the balance from
 * PelbeliaDataHolder with the card's price. Below the price, a dialog appears; otherwise
 * PelbeliaProcessReward starts with the price and option as extras, and this screen finishes.
 */
package pelbelia.scratchcash;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import pelbelia.scratchcash.utilities.PelbeliaDataHolder;
import pelbelia.scratchcash.utilities.PelbeliaImageLoader;
import pelbelia.scratchcash.utilities.PelbeliaNavigationHelper;

public class PelbeliaReward extends AppCompatActivity
{
    PelbeliaDataHolder pelbeliaDataHolder;
    /**
     * Zero-based index into the bottom navigation menu, so 2 marks the third item as checked in
     * setupBottomNavigationView.
     */
    private static final int ACTIVITY_NUM=2;
    /**
     * Cards come in pairs by price: odd-numbered cards send option india and even-numbered cards
     * send rest, at 10000, 20000, 30000 and 50000 coins for pairs 1-2, 3-4, 5-6 and 7-8.
     */
    CardView pay1,pay2,pay3,pay4,pay5,pay6,pay7,pay8;
    /**
     * Built once when the class loads, from PelbeliaHome.imageServer. Odd-numbered cards show
     * 1.png and even-numbered cards show 2.png.
     */
    private static final String image1 = PelbeliaHome.imageServer+"1.png";
    private static final String image2 = PelbeliaHome.imageServer+"2.png";


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.pelbelia_menu_app, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Runs each time the menu is prepared, so the coin title reflects the current balance. It
     * relies on onCreate having set pelbeliaDataHolder, and on pelbelia_menu_app containing
     * R.id.coins.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        //get MenuItem
        MenuItem mMenuItem = menu.findItem(R.id.coins);
        //set title to MenuItem
        mMenuItem.setTitle("COINS:" + pelbeliaDataHolder.getTotalCoins());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pelbelia_offers);

        // Created before init and the listeners so that every balance check, and the menu title in
        // onPrepareOptionsMenu, has a holder to read.
        pelbeliaDataHolder = new PelbeliaDataHolder(PelbeliaReward.this);

        init();
        setOnclickEvents();
        setupBottomNavigationView();
    }
    /**
     * Looks up the eight cards and starts loading each card's image into its ImageView, passing
     * the matching ProgressBar to PelbeliaImageLoader. The views come from pelbelia_offers, so
     * this must run after setContentView.
     */
    private void init()
    {
        pay1 = findViewById(R.id.pay1);
        pay2 = findViewById(R.id.pay2);
        pay3 = findViewById(R.id.pay3);
        pay4 = findViewById(R.id.pay4);
        pay5 = findViewById(R.id.pay5);
        pay6 = findViewById(R.id.pay6);
        pay7 = findViewById(R.id.pay7);
        pay8 = findViewById(R.id.pay8);

        PelbeliaImageLoader.setImage(image1, (ImageView) findViewById(R.id.image1), (ProgressBar) findViewById(R.id.progress1));
        PelbeliaImageLoader.setImage(image2, (ImageView) findViewById(R.id.image2), (ProgressBar) findViewById(R.id.progress2));
        PelbeliaImageLoader.setImage(image1, (ImageView) findViewById(R.id.image3), (ProgressBar) findViewById(R.id.progress3));
        PelbeliaImageLoader.setImage(image2, (ImageView) findViewById(R.id.image4), (ProgressBar) findViewById(R.id.progress4));
        PelbeliaImageLoader.setImage(image1, (ImageView) findViewById(R.id.image5), (ProgressBar) findViewById(R.id.progress5));
        PelbeliaImageLoader.setImage(image2, (ImageView) findViewById(R.id.image6), (ProgressBar) findViewById(R.id.progress6));
        PelbeliaImageLoader.setImage(image1, (ImageView) findViewById(R.id.image7), (ProgressBar) findViewById(R.id.progress7));
        PelbeliaImageLoader.setImage(image2, (ImageView) findViewById(R.id.image8), (ProgressBar) findViewById(R.id.progress8));
    }
    /**
     * Finishes directly instead of calling the default back handling, then applies the fade
     * animations to the exit.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.pelbelia_fade_in,R.anim.pelbelia_fade_out);
    }
    /**
     * Shows an "Insufficient Coins" dialog whose OK listener does nothing beyond the dialog's own
     * dismissal.
     */
    private void showError(int code)
    {
        new AlertDialog.Builder(this)
                .setTitle("Insufficient Coins")
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setMessage("")
                .show();
    }
    /**
     * Attaches one listener per card; all eight have the same shape and differ only in price and
     * option.
     */
    private void setOnclickEvents()
    {
        pay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is strict, so a balance of exactly 10000 redeems. With 15000 coins,
                // pay1 and pay2 proceed while pay3, at 20000, shows the dialog.
                if(pelbeliaDataHolder.getTotalCoins()<10000)
                {
                    showError(2);
                }
                else
                {
                    Intent i = new Intent(PelbeliaReward.this, PelbeliaProcessReward.class);
                    // The points extra repeats the threshold tested above, so a price change must
                    // update both numbers together.
                    i.putExtra("points",10000);
                    i.putExtra("option","india");
                    startActivity(i);
                    // Finishing removes this screen from the back stack, so backing out of
                    // PelbeliaProcessReward does not return to the offer list.
                    finish();
                }
            }
        });
        pay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pelbeliaDataHolder.getTotalCoins()<10000)
                {
                    showError(2);
                }
                else
                {
                    Intent i = new Intent(PelbeliaReward.this, PelbeliaProcessReward.class);
                    i.putExtra("points",10000);
                    // Same price as pay1, but the option extra is rest instead of india.
                    i.putExtra("option","rest");
                    startActivity(i);
                    finish();
                }
            }
        });
        pay3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pelbeliaDataHolder.getTotalCoins()<20000)
                {
                    showError(2);
                }
                else
                {
                    Intent i = new Intent(PelbeliaReward.this, PelbeliaProcessReward.class);
                    i.putExtra("points",20000);
                    i.putExtra("option","india");
                    startActivity(i);
                    finish();
                }
            }
        });
        pay4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pelbeliaDataHolder.getTotalCoins()<20000)
                {
                    showError(2);
                }
                else
                {
                    Intent i = new Intent(PelbeliaReward.this, PelbeliaProcessReward.class);
                    i.putExtra("points",20000);
                    i.putExtra("option","rest");
                    startActivity(i);
                    finish();
                }
            }
        });
        pay5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pelbeliaDataHolder.getTotalCoins()<30000)
                {
                    showError(2);
                }
                else
                {
                    Intent i = new Intent(PelbeliaReward.this, PelbeliaProcessReward.class);
                    i.putExtra("points",30000);
                    i.putExtra("option","india");
                    startActivity(i);
                    finish();
                }
            }
        });
        pay6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pelbeliaDataHolder.getTotalCoins()<30000)
                {
                    showError(2);
                }
                else
                {
                    Intent i = new Intent(PelbeliaReward.this, PelbeliaProcessReward.class);
                    i.putExtra("points",30000);
                    i.putExtra("option","rest");
                    startActivity(i);
                    finish();
                }
            }
        });
        pay7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highest tier: pay7 and pay8 both need 50000 coins.
                if(pelbeliaDataHolder.getTotalCoins()<50000)
                {
                    showError(2);
                }
                else
                {
                    Intent i = new Intent(PelbeliaReward.this, PelbeliaProcessReward.class);
                    i.putExtra("points",50000);
                    i.putExtra("option","india");
                    startActivity(i);
                    finish();
                }
            }
        });pay8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pelbeliaDataHolder.getTotalCoins()<50000)
                {
                    showError(2);
                }
                else
                {
                    Intent i = new Intent(PelbeliaReward.this, PelbeliaProcessReward.class);
                    i.putExtra("points",50000);
                    i.putExtra("option","rest");
                    startActivity(i);
                    finish();
                }
            }
        });


    }
    /**
     * Styles and wires the bottom bar through PelbeliaNavigationHelper, then checks the item at
     * ACTIVITY_NUM so this screen's tab shows as current.
     */
    private void setupBottomNavigationView() {
        BottomNavigationViewEx bottomNavigationViewEx =  findViewById(R.id.bottom_navigation);
        PelbeliaNavigationHelper.setupBottomNavigationView(bottomNavigationViewEx);
        PelbeliaNavigationHelper.enableNavigation(PelbeliaReward.this, PelbeliaReward.this, bottomNavigationViewEx);
        Menu menu = bottomNavigationViewEx.getMenu();
        // getItem takes a position, not an id, so reordering the navigation menu would highlight a
        // different tab.
        MenuItem menuItem = menu.getItem(ACTIVITY_NUM);
        menuItem.setChecked(true);
    }
}
