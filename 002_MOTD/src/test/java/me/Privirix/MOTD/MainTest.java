package me.Privirix.MOTD;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MainTest {
	static final Path CONFIG = Path.of("plugins/MOTD/config.yml");
	/**
	 * Enable and disable both log this same four-line box, so the first test expects it twice.
	 */
	static final String BANNER = "[MOTD] +--------------------+\n[MOTD] SimpleMOTD            \n[MOTD] Version 1.0           \n[MOTD] +--------------------+\n";
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	final Server server = new Server(new PrintStream(out, true, UTF_8));

	@BeforeEach
	void enable() throws Exception {
		Files.deleteIfExists(CONFIG);
		server.load(getClass().getClassLoader());
	}

	String run(String... lines) {
		out.reset();
		server.run(new Scanner(String.join("\n", lines)));
		return out.toString(UTF_8);
	}

	@Test
	void enableSavesDefaultsAndLogsBanner() throws Exception {
		assertEquals(BANNER, out.toString(UTF_8));
		assertTrue(Files.readString(CONFIG).contains("MOTDLine2: '&7Have fun'"));
		run("stop");
		server.shutdown();
		assertEquals(BANNER, out.toString(UTF_8));
	}

	@Test
	void pingGreetsLastNameFromAddressElseGuest() {
		assertEquals("player1 joined the game\nmotd: §aWelcome, §eplayer1§a!\nmotd: §7Have fun\nhover: §6SimpleMOTD\n"
				+ "motd: §aWelcome, §eGuest§a!\nmotd: §7Have fun\nhover: §6SimpleMOTD\n",
				run("join player1 127.0.0.2", "ping 127.0.0.2", "ping 127.0.0.3"));
	}

	@Test
	void reloadReadsEditedConfig() throws Exception {
		Files.writeString(CONFIG, "MOTDLine2: Edited\n");
		// The edited file sets only MOTDLine2, so the first MOTD line still comes from the jar's
		// defaults.
		assertEquals("player1 joined the game\n-> player1: §7Config successfully reloaded\nmotd: §aWelcome, §eGuest§a!\nmotd: Edited\nhover: §6SimpleMOTD\n",
				run("join player1 127.0.0.2", "op player1", "as player1 simplemotd reload", "ping 127.0.0.3"));
	}

	@Test
	void reloadNeedsPermissionAndArgument() {
		// player1 is never opped in this test, so reload is refused.
		assertEquals("player1 joined the game\n-> player1: §cNo permission!\n-> player1: /simplemotd reload\n",
				run("join player1 127.0.0.2", "as player1 simplemotd reload", "as player1 simplemotd"));
	}
}
