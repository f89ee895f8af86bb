/*
 * Declares callbacks for menu item selection and menu changes, along with an empty menu model
 * type.
 */
package app.menu

import android.view.MenuItem

interface MenuCallback {
    fun onMenuItemSelected(menu: MenuModel?, item: MenuItem?): Boolean
    fun onMenuChanged(menu: MenuModel?)
}

class MenuModel
