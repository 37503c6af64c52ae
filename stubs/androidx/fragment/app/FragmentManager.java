// Stand-in for androidx.fragment.app.FragmentManager: keeps the fragments a FragmentPagerAdapter added
// for one activity and forwards that activity's resume/pause/destroy to them.
package androidx.fragment.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final Activity activity;
    private final List<Fragment> added = new ArrayList<>();
    private boolean resumed;

    /** Create one per activity, from its onCreate (the activity is taken to be not yet resumed). */
    public FragmentManager(Activity activity) {
        this.activity = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity a) {
                if (a != FragmentManager.this.activity)
                    return;
                resumed = true;
                for (Fragment f : new ArrayList<>(added)) {
                    resume(f);
                }
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a != FragmentManager.this.activity)
                    return;
                resumed = false;
                for (Fragment f : new ArrayList<>(added)) {
                    pause(f);
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a != FragmentManager.this.activity)
                    return;
                for (Fragment f : new ArrayList<>(added)) {
                    removeFragment(f);
                }
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(added);
    }

    /** Creates the fragment and its view inside container, and resumes it if the activity is resumed. */
    void addFragment(Fragment f, ViewGroup container) {
        f.activity = activity;
        added.add(f);
        f.onCreate(null);
        f.view = f.onCreateView(activity.getLayoutInflater(), container, null);
        if (f.view != null) {
            container.addView(f.view);
            f.onViewCreated(f.view, null);
        }
        if (resumed)
            resume(f);
    }

    /** Pauses the fragment if needed, takes its view out of its parent and destroys it. */
    void removeFragment(Fragment f) {
        pause(f);
        if (f.view != null) {
            if (f.view.getParent() instanceof ViewGroup)
                ((ViewGroup) f.view.getParent()).removeView(f.view);
            f.onDestroyView();
            f.view = null;
        }
        f.onDestroy();
        f.activity = null;
        added.remove(f);
    }

    private void resume(Fragment f) {
        if (!f.resumed) {
            f.resumed = true;
            f.onResume();
        }
    }

    private void pause(Fragment f) {
        if (f.resumed) {
            f.resumed = false;
            f.onPause();
        }
    }
}
