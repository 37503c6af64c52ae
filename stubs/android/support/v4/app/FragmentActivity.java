// Stand-in for android.support.v4.app.FragmentActivity (support library): Glide 3.8.0 names it in
// its with(...) overloads and instanceof checks, so it must exist to compile and run Glide calls.
// The app itself uses none of it.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
