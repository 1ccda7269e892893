// Stand-in for Bukkit's BlockCommandSender.
package org.bukkit.command;

public interface BlockCommandSender extends CommandSender {
}
