/*
 * Shows how many coins a finished game added, read from the launching intent; both the button and
 * the Up arrow close the screen.
 */
package pelbelia.scratchcash;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import pelbelia.scratchcash.utilities.PelbeliaDesignButton;

public class PelbeliaGameOver extends AppCompatActivity {

    Typeface fontA;
    Typeface fontB;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pelbelia_game_over);

        TextView textView = (TextView) findViewById(R.id.textview);
        PelbeliaDesignButton button = (PelbeliaDesignButton) findViewById(R.id.signinBtn);

        // Expects the launching intent to carry extras: getInt yields 0 when the score key is
        // absent, and with no extras getExtras returns null and this line throws.
        int score = getIntent().getExtras().getInt("score");

        textView.setText(score + " coins added to your account");


        // getting the references of the fonts from assets

        fontB = Typeface.createFromAsset(getAssets(), "fonts/font_b.ttf");
        fontA = Typeface.createFromAsset(getAssets(), "fonts/font_a.ttf");

        // The message and the button both use font_b.
        textView.setTypeface(fontB);
        button.setTypeface(fontB);

        // Closes the screen, the same as the Up arrow handled in onSupportNavigateUp.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        supportBar();
    }

    private void supportBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
