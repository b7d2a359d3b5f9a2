// Stand-in for Google Play services, which no registry here serves: only what this project calls.
package d.c.a.b.f;

/** A task that has its outcome: a result, or the exception it failed with. */
public class g_2<T> {
    private final T result;
    private final Exception exception;

    public g_2(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** Runs the success listener if the task succeeded. */
    public g_2<T> g(e_2<T> listener) {
        if (exception == null) {
            listener.a(result);
        }
        return this;
    }

    /** Runs the failure listener if the task failed. */
    public g_2<T> d(d_2 listener) {
        if (exception != null) {
            listener.a(exception);
        }
        return this;
    }
}
