package androidx.lifecycle.viewmodel

/**
 * Marks a DSL builder for view model factories.
 */
@DslMarker
annotation class ViewModelFactoryDsl
