/*
 * Returns the runtime version string, or null when that class is absent at run time.
 */
package app.agent;

public abstract class VersionProbe {
    public static String getVersion() {
        try {
            return runtime.RuntimeVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }

}
