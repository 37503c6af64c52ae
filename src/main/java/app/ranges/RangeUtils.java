/*
 * Clamps int and long values to a bound and builds descending progressions. For example,
 * coerceAtLeast(3, 5) and coerceAtMost(7, 5) both return 5.
 */
package app.ranges;

abstract class RangeUtils extends RangeBase {

  public static int coerceAtLeast(int value, int minimumValue) {
    return value < minimumValue ? minimumValue : value;
  }

  public static int coerceAtMost(int value, int maximumValue) {
    return value > maximumValue ? maximumValue : value;
  }

  public static long coerceAtMost(long value, long maximumValue) {
    return value > maximumValue ? maximumValue : value;
  }

  public static IntProgression downTo(int from, int to) {
    return IntProgression.Companion.fromClosedRange(from, to, -1);
  }

}
