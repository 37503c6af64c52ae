/*
 * Builds a user-agent string of space-separated "name/version" pairs. The LibraryVersion set
 * injected by the component container is joined once, in the constructor. The LibraryRegistry
 * entries are joined again on each getUserAgent call and appended after a space. component()
 * registers the factory that supplies both sources.
 */
package app.agent;

import java.util.Iterator;
import java.util.Set;

import components.Component;
import components.ComponentContainer;
import components.Dependency;

public class AgentInfo implements AgentSource {
    private final String baseAgent;
    private final LibraryRegistry registry;

    AgentInfo(Set<LibraryVersion> set, LibraryRegistry registry) {
        this.baseAgent = joinLibraries(set);
        this.registry = registry;
    }

    public static Component component() {
        return Component.builder(AgentSource.class).add(Dependency.setOf(LibraryVersion.class)).factory(container -> AgentInfo.create(container)).build();
    }

    private static AgentSource create(ComponentContainer container) {
        return new AgentInfo(container.setOf(LibraryVersion.class), LibraryRegistry.getInstance());
    }

    /**
     * Pairs appear in the set's iteration order, and a space goes only between pairs; for example
     * {a 1, b 2} gives "a/1 b/2", and an empty set gives an empty string.
     */
    private static String joinLibraries(Set<LibraryVersion> terms) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = terms.iterator();
        while (it.hasNext()) {
            LibraryVersion term = it.next();
            sb.append(term.getLibraryName());
            sb.append('/');
            sb.append(term.getVersion());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String getUserAgent() {
        // With no registry entries, the base string is returned alone, so there is no trailing
        // space.
        if (this.registry.getLibraryVersions().isEmpty()) {
            return this.baseAgent;
        }
        return this.baseAgent + " " + joinLibraries(this.registry.getLibraryVersions());
    }
}
