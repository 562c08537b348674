/*
 * An argument-checking helper: checkNotNullValue throws a NullPointerException that names the
 * expression, for example "x must not be null".
 */
package l3;

public final class Checks {

  private Checks() {}

  /** Throws when the value of the named expression is null. */
  public static void checkNotNullValue(Object value, String expression) {
    if (value == null) {
      throw new NullPointerException(expression + " must not be null");
    }
  }
}
