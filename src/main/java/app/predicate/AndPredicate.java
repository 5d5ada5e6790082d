/*
 * Holds two predicates and passes for an object only when both pass. Evaluation and further
 * chaining go through PredicateOps, so combinations nest into trees of these wrapper nodes.
 */
package app.predicate;

import androidx.core.util.Predicate;

public final class AndPredicate implements Predicate {
  public final Predicate first;
  public final Predicate second;

  public AndPredicate(Predicate first, Predicate second) {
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
    // Short-circuits, so second is never consulted when first fails.
    return PredicateOps.testAnd(first, second, o);
  }
}
