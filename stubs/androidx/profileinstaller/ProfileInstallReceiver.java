// Stands in for androidx.profileinstaller.ProfileInstallReceiver.
package androidx.profileinstaller;

/**
 * Not a BroadcastReceiver.
 */
public class ProfileInstallReceiver {
    public int resultCode;

    public void setResultCode(int code) {
        resultCode = code;
    }
}
