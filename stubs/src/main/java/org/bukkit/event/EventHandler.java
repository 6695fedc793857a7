// Stand-in for Bukkit's EventHandler: marks the methods that the PluginManager calls with an event.
package org.bukkit.event;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {}
