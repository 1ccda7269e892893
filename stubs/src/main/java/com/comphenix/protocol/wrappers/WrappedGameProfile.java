// Stand-in for ProtocolLib's WrappedGameProfile; the hover list shows only its name.
package com.comphenix.protocol.wrappers;

public record WrappedGameProfile(String id, String getName) {
}
