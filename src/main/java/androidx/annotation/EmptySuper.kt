package androidx.annotation

/**
 * Denotes that the annotated method is empty, so overriding methods need not call "super".
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
@MustBeDocumented
annotation class EmptySuper
