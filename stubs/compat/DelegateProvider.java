// Stand-in for the drawer toggle's delegate provider: an AppCompatActivity whose AppCompat delegate
// can show the toggle.
package compat;

public interface DelegateProvider {
}
