/*
 * Fixed key names: the top-level array is "splash" and each entry's image URL is under "image".
 */
package q0;

/**
 * The names that the splash JSON uses.
 */
public final class JsonConfig {

    public String getArrayName() {
        return "splash";
    }

    public String getImageUrlName() {
        return "image";
    }
}
