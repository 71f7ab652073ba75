// Stand-in for the AppCompat alert dialog params: c = the icon resource id, g = the message text;
// G1.A_2 applies them when it shows the dialog.
package f;

public class h_2 {
    public int c;
    public CharSequence g;
}
