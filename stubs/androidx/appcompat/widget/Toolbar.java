// Stands in for androidx.appcompat.widget.Toolbar.
package androidx.appcompat.widget;

import android.view.MenuItem;
import app.menu.MenuModel;
import java.util.concurrent.CopyOnWriteArrayList;

public class Toolbar {
    public Listener b0;
    public final MenuView k_3 = new MenuView();
    public final MenuHost Q = new MenuHost();

    public interface Listener {
        boolean onMenuItemClick(MenuItem item);

        void onModeChange(MenuModel menu);
    }

    public interface Presenter {
        boolean isOverflowShowing();
    }

    public static class MenuView {
        public Presenter D;
    }

    public static class MenuHost {
        public final CopyOnWriteArrayList<Object> l = new CopyOnWriteArrayList<>();
    }
}
