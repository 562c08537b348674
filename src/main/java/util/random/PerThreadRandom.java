package util.random;

import java.util.Random;

import l3.Checks;

public final class PerThreadRandom extends RandomSource {

  private final RandomHolder storage = new RandomHolder();

  @Override
  public Random getImpl() {
    // Checks rejects a null from the holder. Otherwise the stored object is cast to Random.
    Object object = storage.get();
    Checks.checkNotNullValue(object, "implStorage.get()");
    return (Random) object;
  }
}
