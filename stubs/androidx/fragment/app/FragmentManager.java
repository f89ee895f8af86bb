// Stands in for androidx.fragment.app.FragmentManager.
package androidx.fragment.app;

import java.util.ArrayDeque;
import java.util.HashMap;

public class FragmentManager {
    public final ArrayDeque<LaunchedFragmentInfo> mLaunchedFragments = new ArrayDeque<>();
    public final FragmentStore mFragmentStore = new FragmentStore();

    // A fragment's pending permission request.
    public static class LaunchedFragmentInfo {
        public final String mWho;
        public final int mRequestCode;

        public LaunchedFragmentInfo(String who, int requestCode) {
            mWho = who;
            mRequestCode = requestCode;
        }
    }

    public static class FragmentStore {
        public final HashMap<String, Fragment> active = new HashMap<>();

        /**
         * Matches only the map key; the library also searches child fragments.
         */
        public Fragment findByWho(String who) {
            return active.get(who);
        }
    }
}
