// Stands in for the remote ad service (a native ad and its callback), which can't be had.
package app.ads.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

public class AdService extends Binder {
    private final String descriptor;
    private final String text;
    private final List<?> images;
    public IBinder handle;

    public AdService(String descriptor, String text, List<?> images) {
        this.descriptor = descriptor;
        this.text = text;
        this.images = images;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 2 && code != 3) return super.onTransact(code, data, reply, flags);
        data.enforceInterface(descriptor);
        if (data.dataAvail() > 0) handle = data.readStrongBinder();
        reply.writeNoException();
        if (code == 2) reply.writeString(text);
        else reply.writeList(images);
        return true;
    }
}
