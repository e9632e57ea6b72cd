/*
 * Shows a fixed description of the app in a text view and adds an Up arrow to the action bar that
 * closes the screen.
 */
package pelbelia.scratchcash;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Simple About Screen
 */
public class PelbeliaAboutUs extends AppCompatActivity {
    TextView textView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the view layout
        setContentView(R.layout.pelbelia_about_us);

        textView = (TextView) findViewById(R.id.textview);

        textView.setText("Scratch Rewards is the fun app that allows you to make money online while you play games like Spin to Win, Math quiz and Scratch Cards. You can earn money by referring friends and earning credit through daily check-ins.\n" +
                "You get to withdraw the credit earned here to your PayPal and PayTM.");

        supportBar();

    }

    private void supportBar() {
        // Enables the Up arrow; pressing it calls onSupportNavigateUp, which finishes this
        // activity rather than opening a parent screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        // Returning true reports the Up press as handled.
        return true;
    }
}
