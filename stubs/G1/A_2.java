// Stand-in for the AppCompat AlertDialog builder, on the framework AlertDialog.Builder: m title,
// h message, j negative and k positive button, u the params (icon, message) applied when the
// dialog is shown (n or show).
package G1;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import f.h_2;

public class A_2 extends AlertDialog.Builder {
    public final h_2 u = new h_2();

    public A_2(Context context) {
        super(context);
    }

    public void m(int titleId) {
        setTitle(titleId);
    }

    public void h(int messageId) {
        setMessage(messageId);
    }

    public void j(int textId, DialogInterface.OnClickListener listener) {
        setNegativeButton(textId, listener);
    }

    public void k(int textId, DialogInterface.OnClickListener listener) {
        setPositiveButton(textId, listener);
    }

    public void n() {
        show();
    }

    @Override
    public AlertDialog show() {
        if (u.c != 0) {
            setIcon(u.c);
        }
        if (u.g != null) {
            setMessage(u.g);
        }
        return super.show();
    }
}
