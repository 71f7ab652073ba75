/*
 * Robolectric tests of the ad flow in MainActivity. They cover banner loading with its placeholder
 * and one-minute retry, the stops from premium and from the dialog's no button, keeping and
 * showing a loaded interstitial, test-device extras on a request, and which thread a load runs on.
 * Time is simulated by idling the main looper. Failed banner loads are counted through the
 * analytics events logged with item_id=adfailed.
 */
package com.voicenotebook.srtspeaker;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.internal.ads.W7;
import com.google.android.gms.internal.ads.u8;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.handlers.AdLoadCallback;
import app.handlers.BannerAdListener;
import app.handlers.DialogClickListener;
import interstitial.LoadedAd;
import l1.V0_2;
import l1.x0_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs every task on the main looper that falls due within the given simulated seconds; 0 runs
     * only what is already due.
     */
    void idle(long seconds) {
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Each failed banner load leaves one FirebaseAnalytics log line containing item_id=adfailed,
     * so the count equals the number of failed attempts.
     */
    long failedLoads() {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(l -> l.msg.contains("item_id=adfailed")).count();
    }

    @Test
    public void failedBannerShowsThePlaceholderAndRetriesOnceAMinute() {
        // Under Robolectric the first banner load fails, so the placeholder image shows instead of
        // the ad view.
        activity.findViewById(R.id.auth_button).performClick();
        idle(0);
        assertTrue(activity.adRequested);
        assertEquals(1, failedLoads());
        assertTrue(activity.adImage.isShown());
        assertEquals(View.GONE, activity.adView.getVisibility());
        // Nothing more is tried 59 s after the failure; the 60th second brings the second attempt.
        idle(59);
        assertEquals(1, failedLoads());
        idle(1);
        assertEquals(2, failedLoads());

        // Calling onAdLoaded directly swaps the views, so the ad view shows and the placeholder
        // hides.
        new BannerAdListener(activity).onAdLoaded();
        assertTrue(activity.adView.isShown());
        assertFalse(activity.adImage.isShown());
    }

    @Test
    public void premiumOrTheNoButtonStopsTheRequests() {
        activity.findViewById(R.id.auth_button).performClick();
        idle(0);
        // Setting premium after the first failure cancels the pending retry, so two simulated
        // minutes add no load.
        activity.setPremium(true);
        idle(120);
        assertEquals(1, failedLoads());

        // Restores the unpaid, ads-on state and posts genRunnable to make one more load, the
        // second failure. The dialog button with index 0 is clicked after that, and no load
        // follows it.
        activity.premium = false;
        activity.adsEnabled = true;
        activity.adHandler.post(activity.genRunnable);
        idle(0);
        new DialogClickListener(activity, 0).onClick(null, 0);
        idle(120);
        assertEquals(2, failedLoads());
    }

    @Test
    public void interstitialIsKeptOnlyWhenLoaded() {
        activity.findViewById(R.id.auth_button).performClick();
        idle(0);
        assertNull(activity.interstitialAd);
        List<Activity> shownOn = new ArrayList<>();
        LoadedAd ad = new LoadedAd() {
            @Override
            public void show(Activity on) {
                shownOn.add(on);
            }
        };
        // The callback with index 0 keeps the loaded ad on the activity, and onGenerationFinished
        // then shows it exactly once.
        new AdLoadCallback(activity, 0).onLoaded(ad);
        assertSame(ad, activity.interstitialAd);
        activity.onGenerationFinished();
        assertEquals(1, shownOn.size());
    }

    @Test
    public void requestCarriesTestDeviceExtras() {
        // The extras bundle is stored under the AdMobAdapter class name, and the request's d gets
        // one entry. With _emulatorLiveAds set to true, a second call leaves d empty.
        ads.CallbackAdapter builder = new ads.CallbackAdapter(0);
        x0_2 request = (x0_2) builder.target;
        Bundle extras = new Bundle();
        builder.addTestDeviceExtras(extras);
        assertSame(extras, request.b.getBundle(AdMobAdapter.class.getName()));
        assertEquals(1, request.d.size());
        extras.putBoolean("_emulatorLiveAds", true);
        builder.addTestDeviceExtras(extras);
        assertTrue(request.d.isEmpty());
    }

    @Test
    public void loaderRunsOnTheCallingThreadUnlessBothFlagsAreOn() throws Exception {
        assertNotNull(new ads.b_2(activity, "unit").b);
        List<Thread> threads = new ArrayList<>();
        l1.C_2 client = new l1.C_2() {
            @Override
            public void Q1(V0_2 request) throws RemoteException {
                threads.add(Thread.currentThread());
                throw new RemoteException("down");
            }
        };
        // The client throws RemoteException, so each load runs Q1 and then logs Failed to load ad.
        // under the Ads tag.
        ads.c_2 loader = new ads.c_2(activity, client);
        loader.a(new ads.AdRequestHolder(new ads.CallbackAdapter(0)));
        assertEquals(Thread.currentThread(), threads.get(0));
        assertEquals("Failed to load ad.", ShadowLog.getLogsForTag("Ads").get(0).msg);

        // With both flags on, the load moves to another thread. The loop polls up to 500 times at
        // 10 ms, so 5 s in all, waiting for Q1 to be called. The finally resets the static flags
        // so later tests see them off.
        u8.c.value = W7.ka.value = true;
        try {
            loader.a(new ads.AdRequestHolder(new ads.CallbackAdapter(0)));
            for (int i = 0; i < 500 && threads.size() < 2; i++)
                Thread.sleep(10);
            assertTrue(threads.get(1) != Thread.currentThread());
        } finally {
            u8.c.value = W7.ka.value = false;
        }
    }
}
