package app.ads;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds one kind of list item. The lifecycle hooks do nothing unless overridden.
 */
public abstract class AdapterDelegate {
    private final i1.h_2 imageLoader;

    public AdapterDelegate(final i1.h_2 requestManager) {
        this.imageLoader = requestManager;
    }

    protected i1.h_2 getRequestManager() {
        return imageLoader;
    }

    public void onAttached() {}

    public void onDetached() {}

    public void onRecycled() {}

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
}
