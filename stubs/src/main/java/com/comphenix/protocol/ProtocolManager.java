// Stand-in for ProtocolLib's ProtocolManager.
package com.comphenix.protocol;

import java.util.ArrayList;
import java.util.List;

import com.comphenix.protocol.async.AsyncListenerHandler;
import com.comphenix.protocol.events.*;

public class ProtocolManager {
	private final List<PacketAdapter> listeners = new ArrayList<>();
	private final AsynchronousManager asynchronousManager = new AsynchronousManager();

	public void addPacketListener(PacketAdapter listener) {
		listeners.add(listener);
	}

	public AsynchronousManager getAsynchronousManager() {
		return asynchronousManager;
	}

	/**
	 * Unlike ProtocolLib's, this takes an event, not a player and packet.
	 */
	public void sendServerPacket(PacketEvent event) throws Exception {
		for (PacketAdapter listener : listeners)
			listener.onPacketSending(event);
		for (AsyncListenerHandler handler : asynchronousManager.handlers)
			handler.process(event);
	}
}
