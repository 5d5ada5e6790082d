/*
 * Generic class with only a type parameter and no members.
 */
package reflectutil;

public final class TypeHolder<T> {
}
