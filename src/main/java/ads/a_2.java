package ads;

/**
 * Subclasses must implement b; every other callback defaults to doing nothing.
 */
public abstract class a_2 {

    public void a() {}

    public abstract void b(AdLoadError result);

    public void f() {}

    public void h() {}

    public void i() {}

    public void q() {}
}
