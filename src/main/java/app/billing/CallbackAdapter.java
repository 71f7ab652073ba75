/*
 * Adapts one wrapped object to several unrelated callback interfaces. Each method casts delegate
 * to the type it needs, so an instance works only for the methods matching the object it was built
 * with, and other calls throw ClassCastException. The methods cover profile-install results,
 * billing acknowledgement logging, elapsed-time metrics, scroll-layout geometry, action-menu
 * forwarding to a toolbar, coordinator-layout window insets and overlay event tracking.
 * runProfileInstall is the only static entry and starts an install either on a background pool or
 * on the calling thread.
 */
package app.billing;

import ui.OverlayTracker;

import views.InsetsListener;
import views.ViewHelper;
import views.WindowInsetsState;

import ads.AdRequestHolder;

import support.ActionMenuCallback;

import metrics.MetricsHolder;

import menu.MenuModel;
import menu.MenuChangeListener;

import config.FlagHolder;

import widget.MenuSource;
import widget.ToolbarCallback;

import profile.SignalListener;

import layout.ScrollLayout;
import layout.ScrollLayoutParams;
import layout.ScrollRangeProvider;

import executors.ThreadPools;

import tasks.InstallTask;

import interstitial.AdLoadListener;

import coordinator.BehaviorParams;

import results.PurchaseResult;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.z_2;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.google.android.gms.internal.ads.T7;
import com.google.android.gms.internal.ads.Tv;
import com.google.android.gms.internal.ads.W3;
import com.google.android.gms.internal.ads.W7;
import com.google.android.gms.internal.ads.X3;
import com.google.android.gms.internal.ads.ie;
import com.google.android.gms.internal.ads.nv;
import com.google.android.gms.internal.ads.qc;
import com.google.android.gms.internal.ads.u8;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CallbackAdapter implements nv, MenuChangeListener, ToolbarCallback, SignalListener, ScrollRangeProvider, W3, InsetsListener {

    /**
     * Set once in the constructor; its runtime type decides which methods may be called.
     */
    public final Object delegate;

    public CallbackAdapter(Object obj) {
        this.delegate = obj;
    }

    /**
     * Calls W7.a(context) first. Only when u8.j.t() is true and the W7.ka flag is enabled does an
     * InstallTask built with 26 and false go to ThreadPools.background. In every other case a qc
     * is built from the context and the holder's request and is given the callback on the current
     * thread.
     */
    public static void runProfileInstall(Context context, AdRequestHolder adRequestHolder, AdLoadListener callback) {
        W7.a(context);
        if (((Boolean) u8.j.t()).booleanValue()) {
            T7 flag = W7.ka;
            // Run on the background pool when the flag is on
            if (((Boolean) FlagHolder.instance.flags.isEnabled(flag)).booleanValue()) {
                ThreadPools.background.execute(new InstallTask(context, adRequestHolder, callback, 26, false));
                return;
            }
        }
        new qc(context, adRequestHolder.request).f(callback);
    }

    @Override // com.google.android.gms.internal.ads.W3
    public void a(X3 event) {
        ((ie)this.delegate).c(event);
    }

    /**
     * Records the time since l in milliseconds, so l must be a System.currentTimeMillis value. For
     * example, an l taken 250 ms ago records 250 under n.
     */
    @Override
    public void b(int n, long l) {
        ((MetricsHolder)this.delegate).metrics.record(n, System.currentTimeMillis() - l);
    }

    @Override
    public void onResultReceived(int code, Serializable data) {
        String message;
        // Codes 1 to 8, 10 and 11 get a name; 9 and any other value log an empty message.
        switch (code) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                message = "";
                break;
        }
        // Error results carry the exception as data
        if (code != 6 && code != 7 && code != 8) {
            // For codes 6, 7 and 8, data must be a Throwable or null because it is cast for the
            // error log. Every code, named or not, is then passed to the ProfileInstallReceiver as
            // its result code.
            Log.d("ProfileInstaller", message);
        } else {
            Log.e("ProfileInstaller", message, (Throwable) data);
        }
        ((ProfileInstallReceiver) this.delegate).setResultCode(code);
    }

    @Override
    public void onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * The delegate must be a BillingManager. The response code is appended to brand and model, so
     * code 0 becomes item_id "BRAND|MODEL 0" under content_type Acknowledge.
     */
    public void onAcknowledgePurchaseResponse(PurchaseResult result) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", Build.BRAND + "|" + Build.MODEL + " " + result.responseCode);
        bundle.putString("content_type", "Acknowledge");
        FirebaseAnalytics.getInstance(((BillingManager) this.delegate).activity).logContent(bundle);
    }

    @Override
    public int getChildCount() {
        return ((ScrollLayout)this.delegate).getItemCount();
    }

    @Override
    public int getLeftInset(View view) {
        // The view's layout params must be ScrollLayoutParams. The left edge moves out by both the
        // inset and the margin: left 100, insets.left 8 and leftMargin 12 give 80. getRightInset
        // mirrors this by adding.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ScrollLayoutParams)view.getLayoutParams();
        ((ScrollLayout)this.delegate).getClass();
        return view.getLeft() - ((ScrollLayoutParams)view.getLayoutParams()).insets.left - marginLayoutParams.leftMargin;
    }

    @Override
    public int getRightInset(View view) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ScrollLayoutParams)view.getLayoutParams();
        ((ScrollLayout)this.delegate).getClass();
        return view.getRight() + ((ScrollLayoutParams)view.getLayoutParams()).insets.right + marginLayoutParams.rightMargin;
    }

    @Override
    public int getScrollRange() {
        ScrollLayout scrollLayout = (ScrollLayout)this.delegate;
        // The scroll range is total minus visible, so 1200 and 800 give 400; no clamp is applied
        // here.
        return scrollLayout.totalRange - scrollLayout.getVisibleRange();
    }

    @Override
    public View getChildAt(int n) {
        return ((ScrollLayout)this.delegate).getItemAt(n);
    }

    /**
     * Works like b but adds a label, passing null for the two middle arguments and the elapsed
     * milliseconds since l.
     */
    @Override
    public void e(int n, long l, String str) {
        ((MetricsHolder)this.delegate).metrics.recordWithLabel(n,
                System.currentTimeMillis() - l, null, null, str);
    }

    @Override
    public void onMenuChanged(MenuModel menuModel) {
        // Forwards only when ActionMenuView.O is set; otherwise the change is dropped.
        MenuChangeListener menuPresenterCallback = ((ActionMenuView)this.delegate).O;
        if (menuPresenterCallback != null) {
            menuPresenterCallback.onMenuChanged(menuModel);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuModel menuModel, MenuItem menuItem) {
        // Without T the item is not handled, and T must be a CallbackAdapter wrapping a Toolbar.
        // The Toolbar's c0.v list is scanned, and the first entry whose a.p() returns true marks
        // the item handled without asking e0. Otherwise e0's wrapped listener decides, called with
        // 0 and the item, and a null e0 yields false.
        ToolbarCallback menuBuilderCallback = ((ActionMenuView)this.delegate).T;
        if (menuBuilderCallback != null) {
            Toolbar toolbar = (Toolbar)((CallbackAdapter)menuBuilderCallback).delegate;
            Iterator iterator = ((CopyOnWriteArrayList)toolbar.c0.v).iterator();
            boolean handledByProvider = false;
            while (iterator.hasNext()) {
                if (!((z_2)iterator.next()).a.p()) continue;
                handledByProvider = true;
                break;
            }
            boolean handled = true;
            if (!handledByProvider) {
                MenuSource menuSource = toolbar.e0;
                handled = menuSource != null && ((ActionMenuCallback)menuSource).wrapped.listener.onMenuItemSelected(0, menuItem);
            }
            return handled;
        }
        return false;
    }

    @Override
    public WindowInsetsState onApplyWindowInsets(View view, WindowInsetsState insets) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout)this.delegate;
        // Nothing changes when the new insets equal the stored G, so repeated identical dispatches
        // cause no relayout. On a change, H is set to whether the top system inset is positive,
        // and drawing is skipped only when there is no such inset and no background.
        if (!Objects.equals(coordinatorLayout.G, insets)) {
            coordinatorLayout.G = insets;
            boolean flag = insets.getSystemWindowInsetTop() > 0;
            coordinatorLayout.H = flag;
            coordinatorLayout.setWillNotDraw(!flag && coordinatorLayout.getBackground() == null);
            flag = insets.root.hasInsets();
            if (!flag) {
                int childCount = coordinatorLayout.getChildCount();
                int i = 0;
                while (i < childCount) {
                    view = coordinatorLayout.getChildAt(i);
                    WeakHashMap weakHashMap = ViewHelper.tagMap;
                    if (view.getFitsSystemWindows() && ((BehaviorParams)((Object)view.getLayoutParams())).behavior != null && (flag = insets.root.hasInsets())) break;
                    ++i;
                }
            }
            // A layout is requested on every change, and the insets are returned to the caller
            // unchanged.
            coordinatorLayout.requestLayout();
        }
        return insets;
    }

    public void handleOverlayEvent(Tv tv) {
        // A non-empty tv.b becomes overlayId unless the W7.Ba flag is enabled; an empty or null
        // value leaves overlayId as it was.
        OverlayTracker tracker = (OverlayTracker)this.delegate;
        tracker.getClass();
        HashMap<String, String> map = new HashMap<String, String>();
        String string = tv.b;
        if (!TextUtils.isEmpty(string)) {
            T7 flag = W7.Ba;
            if (!((Boolean)FlagHolder.instance.flags.isEnabled(flag)).booleanValue()) {
                tracker.overlayId = string;
            }
        }
        int genericErrorCode;
        // 8152, 8153 and 8155 report opened, clicked and close events with an empty map, and 8157
        // clears overlayId, overlayName and overlayOpen without reporting. 8160 to 8162 leave the
        // switch and report a failure carrying the code, so 8161 gives {error=8161}. Any other
        // code returns without reporting.
        switch (genericErrorCode = tv.a) {
            default:
                return;
            case 8155: 
                tracker.report("onLMDOverlayClose", map);
                return;
            case 8153: 
                tracker.report("onLMDOverlayClicked", map);
                return;
            case 8152: 
                tracker.report("onLMDOverlayOpened", map);
                return;
            case 8157: 
                tracker.overlayId = null;
                tracker.overlayName = null;
                tracker.overlayOpen = false;
                return;
            case 8160: 
            case 8161: 
            case 8162:
        }
        map.put("error", String.valueOf(genericErrorCode));
        tracker.report("onLMDOverlayFailedToOpen", map);
    }
}
