// Stand-in for androidx.fragment.app.Fragment: the lifecycle hooks a pager page uses, driven by the
// stand-in FragmentManager (create, create view, resume, pause, destroy view, destroy).
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    Activity activity;
    View view;
    boolean resumed;
    private Bundle arguments;

    public Fragment() {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    /** The activity the fragment is added to, or null while it is not added. */
    public final Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public final Context requireContext() {
        Context context = getContext();
        if (context == null)
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        return context;
    }

    /** The view onCreateView returned, until onDestroyView. */
    public View getView() {
        return view;
    }

    public final boolean isAdded() {
        return activity != null;
    }

    public final boolean isResumed() {
        return resumed;
    }
}
