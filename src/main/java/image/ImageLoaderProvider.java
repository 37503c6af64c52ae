package image;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's image loader over Glide: with(context).load(...).into(view).
 */
public class ImageLoaderProvider {
    private final RequestManager requestManager;

    private ImageLoaderProvider(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static ImageLoaderProvider with(Context context) {
        return new ImageLoaderProvider(Glide.with(context));
    }

    public DrawableTypeRequest<String> load(String path) {
        return requestManager.load(path);
    }

    public DrawableTypeRequest<Uri> load(Uri uri) {
        return requestManager.load(uri);
    }

    public DrawableTypeRequest<String> loadUrl(String url) {
        return requestManager.load(url);
    }

    public DrawableTypeRequest<Integer> loadDefault(int resId) {
        return requestManager.load(resId);
    }
}
