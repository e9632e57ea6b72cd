/*
 * Builds the options screen: a fixed list of help, contact, feedback, rating and about rows,
 * followed by extra rows that the data holder supplies as label and target pairs. onCreate fills
 * both the row list and the label-to-target map before setting the click listener, which is what
 * later reads the map. A tap is matched by its label text against the fixed labels first. Any
 * other label goes to uri(), which opens its target as a link, or opens the redeem history screen
 * when the target is the history label. The mail rows start a send intent and show a toast when no
 * app can take it.
 */
package pelbelia.scratchcash;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import pelbelia.scratchcash.utilities.PelbeliaDataHolder;
import pelbelia.scratchcash.utilities.PelbeliaNavigationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class PelbeliaOptions extends AppCompatActivity {

    /**
     * Index of this screen's entry in the bottom navigation menu; setupBottomNavigationView marks
     * that item as checked.
     */
    private static final int ACTIVITY_NUM = 3;

    ListView listView;

    /**
     * These labels are both the row text and the keys that the click handler matches against, so
     * changing a label's text changes both at once.
     */
    static private String rateUs = "Rate us";

    static private String howToUse = "How to use";

    static private String contact = "Contact us";

    static private String issue = "Report issue";

    static private String about = "About us";

    /**
     * Never added to the fixed list. It takes effect only when an extra row uses exactly this
     * label, or when an extra row's target equals it.
     */
    static private String history = "Redeem history";

    PelbeliaDataHolder pelbeliaDataHolder;

    /**
     * Maps each extra row's label to its target. It is filled in onCreate and read only by uri().
     */
    HashMap<String, String> hashMap;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish() so that the fade animation replaces the default transition
        // for this exit.
        overridePendingTransition(R.anim.pelbelia_fade_in,R.anim.pelbelia_fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pelbelia_options);

        pelbeliaDataHolder = new PelbeliaDataHolder(this);

        setupBottomNavigationView();
        listView = (ListView) findViewById(R.id.list);

        ArrayList<String> arrayList = new ArrayList<>();

        arrayList.add(howToUse);
        arrayList.add(contact);
        arrayList.add(issue);
        arrayList.add(rateUs);
        arrayList.add(about);

        String extraRows = pelbeliaDataHolder.fetchExtraRows();

        hashMap = new HashMap<>();

        // Extra rows come as comma separated pairs: label,target
        if( extraRows != null && !extraRows.equals("-") ) {
            StringTokenizer stringTokenizer = new StringTokenizer(extraRows, ",");
            // Odd-numbered tokens are labels and even ones are targets. For "Blog,t1,Past,Redeem
            // history" the list gains Blog and Past, and the map gets Blog→t1 and Past→Redeem
            // history, so tapping Past opens the history screen. StringTokenizer skips empty
            // tokens, so a doubled comma does not shift the pairing. A trailing label with no
            // target gets a row but no map entry. A duplicated label gets two rows that both map
            // to the last target.
            int count = 1;
            String label = null;
            while (stringTokenizer.hasMoreTokens()) {
                String next = stringTokenizer.nextToken();
                if (count % 2 == 0) {
                    hashMap.put(label, next);
                } else {
                    arrayList.add(next);
                    label = next;
                }
                count++;
            }
        }


        String[] rows = arrayList.toArray(new String[0]);



        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1,android.R.id.text1, rows);

        listView.setAdapter(arrayAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Rows are identified by their displayed text, so an extra row whose label equals
                // a fixed label runs the fixed action, not its own target.
                String name = (String)listView.getItemAtPosition(position);

                if(name.equals(contact)) {
                    launchContact();
                } else if(name.equals(howToUse)) {
                   howToUseActivity();
                } else if(name.equals(issue)) {
                    launchReportIssue();
                } else if(name.equals(rateUs)) {
                    rateus();
                } else if(name.equals(about)) {
                    aboutus();
                } else if(name.equals(history)) {
                    history();
                } else {
                    uri(name);
                }

            }
        });


    }

    /**
     * BottomNavigationView setup
     */
    private void setupBottomNavigationView(){
        BottomNavigationViewEx bottomNavigationViewEx = (BottomNavigationViewEx) findViewById(R.id.bottom_navigation);
        PelbeliaNavigationHelper.setupBottomNavigationView(bottomNavigationViewEx);
        PelbeliaNavigationHelper.enableNavigation(PelbeliaOptions.this, PelbeliaOptions.this, bottomNavigationViewEx);
        Menu menu = bottomNavigationViewEx.getMenu();
        MenuItem menuItem = menu.getItem(ACTIVITY_NUM);
        menuItem.setChecked(true);
    }

    private void launchContact() {

        // Prefills the mail with the support recipient, the user's referral code in the subject,
        // and a reference id below a marker line. Blank lines above the marker are left for the
        // user's message.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("plain/text")
                .setPackage("com.google.android.gm")
                .putExtra(Intent.EXTRA_EMAIL,new String[]{"support@app-support.example"})
                .putExtra(Intent.EXTRA_SUBJECT, "Scratch Rewards Support " + pelbeliaDataHolder.getReferralCode())
                .putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n" + "<!-- Write above this line -->" + "\n"
                        + "Ref Id:" + pelbeliaDataHolder.getSaltString());

        // Because a package is set on the intent, a device without that mail app makes
        // startActivity throw, and the user sees a toast instead.
        try {
            startActivity(intent);
        } catch(Exception e) {
            Toast.makeText(this, "Not able to launch mail", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Builds the same mail intent as launchContact; only the subject prefix differs.
     */
    private void launchReportIssue() {

        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("plain/text")
                .setPackage("com.google.android.gm")
                .putExtra(Intent.EXTRA_EMAIL,new String[]{"support@app-support.example"})
                .putExtra(Intent.EXTRA_SUBJECT, "Scratch Rewards Bug Report " + pelbeliaDataHolder.getReferralCode())
                .putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n" + "<!-- Write above this line -->" + "\n"
                        + "Ref Id:" + pelbeliaDataHolder.getSaltString());

        try {
            startActivity(intent);
        } catch(Exception e) {
            Toast.makeText(this, "Not able to launch mail", Toast.LENGTH_LONG).show();
        }

    }

    private void howToUseActivity() {
            Intent toInfo = new Intent(getApplicationContext(), PelbeliaHowToUse.class);
            toInfo.putExtra("fromapp", true);
            startActivity(toInfo);
    }

    private void aboutus() {
        Intent toInfo = new Intent(getApplicationContext(), PelbeliaAboutUs.class);
        startActivity(toInfo);
    }

    private void history() {
        Intent toInfo = new Intent(getApplicationContext(), PelbeliaHistory.class);
        startActivity(toInfo);
    }


    private void uri(String name) {
        try {
            // A label with no map entry yields null, so equals throws. That case, like a target no
            // app can open, ends in the toast below.
            if(hashMap.get(name).equals(history)) {
                history();
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(hashMap.get(name)));
                startActivity(intent);
            }
        } catch(Exception e) {
            Toast.makeText(this, "Not able to open link", Toast.LENGTH_LONG).show();
        }

    }

    private void rateus() {

        // Tries the store app's market scheme first; if no app handles it,
        // ActivityNotFoundException falls back to the store's web page.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page off this app's back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it as a separate task.
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" +
                            getPackageName())));
        }
    }

}
