package app.menu

import android.view.MenuItem

interface MenuCallback {
    fun onMenuItemSelected(arg1: MenuModel?, arg2: MenuItem?): Boolean
    fun onMenuChanged(arg: MenuModel?)
}

class MenuModel
