// Stands in for androidx.fragment.app.x_2, the fragment manager.
package androidx.fragment.app;

import java.util.ArrayDeque;
import java.util.HashMap;

public class x_2 {
    public final ArrayDeque<u_2> w = new ArrayDeque<>();
    public final FragmentStore c = new FragmentStore();

    public static class FragmentStore {
        public final HashMap<String, Fragment> active = new HashMap<>();

        public Fragment findByWho(String who) {
            return active.get(who);
        }
    }
}
