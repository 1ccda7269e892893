// Stand-in for ProtocolLib's PacketAdapter; the stand-in server sends only the server-list response.
package com.comphenix.protocol.events;

import org.bukkit.plugin.java.JavaPlugin;

import com.comphenix.protocol.PacketType;

public abstract class PacketAdapter {
	public PacketAdapter(JavaPlugin plugin, ListenerPriority listenerPriority, Iterable<PacketType> types, ListenerOptions... options) {
	}

	public void onPacketSending(PacketEvent event) {
	}
}
