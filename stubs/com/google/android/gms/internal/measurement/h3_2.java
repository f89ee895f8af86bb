// Stand-in for Google Play services' measurement flag store, which can't be had: the flag set, each flag giving its default.
package com.google.android.gms.internal.measurement;

public final class h3_2 {
    public static final h3_2 flags = new h3_2();
    public static final Flag Z = new Flag(3600000L);
    public static final Flag n = new Flag(100L);
    public static final Flag S = new Flag(500L);
    public static final Flag t = new Flag(25L);
    public static final Flag W = new Flag("config");
    public static final Flag j = new Flag("measurement");

    public static final class Flag {
        private final Object value;

        public Flag(Object value) {
            this.value = value;
        }

        public Object a() {
            return value;
        }
    }
}
