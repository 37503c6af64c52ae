package app.ranges;

abstract class RangeUtils extends RangeBase {

  public static int coerceAtLeast(int i, int i2) {
    return i < i2 ? i2 : i;
  }

  public static int coerceAtMost(int i, int i2) {
    return i > i2 ? i2 : i;
  }

  public static long coerceAtMost(long j, long j2) {
    return j > j2 ? j2 : j;
  }

  /**
   * downTo(5, 2) steps by -1 from 5 toward 2.
   */
  public static IntProgression downTo(int i, int i2) {
    return IntProgression.Companion.fromClosedRange(i, i2, -1);
  }

}
