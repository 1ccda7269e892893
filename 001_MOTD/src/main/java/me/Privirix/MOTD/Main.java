/*
 * Personalises the server-list entry for a Bukkit server through ProtocolLib. On join, each
 * player's IP address is remembered against their name. When a status ping is sent, an async
 * handler looks up the pinging address, fills the two configured MOTD lines and the hover
 * player-list lines with that name (or a configured fallback) and live player counts, and writes
 * them into the outgoing ping. The shared profile list is rebuilt on every ping, so the handler
 * must fill it before attaching it.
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
import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{
	FileConfiguration config;
	File configfile;
	public static Main pl;
	public List<WrappedGameProfile> playercountmessage = new ArrayList<WrappedGameProfile>();
	private ConcurrentMap<InetAddress, String> playerData = Maps.newConcurrentMap();
    /**
     * Trailing space lets log and chat messages append the next word directly after the version.
     */
    public String Version = this.getDescription().getVersion() + " ";
	public void onEnable(){
        pl = this;
        config = getConfig();
        // Copying defaults and then saving writes any missing keys from the bundled config into
        // config.yml on first run.
        config.options().copyDefaults(true);
        saveConfig();
        configfile = new File(this.getDataFolder(), "config.yml");
		this.getLogger().info("SimpleMotd " + Version + "by sampledev is now enabled");
    	Bukkit.getServer().getPluginManager().registerEvents(this, this);
    	SetupMotd();
	}
    public void onDisable(){
    	this.getLogger().info("SimpleMotd " + Version + "by sampledev is now disabled");
    }
    /**
     * Rebuilds the hover list from scratch so earlier pings leave no stale lines. With the flag
     * off, the list ends up empty and the ping shows no sample names.
     */
    public void SetupPCM(String variable){
    	  String online = (new StringBuilder()).append(Bukkit.getOnlinePlayers().size()).toString();
          String max = (new StringBuilder()).append(Bukkit.getMaxPlayers()).toString();
          // Counts every player who has ever joined, not just those online.
          String totalp = (new StringBuilder()).append(Bukkit.getOfflinePlayers().length).toString();
		playercountmessage.clear();
		for(String line : getConfig().getStringList("PlayerCountMessage"))
		{
				if(getConfig().getBoolean("use-PlayerCountMessage"))
				playercountmessage.add(new WrappedGameProfile("1",ChatColor.translateAlternateColorCodes('&', line).replace("%player%", variable).replace("%onlineplayers%", online).replace("%maxplayers%", max).replace("%totalplayers%", totalp)));
		}
    }
    public void SetupMotd(){
    	// Rewrites the server list ping response asynchronously
    	ProtocolLibrary.getProtocolManager().getAsynchronousManager().registerAsyncHandler(new PacketAdapter(
                this, ListenerPriority.NORMAL, Arrays.asList(PacketType.Status.Server.OUT_SERVER_INFO), ListenerOptions.ASYNC)
                {
    			// The method is synchronized because the handler runs on four worker threads while
    			// sharing one profile list. Without it, two pings could rebuild the list at the
    			// same time.
    			@Override
    			public synchronized void onPacketSending(PacketEvent event)
    			{
    				// handlePing must run first because it rebuilds playercountmessage before that
    				// list is attached to the ping.
    				handlePing(event, event.getPacket().getServerPings().read(0));
    				event.getPacket().getServerPings().read(0).setPlayers(playercountmessage);
    			}
                }
                ).start(4);
    }
	@EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // Keyed only by IP address, so players sharing an address overwrite each other and the
        // last to join wins. Entries are never removed.
        playerData.put(getKey(player), player.getName());
    }
    private InetAddress getKey(Player player) {
        return player.getAddress().getAddress();
    }
    /**
     * Picks the name for the pinging address and renders both MOTD lines with the same
     * placeholders. Each line is colour-translated separately and the two are joined with a
     * newline. For example, "&aHi %player%" with no known name and fallback "Guest" becomes "§aHi
     * Guest".
     */
    private void handlePing(PacketEvent event, WrappedServerPing ping) {
        Player player = event.getPlayer();
        String name = playerData.get(getKey(player));
        if (name == null) {
        	String guest = getConfig().getString("PlayerNotFoundName");
        	SetupPCM(guest);
        	String online = (new StringBuilder()).append(Bukkit.getOnlinePlayers().size()).toString();
            String max = (new StringBuilder()).append(Bukkit.getMaxPlayers()).toString();
            String totalp = (new StringBuilder()).append(Bukkit.getOfflinePlayers().length).toString();
            ping.setMotD(ChatColor.translateAlternateColorCodes('&', getConfig().getString("MOTDLine1").replace("%player%",guest).replace("%onlineplayers%", online).replace("%maxplayers%", max).replace("%totalplayers%", totalp) + "\n" + ChatColor.translateAlternateColorCodes('&',getConfig().getString("MOTDLine2").replace("%player%",guest).replace("%onlineplayers%", online).replace("%maxplayers%", max).replace("%totalplayers%", totalp))));
        }else{
        	SetupPCM(name);
        	String online = (new StringBuilder()).append(Bukkit.getOnlinePlayers().size()).toString();
            String max = (new StringBuilder()).append(Bukkit.getMaxPlayers()).toString();
            String totalp = (new StringBuilder()).append(Bukkit.getOfflinePlayers().length).toString();
            ping.setMotD(ChatColor.translateAlternateColorCodes('&', getConfig().getString("MOTDLine1").replace("%player%",name).replace("%onlineplayers%", online).replace("%maxplayers%", max).replace("%totalplayers%", totalp) + "\n" + ChatColor.translateAlternateColorCodes('&',getConfig().getString("MOTDLine2").replace("%player%",name).replace("%onlineplayers%", online).replace("%maxplayers%", max).replace("%totalplayers%", totalp))));
        }
    }

    /**
     * Accepts only players and command blocks, so the console gets no reply. An unrecognised first
     * argument is silently ignored. Returning true in every case stops Bukkit from printing its
     * own usage text.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label,String[] args){
        if(sender.hasPermission("simplemotd.reload")){
                if((sender instanceof Player)||(sender instanceof BlockCommandSender)){
                    if(label.equalsIgnoreCase("simplemotd")){
                        if(args.length >= 1){
                            //reload
                            if(args[0].equalsIgnoreCase("reload")){
                            	reloadConfig();
                            	// Re-reads the field after the reload so that it points at the
                            	// freshly loaded configuration.
                            	this.config = getConfig();
                                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cMaintenance on!"));
                            }
                                //about
                            else if(args[0].equalsIgnoreCase("about")){
                                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6SimpleMotd" + this.Version + "by Sampledev"));
                            }
                        }else sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cUsage: simplemotd reload/about"));

                    }
                }
            }else sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cNo permissions!"));
            return true;
    }
}
