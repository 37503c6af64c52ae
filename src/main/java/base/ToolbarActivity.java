package base;

import androidx.fragment.app.FragmentManager;

/**
 * A screen with the action bar and fragments.
 */
public abstract class ToolbarActivity extends BaseActivity {
    private FragmentManager fragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(this);
        }
        return fragmentManager;
    }
}
