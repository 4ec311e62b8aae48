/*
 * Describes a component: its name, the qualified interfaces it provides, its dependencies,
 * instantiation and type codes, the factory that produces it, and the events it publishes. The
 * constructor stores the three sets as read-only views, so they can't be changed through these
 * fields, but changes the caller makes to the original sets still show through. The static helpers
 * either start a builder seeded with one interface or build a finished component around an
 * existing instance.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class Component {
  public final String name;
  public final Set<Qualified> interfaces;
  public final Set dependencies;
  public final int instantiation;
  public final int type;

  public final Set publishedEvents;

  public final ComponentFactory factory;

  /**
   * Passing null for interfaces, dependencies or publishedEvents throws NullPointerException from
   * Collections.unmodifiableSet.
   */
  public Component(String name, Set<Qualified> interfaces, Set dependencies, int instantiation,
      int type, ComponentFactory factory, Set publishedEvents) {
    this.name = name;
    this.interfaces = Collections.unmodifiableSet(interfaces);
    this.dependencies = Collections.unmodifiableSet(dependencies);
    this.instantiation = instantiation;
    this.type = type;
    this.factory = factory;
    this.publishedEvents = Collections.unmodifiableSet(publishedEvents);
  }

  /**
   * The returned builder holds only the given interface, empty dependency and event sets, a null
   * name, and zero instantiation and type.
   */
  public static ComponentBuilder builder(Qualified qualified) {
    Qualified[] others = new Qualified[0];
    ComponentBuilder builder = new ComponentBuilder();
    builder.name = null;
    HashSet interfaces = new HashSet<>();
    builder.interfaces = interfaces;
    builder.dependencies = new HashSet<>();
    builder.instantiation = 0;
    builder.type = 0;
    builder.publishedEvents = new HashSet<>();
    interfaces.add(qualified);
    for (Qualified other : others) {
      Checks.notNull(other, "Null interface");
    }
    Collections.addAll((HashSet) builder.interfaces, others);
    return builder;
  }

  public static ComponentBuilder builderFor(Class implementation) {
    return new ComponentBuilder(implementation, new Class[0]);
  }

  /**
   * Wraps an existing instance through a ValueFactory. A null additional interface is rejected.
   * Duplicate classes collapse into one interface because a set is used. The component has no name
   * and no dependencies.
   */
  public static Component of(Object instance, Class anInterface, Class... additionalInterfaces) {
    Set<Qualified> interfaces = new HashSet<>();
    Set deps = new HashSet<>();
    Set publishedEvents = new HashSet<>();
    interfaces.add(Qualified.unqualified(anInterface));
    for (Class iface : additionalInterfaces) {
      Checks.notNull(iface, "Null interface");
      interfaces.add(Qualified.unqualified(iface));
    }
    ComponentFactory factory = new ValueFactory(1, instance);
    return new Component(null, new HashSet<>(interfaces), new HashSet<>(deps), 0, 0, factory, publishedEvents);
  }

  /**
   * The name isn't printed. Example: one interface, instantiation 0, type 0 and no dependencies
   * print as Component<[X]>{0, type=0, deps=[]}, where X is that interface's string form.
   */
  @Override public String toString() {
    return "Component<" + Arrays.toString(interfaces.toArray()) + ">"
        + "{" + instantiation
        + ", type=" + type
        + ", deps=" + Arrays.toString(dependencies.toArray())
        + '}';
  }
}
