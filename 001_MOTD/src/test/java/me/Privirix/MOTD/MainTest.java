package me.Privirix.MOTD;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;
import java.util.concurrent.*;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MainTest {
	static final Path CONFIG = Path.of("plugins/MOTD/config.yml");
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	final Server server = new Server(new PrintStream(out, true, UTF_8));

	@BeforeEach
	void enable() throws Exception {
		// Deleting the file makes each enable write fresh defaults instead of reading an earlier
		// test's edit.
		Files.deleteIfExists(CONFIG);
		server.load(getClass().getClassLoader());
	}

	String run(String... lines) {
		out.reset();
		server.run(new Scanner(String.join("\n", lines)));
		return out.toString(UTF_8);
	}

	@Test
	void enableWritesDefaultsAndLogsVersion() throws Exception {
		assertEquals("[MOTD] SimpleMotd 1.0 by sampledev is now enabled\n", out.toString(UTF_8));
		assertTrue(Files.readString(CONFIG).contains("PlayerNotFoundName: Guest"));
		run("stop");
		// stop only ends run; shutdown calls onDisable, which logs the disabled line into the
		// buffer that run just cleared.
		server.shutdown();
		assertEquals("[MOTD] SimpleMotd 1.0 by sampledev is now disabled\n", out.toString(UTF_8));
	}

	@Test
	void pingGreetsLastNameFromAddressElsePlayerNotFoundName() throws Exception {
		assertEquals("player1 joined the game\n"
				+ "motd: §aWelcome, §eplayer1§a!\nmotd: §71/20 online, 1 joined\nhover: §6Hello, player1\nhover: §71/20 online\n"
				+ "motd: §aWelcome, §eGuest§a!\nmotd: §71/20 online, 1 joined\nhover: §6Hello, Guest\nhover: §71/20 online\n",
				run("join player1 127.0.0.2", "ping 127.0.0.2", "ping 127.0.0.3"));
		out.reset();
		ExecutorService clients = Executors.newFixedThreadPool(4);
		for (int i = 0; i < 4; i++)
			clients.submit(() -> server.run(new Scanner("ping 127.0.0.3\n".repeat(500))));
		clients.shutdown();
		clients.awaitTermination(1, TimeUnit.MINUTES);
		// Four clients times 500 pings times two hover lines gives 4000 markers and so 4001 split
		// parts; a lost or interleaved line changes the count.
		assertEquals(4001, out.toString(UTF_8).split("hover: ").length);
	}

	@Test
	void reloadFromCommandBlockReadsEditedConfig() throws Exception {
		Files.writeString(CONFIG, "MOTDLine1: New\nuse-PlayerCountMessage: false\n");
		assertEquals("-> @: §cMaintenance on!\nmotd: New\nmotd: §70/20 online, 0 joined\n", run("as block simplemotd reload", "ping 127.0.0.3"));
	}

	@Test
	void commandsNeedPermissionAndPlayerOrBlock() {
		// The last line, from the console, expects no reply even though the console passes every
		// permission check.
		assertEquals("player1 joined the game\n-> player1: §cNo permissions!\n-> player1: §6SimpleMotd1.0 by Sampledev\n-> player1: §cUsage: simplemotd reload/about\n",
				run("join player1 127.0.0.2", "as player1 simplemotd about", "op player1", "as player1 simplemotd about", "as player1 simplemotd", "simplemotd about"));
	}
}
