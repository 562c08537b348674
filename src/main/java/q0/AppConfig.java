/*
 * An eagerly created singleton that owns one JsonConfig, so every caller of getJsonConfig sees the
 * same key names for the splash JSON.
 */
package q0;

public final class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private final JsonConfig jsonConfig = new JsonConfig();

    private AppConfig() {}

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public JsonConfig getJsonConfig() {
        return jsonConfig;
    }
}
