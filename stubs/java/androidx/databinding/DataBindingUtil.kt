// Stand-in for data binding's DataBindingUtil, which no registry here serves: the binding class is
// found by the layout's name, as data binding names it, and bound through its bind(View).
package androidx.databinding

import android.app.Activity
import android.view.View
import android.view.ViewGroup

object DataBindingUtil {
    @JvmStatic
    fun <T> setContentView(activity: Activity, layoutId: Int): T {
        activity.setContentView(layoutId)
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val name = activity.resources.getResourceEntryName(layoutId).split('_')
            .joinToString("") { it.replaceFirstChar(Char::uppercaseChar) }
        @Suppress("UNCHECKED_CAST")
        return Class.forName("${activity.packageName}.databinding.${name}Binding")
            .getMethod("bind", View::class.java).invoke(null, root) as T
    }
}
