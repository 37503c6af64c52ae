package app.clips;

/**
 * The callback type an AudioSource may hold; no caller sets or calls it.
 */
public interface ClipRegistry {
}
