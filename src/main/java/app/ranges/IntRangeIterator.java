/*
 * Iterates an int progression from start to end by step, returns end as its final value, then
 * throws NoSuchElementException.
 */
package app.ranges;

import app.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntRangeIterator extends IntIterator {
  private final int step;
  private final int end;
  private boolean hasElements;
  private int next;

  public IntRangeIterator(int start, int end, int step) {
    this.step = step;
    this.end = end;
    boolean nonEmpty = true;
    if (step > 0 ? start > end : start < end) {
      nonEmpty = false;
    }
    this.hasElements = nonEmpty;
    this.next = !nonEmpty ? end : start;
  }

  @Override
  public int nextInt() {
    int i = this.next;
    // end must be hit exactly by stepping, e.g. start 1, end 5, step 2 yields 1, 3, 5. An empty
    // range starts at end with hasElements false, so the first call throws.
    if (i != this.end) {
      this.next = this.step + i;
    } else if (this.hasElements) {
      this.hasElements = false;
    } else {
      throw new NoSuchElementException();
    }
    return i;
  }

  @Override
  public boolean hasNext() {
    return this.hasElements;
  }
}
