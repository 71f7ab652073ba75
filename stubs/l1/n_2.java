// Stand-in for the Mobile Ads client factory that builds the remote loader objects.
package l1;

public final class n_2 {
}
