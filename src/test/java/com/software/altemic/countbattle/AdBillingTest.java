/*
 * Robolectric tests of the interstitial ad shown at game end and of the premium purchase, driven
 * through Host on the main looper's clock. A test that needs billing calls Host.installStore
 * before start(), because the activity binds the billing service while it is being set up. start()
 * then idles twice, since the service connection and the inventory result that IabHelper posts to
 * the main looper come in on later turns. endGame plays a multiplication game without answering
 * until the score table shows, and assertPurchaseFailed checks the activity's log.
 */
package com.software.altemic.countbattle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.android.vending.billing.PlayStoreBilling;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Jobs 9 (interstitial ad at game end) and 10 (premium purchase), and the gates they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdBillingTest {

    /**
     * The product id that the tests mark as owned or list with a price in the store; the
     * activity's queries and purchase must use this same id for the assertions to hold.
     */
    private static final String SKU = "cb_premium";

    @Test
    public void gameEndShowsAdThatPausesScoreCountdownAndIsReloadedAfterClose() {
        Host.installStore();
        MultiplyActivity activity = start();
        InterstitialAd ad = activity.adService.getInterstitialAd();

        // The ad must already be loaded here, since it is expected to show as soon as the score
        // table appears.
        endGame(activity);
        assertTrue("ad shown at game end", ad.isShowing());

        // Running 100 ms past the display time lets the ad close by itself; the close both
        // requests a new load and restarts the score countdown.
        Host.advance(InterstitialAd.DISPLAY_TIME_MS + 100);
        assertFalse(ad.isShowing());
        assertTrue("a new ad is loaded after close", ad.isLoaded());

        // 18.9 s after the game end: past 15 s, but the ad was open for 5 s of them.
        Host.advance(13_800);
        // Since the close, 100 + 13,800 ms = 13.9 s have run, short of the 15 s countdown, so the
        // score table is still up.
        assertTrue("countdown stopped while the ad was open", Host.shown(activity, R.id.scoretable_layout));
        Host.advance(1_200); // 15.1 s after the close
        assertTrue("countdown restarted after close", Host.shown(activity, R.id.MenuLayout));
    }

    @Test
    public void failedAdLoadIsRetried() {
        Host.installStore();
        MultiplyActivity activity = start();
        InterstitialAd ad = activity.adService.getInterstitialAd();
        endGame(activity);

        // This load is set to fail; the assertion below passes only if the activity asks for the
        // ad again after the failure.
        ad.failNextLoad(3); // the load requested when this ad closes fails
        Host.advance(InterstitialAd.DISPLAY_TIME_MS + 100);
        assertTrue("a failed load is requested again", ad.isLoaded());
    }

    @Test
    public void backPressBlocksExactlyOneAd() {
        Host.installStore();
        MultiplyActivity activity = start();
        InterstitialAd ad = activity.adService.getInterstitialAd();
        Host.click(activity, R.id.PlayButton);
        Host.click(activity, R.id.MultiplicationButton);
        // Two seconds into the game, so the back press below leaves a game that is still running.
        Host.advance(2_000);

        activity.onBackPressed();
        Host.idle();
        assertTrue(Host.shown(activity, R.id.scoretable_layout));
        assertFalse("a game left with back shows no ad", ad.isShowing());

        // The press is still pending: it blocks the next show and is used up by it.
        activity.adService.ShowInterstitialAd();
        assertFalse(ad.isShowing());
        // The first call used up the pending press, so this one shows the ad.
        activity.adService.ShowInterstitialAd();
        assertTrue(ad.isShowing());
    }

    @Test
    public void ownedItemTurnsPremiumOnAtNextStartAndPremiumStopsAds() {
        PlayStoreBilling store = Host.installStore();
        ActivityController<MultiplyActivity> controller = Robolectric.buildActivity(MultiplyActivity.class).setup();
        MultiplyActivity activity = controller.get();
        // Two idles, as in start(): one for the service connection and one for the posted
        // inventory result.
        Host.idle();
        Host.idle();
        assertTrue(Host.shown(activity, R.id.BuyButton));

        store.setOwned(SKU);
        // The same activity goes through stop and restart, so ownership has to be picked up by the
        // query made when it starts again, not at creation.
        controller.pause().stop().restart().resume();
        Host.idle();
        Host.idle();
        assertFalse("owned item makes premium at the next start", Host.shown(activity, R.id.BuyButton));

        endGame(activity);
        assertFalse("no ad shown while premium", activity.adService.getInterstitialAd().isShowing());

        // A new activity also starts as premium, so the state outlives one activity instance, and
        // it does not even load an ad.
        MultiplyActivity next = start();
        assertFalse("no ad loaded while premium", next.adService.getInterstitialAd().isLoaded());
    }

    @Test
    public void itemNoLongerOwnedTurnsPremiumOffAtNextStart() {
        Host.installStore().setOwned(SKU);
        start();
        // Installing again replaces the bound service with a store where nothing is owned, so the
        // next activity's query finds no purchase.
        Host.installStore(); // a store where the item is not owned (refunded, other account)
        MultiplyActivity next = start();
        assertTrue("Buy offered again", Host.shown(next, R.id.BuyButton));
    }

    @Test
    public void buyShowsPriceAndLogsFailedPurchase() {
        Host.installStore().addProduct(SKU, "$1.99");
        MultiplyActivity activity = start();
        // The price from the store's product details is put in brackets after the button text.
        assertEquals("Buy premium [$1.99]", Host.text(activity, R.id.BuyButton));

        // This store was never told to allow purchases, and the test expects the click to end in a
        // logged failure with premium still off.
        Host.click(activity, R.id.BuyButton);
        assertPurchaseFailed(activity);
    }

    @Test
    public void completedPurchaseSetsPremiumWithBoughtDialog() {
        PlayStoreBilling store = Host.installStore();
        store.addProduct(SKU, "$1.99");
        store.allowPurchases(true);
        MultiplyActivity activity = start();

        Host.click(activity, R.id.BuyButton);
        // The request code is taken from the intent sender the activity started, so the result
        // below matches the code IabHelper stored and compares in handleActivityResult.
        int request = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        // The result is handed straight to onActivityResult with the store's purchase data, the
        // way the system would return from the purchase screen.
        activity.onActivityResult(request, Activity.RESULT_OK, store.getLastPurchaseResult());
        Host.idle();

        assertFalse("Buy hidden", Host.shown(activity, R.id.BuyButton));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("bought dialog", dialog != null && dialog.isShowing());
        assertEquals(activity.getString(R.string.BoughtPremium), shadowOf(dialog).getMessage().toString());
        // A direct show request while premium must leave the ad hidden.
        activity.adService.ShowInterstitialAd();
        assertFalse("ads off", activity.adService.getInterstitialAd().isShowing());
    }

    @Test
    public void withoutBillingServiceBuyFailsWithoutCrash() {
        // No installStore: queryIntentServices finds no billing service, setup fails and the
        // helper's service stays null, so the purchase request fails at once and must be logged,
        // not thrown.
        MultiplyActivity activity = start();
        Host.click(activity, R.id.BuyButton);
        assertPurchaseFailed(activity);
    }

    private static MultiplyActivity start() {
        MultiplyActivity activity = Robolectric.buildActivity(MultiplyActivity.class).setup().get();
        Host.idle();
        Host.idle();
        return activity;
    }

    /** Plays a game without answering until the score table shows, at most 60 s. */
    private static void endGame(MultiplyActivity activity) {
        Host.click(activity, R.id.PlayButton);
        Host.click(activity, R.id.MultiplicationButton);
        // Steps of 100 ms, at most 60 s, stopping as soon as the score table is shown.
        for (int ms = 0; ms < 60_000 && !Host.shown(activity, R.id.scoretable_layout); ms += 100) {
            Host.advance(100);
        }
        assertTrue("game ended", Host.shown(activity, R.id.scoretable_layout));
    }

    private static void assertPurchaseFailed(MultiplyActivity activity) {
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MultiplyActivity.TAG)) {
            // Any one entry with this prefix is enough; |= keeps the flag true once it is set.
            logged |= item.msg.startsWith("Error purchasing: ");
        }
        assertTrue("failure logged", logged);
        // The Buy button is still visible only while premium is off.
        assertTrue("still not premium", Host.shown(activity, R.id.BuyButton));
    }
}
