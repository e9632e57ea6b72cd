package pelbelia.scratchcash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Tells how the app is used. Opened from Options ("fromapp" true) its button returns; opened at
 * first launch it goes on to the referral screen.
 */
public class PelbeliaHowToUse extends AppCompatActivity {
    boolean fromApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pelbelia_how_to_use);

        fromApp = getIntent().getBooleanExtra("fromapp", false);

        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fromApp) {
                    startActivity(new Intent(getApplicationContext(), PelbeliaEnterRefer.class));
                }
                finish();
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(fromApp);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
