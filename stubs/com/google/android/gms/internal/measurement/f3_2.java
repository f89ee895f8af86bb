// Stand-in for Google Play services' measurement flag store, which can't be had: the supplier of its flag set.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class f3_2 implements Supplier<h3_2> {
    public static final f3_2 l = new f3_2();

    public h3_2 get() {
        return h3_2.flags;
    }
}
