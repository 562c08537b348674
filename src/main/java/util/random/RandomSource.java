/*
 * Adapts java.util.Random to RandomBase. getImpl is called on every draw: nextBits is a full
 * 32-bit nextInt, and nextInt(i) returns a value from 0 to i−1.
 */
package util.random;

import java.util.Random;

/** A RandomBase that draws from the java.util.Random that getImpl gives. */
public abstract class RandomSource extends RandomBase {

  public abstract Random getImpl();

  @Override
  public int nextBits() {
    return getImpl().nextInt();
  }

  @Override
  public int nextInt(int i) {
    return getImpl().nextInt(i);
  }
}
