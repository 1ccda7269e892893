// Stand-in for a Minecraft server: loads plug-in jars and reads console lines; also Bukkit's Server and PluginManager.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.*;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.*;

public class Server {
	public final PrintStream out;
	public final ProtocolManager protocol = new ProtocolManager();
	public final Set<String> ops = new HashSet<>();
	final Map<String, Player> players = new LinkedHashMap<>();
	/**
	 * Fixed at 20 here; Bukkit takes the player limit from the server's settings.
	 */
	final int maxPlayers = 20;
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final CommandSender console = () -> "CONSOLE";
	private final CommandSender block = (BlockCommandSender) () -> "@";

	public Server(PrintStream out) {
		this.out = out;
		Bukkit.server = this;
	}

	public static void main(String[] jars) throws Exception {
		Server server = new Server(System.out);
		for (String jar : jars)
			server.load(new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }));
		server.run(new Scanner(System.in));
		server.shutdown();
		System.exit(0);
	}

	// Reads plugin.yml, creates the main class and enables it.
	public void load(ClassLoader loader) throws Exception {
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getConstructor().newInstance();
		plugins.add(plugin);
		plugin.onEnable();
	}

	public void shutdown() {
		for (JavaPlugin plugin : plugins)
			plugin.onDisable();
	}

	/**
	 * Bukkit returns a separate PluginManager; here the server itself serves as one.
	 */
	public Server getPluginManager() {
		return this;
	}

	/**
	 * The plugin argument is ignored here; Bukkit ties each listener to its plugin.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	// Runs console lines until stop or the end of input.
	public void run(Scanner in) {
		while (in.hasNextLine()) {
			String[] words = in.nextLine().trim().split("\\s+");
			try {
				if (words[0].equals("stop"))
					return;
				else if (words[0].equals("join"))
					join(new Player(words[1], new InetSocketAddress(words[2], 0)));
				else if (words[0].equals("op"))
					ops.add(words[1]);
				else if (words[0].equals("ping"))
					ping(new Player(null, new InetSocketAddress(words[1], 0)));
				else if (words[0].equals("as"))
					dispatch(words[1].equals("block") ? block : players.get(words[1]), Arrays.copyOfRange(words, 2, words.length));
				else if (!words[0].isEmpty())
					dispatch(console, words);
			} catch (Exception e) {
				out.println("Error: " + e);
			}
		}
	}

	private void join(Player player) throws Exception {
		players.put(player.getName(), player);
		out.println(player.getName() + " joined the game");
		PlayerJoinEvent event = new PlayerJoinEvent(player);
		for (Listener listener : listeners)
			for (Method method : listener.getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
					method.invoke(listener, event);
	}

	// Passes this server's own response through the packet listeners and prints what the client gets.
	private void ping(Player client) throws Exception {
		WrappedServerPing ping = new WrappedServerPing();
		ping.setMotD("A Minecraft Server");
		ping.setPlayers(players.keySet().stream().map(name -> new WrappedGameProfile(null, name)).toList());
		protocol.sendServerPacket(new PacketEvent(client, new PacketContainer(new StructureModifier<>(List.of(ping)))));
		for (String line : ping.getMotD().split("\n"))
			out.println("motd: " + line);
		for (WrappedGameProfile profile : ping.getPlayers())
			out.println("hover: " + profile.getName());
	}

	private void dispatch(CommandSender sender, String[] words) {
		String label = words[0];
		for (JavaPlugin plugin : plugins) {
			Map<?, ?> command = (Map<?, ?>) plugin.getDescription().getCommands().get(label.toLowerCase());
			if (command != null) {
				// Only the lowercased name is looked up; Bukkit would also match aliases declared
				// in plugin.yml.
				if (!plugin.onCommand(sender, new Command(label.toLowerCase()), label, Arrays.copyOfRange(words, 1, words.length)))
					sender.sendMessage(String.valueOf(command.get("usage")));
				return;
			}
		}
		sender.sendMessage("Unknown command: " + label);
	}
}
