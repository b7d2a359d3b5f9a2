// Stand-in for Google Play services, which no registry here serves: only what this project calls.
package d.c.a.b.f;

/** A task's success listener. */
public interface e_2<T> {
    void a(T result);
}
