// Stand-in for ProtocolLib's StructureModifier.
package com.comphenix.protocol.reflect;

import java.util.List;

public record StructureModifier<T>(List<T> fields) {
	public T read(int index) {
		return fields.get(index);
	}
}
