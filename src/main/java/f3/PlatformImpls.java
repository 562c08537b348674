/*
 * A singleton that gives platform defaults; defaultRandom makes a new PerThreadRandom on every
 * call, so callers never share an instance.
 */
package f3;

import util.random.PerThreadRandom;
import util.random.RandomBase;

public final class PlatformImpls {

  public static final PlatformImpls INSTANCE = new PlatformImpls();

  private PlatformImpls() {}

  /** The platform's default random source: a java.util.Random per thread. */
  public RandomBase defaultRandom() {
    return new PerThreadRandom();
  }
}
