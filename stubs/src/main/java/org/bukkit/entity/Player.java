// Stand-in for Bukkit's Player; an op holds every permission.
package org.bukkit.entity;

import java.net.InetSocketAddress;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public record Player(String getName, InetSocketAddress getAddress) implements CommandSender {
	public boolean hasPermission(String name) {
		return Bukkit.getServer().ops.contains(getName);
	}
}
