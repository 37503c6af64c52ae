/*
 * Supplies one non-null Drawable via get(), handing the instance itself to the first caller and
 * fresh instances built from its constant state to all later callers.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import core.Supplier;

public abstract class DrawableHolder implements Supplier {
    protected final Drawable drawable;
    private boolean firstUseDone;

    public DrawableHolder(Drawable drawable) {
        // Failing fast here lets get() use the drawable without checks.
        if (drawable == null) {
            throw new NullPointerException("Drawable must not be null!");
        }
        this.drawable = drawable;
    }

    // The first call hands out the original drawable, later calls get new copies
    @Override
    public final Drawable get() {
        if (this.firstUseDone) {
            return drawable.getConstantState().newDrawable();
        }
        this.firstUseDone = true;
        return drawable;
    }
}
