// Stands in for androidx.recyclerview.widget.RecyclerView.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import app.list.ItemHolder;
import app.list.ListItemAnimator;
import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    public final ListItemAnimator mItemAnimator = new ListItemAnimator();
    public final Recycler mRecycler = new Recycler();

    public RecyclerView(Context context) {
        super(context);
    }

    public void addAnimatingView(ItemHolder holder) {
        View view = holder.getView();
        if (view.getParent() != this) addView(view);
    }

    public void postAnimationRunner() {
        post(mItemAnimator::runPendingAnimations);
    }

    /**
     * Empty, unlike the library, which lays out children via its LayoutManager.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public static class Recycler {
        public final ArrayList<ItemHolder> scrap = new ArrayList<>();

        public void releaseHolder(ItemHolder holder) {
            scrap.remove(holder);
        }
    }
}
