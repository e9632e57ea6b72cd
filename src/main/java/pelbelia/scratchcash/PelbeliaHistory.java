/*
 * Lists history entries fetched from a Parse table and shows a progress bar until the query
 * answers. The query callback copies each row's icon name and two texts into a list of string
 * maps. That list goes to an ArrayAdapter, which renders each row with an icon loaded from the
 * image server. An empty result shows a text view in place of the list, and an error shows a
 * toast.
 */
package pelbelia.scratchcash;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import pelbelia.scratchcash.utilities.PelbeliaImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PelbeliaHistory extends AppCompatActivity {

    /**
     * Built again by each successful, non-empty query; the adapter keeps this same list as its
     * data.
     */
    protected List<Map<String, String>> mList;
    ListView listView;
    ProgressBar progressBar;
    TextView textView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pelbelia_history);

        listView = (ListView) findViewById(R.id.list);
        textView = (TextView) findViewById(R.id.text);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        fetchParse();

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

    private void createListItems() {

        listView.setAdapter(new Adapter(this, R.layout.pelbelia_history_item, mList));

    }

    private void fetchParse() {

        // The table name comes from a string resource; every returned row is used, in the order
        // returned.
        ParseQuery<ParseObject> query = new ParseQuery<ParseObject>(getResources().getString(R.string.table_name_voucher));
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                // A failed query skips the branches below and only shows a toast, so the list, the
                // text and the progress bar keep their current visibility.
                if (e == null) {

                    if (objects.size() > 0) {
                        mList = new ArrayList<>();

                        for (int i = 0; i < objects.size(); i++) {

                            Map<String, String> row = new HashMap<>();

                            // getView reads back the keys key_icon, key_text1 and key_text2, so
                            // both places must use the same names.
                            row.put("key_icon", objects.get(i).getString("pelbelia_icon"));

                            row.put("key_text1", objects.get(i).getString("text1"));
                            row.put("key_text2", objects.get(i).getString("text2"));

                            mList.add(row);
                        }

                        // The adapter is created only once the list is complete, and then the list
                        // replaces the progress bar.
                        createListItems();
                        listVisible();
                    } else {

                        /* The case when parse returns 0.  */
                        textVisible();
                    }
                } else {
                    /* Here will come the case where parse responds with an error   */

                    Toast.makeText(PelbeliaHistory.this, "Error Occured", Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    private void listVisible() {
        listView.setVisibility(View.VISIBLE);

        progressInvisible();
    }

    private void textVisible() {
        textView.setVisibility(View.VISIBLE);

        progressInvisible();
    }

    /**
     * GONE rather than INVISIBLE, so the bar takes up no space once results arrive.
     */
    private void progressInvisible() {
        progressBar.setVisibility(View.GONE);
    }

    class Adapter extends ArrayAdapter<Map<String, String>> {

        /**
         * The same list object that was given to the superclass, so both read the same rows.
         */
        private final List<Map<String, String>> mData;
        private final LayoutInflater mInflater;

        public Adapter(Context context, int resource, List<Map<String, String>> objects) {
            super(context, resource, objects);
            mData = objects;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            ViewHolder viewHolder;

            // A new row is inflated and its views are cached in a ViewHolder stored as the tag;
            // recycled rows reuse that holder and skip the findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.pelbelia_history_item, parent, false);

                viewHolder.imageViewIcon = (ImageView) convertView.findViewById(R.id.image_view_icon);
                viewHolder.textView1 = (TextView) convertView.findViewById(R.id.textview1);
                viewHolder.textView2 = (TextView) convertView.findViewById(R.id.textview2);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The image URL is the image server prefix plus the icon name plus .png; for example,
            // an icon named gift gives imageServer + "gift.png".
            PelbeliaImageLoader.setImage(PelbeliaHome.imageServer + mData.get(position).get("key_icon") + ".png", viewHolder.imageViewIcon);

            // The first text is the stored value with " coins" appended; for example, 500 becomes
            // "500 coins".
            viewHolder.textView1.setText(mData.get(position).get("key_text1") + " coins");

            viewHolder.textView2.setText(mData.get(position).get("key_text2")
            );

            return convertView;
        }

        class ViewHolder {
            ImageView imageViewIcon;
            TextView textView1;
            TextView textView2;
        }
    }
}
