/*
 * Adapts a java.util.function.Predicate to the androidx Predicate interface, so it can join the
 * and, or and negate combinators built by PredicateOps.
 */
package app.clip;

import android.content.ClipData;

import androidx.core.util.Predicate;

import app.predicate.PredicateOps;

public final class JavaPredicateAdapter implements Predicate {
  public final java.util.function.Predicate delegate;

  public JavaPredicateAdapter(java.util.function.Predicate delegate) {
    this.delegate = delegate;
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
    // The cast throws ClassCastException for any non-null argument that is not a ClipData.Item;
    // null passes the cast and reaches the delegate.
    return delegate.test((ClipData.Item) o);
  }
}
