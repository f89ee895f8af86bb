/*
 * Client-side Binder proxies. Each call writes the interface token into a parcel, sends a
 * transaction and reads back either the reply or the exception the remote side wrote.
 * NativeAdProxy, CallbackProxy and NativeImageProxy differ only in the descriptor they hand to
 * BinderProxy. ParcelHelper supplies a class loader and writes an interface into a parcel.
 */
package app.ads

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

open class BinderProxy(private val binder: IBinder, private val descriptor: String) : IInterface {
    override fun asBinder() = binder

    fun obtainData(): Parcel = Parcel.obtain().apply { writeInterfaceToken(descriptor) }

    /**
     * data is recycled in every case, but reply is returned to the caller, who then owns it and
     * must recycle it. readException rethrows an exception the remote side wrote into the reply.
     */
    fun transactForResult(data: Parcel, code: Int): Parcel {
        val reply = Parcel.obtain()
        try {
            binder.transact(code, data, reply, 0)
            reply.readException()
        } finally {
            data.recycle()
        }
        return reply
    }

    fun transactVoid(data: Parcel, code: Int) = transactForResult(data, code).recycle()
}

class NativeAdProxy(binder: IBinder) : BinderProxy(binder, "app.ads.INativeAd")

class CallbackProxy(binder: IBinder) : BinderProxy(binder, "app.ads.ICallback")

class NativeImageProxy(binder: IBinder) :
    BinderProxy(binder, "com.google.android.gms.ads.internal.formats.client.INativeAdImage"), NativeImage

interface NativeImage : IInterface

class NativeImageWrapper(val image: NativeImage)

object ParcelHelper {
    val classLoader: ClassLoader? = ParcelHelper::class.java.classLoader

    fun writeInterface(parcel: Parcel, iface: IInterface?) = parcel.writeStrongInterface(iface)
}
