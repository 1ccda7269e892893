// Stand-in for Bukkit's CommandSender; the console and command blocks hold every permission.
package org.bukkit.command;

import org.bukkit.Bukkit;

public interface CommandSender {
	String getName();

	default boolean hasPermission(String name) {
		return true;
	}

	default void sendMessage(String message) {
		Bukkit.getServer().out.println("-> " + getName() + ": " + message);
	}
}
