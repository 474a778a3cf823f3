package androidx.lifecycle

import androidx.annotation.MainThread
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Returns the default creation extras of [owner], or empty extras if the owner does not
 * provide any.
 */
fun defaultCreationExtras(owner: ViewModelStoreOwner): CreationExtras {
    // Only owners implementing HasDefaultViewModelProviderFactory supply extras; any other owner
    // gets Empty, never null.
    return if (owner is HasDefaultViewModelProviderFactory) {
        owner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    }
}

/**
 * Retrieve an existing [ViewModel] instance, or create a new one in the
 * scope of this [ViewModelProvider].
 */
@MainThread
inline fun <reified VM : ViewModel> ViewModelProvider.get(): VM =
    get(VM::class.java)
