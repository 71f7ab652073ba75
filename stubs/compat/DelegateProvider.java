// Stand-in for the drawer toggle's delegate provider: an activity (f.n_2) whose AppCompat
// delegate can show the toggle.
package compat;

public interface DelegateProvider {
}
