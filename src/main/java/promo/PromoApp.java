package promo;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One entry of the "more apps" catalogue. The catalogue ships with the app as
 * assets/promo/apps.json: an array of objects with "name", "title" and "description" (maps from
 * language code to text), "icon" (a drawable name or an image url), "store" and optionally "link".
 */
public class PromoApp {
    private static final String TAG = "PromoApp";
    private static final String ASSET = "promo/apps.json";
    private static final String PLACEHOLDER = "promo_placeholder";

    private static List<PromoApp> entries;

    private final JSONObject data;

    private PromoApp(JSONObject data) {
        this.data = data;
    }

    public static synchronized List<PromoApp> getAll(Context context) {
        if (entries == null) {
            update(context, false);
        }
        return entries;
    }

    /** Reads the catalogue again when forced or not read yet. */
    public static synchronized void update(Context context, boolean force) {
        if (entries != null && !force) {
            return;
        }
        List<PromoApp> list = new ArrayList<>();
        try (InputStream in = context.getAssets().open(ASSET)) {
            JSONArray array = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                list.add(new PromoApp(array.getJSONObject(i)));
            }
        } catch (IOException | JSONException e) {
            Log.w(TAG, "cannot read " + ASSET, e);
        }
        entries = list;
    }

    /** True when the catalogue has at least one app to show. */
    public static boolean isAvailable(Context context) {
        return !getAll(context).isEmpty();
    }

    public String getName() {
        return data.optString("name");
    }

    public String getTitle(Locale locale) {
        return getTitle(locale.getLanguage());
    }

    public String getTitle(String locale) {
        return localized("title", locale);
    }

    public String getDescription(Locale locale) {
        return getDescription(locale.getLanguage());
    }

    public String getDescription(String locale) {
        return localized("description", locale);
    }

    /** The icon's url, or null when the icon is a drawable of the app. */
    public String getIconUrl() {
        String icon = data.optString("icon");
        return icon.contains("://") ? icon : null;
    }

    /** The icon's drawable id, or 0 when the icon is a url or no such drawable exists. */
    public int getIconResId(Context context) {
        String icon = data.optString("icon");
        return icon.isEmpty() || icon.contains("://") ? 0 : drawable(context, icon);
    }

    public int getPlaceholderResId(Context context) {
        int iconResId = getIconResId(context);
        return iconResId > 0 ? iconResId : drawable(context, PLACEHOLDER);
    }

    public String getStoreUrl() {
        return data.optString("store");
    }

    public String getLinkUrl() {
        return data.optString("link", getStoreUrl());
    }

    private static int drawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** The text for the language, else the English one, else any. */
    private String localized(String key, String language) {
        JSONObject texts = data.optJSONObject(key);
        if (texts == null) {
            return "";
        }
        if (texts.has(language)) {
            return texts.optString(language);
        }
        if (texts.has("en")) {
            return texts.optString("en");
        }
        return texts.length() > 0 ? texts.optString(texts.keys().next()) : "";
    }
}
