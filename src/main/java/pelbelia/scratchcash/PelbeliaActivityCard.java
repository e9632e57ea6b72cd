/*
 * Runs a timed scratch-card screen: a card can be scratched only after the cooldown since the last
 * scratch has passed, and each reveal adds a random coin reward and restarts the cooldown.
 * onCreate compares the stored last-scratch time with the current time to show either the scratch
 * button or a countdown. When the countdown finishes, it posts a message to a Handler that
 * switches back to the button. Revealing the card in the dialog credits the coins, refreshes the
 * coin count in the menu, records the scratch time and restarts the timer, and closing the dialog
 * shows a preloaded AppLovin interstitial when one is ready.
 */
package pelbelia.scratchcash;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.cooltechworks.views.ScratchTextView;

import pelbelia.scratchcash.utilities.PelbeliaDataHolder;

import java.lang.ref.WeakReference;
import java.util.Random;

import mehdi.sakout.fancybuttons.FancyButton;

public class PelbeliaActivityCard extends AppCompatActivity {

    /**
     * Held weakly so the timer and dialog callbacks can check that the activity still exists and
     * is not finishing before they act.
     */
    private final WeakReference<PelbeliaActivityCard> activityWeakRef = new WeakReference<PelbeliaActivityCard>(PelbeliaActivityCard.this);
    ProgressBar barTimer;
    TextView textTimer;
    Dialog mainDialog;
    FancyButton button;
    PelbeliaDataHolder pelbeliaDataHolder;
    TextView title;
    Typeface typeface;
    AppLovinInterstitialAdDialog interstitialAd;
    AppLovinSdk appLovinSdk;
    /**
     * Set only by the load listener and cleared when the ad is shown, so each loaded ad is shown
     * at most once.
     */
    boolean adReady = false;
    AppLovinAd loadedAd;
    /**
     * Created while the activity is constructed, so it delivers on that thread's looper; any
     * message it receives switches the screen back to the scratch button.
     */
    private final Handler myTextHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            timerInvisible();
            return true;
        }
    });
    CountDownTimer countDownTimer;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pelbelia_activity_card);

        pelbeliaDataHolder = new PelbeliaDataHolder(this);

        barTimer = (ProgressBar) findViewById(R.id.barTimer);
        textTimer = (TextView) findViewById(R.id.textview);
        button = (FancyButton) findViewById(R.id.btn_fancy);
        title = (TextView) findViewById(R.id.title);

        // Elapsed whole seconds, because the current time is cut to seconds before the stored
        // last-scratch value is subtracted.
        long difference = (System.currentTimeMillis() / 1000) - pelbeliaDataHolder.lastScratch();

        // SCRATCH_INTERVAL is multiplied by 60 so the comparison is in seconds; for example, if
        // that product is 600 and 200 seconds have passed, the countdown is shown and starts at
        // 400 seconds.
        if (difference > PelbeliaDataHolder.SCRATCH_INTERVAL * 60) {
            timerInvisible();
        } else {
            timerVisible();
            startTimer(PelbeliaDataHolder.SCRATCH_INTERVAL * 60 - difference);
        }

        /*   Open the scratch card popup when the button is pressed  */

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScratchPopup();
            }
        });

        // Starts loading the first interstitial so that one can be ready by the time a card's
        // dialog is closed.
        initializeAds();

        supportBar();

        typeface = Typeface.createFromAsset(getAssets(), "fonts/font_a.ttf");
        title.setTypeface(typeface);

    }

    /**
     * Returns 50 to 89 inclusive, since nextInt(40) yields 0 to 39.
     */
    private int getReward() {
        Random r = new Random();
        return r.nextInt(40) + 50;
    }

    private void supportBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /* Creating Dialog for the Scratch Card   */

    private void showScratchPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.concept_scratch_card, null);
        mainDialog = new Dialog(PelbeliaActivityCard.this);
        mainDialog.setContentView(view);

        // This local button is the dialog's OK button and shadows the activity's scratch-button
        // field; it is made visible from onRevealed.
        final FancyButton button = (FancyButton) mainDialog.findViewById(R.id.btn_ok);

        final ScratchTextView scratchView = (ScratchTextView) view.findViewById(R.id.scratch);
        scratchView.setText(String.valueOf(getReward()));
        scratchView.setRevealListener(new ScratchTextView.IRevealListener() {
            @Override
            public void onRevealed(ScratchTextView tv) {
                // The reward is parsed back from the card's own text, so the amount credited is
                // exactly the number that was revealed.
                pelbeliaDataHolder.increaseCoins(Integer.valueOf(String.valueOf(tv.getText())));
                // Causes onPrepareOptionsMenu to run again, so the COINS title shows the new
                // total.
                invalidateOptionsMenu();
                button.setVisibility(View.VISIBLE);
                timerVisible();
                startTimer(PelbeliaDataHolder.SCRATCH_INTERVAL * 60);
                // Stores the scratch time that onCreate compares against when the screen is opened
                // again.
                pelbeliaDataHolder.lastScratchPut();
            }

            @Override
            public void onRevealPercentChangedListener(ScratchTextView stv, float percent) {
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the ad appears, and the weak-reference check skips the
                // ad if the activity is gone or finishing.
                mainDialog.cancel();
                if (activityWeakRef.get() != null && !activityWeakRef.get().isFinishing()) {
                    showAd();
                }

            }
        });

        // Neither the back press nor a touch outside closes the dialog, so the OK button, which
        // appears after the reveal, is the way out.
        mainDialog.setCancelable(false);
        mainDialog.setCanceledOnTouchOutside(false);

        mainDialog.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void sendToTarget() {
        // Message.obtain takes a pooled message bound to myTextHandler; sending it runs
        // timerInvisible through the handler callback.
        final Message message = Message.obtain(myTextHandler);
        String key = getString(R.string.app_name);
        message.obj = key;
        message.sendToTarget();
    }

    private void timerInvisible() {
        title.setText("SCRATCH\n" + "   NOW");
        button.setVisibility(View.VISIBLE);
        barTimer.setVisibility(View.INVISIBLE);
        textTimer.setVisibility(View.INVISIBLE);
    }

    private void timerVisible() {
        button.setVisibility(View.INVISIBLE);
        barTimer.setVisibility(View.VISIBLE);
        textTimer.setVisibility(View.VISIBLE);
    }

    private void startTimer(float noOfSeconds) {
        title.setText("PLEASE\n" + " WAIT");
        // The float seconds become milliseconds, with a tick every 500 ms; the new timer replaces
        // the countDownTimer reference that onDestroy cancels.
        countDownTimer = new CountDownTimer((long) (noOfSeconds * 1000), 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left; for example, 125000 ms gives 125, shown as 02:05, and a
                // progress value of 125 / 18 = 6 by integer division.
                long seconds = millisUntilFinished / 1000;

                /* Updating the progress bar as the timer progresses */
                barTimer.setProgress((int) (seconds / 18));

                String minutes = String.format("%02d", seconds / 60);

                String finalTime = minutes + ":" + String.format("%02d", seconds % 60);
                textTimer.setText(finalTime);
            }

            @Override
            public void onFinish() {
                // Posts only while the activity is alive and not finishing, so a late finish does
                // not touch a closing screen.
                if (activityWeakRef.get() != null && !activityWeakRef.get().isFinishing()) {
                    sendToTarget();
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from updating views after destroy; the field is null if no countdown
        // was started.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void showAd() {
        // With no ready ad, this call only starts a load and shows nothing; the loaded ad waits
        // for the next call.
        if (adReady) {
            adReady = false;
            interstitialAd.showAndRender(loadedAd);
        } else {
            loadAd();
        }
    }

    /* Initialize our ad and loading our first ad    */

    private void initializeAds() {
        appLovinSdk = AppLovinSdk.getInstance(this);
        interstitialAd = AppLovinInterstitialAd.create(appLovinSdk, this);
        loadAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pelbelia_menu_app, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The COINS item title is rebuilt from the stored total each time the menu is prepared.
        MenuItem mMenuItem = menu.findItem(R.id.coins);
        mMenuItem.setTitle("COINS:" + pelbeliaDataHolder.getTotalCoins());
        return super.onPrepareOptionsMenu(menu);
    }

    private void loadAd() {
        // A failed load leaves adReady false, so the next showAd call starts another load.
        appLovinSdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(final AppLovinAd ad) {
                loadedAd = ad;
                adReady = true;
            }

            @Override
            public void failedToReceiveAd(final int errorCode) {
            }
        });
    }
}
