/*
 * The launcher splash screen, whose next screen, returned by getActivityClass, is HomeActivity.
 */
package app.splash;

/**
 * The launcher activity: the splash, followed by the home screen.
 */
public class LauncherActivity extends SplashActivity {

    @Override
    public Class getActivityClass() {
        return HomeActivity.class;
    }
}
