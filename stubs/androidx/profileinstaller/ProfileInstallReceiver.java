// Stand-in for the profile installer's receiver: keeps the result code of the last install step
// for the sender of the install request.
package androidx.profileinstaller;

public class ProfileInstallReceiver {
    private int resultCode;

    /**
     * Here this is only a field, whereas the library class is a BroadcastReceiver, whose
     * setResultCode sets the ordered broadcast's result.
     */
    public void setResultCode(int code) {
        resultCode = code;
    }

    public int getResultCode() {
        return resultCode;
    }
}
