// Stand-in for the AndroidX view helper under the billing adapter's name: it is M.Q_2.
package views;

public class ViewHelper extends M.Q_2 {
}
