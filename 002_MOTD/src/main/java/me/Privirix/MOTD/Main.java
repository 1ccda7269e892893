/*
 * Personalizes the server-list ping of a Bukkit server. On join, each player's name is stored
 * under their IP address. When ProtocolLib sends a status response, handlePing looks up the
 * pinging address and fills the two configured MOTD lines with that name or "Guest". The ping's
 * player list is then replaced by profiles built from the config. A reload command re-reads the
 * config, and handlePing reads it again on every ping.
 */
package me.Privirix.MOTD;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.ListenerOptions;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.WrappedGameProfile;
import com.comphenix.protocol.wrappers.WrappedServerPing;
import com.google.common.collect.Maps;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	FileConfiguration config;
	File configfile;
	public static Main pl;
	public List<WrappedGameProfile> playercountmessage = new ArrayList<>();
	/**
	 * A concurrent map because the packet listener runs asynchronously while joins arrive on the
	 * server thread. Players sharing one address overwrite each other's entry.
	 */
	private ConcurrentMap<InetAddress, String> playerData = Maps.newConcurrentMap();

	@Override
	public void onEnable() {

		config = this.getConfig();
		config.options().copyDefaults(true);
		saveConfig();
		configfile = new File(getDataFolder(), "config.yml");
		getLogger().info("+--------------------+");
		getLogger().info("SimpleMOTD            ");
		getLogger().info("Version 1.0           ");
		getLogger().info("+--------------------+");
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
        pl = this;


        // Each configured line becomes a profile with id "1" and a colour-translated name. The
        // list is built once here, so a later reload leaves it unchanged.
        for (String line : this.getConfig().getStringList("PlayerCountMessage")) {
            this.playercountmessage.add(new WrappedGameProfile("1", ChatColor.translateAlternateColorCodes('&', line)));
        }

        
        ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(this,
				ListenerPriority.NORMAL, Arrays.asList(PacketType.Status.Server.OUT_SERVER_INFO), ListenerOptions.ASYNC)
				{
          // handlePing sets the MOTD on the outgoing ping, then its player sample is replaced with
          // the configured profiles.
          public void onPacketSending(PacketEvent event) {
            handlePing(event,
              event.getPacket().getServerPings().read(0));
            event.getPacket().getServerPings().read(0).setPlayers(playercountmessage);
          }
        });
    }

	@Override
	public void onDisable() {
		getLogger().info("+--------------------+");
		getLogger().info("SimpleMOTD            ");
		getLogger().info("Version 1.0           ");
		getLogger().info("+--------------------+");
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event){
		Player player = event.getPlayer();
		playerData.put(getKey(player), player.getName());
	}

	private InetAddress getKey(Player player) {
		return player.getAddress().getAddress();
	}

	private void handlePing(PacketEvent event, WrappedServerPing ping){
		Player player = event.getPlayer();
		String name = playerData.get(getKey(player));
		// An address with no recorded join gets the placeholder "Guest". For example, with name
		// Steve, MOTDLine1 "&aHi %player%" becomes a green "Hi Steve", joined to line two by a
		// newline.
		if (name == null) {
			String guest = "Guest";
			ping.setMotD(ChatColor.translateAlternateColorCodes('&', ChatColor.translateAlternateColorCodes('&', getConfig().getString("MOTDLine1").replace("%player%", guest) + "\n" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("MOTDLine2").replace("%player%", guest)))));
		} else {
			 ping.setMotD(ChatColor.translateAlternateColorCodes('&', ChatColor.translateAlternateColorCodes('&', getConfig().getString("MOTDLine1").replace("%player%", name) + "\n" + ChatColor.translateAlternateColorCodes('&', getConfig().getString("MOTDLine2").replace("%player%", name)))));
		}
	}
	/**
	 * Returns false only for another command or no arguments, which lets Bukkit show the usage.
	 * Any other first argument returns true without a message.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] arg){
	    if (cmd.getName().equalsIgnoreCase("simplemotd") && arg.length >= 1){

			if(arg[0].equalsIgnoreCase("reload")){
				if(sender.hasPermission("SimpleMOTD.reload")){
					  reloadConfig();
					  // The field is reassigned so it refers to the freshly loaded configuration.
					  config = getConfig();
					  sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&7Config successfully reloaded"));
					  return true;
				}
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&cNo permission!"));
			}
			return true;
		}
	    	return false;
	}
}
