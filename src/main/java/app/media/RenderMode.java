/*
 * PREVIEW keeps finished sources loaded; PRODUCTION lets VideoTimeline release each one once
 * playback passes it.
 */
package app.media;

enum RenderMode {
    PREVIEW,
    PRODUCTION
}
