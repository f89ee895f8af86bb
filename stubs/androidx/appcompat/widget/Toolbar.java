// Stands in for androidx.appcompat.widget.Toolbar.
package androidx.appcompat.widget;

import android.view.MenuItem;
import app.menu.MenuModel;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A plain object here, unlike the library Toolbar, which extends ViewGroup.
 */
public class Toolbar {
    public Listener mMenuBuilderCallback;
    public final MenuView mMenuView = new MenuView();
    public final MenuHost mMenuHostHelper = new MenuHost();

    public interface Listener {
        boolean onMenuItemClick(MenuItem item);

        void onModeChange(MenuModel menu);
    }

    public interface Presenter {
        boolean isOverflowShowing();
    }

    public static class MenuView {
        public Presenter mPresenter;
    }

    public static class MenuHost {
        public final CopyOnWriteArrayList<Object> mMenuProviders = new CopyOnWriteArrayList<>();
    }
}
