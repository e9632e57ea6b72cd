/*
 * Collects where a reward should be sent and then confirms the redemption. The launching intent
 * supplies the coin cost under points and a region choice under option: "rest" shows an email
 * field, and any other value shows a phone number field. Redeem validates the visible field,
 * deducts the points, queues a voucher record through Parse and opens the after-reward screen.
 */
package pelbelia.scratchcash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.parse.ParseObject;

import pelbelia.scratchcash.utilities.PelbeliaDataHolder;

public class PelbeliaProcessReward extends AppCompatActivity {

    TextView textView2;

    Button redeem;

    LinearLayout llindia;
    LinearLayout llrest;

    PelbeliaDataHolder pelbeliaDataHolder;

    EditText rest;

    EditText india;

    Bundle extras;

    /**
     * "2" for the email form and "1" for the phone form. It is stored with the voucher and tells
     * storeOnServer which field holds the contact.
     */
    String voucherIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pelbelia_input_reward);

        extras = getIntent().getExtras();

        pelbeliaDataHolder = new PelbeliaDataHolder(this);

        redeem = (Button) findViewById(R.id.redeem);
        textView2 = (TextView) findViewById(R.id.textview2);

        india = (EditText) findViewById(R.id.india);
        rest = (EditText) findViewById(R.id.rest);

        llrest = (LinearLayout) findViewById(R.id.llrest);
        llindia = (LinearLayout) findViewById(R.id.llindia);

        initializeRedeemOptions();

        redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Invalid input only shows the field error. Points are deducted before the record
                // is queued, and finish removes this screen so the user cannot go back to it.
                if(validate()) {
                    pelbeliaDataHolder.redeem(extras.getInt("points"));
                    storeOnServer();
                    Intent afterRewardIntent = new Intent(PelbeliaProcessReward.this, PelbeliaAfterReward.class);
                    startActivity(afterRewardIntent);
                    finish();
                }
            }
        });

        showConfirmText();

    }

    private void storeOnServer() {
        // The table name comes from a string resource. saveEventually queues the save and sends it
        // when the network allows, so the click does not wait on the server.
        ParseObject voucherObject = new ParseObject(getResources().getString(R.string.table_name_voucher));
        voucherObject.put("pelbelia_icon",voucherIcon);
        voucherObject.put("text1",String.valueOf(extras.getInt("points")));
        voucherObject.put("text2","Under Processing");
        voucherObject.put("contact", voucherIcon.equals("2") ? rest.getText().toString() : india.getText().toString());
        voucherObject.saveEventually();
    }


    private void initializeRedeemOptions() {
        // The option extra must be present, since equals is called on it. The field that does not
        // apply is hidden.
        if(extras.getString("option").equals("rest")) {
            voucherIcon = "2";
            llindia.setVisibility(View.GONE);
        } else {
            voucherIcon = "1";
            llrest.setVisibility(View.GONE);
        }
    }

    private void showConfirmText() {
        textView2.setText("Click on Redeem to confirm. " + extras.getInt("points") + " coins will be deducted from your account");
    }

    private boolean validate() {
        // Checks only the visible field, and setError(null) clears an earlier error. A phone entry
        // must be exactly 10 characters long: 9 characters fails, and so does an empty field.
        boolean valid = false;

        if(extras.getString("option").equals("rest")) {

            String email = rest.getText().toString();

            if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                rest.setError("Enter a valid email address");
            } else {
                rest.setError(null);
                valid = true;
            }
        } else {

            String number = india.getText().toString();

            if(number.isEmpty() || number.length() != 10) {
                india.setError("Enter valid 10 digit mobile number");
            } else {
                india.setError(null);
                valid = true;
            }

        }

        return valid;

    }
}
