/*
 * Static factory and evaluator for predicate combinations: and, or and negate build AndPredicate,
 * OrPredicate or NegatedPredicate nodes, and the test helpers evaluate those nodes with Java's
 * short-circuit operators.
 */
package app.predicate;

import android.annotation.SuppressLint;

import androidx.core.util.Predicate;

import java.util.Objects;

public final class PredicateOps {

  @SuppressLint("MissingNullability")
  public static Predicate and(Predicate self, Predicate other) {
    // Only the other operand is null-checked, so a null partner fails here when the node is built
    // rather than later inside test.
    Objects.requireNonNull(other);
    return new AndPredicate(self, other);
  }

  @SuppressLint("MissingNullability")
  public static Predicate negate(Predicate self) {
    return new NegatedPredicate(self);
  }

  @SuppressLint("MissingNullability")
  public static Predicate or(Predicate self, Predicate other) {
    Objects.requireNonNull(other);
    return new OrPredicate(self, other);
  }

  public static boolean testAnd(Predicate first, Predicate second, Object o) {
    return first.test(o) && second.test(o);
  }

  public static boolean testNegate(Predicate inner, Object o) {
    return !inner.test(o);
  }

  public static boolean testOr(Predicate first, Predicate second, Object o) {
    return first.test(o) || second.test(o);
  }
}
