// Stand-in for the AppCompat state listener the adapter also serves: a and c get a state code,
// q a position and its offset. The app reacts to none of them.
package m;

public interface b0_2 {
    void a(int state);

    void c(int state);

    void q(int position, float offset);
}
