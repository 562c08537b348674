/*
 * The class is final and has a private constructor, so callers can only ever pass null for this
 * type.
 */
package l3;

/** Only a parameter type that tells constructors apart; no instance is made. */
public final class ConstructorMarker {

  private ConstructorMarker() {}
}
