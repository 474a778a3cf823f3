package androidx.lifecycle

import android.view.View

/**
 * Returns the [ViewModelStoreOwner] associated with this [View].
 *
 * The returned [ViewModelStoreOwner] is determined by searching up the View tree.
 *
 * Returns null if no owner was set for this View or one of its ancestors.
 */
fun View.findViewTreeViewModelStoreOwner(): ViewModelStoreOwner? =
    ViewTreeViewModelStoreOwner.get(this)
