/*
 * Each Random comes from the no-argument constructor, so every thread gets a differently seeded
 * sequence.
 */
package util.random;

import java.util.Random;

/** One java.util.Random per thread, made when the thread first asks for it. */
final class RandomHolder extends ThreadLocal<Random> {

  @Override
  protected Random initialValue() {
    return new Random();
  }
}
