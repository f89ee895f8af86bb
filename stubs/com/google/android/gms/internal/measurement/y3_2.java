// Stand-in for Google Play services' measurement flag store, which can't be had: its Boolean flag set.
package com.google.android.gms.internal.measurement;

public final class y3_2 {
    public static final y3_2 flags = new y3_2();
    public static final h3_2.Flag b = new h3_2.Flag(Boolean.TRUE);
}
