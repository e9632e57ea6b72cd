/*
 * Tests the voucher history list against rows posted through ServerTest: two vouchers fill the
 * list, no vouchers shows the empty text, and no server gives an error toast.
 */
package pelbelia.scratchcash;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class HistoryTest extends ServerTest {

    @Test
    public void listsTheServersVouchers() throws Exception {
        startServer();
        // In a voucher row, text1 is the coin amount and text2 the status; the test expects row 1
        // to be the second voucher posted, shown as "50000 coins" and "Paid".
        post("Voucher", "{\"pelbelia_icon\":\"1\",\"text1\":\"10000\",\"text2\":\"Under Processing\"}");
        post("Voucher", "{\"pelbelia_icon\":\"2\",\"text1\":\"50000\",\"text2\":\"Paid\"}");
        final PelbeliaHistory history = Robolectric.buildActivity(PelbeliaHistory.class).setup().get();
        // The list appears only after the asynchronous query returns, which is why the test waits.
        waitUntil(() -> history.listView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, history.progressBar.getVisibility());
        assertEquals(2, history.listView.getCount());
        View row = history.listView.getAdapter().getView(1, null, history.listView);
        assertEquals("50000 coins", row.<TextView>findViewById(R.id.textview1).getText().toString());
        assertEquals("Paid", row.<TextView>findViewById(R.id.textview2).getText().toString());
    }

    @Test
    public void noVouchersShowsTheEmptyText() throws Exception {
        startServer();
        final PelbeliaHistory history = Robolectric.buildActivity(PelbeliaHistory.class).setup().get();
        waitUntil(() -> history.textView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, history.listView.getVisibility());
    }

    @Test
    public void serverErrorToasts() throws Exception {
        // No server is started, so the query fails and the exact toast text is awaited.
        Robolectric.buildActivity(PelbeliaHistory.class).setup();
        waitUntil(() -> "Error Occured".equals(ShadowToast.getTextOfLatestToast()));
    }
}
