/*
 * Robolectric tests of the callback adapters ads.CallbackAdapter and app.billing.CallbackAdapter,
 * each built around one target object and relaying calls to it. The tests cover layout bounds with
 * insets and margins, and how a request body is written to JSON. They check the relay order of
 * menu callbacks through presenter, toolbar, popup and action menu view, and window insets on a
 * drawer and on a coordinator. They also check forwarding of metrics, reports, profile results and
 * overlay events. Each check builds the target, calls the adapter, then asserts on the target's
 * fields or on what listeners recorded.
 */
package com.voicenotebook.srtspeaker;

import android.app.Activity;
import android.graphics.Insets;
import android.util.Base64;
import android.util.JsonWriter;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.z_2;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.google.android.gms.internal.ads.Lj;
import com.google.android.gms.internal.ads.Tv;
import com.google.android.gms.internal.ads.W7;
import com.google.android.gms.internal.ads.X3;
import com.google.android.gms.internal.ads.az;
import com.google.android.gms.internal.ads.ie;
import com.google.android.gms.internal.ads.k5;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.StringWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.billing.CallbackAdapter;
import layout.ScrollLayout;
import layout.ScrollLayoutParams;
import metrics.MetricsHolder;
import o0.F_2;
import o0.G_2;
import support.ActionMenuCallback;
import ui.OverlayTracker;
import views.WindowInsetsState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallbacksTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh plain Activity to host
     * views and provide a main looper.
     */
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Adds the view, gives it the built params, then lays it out at fixed edges without a measure
     * pass, so the expected bounds follow from these numbers alone.
     */
    View child(FrameLayout host, ViewGroupParams params, int left, int top, int right, int bottom) {
        View view = new View(activity);
        host.addView(view);
        view.setLayoutParams(params.get());
        view.layout(left, top, right, bottom);
        return view;
    }

    /**
     * Lets each call build params of a different class, as long as it is a G_2.
     */
    interface ViewGroupParams {
        G_2 get();
    }

    @Test
    public void boundsCountInsetsAndMargins() {
        FrameLayout host = new FrameLayout(activity);
        // The expected 380 and 20 match o's 500 less the 120 bottom padding, and the 20 top
        // padding.
        host.setPadding(0, 20, 0, 120);
        F_2 manager = new F_2(host);
        manager.o = 500;
        View view = child(host, () -> {
            G_2 p = new G_2(10, 10);
            p.b.set(0, 8, 0, 8);
            p.topMargin = p.bottomMargin = 12;
            return p;
        }, 0, 100, 10, 300);
        ads.CallbackAdapter adapter = new ads.CallbackAdapter(manager, 0);
        assertEquals(380, adapter.d());
        assertEquals(20, adapter.n());
        // The expected 80 and 320 match the view's top 100 and bottom 300, each pushed outward by
        // its 8 inset plus its 12 margin.
        assertEquals(80, adapter.h(view));
        assertEquals(320, adapter.o(view));
        assertSame(view, adapter.l(0));

        // The row is laid out 800 wide, so with a total range of 1200 the expected scroll range is
        // 1200 - 800 = 400.
        FrameLayout row = new FrameLayout(activity);
        row.layout(0, 0, 800, 50);
        ScrollLayout scroll = new ScrollLayout(row);
        scroll.totalRange = 1200;
        View item = child(row, () -> {
            ScrollLayoutParams p = new ScrollLayoutParams(10, 10);
            p.insets.set(8, 0, 8, 0);
            p.leftMargin = p.rightMargin = 4;
            return p;
        }, 100, 0, 300, 50);
        CallbackAdapter range = new CallbackAdapter(scroll);
        assertEquals(1, range.getChildCount());
        // 88 is the item's left edge 100 less its 8 inset and 4 margin; 312 is its right edge 300
        // plus the same 12.
        assertEquals(88, range.getLeftInset(item));
        assertEquals(312, range.getRightInset(item));
        assertEquals(400, range.getScrollRange());
        assertSame(item, range.getChildAt(0));
    }

    /**
     * Writes the adapter's output inside an open JSON object and returns the text, so the body
     * fields appear under params.
     */
    String params(byte[] body) throws Exception {
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
        writer.beginObject();
        new ads.CallbackAdapter(body, 0).e(writer);
        writer.endObject();
        writer.close();
        return out.toString();
    }

    @Test
    public void bodyIsInlineWhenSmallElseDigested() throws Exception {
        // Base64.DEFAULT appends a newline, which is why the inline body ends in \n; bodylength is
        // the 3 raw bytes.
        assertEquals("{\"params\":{\"body\":\"YWJj\\n\",\"bodylength\":3}}", params("abc".getBytes()));
        // A 12000-byte body is not inlined. A 32-character digest from p1.d.a over its Base64 text
        // with MD5 goes beside the length instead.
        byte[] big = new byte[12000];
        String digest = p1.d.a(Base64.encodeToString(big, Base64.DEFAULT), "MD5");
        assertEquals(32, digest.length());
        assertEquals("{\"params\":{\"bodydigest\":\"" + digest + "\",\"bodylength\":12000}}", params(big));
    }

    @Test
    public void menuCallbacksReachTheirOwners() {
        List<String> calls = new ArrayList<>();
        l.l_2 menu = new l.l_2(activity);
        MenuItem item = menu.add(0, 7, 0, "seven");
        item.setOnMenuItemClickListener(i -> calls.add("performed") || true);
        m.l_2 presenter = new m.l_2();
        presenter.x = new l.w_2() {
            public void b(l.l_2 closed, boolean all) { calls.add("closed"); }
            public boolean j(l.l_2 opened) { return calls.add("opened"); }
        };
        ads.CallbackAdapter onPresenter = new ads.CallbackAdapter(presenter, 0);
        // The expected list below fixes the order of these relays: closed, opened, selected,
        // prepared, mode.
        onPresenter.b(menu, true);
        presenter.v = menu;
        // j returns false for the presenter's own menu v. It returns true for an l.D_2 wrapping
        // item 7, and that call also sets R to 7.
        assertFalse(onPresenter.j(menu));
        assertTrue(onPresenter.j(new l.D_2(activity, menu, new l.n_2(7))));
        assertEquals(7, presenter.R);

        Toolbar toolbar = new Toolbar(activity, null);
        toolbar.c0.v.add(new z_2(new z_2.Host() {
            public void t() { calls.add("prepared"); }
            public boolean p() { return false; }
        }));
        toolbar.k0 = new l.j_2() {
            public boolean f(l.l_2 m, MenuItem i) { return calls.add("selected"); }
            public void k(l.l_2 m) { calls.add("mode"); }
        };
        ads.CallbackAdapter onToolbar = new ads.CallbackAdapter(toolbar, 6);
        assertTrue(onToolbar.f(menu, item));
        onToolbar.k(menu);

        l.f_2 popup = new l.f_2();
        popup.B.add(new l.e_2(menu));
        ads.CallbackAdapter onPopup = new ads.CallbackAdapter(popup, 0);
        // The item's own click listener fires 200 ms after m, not before: at 199 ms five calls
        // exist, and performed arrives on the next millisecond.
        onPopup.m(menu, new l.n_2(7));
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertEquals(List.of("closed", "opened", "selected", "prepared", "mode"), calls);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("performed", calls.get(5));
        // A second m followed by g with a null item still leaves six calls after 300 ms, so
        // performed is not recorded again.
        onPopup.m(menu, new l.n_2(7));
        onPopup.g(menu, null);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(6, calls.size());

        ActionMenuView menuView = new ActionMenuView(activity, null);
        CallbackAdapter onMenuView = new CallbackAdapter(menuView);
        // With no O listener, onMenuChanged records nothing and onMenuItemSelected returns false.
        // Once O is set the same call records changed, and with T and e0 set the selection still
        // returns false.
        onMenuView.onMenuChanged(menu);
        assertFalse(onMenuView.onMenuItemSelected(menu, item));
        menuView.O = changed -> calls.add("changed");
        onMenuView.onMenuChanged(menu);
        menuView.T = new CallbackAdapter(toolbar);
        toolbar.e0 = new ActionMenuCallback(new ActionMenuCallback.Bar(activity));
        assertFalse(onMenuView.onMenuItemSelected(menu, item));
        assertEquals("changed", calls.get(6));
    }

    @Test
    public void insetsPadTheDrawerAndRelayTheCoordinator() {
        WindowInsets framework = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(1, 24, 3, 48)).build();
        NavigationView navigation = new NavigationView(activity, null);
        ads.CallbackAdapter adapter = new ads.CallbackAdapter(navigation, 0);
        // System window insets of 1, 24, 3, 48 are copied to navigation.u, and the top 24 also
        // goes to B_3.S. The top and bottom values become B_3.t's padding, and the returned insets
        // have d() equal to 0.
        M.v0_2 consumed = adapter.r(navigation, new M.v0_2(framework));
        assertEquals(new android.graphics.Rect(1, 24, 3, 48), navigation.u);
        assertEquals(24, navigation.B_3.S);
        assertEquals(24, navigation.B_3.t.getPaddingTop());
        assertEquals(48, navigation.B_3.t.getPaddingBottom());
        assertEquals(0, consumed.d());

        CoordinatorLayout coordinator = new CoordinatorLayout(activity, null);
        WindowInsetsState insets = new WindowInsetsState(framework);
        // The coordinator gets back the very same insets object, keeps it in G, sets H and turns
        // off willNotDraw.
        assertSame(insets, new CallbackAdapter(coordinator).onApplyWindowInsets(coordinator, insets));
        assertSame(insets, coordinator.G);
        assertTrue(coordinator.H);
        assertFalse(coordinator.willNotDraw());
    }

    @Test
    public void reportsMetricsAndOverlayEvents() {
        Lj badness = new Lj();
        ads.CallbackAdapter reporter = new ads.CallbackAdapter(badness, 0);
        v1.j_2 report = new v1.j_2();
        // Each call appends one update to badness: first a k5 holding the report, then an az
        // holding the exception message.
        reporter.i(report);
        reporter.u(new IllegalStateException("broken"));
        assertSame(report, ((k5) badness.updates.get(0)).a);
        assertEquals("broken", ((az) badness.updates.get(1)).a);

        List<String> told = new ArrayList<>();
        n1.b_2 overlay = new n1.b_2();
        overlay.w = () -> told.add("b0");
        // p with these arguments runs overlay.w exactly once.
        new ads.CallbackAdapter(overlay, 0).p("a", 1, "b", true);
        assertEquals(List.of("b0"), told);

        ie sink = new ie();
        X3 event = new X3();
        new CallbackAdapter(sink).a(event);
        assertSame(event, sink.last);

        MetricsHolder holder = new MetricsHolder();
        // The timestamp is 250 ms old, so the recorded value is at least 250; the 1000 bound
        // leaves room for slow test runs.
        new CallbackAdapter(holder).b(5, System.currentTimeMillis() - 250);
        assertTrue(holder.metrics.lastValue >= 250 && holder.metrics.lastValue < 1000);
        new CallbackAdapter(holder).e(6, System.currentTimeMillis(), "label");
        assertEquals("label", holder.metrics.lastLabel);

        ProfileInstallReceiver receiver = new ProfileInstallReceiver();
        // Result code 7 is set as the receiver's result code and logged as RESULT_IO_EXCEPTION
        // with the exception attached.
        new CallbackAdapter(receiver).onResultReceived(7, new Exception("io"));
        assertEquals(7, receiver.getResultCode());
        ShadowLog.LogItem logged = ShadowLog.getLogsForTag("ProfileInstaller").get(0);
        assertEquals("RESULT_IO_EXCEPTION", logged.msg);
        assertEquals("io", logged.throwable.getMessage());

        OverlayTracker tracker = new OverlayTracker();
        CallbackAdapter overlays = new CallbackAdapter(tracker);
        // Event 8152 records lastEvent and the overlay id first. Event 8161 records its code as
        // the error parameter.
        overlays.handleOverlayEvent(new Tv(8152, "first"));
        assertEquals("onLMDOverlayOpened", tracker.lastEvent);
        assertEquals("first", tracker.overlayId);
        overlays.handleOverlayEvent(new Tv(8161, ""));
        assertEquals("8161", tracker.lastParams.get("error"));
        // With W7.Ba on, event 8100 leaves the id at first; the flag is reset right after so other
        // tests see it off. Event 8157 then clears the id.
        W7.Ba.value = true;
        overlays.handleOverlayEvent(new Tv(8100, "second"));
        W7.Ba.value = false;
        assertEquals("first", tracker.overlayId);
        overlays.handleOverlayEvent(new Tv(8157, "third"));
        assertNull(tracker.overlayId);
    }
}
