package app.splash;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen that the splash opens.
 */
public class HomeActivity extends AppCompatActivity {
}
