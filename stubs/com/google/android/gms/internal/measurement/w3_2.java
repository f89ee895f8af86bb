// Stand-in for Google Play services' measurement flag store, which can't be had: the supplier of its Boolean flag set.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class w3_2 implements Supplier<y3_2> {
    public static final w3_2 l = new w3_2();

    public y3_2 get() {
        return y3_2.flags;
    }
}
