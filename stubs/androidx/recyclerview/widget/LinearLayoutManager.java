// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: marks a RecyclerView as a vertical
// list; the stand-in RecyclerView does the stacking itself.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }

    public int getOrientation() {
        return VERTICAL;
    }
}
