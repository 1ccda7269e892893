// Stand-in for ProtocolLib's AsyncListenerHandler.
package com.comphenix.protocol.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.comphenix.protocol.events.*;

public class AsyncListenerHandler {
	private final PacketAdapter listener;
	private ExecutorService workers;

	public AsyncListenerHandler(PacketAdapter listener) {
		this.listener = listener;
	}

	public void start(int count) {
		workers = Executors.newFixedThreadPool(count);
	}

	// Until started, it sees no packet; the packet waits for its listener.
	public void process(PacketEvent event) throws Exception {
		if (workers != null)
			workers.submit(() -> listener.onPacketSending(event)).get();
	}
}
