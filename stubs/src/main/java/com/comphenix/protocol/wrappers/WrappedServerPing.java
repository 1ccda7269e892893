// Stand-in for ProtocolLib's WrappedServerPing.
package com.comphenix.protocol.wrappers;

import java.util.List;

import com.google.common.collect.ImmutableList;

public class WrappedServerPing {
	private String motd;
	private List<WrappedGameProfile> players = List.of();

	/**
	 * Gives a String, not ProtocolLib's chat component.
	 */
	public String getMotD() {
		return motd;
	}

	public void setMotD(String motd) {
		this.motd = motd;
	}

	public List<WrappedGameProfile> getPlayers() {
		return players;
	}

	public void setPlayers(Iterable<? extends WrappedGameProfile> players) {
		this.players = ImmutableList.copyOf(players);
	}
}
