package store;

import java.util.Arrays;
import java.util.List;

/**
 * The app's in-app products. Owning any of them makes the app premium.
 */
public abstract class ProductIds {
    public static final String PREMIUM = "premium";
    public static final String REMOVE_ADS = "remove_ads";

    public static List<String> all() {
        return Arrays.asList(PREMIUM, REMOVE_ADS);
    }
}
