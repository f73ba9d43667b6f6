/*
 * A callback that moves the home pager to a fixed position when invoked, ignoring the view.
 */
package app.channels

import android.view.View

class TabSelectListener(val fragment: BaseHomeFragment, val position: Int) : (View?) -> Unit {

    override fun invoke(view: View?) {
        fragment.binding.crHomeViewPager.currentItem = position
    }
}
