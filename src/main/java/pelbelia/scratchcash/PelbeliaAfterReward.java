/*
 * Loads a message from a Parse table and shows it while a progress bar spins. The query callback
 * reads only the first returned object. When that object has both a message key and a redeem key,
 * and redeem is true, its header and message replace the two texts. Every other outcome, including
 * errors and empty results, still hides the progress bar and reveals the layout.
 */
package pelbelia.scratchcash;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

public class PelbeliaAfterReward extends AppCompatActivity {
    Button button;
    TextView textView1;
    TextView textView2;
    ProgressBar progressBar;
    LinearLayout linearLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pelbelia_after_reward);

        button = (Button) findViewById(R.id.buttony);
        textView1 = (TextView) findViewById(R.id.textview1);
        textView2 = (TextView) findViewById(R.id.textview2);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        linearLayout = (LinearLayout) findViewById(R.id.linearlayout);


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fetchParse();
    }

    /**
     * Both texts are filled before initLayout reveals them, so the layout appears with the fetched
     * header and message already in place.
     */
    private void afterFetch(String header, String text) {

        textView1.setText(header);
        textView2.setText(text);

        initLayout();
    }

    /**
     * Called on every branch of the query result, so the spinner ends whenever the query reports
     * back.
     */
    private void initLayout() {

        progressBar.setVisibility(View.INVISIBLE);
        linearLayout.setVisibility(View.VISIBLE);
    }

    private void fetchParse() {
        // The table name comes from a string resource; findInBackground runs the query in the
        // background and reports through done.
        ParseQuery<ParseObject> query = new ParseQuery<ParseObject>(getResources().getString(R.string.table_name));
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    if (objects.size() > 0) {
                        // Only the first row counts, and header is read without being among the
                        // checked keys.
                        if (objects.get(0).containsKey("message") && objects.get(0).containsKey("redeem")) {
                            if (objects.get(0).getBoolean("redeem")) {
                                afterFetch(objects.get(0).getString("header"), objects.get(0).getString("message"));
                            }
                            else {
                                initLayout();
                            }
                        } else {
                            initLayout();
                        }
                    } else {
                        initLayout();
                    }
                } else {
                    initLayout();
                }
            }
        });
    }
}
