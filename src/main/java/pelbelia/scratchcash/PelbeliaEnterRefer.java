/*
 * First-launch screen where the user accepts the terms and may enter a referral code before moving
 * to the home screen. On creation it queries a Parse table. The first row decides whether
 * server-supplied HTML and its section are shown, may store extra rows through the data holder,
 * and sets whether the launch is stored on the server. Both buttons require the terms checkbox:
 * one passes the entered code to setFirstTimeLaunch and the other passes null, then home opens and
 * this screen finishes.
 */
package pelbelia.scratchcash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.wang.avi.AVLoadingIndicatorView;

import pelbelia.scratchcash.utilities.PelbeliaDataHolder;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class PelbeliaEnterRefer extends Activity{
    /**
     * Stays false until the query succeeds with a row; whatever value it holds when a button is
     * tapped is passed to setFirstTimeLaunch.
     */
    boolean storeOnServer = false;
    CheckBox checkbox;
    TextView textView;
    EditText referral;
    FancyButton button1;
    FancyButton button2;
    LinearLayout linearLayout;
    LinearLayout linearLayout1;
    AVLoadingIndicatorView avLoadingIndicatorView;
    private PelbeliaDataHolder pelbeliaDataHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pelbeliaDataHolder = new PelbeliaDataHolder(this);
        setContentView(R.layout.pelbelia_login_app);
        checkbox=(CheckBox)findViewById(R.id.checkBox1);
        textView=(TextView)findViewById(R.id.textView2);
        referral=(EditText)findViewById(R.id.referralCode);
        button1=(FancyButton)findViewById(R.id.btn_1);
        button2=(FancyButton)findViewById(R.id.btn_2);
        linearLayout=(LinearLayout)findViewById(R.id.linearlayout);
        linearLayout1=(LinearLayout)findViewById(R.id.linearlayout1);
        avLoadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.avi);
        checkbox.setText("");
        /* The checkbox starts out checked */

        checkbox.setChecked(true);

        fetchParse();

        // The loader covers the screen until the query callback switches to the full or partial
        // layout.
        avLoadingIndicatorView.show();

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()){

                    // Exactly ten word characters (letters, digits or underscore), e.g.
                    // AB12CD34EF; the code is sent to Parse with the user's own.
                    if(referral.getText().toString().matches("^\\w{10,10}$")){
                        // Hides the form and the skip button and shows the loader before storing
                        // and launching.
                        makeInvisible();
                        pelbeliaDataHolder.setFirstTimeLaunch(storeOnServer, referral.getText().toString());
                        launchApp();
                    }
                    else
                        referral.setError("Referral Code is invalid");

                }
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()){

                    makeInvisible();
                    // Skipping passes null as the referral code, so the data holder receives no
                    // code.
                    pelbeliaDataHolder.setFirstTimeLaunch(storeOnServer, null);
                    launchApp();
                }
            }
        });
    }

    /* Function that launches the further part of the application */

    private void launchApp() {
        // Finishing right after starting home keeps this screen off the back stack, so pressing
        // back from home does not return here.
        startActivity(new Intent(getApplicationContext(), PelbeliaHome.class));
        finish();
    }

    /* Apply validation for the checkbox */

    private boolean validate() {
        // Returns true only when the terms box is checked; otherwise a short toast appears and the
        // caller does nothing.
        boolean returnval = false;
        if (!checkbox.isChecked()) {
            Toast.makeText(getApplicationContext(), "Please accept Terms & Conditions", Toast.LENGTH_SHORT).show();
        } else {
            returnval = true;
        }
        return returnval;
    }

    private void makeText(String htmlString){
        // Parses the server string as HTML and sets LinkMovementMethod so links inside it respond
        // to taps.
        textView.setText(Html.fromHtml(htmlString));
        textView.setClickable(true);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void fetchParse(){
        ParseQuery<ParseObject> query = new ParseQuery<ParseObject>(getResources().getString(R.string.table_name_main));
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) { /* If parse finds the object */
                    if (objects.size() > 0) {
                        // The HTML text and the second section are shown only when the first row
                        // has input set to true.
                        if (objects.get(0).containsKey("input") && objects.get(0).getBoolean("input")) {
                            makeText(objects.get(0).getString("text"));
                            makeVisible();
                        } else {
                            /*   If the object has no input flag or it is false,
                                 show only the partial layout.
                             */
                            makeVisiblePartial();
                        }

                        /* Applying the extra rows  */

                        if (objects.get(0).containsKey("extraRows") && !objects.get(0).getString("extraRows").equals("E")) {
                            // Saved only when the first row has extraRows and its value is not the
                            // string E.
                            pelbeliaDataHolder.storeExtraRows(objects.get(0).getString("extraRows"));
                        }

                        /* Here we extract Info about on server or not */

                        storeOnServer = objects.get(0).getBoolean("onServer");

                    } else {
                        // An empty result and a query error both fall back to the partial layout,
                        // so every outcome leaves the loading state.
                        makeVisiblePartial();
                    }
                } else {
                    /* If parse throws an error */
                    makeVisiblePartial();
                }
            }
        });
    }

    /**
     * Used while launching: the form and skip button are hidden and the loader runs until this
     * activity finishes.
     */
    private void makeInvisible() {
        linearLayout.setVisibility(View.INVISIBLE);
        avLoadingIndicatorView.setVisibility(View.VISIBLE);
        avLoadingIndicatorView.show();
        button2.setVisibility(View.INVISIBLE);
    }

    /**
     * Differs from makeVisiblePartial only in also showing linearLayout1.
     */
    private void makeVisible() {
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout1.setVisibility(View.VISIBLE);
        avLoadingIndicatorView.hide();
        avLoadingIndicatorView.setVisibility(View.GONE);
        button2.setVisibility(View.VISIBLE);
    }

    private void makeVisiblePartial() {
        linearLayout.setVisibility(View.VISIBLE);
        avLoadingIndicatorView.hide();
        avLoadingIndicatorView.setVisibility(View.GONE);
        button2.setVisibility(View.VISIBLE);
    }
}
