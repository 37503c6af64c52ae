/*
 * Builds component definitions that each add one LibraryVersion to a set. The version is either a
 * fixed name/version pair, or one computed from the Android Context by a caller-supplied resolver
 * when the container builds the component.
 */
package app.agent;

import android.content.Context;

import components.Component;
import components.ComponentContainer;
import components.Dependency;

public abstract class LibraryComponents {

    public static Component contextComponent(String name, ContextKeyResolver contextKeyResolver) {
        return Component.intoSetBuilder(LibraryVersion.class).add(Dependency.required(Context.class)).factory(container -> resolveComponent(name, contextKeyResolver, container)).build();
    }

    public static Component libraryComponent(String name, String version) {
        return Component.intoSet(LibraryVersion.create(name, version), LibraryVersion.class);
    }

    /**
     * The Context comes from the container, which the required dependency declared in
     * contextComponent provides.
     */
    private static LibraryVersion resolveComponent(String name, ContextKeyResolver contextKeyResolver, ComponentContainer container) {
        return LibraryVersion.create(name, contextKeyResolver.resolve((Context) container.get(Context.class)));
    }

    public interface ContextKeyResolver {
        String resolve(Object context);
    }
}
