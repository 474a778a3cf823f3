package androidx.annotation

/**
 * Denotes that the annotated function returns its receiver, so calls can be chained.
 * On a class, it applies to the functions of that class.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
@MustBeDocumented
annotation class ReturnThis
