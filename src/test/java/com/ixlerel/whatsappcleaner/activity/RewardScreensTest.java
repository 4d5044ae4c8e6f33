/*
 * Robolectric tests for the reward menu, the redeem-points recharge screen and the rate-us screen,
 * run against a live test backend through the shared API client. Each test gets its own user id,
 * which becomes the device id through app(). That user is created on the server before any screen
 * opens, so its points start at zero. Points are added with earn(), and screens are then built
 * with Robolectric and driven through the Screens helpers. Server answers arrive on the main
 * looper, so each assertion on them waits in an await loop instead of reading at once.
 */
package com.ixlerel.whatsappcleaner.activity;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.*;

import com.ixlerel.TestBackend;
import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.api.WhatsappCleanerAPIServices;
import com.ixlerel.whatsappcleaner.model.*;
import com.ixlerel.whatsappcleaner.util.PrefSettings;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit.Callback;
import retrofit.Retrofit;

import static com.ixlerel.whatsappcleaner.activity.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardScreensTest {

    /**
     * The API client the screens also use, so a test can set up and check server state (points,
     * the rewards switch) directly.
     */
    private final WhatsappCleanerAPIServices api = WhatsappCleanerAPIServices.getInstance();
    private String user;

    @Before public void setUp() throws Exception {
        TestBackend.url();
        // The nanoTime suffix gives each test a fresh user, so points earned or spent in one test
        // never reach another on the same backend.
        user = "reward-" + System.nanoTime();
        app(user);
        // Creates the user synchronously, so the screens' first point lookups find it on the
        // server.
        api.createUser(user, null, null, null, 0);
    }

    /**
     * Sets the flag on success and on failure alike, because callers only wait for the call to end
     * and check its effect separately.
     */
    private static <T> Callback<T> flag(final AtomicBoolean done) {
        return new Callback<T>() {
            @Override public void onResponse(retrofit.Response<T> r, Retrofit retrofit) { done.set(true); }
            @Override public void onFailure(Throwable t) { done.set(true); }
        };
    }

    /** Cleaning earns 10 points a photo on the server. */
    private void earn(int photos) throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        api.photosDeleted(user, photos, flag(done));
        // With 10 points a photo, earn(99) gives 990 points and a following earn(1) brings the
        // total to 1000.
        await(done::get);
    }

    private RewardActivity reward() throws Exception {
        RewardActivity a = Robolectric.setupActivity(RewardActivity.class);
        // The screen is only ready once the point total is on show and the limit data holder has
        // been filled, so this waits for both.
        await(() -> a.findViewById(R.id.earn_point).isShown() && LimitDataHolder.getInstance().getData() != null);
        return a;
    }

    /** The alert shown last, once any progress dialog has given way to it. */
    static Dialog shown() throws Exception {
        // A progress dialog is often the latest dialog while a request runs, so the loop skips it
        // until a real alert is showing.
        await(() -> dialog() != null && dialog().isShowing() && !(dialog() instanceof ProgressDialog));
        return dialog();
    }

    static String alert() throws Exception {
        Dialog d = shown();
        // Dismissing matters, because shown() requires isShowing, so the next call waits for a new
        // alert rather than returning this one.
        d.dismiss();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test public void rewardsRedeemOnlyFromAThousandPoints() throws Exception {
        earn(99);
        RewardActivity a = reward();
        assertEquals("990", text(a, R.id.earn_point));
        click(a, R.id.redeem_you_point);
        assertEquals("You need at least 1000 points to redeem.", alert());
        // A null next intent means the refused redeem opened no screen.
        assertNull(next());

        earn(1);
        // A new screen is built so that it loads the updated total; 1000 points, exactly the
        // threshold, is enough to redeem.
        a = reward();
        assertEquals("1000", text(a, R.id.earn_point));
        click(a, R.id.redeem_you_point);
        started(RedeemPointActivity.class);
    }

    @Test public void rewardsMenuPointAmountsAndTheShareWithAdSettings() throws Exception {
        RewardActivity a = reward();
        assertEquals("10 points for each photo cleaned", text(a, R.id.clean_point));
        assertEquals("500 points for each friend who joins", text(a, R.id.referral_point));
        // fetched once: a second visit fills them before any answer
        assertEquals("10 points for each photo cleaned", text(Robolectric.setupActivity(RewardActivity.class), R.id.clean_point));
        // With no sharing settings switched on, the share-with-ad entry stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.share_with_ad).getVisibility());

        click(a, R.id.rateus);
        started(RateUsActivity.class);
        click(a, R.id.setting);
        started(UserSettingActivity.class);
        click(a, R.id.feeback);
        started(FeedbackActivity.class);
        click(a, R.id.terms);
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        click(a, R.id.refer_friend);
        assertEquals("com.whatsapp", next().getPackage());

        PrefSettings p = PrefSettings.getInstance();
        p.setEarnEnabled(true);
        p.setEnabledSharingReward(true);
        android.preference.PreferenceManager.getDefaultSharedPreferences(app(user)).edit().putBoolean("EnableClientSharing", true).commit();
        assertEquals(View.VISIBLE, Robolectric.setupActivity(RewardActivity.class).findViewById(R.id.share_with_ad).getVisibility());
        p.setEnabledSharingReward(false);
        assertEquals(View.GONE, Robolectric.setupActivity(RewardActivity.class).findViewById(R.id.share_with_ad).getVisibility());
    }

    /** The redeem screen with its lists loaded and the number looked up. */
    private RedeemPointActivity redeem(String number) throws Exception {
        RedeemPointActivity a = Robolectric.setupActivity(RedeemPointActivity.class);
        // A set adapter on the operator spinner shows the operator and circle lists have loaded.
        await(() -> a.operatorSelect.getAdapter() != null);
        // With null, the number the screen filled in itself is kept.
        if (number != null) ((EditText) a.findViewById(R.id.phone_number)).setText(number);
        shadowOf(a).setCurrentFocus(a.findViewById(R.id.phone_number)); // the user typed there
        click(a, R.id.next);
        // The lookup is done once no progress dialog is showing.
        await(() -> !(dialog() instanceof ProgressDialog && dialog().isShowing()));
        return a;
    }

    @Test public void redeemsARechargeForTheLookedUpNumber() throws Exception {
        earn(100);
        // The SIM line number set here is what the screen fills into the phone field when
        // redeem(null) leaves it alone.
        shadowOf((TelephonyManager) app(user).getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+919811234567");
        RedeemPointActivity a = redeem(null);
        assertEquals("+919811234567", text(a, R.id.phone_number));
        assertTrue(a.findViewById(R.id.redeem_point).isShown());
        // The number lookup chose the operator and the circle in the spinners.
        assertEquals("Airtel", a.operatorSelect.getSelectedItem().toString());
        assertEquals("Delhi", a.circleSelect.getSelectedItem().toString());

        click(a, R.id.redeem_point);
        AlertDialog success = (AlertDialog) shown();
        assertEquals("Your recharge was successful.", shadowOf(success).getMessage().toString());
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("com.whatsapp", next().getPackage());
        // 100 photos gave 1000 points, and the single recharge spent all of them.
        assertEquals(0, api.getUserEarnPoint(user).getPoints());

        click(a, R.id.redeem_point);
        // The second try is refused with the server's own count, 0 of the 1000 needed.
        assertEquals("Not enough points: 0 of 1000", alert());
    }

    private static <T> ArrayAdapter<T> list(Activity a, T item) {
        // A one-item adapter lets the test force exactly what the spinner holds.
        return new ArrayAdapter<>(a, android.R.layout.simple_spinner_item, Arrays.asList(item));
    }

    @Test public void rechargeChecksTheInputAndReportsEachAnswer() throws Exception {
        redeem("+911234567890");
        assertEquals("Invalid phone number", alert());

        RedeemPointActivity a = redeem("+919811234567"); // +91 is dropped before the lookup
        Operators operator = new Operators();
        // Operator code 0 counts as nothing chosen: with it, both prepaid and postpaid redeems are
        // refused.
        operator.setOperatorCode(0);
        a.operatorSelect.setAdapter(list(a, operator));
        a.onItemSelected(a.operatorSelect, null, 0, 0);
        click(a, R.id.redeem_point);
        assertEquals("Please select an operator and a circle", alert());
        ((RadioButton) a.findViewById(R.id.postpaid)).setChecked(true);
        click(a, R.id.redeem_point);
        assertEquals("Please select an operator and a circle", alert());

        Circles circle = new Circles();
        circle.setCircleCode(0);
        a.circleSelect.setAdapter(list(a, circle));
        a.onItemSelected(a.circleSelect, null, 0, 0);
        // The code is changed on the same object and the selection is reported again, so the
        // screen reads the new value.
        operator.setOperatorCode(1);
        a.onItemSelected(a.operatorSelect, null, 0, 0);
        click(a, R.id.redeem_point); // postpaid needs no circle: the server answers
        assertEquals("Not enough points: 0 of 1000", alert());

        String base = TestBackend.url();
        try {
            // Nothing listens on port 1 of the loopback address, so the connection fails and the
            // screen shows its failure message.
            System.setProperty(TestBackend.SETTING, "http://127.0.0.1:1/whatsapp/");
            click(a, R.id.redeem_point);
            assertEquals("The recharge failed, please try again", alert());
            // The base URL with gone/ appended gives the timed-out message instead of the failure
            // one.
            System.setProperty(TestBackend.SETTING, base + "gone/");
            click(a, R.id.redeem_point);
            assertEquals("The recharge timed out, please try again later", alert());
        } finally {
            // Restoring the URL in finally keeps later steps and tests on the working backend even
            // when an assertion fails.
            System.setProperty(TestBackend.SETTING, base);
        }

        earn(200);
        a.RedeemPoints();
        a.RedeemPoints(); // ignored while the first is pending
        shown();
        // 200 photos give 2000 points; only one of the two calls redeemed 1000, so 1000 remain.
        assertEquals(1000, api.getUserEarnPoint(user).getPoints());
    }

    @Test public void rateUsOpensTheStoreEnablesRewardsOrAsksForFeedback() throws Exception {
        RateUsActivity a = Robolectric.setupActivity(RateUsActivity.class);
        click(a, R.id.like);
        // The like button opens the app's store page through a market URI and closes the rate-us
        // screen.
        assertEquals("market://details?id=com.ixlerel.whatsappcleaner", next().getDataString());
        assertTrue(a.isFinishing());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(a.getString(R.string.play_store_link)));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        // A browser is registered only for the web store link, and activity checking is turned on,
        // so the market intent finds no handler and the screen falls back to the web page.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(app(user)).checkActivities(true);
        click(a = Robolectric.setupActivity(RateUsActivity.class), R.id.like); // no store app: the web page
        assertEquals(web.getDataString(), next().getDataString());
        // Checking is turned off again so later starts are recorded without needing a resolving
        // activity.
        shadowOf(app(user)).checkActivities(false);

        AtomicBoolean off = new AtomicBoolean();
        // Rewards are turned off on the server first, so that enabling them from the screen can be
        // observed.
        api.enableEarned(user, false, flag(off));
        await(off::get);
        assertFalse(api.isEarnEnabled(user).body().adenabled);
        String base = TestBackend.url();
        try {
            System.setProperty(TestBackend.SETTING, "http://127.0.0.1:1/whatsapp/");
            click(a = Robolectric.setupActivity(RateUsActivity.class), R.id.enablefeature);
            // The failure toast is posted from the callback, so the test waits for any toast
            // before reading it.
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty(TestBackend.SETTING, base);
        }
        click(a, R.id.enablefeature);
        // With the URL restored, the same button succeeds, and the server then reports ads
        // enabled.
        await(() -> "Rewards enabled".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(api.isEarnEnabled(user).body().adenabled);

        click(a, R.id.dislike);
        started(FeedbackActivity.class);
        assertTrue(a.isFinishing());
    }
}
