package reflectutil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Helpers based on {@link Annotation}
 */
public final class AnnotationUtils {

    /** empty {@link Type} array */
    public static final Type[] EMPTY_TYPES = new Type[0];

    /**
     * whether an annotation exists in annotations
     *
     * @param annotations     all annotations
     * @param annotationClass Given annotation class for which give search
     * @return whether the given annotation class is exists in annotations
     */
    public static boolean hasAnnotation(Annotation[] annotations, Class<? extends Annotation> annotationClass) {
        // A null array throws NullPointerException, and an empty array returns false.
        for (Annotation annotation : annotations) {
            // isInstance also matches subclasses, and the first match ends the scan.
            if (annotationClass.isInstance(annotation)) {
                return true;
            }
        }
        return false;
    }

}
