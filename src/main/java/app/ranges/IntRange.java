/*
 * Inclusive integer range with step 1, built on IntProgression, where any range whose first value
 * exceeds its last counts as empty.
 */
package app.ranges;

import app.internal.DefaultConstructorMarker;

public final class IntRange extends IntProgression {

  public static final ConstructorMarker Companion = new ConstructorMarker(null);
  private static final IntRange EMPTY = new IntRange(1, 0);

  public IntRange(int start, int endInclusive) {
    super(start, endInclusive, 1);
  }

  @Override
  public boolean equals(Object obj) {
    // All empty ranges are equal whatever their bounds, so 5..2 equals 1..0, and hashCode returns
    // -1 for each of them to stay consistent.
    return (obj instanceof IntRange) && ((isEmpty() && ((IntRange) obj).isEmpty()) || (getFirst() == ((IntRange) obj).getFirst() && getLast() == ((IntRange) obj).getLast()));
  }

  @Override
  public int hashCode() {
    if (isEmpty()) {
      return -1;
    }
    // For 2..5 this gives 2*31+5 = 67.
    return (getFirst() * 31) + getLast();
  }

  @Override
  public boolean isEmpty() {
    return getFirst() > getLast();
  }

  public boolean contains(int i) {
    return getFirst() <= i && i <= getLast();
  }

  @Override
  public String toString() {
    return getFirst() + ".." + getLast();
  }

  public static final class ConstructorMarker {
    public ConstructorMarker(DefaultConstructorMarker marker) {
      this();
    }

    private ConstructorMarker() {
    }
  }
}
