/*
 * Random source whose shared Default forwards each call to an implementation PlatformImpls picks
 * once.
 */
package util.random;

import java.io.Serializable;

import f3.PlatformImpls;

import l3.ConstructorMarker;

public abstract class RandomBase {

  public abstract int nextBits();

  public abstract int nextInt(int i);

  /**
   * Default reads DEFAULT_IMPL on every call, so creating it before DEFAULT_IMPL is assigned does
   * no harm.
   */
  public static final Default DEFAULT = new Default(null);

  private static final RandomBase DEFAULT_IMPL = PlatformImpls.INSTANCE.defaultRandom();

  public static final RandomBase getDefaultImpl() {
    return DEFAULT_IMPL;
  }

  public static final class Default extends RandomBase implements Serializable {

    @Override
    public int nextBits() {
      return RandomBase.getDefaultImpl().nextBits();
    }

    @Override
    public int nextInt(int i) {
      return RandomBase.getDefaultImpl().nextInt(i);
    }

    private Default() {}

    /**
     * The marker is ignored; it only makes the private constructor reachable.
     */
    public Default(ConstructorMarker marker) {
      this();
    }
  }
}
