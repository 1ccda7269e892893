// Stand-in for Bukkit's static access to the running server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.players.values();
	}

	public static int getMaxPlayers() {
		return server.maxPlayers;
	}

	// Every player that ever joined; none leaves this server.
	public static Player[] getOfflinePlayers() {
		return server.players.values().toArray(new Player[0]);
	}
}
