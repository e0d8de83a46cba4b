// Stand-in for the AndroidX startup library (not served here): its unchecked start-up exception.
package androidx.fragment.app;

public final class q_2 extends RuntimeException {
    public q_2(Throwable cause) {
        super(cause);
    }
}
