/*
 * Tests of PelbeliaDataHolder's per-day counters and coin store. initialize compares the day saved
 * under "time" in the "scratchrewards" preferences with today, and resets the video quota to 10
 * and clears check-in only when the two differ. The coin tests check that increaseCoins returns
 * the new total, that redeem subtracts from it, and that the scratch stamp is in seconds.
 */
package pelbelia.scratchcash.utilities;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PelbeliaDataHolderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PelbeliaDataHolder dataHolder = new PelbeliaDataHolder(context);

    @Test
    public void quotasAndCheckInResetOnceADay() {
        dataHolder.initialize();
        assertFalse(dataHolder.isCheckIn());
        // isCheckIn reports false once, then true: the first call records the check-in.
        assertTrue(dataHolder.isCheckIn());
        assertEquals(9, dataHolder.decrementVideoQuota());

        dataHolder.initialize();
        assertTrue(dataHolder.isCheckIn());
        assertEquals(9, dataHolder.getVideoQuota());

        // The stored day is yesterday's, or any other day's.
        context.getSharedPreferences("scratchrewards", Context.MODE_PRIVATE).edit().putString("time", "000101").commit();
        dataHolder.initialize();
        assertEquals(10, dataHolder.getVideoQuota());
        assertFalse(dataHolder.isCheckIn());
    }

    @Test
    public void coinsScratchStampAndRedeem() {
        assertEquals(0L, (long) dataHolder.lastScratch());
        dataHolder.lastScratchPut();
        // The stamp is epoch seconds, within one second of the clock.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - dataHolder.lastScratch()) <= 1);

        assertEquals(60, dataHolder.increaseCoins(60));
        assertEquals(10060, dataHolder.increaseCoins(10000));
        dataHolder.redeem(10000);
        assertEquals(60, dataHolder.getTotalCoins());
    }
}
