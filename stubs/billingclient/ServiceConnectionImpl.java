// Stand-in for Play Billing's connection to the store's billing service: records the bound service
// on the client and tells the setup callback.
package billingclient;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.gms.internal.play_billing.o_2;

import support.ExecuteCallback;

public final class ServiceConnectionImpl implements ServiceConnection {
    public final BillingClientImpl client;
    public final ExecuteCallback callback;

    public ServiceConnectionImpl(BillingClientImpl client, ExecuteCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        o_2.d("BillingClient", "Billing service connected.");
        client.service = binder;
        client.connectionState = 2;
        client.sendSuccess(ResultFactory.createSuccess(6));
        callback.onSetupFinished(BillingResults.ok);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // This only clears the client's state, whereas Play Billing's connection also calls
        // onBillingServiceDisconnected on the client's state listener.
        o_2.e("BillingClient", "Billing service disconnected.");
        client.service = null;
        client.connectionState = 0;
    }
}
