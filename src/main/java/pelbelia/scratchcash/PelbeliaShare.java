/*
 * Shows the user's referral code and lets them share an invite text made of the app's store link
 * and that code. onCreate reads the code once from PelbeliaDataHolder into referralCode, which the
 * general share button and the three app-specific buttons all use. The general button opens a
 * system chooser. Each of the other buttons sends the same text to one named package through
 * shareOnApp, which shows a toast if that app cannot be launched.
 */
package pelbelia.scratchcash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import pelbelia.scratchcash.utilities.PelbeliaDataHolder;
import pelbelia.scratchcash.utilities.PelbeliaNavigationHelper;

import mehdi.sakout.fancybuttons.FancyButton;

public class PelbeliaShare extends AppCompatActivity {
    PelbeliaDataHolder pelbeliaDataHolder;
    FancyButton btn_1, btn_2, btn_3;
    /**
     * Zero-based, so the second bottom navigation item is checked for this screen.
     */
    private static final int ACTIVITY_NUM = 1;
    /**
     * Assigned only in onCreate, so a change to the stored code is not picked up until the
     * activity is created again.
     */
    String referralCode;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.pelbelia_menu_app, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The coin title is refreshed whenever the menu is prepared. pelbeliaDataHolder must already
     * be set by onCreate.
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
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.pelbelia_fade_in, R.anim.pelbelia_fade_out);
    }

    private void setupBottomNavigationView() {
        BottomNavigationViewEx bottomNavigationViewEx = findViewById(R.id.bottom_navigation);
        PelbeliaNavigationHelper.setupBottomNavigationView(bottomNavigationViewEx);
        PelbeliaNavigationHelper.enableNavigation(PelbeliaShare.this, PelbeliaShare.this, bottomNavigationViewEx);
        Menu menu = bottomNavigationViewEx.getMenu();
        MenuItem menuItem = menu.getItem(ACTIVITY_NUM);
        menuItem.setChecked(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pelbelia_refer_friends);
        pelbeliaDataHolder = new PelbeliaDataHolder(PelbeliaShare.this);
        // Loaded before any listener is attached, so both share paths embed the same code.
        referralCode = pelbeliaDataHolder.getReferralCode();
        ((TextView) findViewById(R.id.referral_code)).setText(referralCode);
        Button signinBtn = findViewById(R.id.signinBtn);
        btn_1 = findViewById(R.id.btn_1);
        btn_2 = findViewById(R.id.btn_2);
        btn_3 = findViewById(R.id.btn_3);
        setupBottomNavigationView();
        signinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_SEND with text/plain lets any app that accepts plain text handle it,
                    // and the chooser below lists those apps.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(
                            Intent.EXTRA_SUBJECT,
                            getString(R.string.app_name)
                    );
                    String shareText = "Download Scratch Rewards and earn from home.\n" ;
                    // The store link is built from the running package name, so it follows the
                    // application id instead of a fixed string.
                    shareText = shareText + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                    shareText = shareText + "\nReferral Id : " + referralCode;

                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    startActivity(Intent.createChooser(shareIntent, "Share using"));
                } catch (Exception e) {
                }
            }
        });

        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOnApp("com.facebook.katana");
            }
        });
        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOnApp("com.whatsapp");
            }
        });
        btn_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOnApp("com.instagram.android");
            }
        });


    }

    /**
     * Builds the same invite text as the chooser path, but setPackage pins the intent to
     * packageName so only that app can receive it. If that app is not installed, startActivity
     * throws ActivityNotFoundException and the user sees a toast instead.
     */
    private void shareOnApp(String packageName) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareText = "Download Scratch Rewards and earn from home.\n" ;
        shareText = shareText + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        shareText = shareText + "\nReferral Id : "+referralCode;
        shareIntent.setPackage(packageName);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

        try {
            startActivity(shareIntent);
        } catch (Exception e) {
            Toast.makeText(PelbeliaShare.this, "Not able to launch application", Toast.LENGTH_LONG).show();
        }
    }
}
