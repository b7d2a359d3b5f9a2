// Stand-in for Google Play services, which no registry here serves: only what this project calls.
package d.c.a.b.f;

/** A task's failure listener. */
public interface d_2 {
    void a(Exception exception);
}
