/*
 * Wraps one predicate and inverts its result; and, or and negate build new wrapper nodes through
 * PredicateOps rather than simplifying.
 */
package app.predicate;

import androidx.core.util.Predicate;

public final class NegatedPredicate implements Predicate {
  public final Predicate inner;

  public NegatedPredicate(Predicate inner) {
    this.inner = inner;
  }

  @Override
  public Predicate and(Predicate other) {
    return PredicateOps.and(this, other);
  }

  @Override
  public Predicate negate() {
    // Negating again nests a second wrapper around this one instead of returning inner.
    return PredicateOps.negate(this);
  }

  @Override
  public Predicate or(Predicate other) {
    return PredicateOps.or(this, other);
  }

  @Override
  public final boolean test(Object o) {
    return PredicateOps.testNegate(inner, o);
  }
}
