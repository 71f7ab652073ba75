/*
 * One class adapts many callback interfaces by casting the object it wraps, target, to whatever
 * each callback needs, so an instance serves only the callbacks that match the target it was built
 * with. Menu callbacks do their own bookkeeping and then forward to a nested callback held by the
 * target. Navigation menu selections run app actions on MainActivity. Billing results fill the
 * BillingManager cache or set the activity's premium flag. Other methods write request parameters
 * as JSON, compute child view edges and apply window insets to a navigation view.
 */
package ads;

import M.Q_2;
import M.t0_2;
import M.v0_2;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;
import android.util.JsonWriter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.z_2;

import app.billing.BillingManager;
import app.billing.PurchaseAction;
import app.handlers.ClickAction;
import app.handlers.DialogClickListener;
import app.handlers.SpeechGenRunnable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.internal.ads.Cf;
import com.google.android.gms.internal.ads.Ey;
import com.google.android.gms.internal.ads.Lj;
import com.google.android.gms.internal.ads.az;
import com.google.android.gms.internal.ads.k5;
import com.google.android.gms.internal.ads.nf;
import com.google.android.gms.internal.ads.zE;
import com.google.android.material.navigation.NavigationView;
import com.voicenotebook.srtspeaker.About;
import com.voicenotebook.srtspeaker.Help;
import com.voicenotebook.srtspeaker.MainActivity;
import com.voicenotebook.srtspeaker.R;
import com.voicenotebook.srtspeaker.SettingsActivity;
import com.voicenotebook.srtspeaker.SpeechSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import l.D_2;
import l.w_2;

import l1.x0_2;

import m.I0_2;
import m.b0_2;

import o0.F_2;
import o0.G_2;
import o0.d0_2;

import r2.t_2;

/**
 * Class that serves as an adapter from callbacks to actual class.
 */
public class CallbackAdapter implements I0_2, w_2, b0_2, l.j_2, Cf, d0_2, p1.e_2, M.r_2, Ey {

    /**
     * Every callback casts this to its own expected type, so an adapter built around the wrong
     * object fails with ClassCastException on first use.
     */
    public final Object target;
    /**
     * Picks a branch where one target slot serves two types: f and k treat 6 as a Toolbar, and the
     * int-only constructor treats 10 as a request for a map target.
     */
    public final int kind;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;

    }

    /**
     * Builds the target from kind alone: 10 gives an empty ConcurrentHashMap, and any other value
     * gives an x0_2 builder.
     */
    public CallbackAdapter(int kind) {
        this.kind = kind;
        target = switch (kind) {
            case 10 -> {
                yield new ConcurrentHashMap();
            }
            default -> {
                final x0_2 builder = new x0_2();
                // The builder starts with this fixed string in its d collection, and
                // addTestDeviceExtras removes it again when the extras ask for it.
                builder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
                yield builder;
            }
        };
    }

    private void noOp(l.l_2 menu) {
    }

    @Override
    public void a(int reason) {
    }

    /**
     * When a D_2 menu closes, c(false) is called on the result of its z.k() first, and then the
     * close is passed on to the target's x callback if one is set.
     */
    @Override
    public void b(l.l_2 menu, boolean allMenusAreClosing) {
        if (menu instanceof D_2) {
            ((D_2) menu).z.k().c(false);
        }

        w_2 cb = ((m.l_2) target).x;
        if (cb != null) {
            cb.b(menu, allMenusAreClosing);
        }
    }

    @Override
    public void c(int reason) {
    }

    @Override
    public int d() {
        return ((F_2) target).o - ((F_2) target).D();
    }

    /**
     * The target must be a byte[]. Arrays under 10000 bytes are written in full as Base64 under
     * "body". Larger ones are written only as the MD5 digest of that Base64 text under
     * "bodydigest", and the digest is left out if it comes back null. "bodylength" always holds
     * the raw byte count, so 12000 bytes give a digest and bodylength 12000.
     */
    @Override
    public void e(JsonWriter writer) throws IOException {
        writer.name("params").beginObject();

        byte[] params = (byte[]) target;
        int paramsLen = params.length;
        var paramsString = Base64.encodeToString(params, Base64.DEFAULT);
        // The limit applies to raw bytes, not encoded text: 9999 bytes still pass and become 13332
        // Base64 characters, plus the line breaks that DEFAULT adds.
        if (paramsLen < 10000) {
            writer.name("body").value(paramsString);
        } else {
            String d = p1.d.a(paramsString, "MD5");
            if (d != null) {
                writer.name("bodydigest").value(d);
            }
        }

        writer.name("bodylength").value((long) paramsLen);
        writer.endObject();
    }

    /**
     * With kind 6 the selection is forwarded to the Toolbar's k0 callback, which gives false when
     * k0 is unset. Otherwise the NavigationView's C_3 must be the MainActivity. The item runs its
     * action, the drawer closes and true is returned, or false is returned when C_3 is null.
     */
    @Override
    public boolean f(l.l_2 menu, MenuItem menuItem) {
        boolean handled = false;
        switch (kind) {
            case 6:
                l.j_2 menuCallback = ((Toolbar) target).k0;
                return (menuCallback != null && menuCallback.f(menu, menuItem));
            default:
                var nav = ((NavigationView) target).C_3;
                if (nav != null) {
                    var activity = (MainActivity) nav;
                    // This label lets the share branch leave the whole item switch for an
                    // unsupported view mode without starting the chooser, while still closing the
                    // drawer below.
                    menuActions:
                    switch (menuItem.getItemId()) {
                        case R.id.action_clear: {
                            // Confirmation dialog
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(R.string.clear_title);
                            String message = activity.getString(R.string.clear_message);
                            builder.setMessage(message);
                            builder.setNegativeButton(android.R.string.no, new ClickAction(6));
                            // Only the OK button does anything, through DialogClickListener kind
                            // 1, and the negative button gets ClickAction kind 6.
                            builder.setPositiveButton(android.R.string.ok, new DialogClickListener(activity, 1));
                            builder.setIcon(android.R.drawable.ic_dialog_alert);
                            builder.show();
                            break;
                        }
                        case R.id.action_load_file:
                            Intent selectFile = new Intent()
                                    .setType("*/*")
                                    .setAction(Intent.ACTION_GET_CONTENT);
                            // The picked file comes back to the activity's result callback under
                            // request code 577.
                            activity.startActivityForResult(selectFile, 577);
                            break;
                        case R.id.action_about:
                            activity.startActivity(new Intent(activity, About.class));
                            break;
                        case R.id.action_share:
                            try {
                                Intent textSend = new Intent(Intent.ACTION_SEND);
                                textSend.setType("text/plain");
                                // Mode 1 shares the trace text with a "trace_" subject prefix,
                                // mode 0 shares the editor text, and any other mode shows the
                                // notranscript message instead.
                                switch (activity.viewMode) {
                                    case 1:
                                        textSend.putExtra(Intent.EXTRA_SUBJECT, "trace_" + activity.fileName);
                                        textSend.putExtra(Intent.EXTRA_TEXT, activity.traceView.getText().toString());
                                        break;
                                    case 0:
                                        textSend.putExtra(Intent.EXTRA_SUBJECT, activity.fileName);
                                        textSend.putExtra(Intent.EXTRA_TEXT, activity.textEditor.getText().toString());
                                        break;
                                    default:
                                        activity.showMessage(activity.getString(R.string.notranscript));
                                        break menuActions;
                                }
                                activity.startActivity(Intent.createChooser(textSend, activity.getString(R.string.sharetext)));
                            } catch (Exception e) {
                                activity.showMessage(e.getLocalizedMessage());
                            }
                            break;
                        case R.id.action_settings:
                            activity.startActivity(new Intent(activity, SettingsActivity.class));
                            break;
                        case R.id.action_help:
                            activity.startActivity(new Intent(activity, Help.class));
                            break;
                        case R.id.action_paste:
                            // Pasting is allowed only in mode 0, the editor view.
                            if (activity.viewMode != 0) {
                                activity.showMessage(activity.getString(R.string.cannotedit));
                            } else {
                                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                // Only plain-text clips are taken, and only their first item is
                                // inserted.
                                if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType("text/plain")) {
                                    String pasteData = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                                    int start = activity.textEditor.getSelectionStart();
                                    // getSelectionStart returns -1 when the editor has no cursor,
                                    // so the paste then goes to the start of the text.
                                    if (start < 0) {
                                        start = 0;
                                    }
                                    activity.textEditor.getText().insert(start, pasteData);
                                }
                            }
                            break;
                        case R.id.action_go_premium: {
                            // The price comes from SkuDetails cached by handleSkuDetails. If that
                            // entry is missing, a PurchaseAction of kind 1 is queued to run when
                            // billing is ready, and the dialog shows "??" for now.
                            var skuDetails = (SkuDetails) activity.billingManager.cache.get("srtspeaker_premium");
                            String price = skuDetails != null ? skuDetails.b.optString("price") : null;
                            if (price == null) {
                                BillingManager billingManager = activity.billingManager;
                                billingManager.executeWhenReady(new PurchaseAction(billingManager, 1));
                                price = "??";
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(R.string.buypremium);
                            String message = activity.getString(R.string.buyconfirmationtext, price);
                            builder.setMessage(message);
                            // Cancel maps to DialogClickListener kind 3 and Yes to kind 2.
                            builder.setNegativeButton(android.R.string.cancel, new DialogClickListener(activity, 3));
                            builder.setPositiveButton(android.R.string.yes, new DialogClickListener(activity, 2));
                            builder.setIcon(android.R.drawable.ic_dialog_alert);
                            builder.show();
                            break;
                        }
                        case R.id.action_reauthorize:
                            activity.findViewById(R.id.auth_screen).setVisibility(View.VISIBLE);
                            break;
                        case R.id.action_speech_settings:
                            activity.startActivity(new Intent(activity, SpeechSettings.class));
                            break;
                    }
                    // The drawer closes and the event counts as handled for every item id,
                    // including ids that match no case.
                    var drawer = (DrawerLayout) activity.findViewById(R.id.activity_main);
                    drawer.c();
                    handled = true;
                }
                return handled;
        }
    }

    /**
     * Cancels only the delayed runnable that m posted with this menu as its token.
     */
    @Override
    public void g(l.l_2 menu, l.n_2 item) {
        ((l.f_2) target).z.removeCallbacksAndMessages(menu);
    }

    /**
     * Gives the child's top edge less its layout params' b.top and topMargin. The getClass call
     * only forces a NullPointerException when target is null.
     */
    @Override
    public int h(View view) {
        G_2 params = (G_2) view.getLayoutParams();
        ((F_2) target).getClass();
        return view.getTop() - ((G_2) view.getLayoutParams()).b.top - params.topMargin;
    }

    /**
     * Wraps the argument in a k5 with 28 and passes it to u1 while holding the target's monitor. u
     * does the same with the throwable's message, az and 8.
     */
    @Override
    public void i(Object badnessReporting) {
        zE badness = (Lj) target;
        v1.j_2 badnessTyped = (v1.j_2) badnessReporting;
        synchronized (badness) {
            badness.u1(new k5(badnessTyped, 28));
        }
    }

    /**
     * Returns false for the target's own v menu. Any other menu must be a D_2, and its A.a is
     * stored in the target's R before the x callback decides. The result is false when x is unset.
     */
    @Override
    public boolean j(l.l_2 menu) {
        if (menu == ((m.l_2) target).v) {
            return false;
        }
        ((m.l_2) target).R = ((D_2) menu).A.a;
        w_2 cb = ((m.l_2) target).x;
        return cb != null && cb.j(menu);
    }

    /**
     * Only kind 6 reacts. The toolbar's c0 listeners are notified unless t.M exists and its f() is
     * true, and the k0 callback is then told in every case.
     */
    @Override
    public void k(l.l_2 menu) {
        switch (this.kind) {
            case 6:
                Toolbar bar = (Toolbar) target;
                m.l_2 m = bar.t.M;
                if (m == null || !m.f()) {
                    // The iteration walks a snapshot, so listeners can be added or removed during
                    // this loop without error.
                    for (z_2 listener : (CopyOnWriteArrayList<z_2>) bar.c0.v) {
                        listener.a.t();
                    }
                }

                l.j_2 cb = bar.k0;
                if (cb != null) {
                    cb.k(menu);
                }
        }
    }

    @Override
    public View l(int i) {
        return ((F_2) target).u(i);
    }

    /**
     * Clears every pending message, since a null token matches all, and then finds the record
     * whose b is this menu, doing nothing if there is none. Otherwise it posts an M0.o_2 with the
     * next record, or null when the menu is last, to run 200 ms from now. For a menu at index 2 of
     * 3 records the next record is null.
     */
    @Override
    public void m(l.l_2 menu, l.n_2 item) {
        var menuFramework = (l.f_2) target;
        menuFramework.z.removeCallbacksAndMessages(null);

        var items = menuFramework.B;
        int index = -1;
        for (int i = 0, ijsize = items.size(); i < ijsize; ++i) {
            if (menu == ((l.e_2) items.get(i)).b) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return;
        }
        l.e_2 nextRecord = null;
        int nextRecordIdx = index + 1;
        if (nextRecordIdx < items.size()) {
            nextRecord = (l.e_2) items.get(nextRecordIdx);
        }

        var runnable = new M0.o_2(this, nextRecord, item, menu, 11);
        long uptimeMillis = SystemClock.uptimeMillis();

        // Using the menu as the token lets g cancel exactly this post.
        menuFramework.z.postAtTime(runnable, menu, uptimeMillis + 200L);
    }

    @Override
    public int n() {
        return ((F_2) target).G();
    }

    /**
     * Gives the child's bottom edge plus its layout params' b.bottom and bottomMargin, which
     * mirrors h.
     */
    @Override
    public int o(View i) {
        G_2 params = (G_2) i.getLayoutParams();
        ((F_2) target).getClass();
        return i.getBottom() + ((G_2) i.getLayoutParams()).b.bottom + params.bottomMargin;
    }

    /**
     * Ignores all four arguments and only calls b0 on the target's w when it is set.
     */
    @Override
    public void p(String first, int number, String second, boolean flag) {
        nf nf = ((n1.b_2) target).w;
        if (nf != null) {
            nf.b0();
        }
    }

    @Override
    public void q(int i, float v) {
    }

    /**
     * Stores the insets in a Rect that is created on first use, passing them through Rect.set's
     * left, top, right and bottom order. The presenter's top padding is recomputed only when the
     * top inset changes, while its bottom padding always follows insets.a(). Drawing is then
     * toggled and the consumed form of the insets is returned.
     */
    @Override
    public v0_2 r(View view, v0_2 insets) {
        final t_2 target = (t_2) this.target;
        if (target.u == null) {
            target.u = new Rect();
        }
        target.u.set(insets.b(), insets.d(), insets.c(), insets.a());
        final r2.q_2 presenter = ((NavigationView) target).B_3;
        presenter.getClass();
        final int topInset = insets.d();
        if (presenter.S != topInset) {
            presenter.S = topInset;
            // True only when u has no children and Q is set. For example, zero children with Q
            // true pads the top by S, and any child gives a top padding of 0.
            final boolean hasTopInset = !(presenter.u.getChildCount() > 0 || !presenter.Q);
            presenter.t.setPadding(0, (hasTopInset ? presenter.S : 0), 0, presenter.t.getPaddingBottom());
        }
        presenter.t.setPadding(0, presenter.t.getPaddingTop(), 0, insets.a());
        Q_2.b(presenter.u, insets);
        final t0_2 windowInsets = insets.a;
        // Drawing is skipped when the insets are Insets.NONE or t is null.
        target.setWillNotDraw(windowInsets.j().equals(Insets.NONE) || target.t == null);
        target.postInvalidateOnAnimation();
        return windowInsets.c();
    }

    /**
     * Files the extras under AdMobAdapter's class name in the builder's b bundle. A true
     * "_emulatorLiveAds" flag removes the fixed string that the constructor added.
     */
    public void addTestDeviceExtras(Bundle extras) {
        x0_2 target = (x0_2) this.target;
        String adapterClassName = AdMobAdapter.class.getName();
        target.b.putBundle(adapterClassName, extras);
        if (extras.getBoolean("_emulatorLiveAds")) {
            target.d.remove("B3EEABB8EE11C2BE770B684D95219ECB");
        }
    }

    @Override
    public void u(Throwable badnessThrowing) {
        zE badness = (Lj) target;
        String badnessThrowingStr = badnessThrowing.getMessage();
        synchronized (badness) {
            badness.u1(new az(badnessThrowingStr, 8));
        }
    }

    /**
     * Stops with a warning when the billing client is missing or the response code is not 0. A
     * premium purchase counts unless its purchaseState is 4, and a missing state is read as 1.
     * Unacknowledged ones are acknowledged with the "token" value, falling back to
     * "purchaseToken". The activity's premium flag is then set either way.
     */
    public void handlePurchases(results.PurchaseResult billingResult, List purchases) {
        var mgr = ((PurchaseAction) target).manager;
        if (mgr.billingClient == null || billingResult.responseCode != 0) {
            Log.w("puqu", "Billing client was null or result code (" + billingResult.responseCode + ") was bad - quitting");
            return;
        }
        boolean premiumPurchased = false;
        for (var purchase : (List<Purchase>) purchases) {
            if (BillingManager.isPremiumPurchase(purchase)) {
                var payload = purchase.c;
                if (payload.optInt("purchaseState", 1) != 4) {
                    premiumPurchased = true;
                    // A missing "acknowledged" key reads as true, so such a purchase is not
                    // acknowledged here.
                    if (!payload.optBoolean("acknowledged", true)) {
                        String token = payload.optString("token", payload.optString("purchaseToken"));
                        if (token == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        var acknowledgePurchaseParams = new billingclient.AcknowledgeRequest();
                        acknowledgePurchaseParams.purchaseToken = token;
                        mgr.billingClient.acknowledgePurchase(acknowledgePurchaseParams, mgr.acknowledgeCallback);
                    }
                }
            }
        }

        MainActivity listener = (MainActivity) mgr.listener;

        if (premiumPurchased) {
            listener.setPremium(true);
            // Only a found premium purchase queues SpeechGenRunnable kind 3 on the UI thread.
            listener.runOnUiThread(new SpeechGenRunnable(listener, 3));
        } else {
            listener.setPremium(false);
        }
    }

    /**
     * A response code other than 0 leaves the cache untouched. Otherwise each SkuDetails is stored
     * under its productId and replaces any earlier entry, which is where f looks up
     * "srtspeaker_premium".
     */
    public void handleSkuDetails(results.PurchaseResult billingResult, ArrayList detailsList) {
        if (billingResult.responseCode != 0) {
            return;
        }
        for (SkuDetails details : (ArrayList<SkuDetails>) detailsList) {
            ((BillingManager) target).cache.put(details.b.optString("productId"), details);
        }
    }
}
