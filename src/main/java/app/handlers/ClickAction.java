/*
 * Whichever button is pressed, the dialog is simply dismissed; the which argument makes no
 * difference.
 */
package app.handlers;

import android.content.DialogInterface;

/**
 * A dialog button that only closes its dialog. The kind tells the dialogs apart.
 */
public final class ClickAction implements DialogInterface.OnClickListener {
    public final int kind;

    public ClickAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
