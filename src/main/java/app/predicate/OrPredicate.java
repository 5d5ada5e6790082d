/*
 * Holds two predicates and passes when either one passes. Chaining is handed to PredicateOps, so
 * larger combinations stay built from these wrapper nodes.
 */
package app.predicate;

import androidx.core.util.Predicate;

public final class OrPredicate implements Predicate {
  public final Predicate first;
  public final Predicate second;

  public OrPredicate(Predicate first, Predicate second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public Predicate and(Predicate other) {
    return PredicateOps.and(this, other);
  }

  @Override
  public Predicate negate() {
    return PredicateOps.negate(this);
  }

  @Override
  public Predicate or(Predicate other) {
    return PredicateOps.or(this, other);
  }

  @Override
  public final boolean test(Object o) {
    // Short-circuits, so second runs only when first fails.
    return PredicateOps.testOr(first, second, o);
  }
}
