/*
 * Runs a timed trivia round of twenty questions on one screen. Each question gets a 20-second
 * countdown. Tapping an option, or letting the countdown pass zero, disables the buttons, advances
 * questionNo and shows a popup that stops the timer. Dismissing the popup shows an interstitial ad
 * after every fourth question; otherwise it calls next(), which loads the next question or, once
 * twenty are done, credits the earned coins and opens the game-over screen. The buttonsDisabled
 * flag is shared state: next() advances only while it is set, and the answer, timer, ad and
 * back-button paths all set it, clear it or depend on it.
 */
package pelbelia.scratchcash;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

import pelbelia.scratchcash.utilities.PelbeliaDataHolder;
import pelbelia.scratchcash.utilities.PelbeliaDesignButton;
import pelbelia.scratchcash.utilities.PelbeliaGenerateQuestions;
import pelbelia.scratchcash.vo.PelbeliaQuestionObject;

import java.lang.ref.WeakReference;

public class PelbeliaPlayGame extends AppCompatActivity {

    /**
     * Weak reference to this activity, cleared in onDestroy. The timer and dialog callbacks check
     * it so they skip their work once the activity is gone or finishing.
     */
    private final WeakReference<PelbeliaPlayGame> playGameWeakRef = new WeakReference<PelbeliaPlayGame>(this);

    private AppLovinSdk sdkInstance;

    private AppLovinAd loadedAd;

    /**
     * True only between a successful load and the next loadAd call; when it is false, showAd skips
     * the ad and goes straight to next().
     */
    private boolean adLoaded = false;

    AppLovinInterstitialAdDialog interstitialAd;

    PelbeliaQuestionObject currentQuestion;

    TextView questionText;

    PelbeliaDesignButton buttonA;
    PelbeliaDesignButton buttonB;
    PelbeliaDesignButton buttonC;
    PelbeliaDesignButton buttonD;

    Typeface typefaceBody;
    Typeface typefaceHeading;
    TextView triviaQuizText;
    TextView timeText;
    TextView resultText;
    TextView coinText;


    /**
     * Seconds shown on the timer; updateQueAndOptions resets it to 20 for each question.
     */
    int timeValue = 20;

    /**
     * Coins earned in this round, 4 per correct answer. They are credited to the data holder only
     * when the round ends in next().
     */
    int coinValue = 0;

    /**
     * 1-based number of the question on screen. It is incremented as soon as a question is
     * answered or times out, so inside the popup callback it already holds the next question's
     * number.
     */
    int questionNo = 1;

    private static final String question = "Question ";

    PelbeliaDataHolder pelbeliaDataHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pelbelia_play_game);

        pelbeliaDataHolder = new PelbeliaDataHolder(this);

        findViewsAndSetTypeFace();

        questionHelper = new PelbeliaGenerateQuestions();

        // The first question is fetched before the timer exists. updateQueAndOptions must wait
        // until after the timer is built, because it cancels and restarts countDownTimer.
        getCurrentQuestion();

        // Runs 22 seconds with 1-second ticks, which covers the 21 ticks that display 20 down to
        // 0. onFinish does nothing, because time-up is detected in onTick instead.
        countDownTimer = new CountDownTimer(22000,1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // The value is shown before it is decremented. Once 0 has been displayed,
                // timeValue becomes -1, which posts POP_UP to the handler exactly once.
                timeText.setText(timeValue + "\"");

                timeValue--;

                if(timeValue == -1) {
                    sendToTarget(POP_UP);
                }

            }

            @Override
            public void onFinish() {

            }
        }.start();


        updateQueAndOptions();

        initializeAds();

    }

    private void timeUpPopup() {
        // Shows the time-up popup only while the activity is still live. BadTokenException, which
        // is thrown when a dialog is attached to a window that no longer exists, is caught so that
        // a late tick does not crash the screen.
        try{
            if (playGameWeakRef.get() != null && ! playGameWeakRef.get().isFinishing()) {
                disableButton();
                timeUp();
            }
        }
        catch(WindowManager.BadTokenException e){

        }

    }

    private void nextQuestion() {
        // Order matters here. currentQuestion must be replaced before updateQueAndOptions reads
        // it, and the buttons are then re-enabled and turned white again after the last answer
        // left them disabled and green or red.
        getCurrentQuestion();
        updateQueAndOptions();
        enableButton();
        resetColor();
    }

    private void timeUp() {
        // A timed-out question counts as done and earns no coins; it then goes through the same
        // popup path as an answer.
        questionNo++;
        showPopup("TIME UP!","Try harder next time", false);
    }

    /*
    Fetching the next question
     */
    private void getCurrentQuestion() {
        currentQuestion = questionHelper.getQuizQuestion();
    }

    /*
    Updating question and options
     */

    public void updateQueAndOptions() {
        questionText.setText(question + questionNo);
        resultText.setText(currentQuestion.getQuestion());
        buttonA.setText(currentQuestion.getOptA());
        buttonB.setText(currentQuestion.getOptB());
        buttonC.setText(currentQuestion.getOptC());
        buttonD.setText(currentQuestion.getOptD());
        // Each question restarts the countdown from 20. cancel clears any pending tick before the
        // timer is started again.
        timeValue = 20;
        countDownTimer.cancel();
        countDownTimer.start();
    }

    private void findViewsAndSetTypeFace() {
        questionText = (TextView) findViewById(R.id.triviaQuestion);

        buttonA = (PelbeliaDesignButton) findViewById(R.id.buttonA);
        buttonB = (PelbeliaDesignButton) findViewById(R.id.buttonB);
        buttonC = (PelbeliaDesignButton) findViewById(R.id.buttonC);
        buttonD = (PelbeliaDesignButton) findViewById(R.id.buttonD);

        triviaQuizText = (TextView) findViewById(R.id.triviaQuizText);

        timeText = (TextView) findViewById(R.id.timeText);

        resultText = (TextView) findViewById(R.id.resultText);

        coinText = (TextView) findViewById(R.id.coinText);


        // Both fonts are loaded from the app's assets. The heading font goes only to the title
        // text, and the body font goes to every other view.
        typefaceBody = Typeface.createFromAsset(getAssets(),"fonts/font_b.ttf");
        typefaceHeading = Typeface.createFromAsset(getAssets(),"fonts/font_a.ttf");

        triviaQuizText.setTypeface(typefaceHeading);
        questionText.setTypeface(typefaceBody);
        buttonA.setTypeface(typefaceBody);
        buttonB.setTypeface(typefaceBody);
        buttonC.setTypeface(typefaceBody);
        buttonD.setTypeface(typefaceBody);
        timeText.setTypeface(typefaceBody);
        resultText.setTypeface(typefaceBody);
        coinText.setTypeface(typefaceBody);

        buttonA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonA(view);
            }
        });

        buttonB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonB(view);
            }
        });

        buttonC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonC(view);
            }
        });

        buttonD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonD(view);
            }
        });

    }

    /**
     * Sets buttonsDisabled as well as disabling the views, because next() relies on the flag to
     * advance.
     */
    public void disableButton() {
        buttonsDisabled = true;
        buttonA.setEnabled(false);
        buttonB.setEnabled(false);
        buttonC.setEnabled(false);
        buttonD.setEnabled(false);
    }

    public void enableButton() {
        buttonsDisabled = false;
        buttonA.setEnabled(true);
        buttonB.setEnabled(true);
        buttonC.setEnabled(true);
        buttonD.setEnabled(true);
    }

    public void resetColor() {
        buttonA.setButtonColor(ContextCompat.getColor(getApplicationContext(),R.color.white));
        buttonB.setButtonColor(ContextCompat.getColor(getApplicationContext(),R.color.white));
        buttonC.setButtonColor(ContextCompat.getColor(getApplicationContext(),R.color.white));
        buttonD.setButtonColor(ContextCompat.getColor(getApplicationContext(),R.color.white));
    }

    /**
     * Scores the answer. A correct one adds 4 coins and refreshes the coin counter. In both cases
     * questionNo moves on before the popup opens, so the popup callback sees the next number.
     */
    public void popupGenerator(boolean result) {
        String title;
        String desc;
        boolean correct = false;
        if(!result) {
            title = "OOPS!";
            desc = "Wrong Answer";
            correct = false;
        } else {
            title = "CORRECT ANSWER!";
            desc = "You got 4 coins";
            coinValue+=4;
            coinText.setText(String.valueOf(coinValue));
            correct = true;
        }
        questionNo++;
        showPopup(title,desc, correct);
    }


    private void showPopup(String title, String desc) {

        countDownTimer.cancel();

                // The dialog cannot be cancelled, so OK is the only way forward. Its callback
                // decides between showing an ad and moving to the next question.
                new MaterialStyledDialog.Builder(PelbeliaPlayGame.this)
                                .setTitle(title)
                                .setDescription(desc)
                                .setCancelable(false)
                                .setPositiveText("OK")
                                .setStyle(Style.HEADER_WITH_TITLE)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog,
                                                    @NonNull DialogAction which) {
                                    // An ad is shown after every fourth question
                                    if ((questionNo - 1) % 4 == 0) {
                                        // Worked example: after question 8, questionNo is 9 and (9
                                        // - 1) % 4 is 0, so this branch runs. If the activity is
                                        // finishing or gone, it returns without advancing.
                                        if (playGameWeakRef.get() == null ||
                                                playGameWeakRef.get().isFinishing()) {
                                            return;
                                        }

                                        // Question 20 is the last one, so no further ad is
                                        // preloaded. showAd still leads to next(), which ends the
                                        // round.
                                        if ((questionNo - 1) == 20) {
                                            showAd(false);
                                        } else {
                                            showAd(true);
                                        }
                                    } else {
                                        next();
                                    }
                                }
                        }).show();

    }

    private void showPopup(String title, String desc, boolean correct) {
        // Stops the timer, then hands the title and text to the two-argument popup.
        countDownTimer.cancel();
        showPopup(title, desc);
    }

    private void next() {
        // Runs only while the buttons are disabled, that is, after an answer or a time-up.
        // questionNo of 21 or more means all twenty questions are done. The coins and the video
        // quota are updated before the game-over screen opens, and finish removes this screen from
        // the back stack.
        if(buttonsDisabled) {
            if (questionNo >= 21) {
                Intent intent = new Intent(PelbeliaPlayGame.this, PelbeliaGameOver.class);
                intent.putExtra("score", coinValue);
                pelbeliaDataHolder.increaseCoins(coinValue);
                pelbeliaDataHolder.decrementVideoQuota();
                startActivity(intent);
                PelbeliaPlayGame.this.finish();
            } else {
                nextQuestion();
            }
        }
    }

    private void initializeAds() {
        // The display listener's adHidden continues the game with next() once the user closes the
        // interstitial, so progress waits for the ad to be dismissed. loadAd starts the first
        // preload.
        sdkInstance = AppLovinSdk.getInstance(this);
        interstitialAd = AppLovinInterstitialAd.create(sdkInstance, this);
        interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {

            }

            @Override
            public void adHidden(AppLovinAd ad) {
               next();
            }
        });
        loadAd();
    }


    private void loadAd() {
        adLoaded = false;
        // Loads asynchronously, and a successful load stores the ad for showAd. A failed load
        // leaves adLoaded false, so the next ad slot is skipped.
        sdkInstance.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                loadedAd = ad;
                adLoaded = true;
            }

            @Override
            public void failedToReceiveAd(int errorCode) {

            }
        });
    }

    private void showAd(boolean preLoad) {
        // When an ad is ready, next() waits for adHidden; when none is ready, next() runs at once.
        // preLoad requests another ad for the next fourth question.
        if (adLoaded) {
            interstitialAd.showAndRender(loadedAd);

            if (preLoad) {
                loadAd();
            }
        }
        else {
            if (preLoad) {
                loadAd();
            }

            next();
        }
    }

    boolean buttonsDisabled = false;

    @Override
    public void onBackPressed() {
        // Pauses the round while the exit dialog is open: the timer stops and the flag lets next()
        // run if it is called.
        buttonsDisabled = true;
         countDownTimer.cancel();
        new MaterialStyledDialog.Builder(PelbeliaPlayGame.this)
                .setTitle("ARE YOU SURE")
                .setDescription("Progress will reset if you exit the game")
                .setCancelable(false)
                .setPositiveText("OK")
                .setNegativeText("CANCEL")
                .setStyle(Style.HEADER_WITH_TITLE)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        // Leaves the screen without crediting the coins earned in this round.
                        finish();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Resumes the round by clearing the flag and restarting the timer. timeValue is
                // not reset, so the countdown continues from the value it had.
                buttonsDisabled = false;
                countDownTimer.start();
            }
        }).show();
    }

    private void sendToTarget(String stringToSend) {
        // Binds the string to a Message for myTextHandler, so handleMessage acts on it in turn on
        // that handler's looper.
        Message message = Message.obtain(myTextHandler);
        message.obj = stringToSend;
        message.sendToTarget();
    }

    private static final String POP_UP = "popup";
    private static final String NEXT = "next";

    /**
     * Built while the activity is constructed, so it uses that thread's looper. It dispatches each
     * message by its string payload and returns true to mark the message handled.
     */
    private final Handler myTextHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if(message.obj.equals(NEXT)) {
                next();
            } else if(message.obj.equals(POP_UP)) {
                timeUpPopup();
            }
            return true;
        }
    });

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Cancelling the timer keeps ticks from posting a popup for a destroyed screen, and
        // clearing the weak reference makes pending callbacks see null.
        countDownTimer.cancel();
        playGameWeakRef.clear();
    }

    PelbeliaGenerateQuestions questionHelper;

    CountDownTimer countDownTimer;

    public void buttonA(View view) {
        // Disabling the buttons first blocks a second tap and sets the flag that next() needs. The
        // option text is then compared with the answer string, and the tapped button turns green
        // or red.
        disableButton();

        if(currentQuestion.getOptA().equals(currentQuestion.getAnswer())) {
            buttonA.setButtonColor(ContextCompat.getColor(getApplicationContext(), R.color.lightGreen));
            popupGenerator(true);
        } else {
            buttonA.setButtonColor(ContextCompat.getColor(getApplicationContext(),R.color.red));
            popupGenerator(false);
        }
    }

    public void buttonB(View view) {
        // Same as buttonA, for option B; buttonC and buttonD follow the same pattern.
        disableButton();

        if(currentQuestion.getOptB().equals(currentQuestion.getAnswer())) {
            buttonB.setButtonColor(ContextCompat.getColor(getApplicationContext(), R.color.lightGreen));
            popupGenerator(true);
        } else {
            buttonB.setButtonColor(ContextCompat.getColor(getApplicationContext(),R.color.red));
            popupGenerator(false);
        }
    }

    public void buttonC(View view) {
        disableButton();

        if(currentQuestion.getOptC().equals(currentQuestion.getAnswer())) {
            buttonC.setButtonColor(ContextCompat.getColor(getApplicationContext(), R.color.lightGreen));
            popupGenerator(true);
        } else {
            buttonC.setButtonColor(ContextCompat.getColor(getApplicationContext(),R.color.red));
            popupGenerator(false);
        }
    }

    public void buttonD(View view) {
        disableButton();

        if(currentQuestion.getOptD().equals(currentQuestion.getAnswer())) {
            buttonD.setButtonColor(ContextCompat.getColor(getApplicationContext(), R.color.lightGreen));
            popupGenerator(true);
        } else {
            buttonD.setButtonColor(ContextCompat.getColor(getApplicationContext(),R.color.red));
            popupGenerator(false);
        }
    }
}
