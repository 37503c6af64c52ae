/*
 * Base for per-item binders: each subclass binds one RecyclerView holder and reaches the shared
 * Glide RequestManager through getRequestManager, while the attach, detach and recycle hooks
 * default to doing nothing.
 */
package app.ads;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

public abstract class AdapterDelegate {
    private final RequestManager imageLoader;

    public AdapterDelegate(final RequestManager requestManager) {
        this.imageLoader = requestManager;
    }

    protected RequestManager getRequestManager() {
        return imageLoader;
    }

    public void onAttached() {}

    public void onDetached() {}

    public void onRecycled() {}

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
}
