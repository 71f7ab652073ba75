// Stand-in for the Mobile Ads ad loader builder client; with no ad server it loads nothing.
package l1;

public final class F_2 {
}
