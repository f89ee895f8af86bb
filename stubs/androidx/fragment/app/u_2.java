// Stands in for androidx.fragment.app.u_2, a fragment's pending permission request.
package androidx.fragment.app;

public class u_2 {
    public final String k;
    public final int requestCode;

    public u_2(String who, int requestCode) {
        k = who;
        this.requestCode = requestCode;
    }
}
