/*
 * Keeps the app's per-device reward state in one private SharedPreferences file: daily spin and
 * video quotas, a once-a-day check-in flag, the coin balance, the last scratch time, a referral
 * code and an opaque extra-rows string. initialize() compares the stored day stamp with today and
 * refills the quotas and clears the check-in only when the day has changed, so it should run
 * before quotas are read. Every setter commits synchronously through one shared editor.
 */
package pelbelia.scratchcash.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.parse.ParseObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class PelbeliaDataHolder {
    private static final String BLANK = "-";
    public static final int SCRATCH_INTERVAL = 30;
    /**
     * Key for the yyMMdd stamp of the day the quotas were last refilled.
     */
    private static final String DATE = "time";
    private static final int SPINS_NO = 100;
    private static final String SPIN_QUOTA = "quotaspin";
    private static final String LAST_SCRATCH = "lastscratch";
    private static final String TOTAL_COINS = "coinstotal";
    private static final String IS_CHECKIN = "ischeckin";
    private static final int VIDEO_NO = 10;
    private static final String VIDEO_QUOTA = "quotavideo";
    private static final String PREF_NAME = "scratchrewards";
    private static final String IS_FIRST_TIME_LAUNCH = "firstlaunch";
    private static final String REFERRAL_CODE = "referralcode";
    private static final String EXTRA_ROWS = "extrarows";
    /**
     * One editor, created in the constructor, is reused for every write; each write path ends in
     * its own commit().
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;

    public PelbeliaDataHolder(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void initialize() {
        String today = getCurrentDate();

        // The fallback "0" can never equal a six-digit stamp, so the very first run always fills
        // the quotas. Any change of day, including the clock moving backwards, refills them again.
        String dt = pref.getString(DATE,"0");
        if(!dt.equals(today)){
            editor.putString(DATE,today);
            editor.putInt(SPIN_QUOTA, SPINS_NO);
            editor.putInt(VIDEO_QUOTA, VIDEO_NO);
            editor.putBoolean(IS_CHECKIN,false);
            editor.commit();
        }
    }

    /**
     * Reads and sets the flag in one call. The first call of a day returns false and stores true,
     * and later calls return true until initialize() sees a new day.
     */
    public boolean isCheckIn() {
        boolean checkedIn = pref.getBoolean(IS_CHECKIN, false);
        if(checkedIn) {
            return true;
        }
        else {
            editor.putBoolean(IS_CHECKIN,true);
            editor.commit();
            return false;
        }
    }

    /**
     * Seconds since the epoch as written by lastScratchPut(), or 0 when no scratch has been
     * recorded.
     */
    public Long lastScratch() {
        return pref.getLong(LAST_SCRATCH, 0);
    }

    public void lastScratchPut(){
        // Stored in seconds, not milliseconds, so any comparison with this value must also use
        // seconds.
        long time = System.currentTimeMillis()/1000;
        editor.putLong(LAST_SCRATCH,time);
        editor.commit();
    }

    public int getSpinQuota(){
        return pref.getInt(SPIN_QUOTA,SPINS_NO);

    }

    public int getVideoQuota(){
        return pref.getInt(VIDEO_QUOTA, VIDEO_NO);
    }

    public String getReferralCode() {
        return pref.getString(REFERRAL_CODE, BLANK);
    }

    /**
     * Read-modify-write with no lower bound. From the default of 100, the first call stores and
     * returns 99.
     */
    public int decrementSpinQuota(){
        int value = getSpinQuota();
        value--;
        editor.putInt(SPIN_QUOTA,value);
        editor.commit();
        return value;
    }

    public int decrementVideoQuota(){
        int value = getVideoQuota();
        value--;
        editor.putInt(VIDEO_QUOTA,value);
        editor.commit();
        return value;
    }

    /**
     * Returns the new balance. A negative argument lowers it.
     */
    public int increaseCoins(int coins){
        int value = getTotalCoins();
        value+=coins;
        editor.putInt(TOTAL_COINS,value);
        editor.commit();
        return value;
    }

    /**
     * Uses the default time zone, with day granularity only.
     */
    private String getCurrentDate(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
        Calendar calendar = Calendar.getInstance();
        return formatter.format(calendar.getTime());
    }

    /**
     * Builds 10 uppercase letters. nextFloat() is in [0,1), so multiplying by 26 and truncating
     * gives an index from 0 to 25.
     */
    public String getSaltString() {
        String SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder salt = new StringBuilder();
        Random rnd = new Random();
        while (salt.length() < 10) {
            int index = (int) (rnd.nextFloat() * SALTCHARS.length());
            salt.append(SALTCHARS.charAt(index));
        }
        return salt.toString();
    }

    /**
     * A new code is generated and stored on every call. The flag only decides whether it is also
     * sent to Parse, with the friend's code if one was entered; the first-launch flag is cleared
     * either way.
     */
    public void setFirstTimeLaunch(boolean flag, String referredBy) {
        // The first-launch flag is cleared before the code is generated, so isFirstTimeLaunch() is
        // false after any call.
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, false);
        String referralCode = getSaltString();
        editor.putString(REFERRAL_CODE, referralCode);
        editor.commit();
        if (flag) {
            storeOnServer(referralCode, referredBy);
        }
    }

    public boolean isFirstTimeLaunch() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public int getTotalCoins() {
        return pref.getInt(TOTAL_COINS,0);
    }

    /**
     * Subtracts straight from the stored balance and writes the result whatever its sign.
     */
    public void redeem(int coins) {
        int totalCoins = getTotalCoins() - coins;
        editor.putInt(TOTAL_COINS, totalCoins);
        editor.commit();
    }

    public void storeExtraRows(String extras) {
        editor.putString(EXTRA_ROWS, extras);
        editor.commit();
    }

    /**
     * Returns the string exactly as stored, or "-" if nothing has been stored.
     */
    public String fetchExtraRows() {
        return pref.getString(EXTRA_ROWS,BLANK);
    }

    /**
     * Creates a new data_user row on each call. referredBy is left out when null, and
     * saveEventually() queues the upload until a connection is available.
     */
    private void storeOnServer(String refCode, String referredBy) {
        ParseObject parseUser = new ParseObject("data_user");
        parseUser.put("referCode", refCode);
        if (referredBy != null) {
            parseUser.put("referredBy", referredBy);
        }
        parseUser.saveEventually();
    }
}
