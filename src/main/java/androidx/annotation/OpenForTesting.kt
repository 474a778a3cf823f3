package androidx.annotation

/**
 * A public API annotation for methods or classes that cannot be final since they are extended
 * by subclasses in tests.
 */
@Retention(AnnotationRetention.BINARY)
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER,
    AnnotationTarget.CLASS,
)
/**
 * Listed in the generated documentation of each annotated element.
 */
@MustBeDocumented
annotation class OpenForTesting
