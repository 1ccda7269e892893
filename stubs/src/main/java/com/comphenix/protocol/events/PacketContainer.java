// Stand-in for ProtocolLib's PacketContainer.
package com.comphenix.protocol.events;

import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.WrappedServerPing;

public record PacketContainer(StructureModifier<WrappedServerPing> getServerPings) {
}
