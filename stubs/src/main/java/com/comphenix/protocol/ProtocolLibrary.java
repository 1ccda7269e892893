// Stand-in for ProtocolLib's ProtocolLibrary.
package com.comphenix.protocol;

import org.bukkit.Bukkit;

public class ProtocolLibrary {
	public static ProtocolManager getProtocolManager() {
		return Bukkit.getServer().protocol;
	}
}
