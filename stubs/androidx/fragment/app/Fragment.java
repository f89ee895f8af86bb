// Stands in for androidx.fragment.app.Fragment.
package androidx.fragment.app;

public class Fragment {
    public int requestCode;
    public String[] permissions;
    public int[] grantResults;

    /**
     * Records arguments; the library's version does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }
}
