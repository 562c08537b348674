/*
 * Supplies a Random from a holder field, refusing to return null to RandomSource callers.
 */
package util.random;

import java.util.Random;

import l3.Checks;

public final class PerThreadRandom extends RandomSource {

  private final RandomHolder implStorage = new RandomHolder();

  @Override
  public Random getImpl() {
    // Checks rejects a null from the holder.
    Random random = implStorage.get();
    Checks.checkNotNullValue(random, "implStorage.get()");
    return random;
  }
}
