/*
 * Stand-in for the BungeeCord proxy, which no registry serves. It loads the plugins of a folder with the
 * API's own PluginManager and lets typed lines play players:
 *   join NAME [PERMISSION ...]   NAME comes online and ServerConnectedEvent is called
 *   quit NAME                    PlayerDisconnectEvent is called and NAME goes offline
 *   NAME /COMMAND ARGS           the command is dispatched as NAME
 * Each message a player gets is printed as "[NAME] text", colour codes stripped.
 * Members of ProxyServer that nothing calls return null or do nothing.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class StandinProxy extends ProxyServer {

    private final NavigableMap<String, UUID> profiles = new ConcurrentSkipListMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, ProxiedPlayer> players = new ConcurrentSkipListMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Logger logger = Logger.getLogger("StandinProxy");
    private final PrintStream out;
    private final CommandSender console;
    private PluginManager pluginManager;
    private File pluginsFolder;

    public StandinProxy(PrintStream out) throws IOException {
        this.out = out;
        this.console = (CommandSender) sender(CommandSender.class, "CONSOLE", null, null);
        System.setProperty("reportsystem.profiles", ProfileService.start(profiles));
    }

    public static void main(String[] args) throws IOException {
        StandinProxy proxy = new StandinProxy(System.out);
        ProxyServer.setInstance(proxy);
        proxy.start(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            proxy.type(line);
        }
        proxy.disable();
        System.exit(0);
    }

    /** Loads and enables the plugins of this folder, with no player online. */
    public void start(File folder) {
        players.clear();
        pluginsFolder = folder;
        pluginManager = new PluginManager(this);
        pluginManager.detectPlugins(folder);
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
    }

    public void disable() {
        for (Plugin plugin : pluginManager.getPlugins()) {
            plugin.onDisable();
        }
    }

    public void type(String line) {
        String[] words = line.trim().split("\\s+");
        if (words.length >= 2 && words[0].equals("join")) {
            UUID uuid = profiles.computeIfAbsent(words[1], name -> UUID.randomUUID());
            List<String> permissions = Arrays.asList(words).subList(2, words.length);
            ProxiedPlayer player = (ProxiedPlayer) sender(ProxiedPlayer.class, words[1], uuid, permissions);
            players.put(words[1], player);
            // The event carries a null server, whereas BungeeCord passes the server the player
            // connected to.
            pluginManager.callEvent(new ServerConnectedEvent(player, null));
            return;
        }
        boolean quit = words[0].equals("quit");
        if (words.length < 2 || !quit && !words[1].startsWith("/")) {
            out.println("? join NAME [PERMISSION ...] | quit NAME | NAME /COMMAND ARGS");
            return;
        }
        String name = quit ? words[1] : words[0];
        ProxiedPlayer player = players.get(name);
        if (player == null) {
            out.println("? " + name + " is not online");
        } else if (quit) {
            pluginManager.callEvent(new PlayerDisconnectEvent(player));
            players.remove(name);
        } else if (!pluginManager.dispatchCommand(player, line.trim().substring(words[0].length()).trim().substring(1))) {
            out.println("? unknown command " + words[1]);
        }
    }

    /** A player or the console: answers only what the plugin and the API call. */
    private Object sender(Class<?> type, String name, UUID uuid, Collection<String> permissions) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            switch (method.getName()) {
                case "getName":
                case "toString":
                    return name;
                case "getUniqueId":
                    return uuid;
                case "hasPermission":
                    return permissions == null || permissions.contains(args[0]);
                case "isConnected":
                    return players.get(name) == self;
                case "equals":
                    return self == args[0];
                case "hashCode":
                    return System.identityHashCode(self);
                case "sendMessage":
                    print(name, args);
                    return null;
                default:
                    // Any other method throws UnsupportedOperationException, where a real player
                    // or console would answer it.
                    throw new UnsupportedOperationException(method.getName());
            }
        });
    }

    private void print(String name, Object[] args) {
        String text = "";
        boolean actionBar = false;
        for (Object arg : args) {
            if (arg == ChatMessageType.ACTION_BAR) {
                actionBar = true;
            } else if (arg instanceof String) {
                text = (String) arg;
            } else if (arg instanceof BaseComponent) {
                text = ((BaseComponent) arg).toLegacyText();
            } else if (arg instanceof BaseComponent[]) {
                text = BaseComponent.toLegacyText((BaseComponent[]) arg);
            }
        }
        out.println("[" + name + "] " + (actionBar ? "(action bar) " : "") + ChatColor.stripColor(text));
    }

    @Override
    public String getName() {
        return "StandinProxy";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public String getTranslation(String name, Object... args) {
        // Gives back the key unchanged and ignores args, unlike BungeeCord, which looks the key up
        // in its message bundle and formats it, so plugin output shows raw keys such as
        // no_permission.
        return name;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Collection<ProxiedPlayer> getPlayers() {
        return Collections.unmodifiableCollection(new ArrayList<>(players.values()));
    }

    @Override
    public ProxiedPlayer getPlayer(String name) {
        return players.get(name);
    }

    @Override
    public ProxiedPlayer getPlayer(UUID uuid) {
        // Always null, unlike BungeeCord, which returns the online player with that UUID.
        return null;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CommandSender getConsole() {
        return console;
    }

    @Override
    public File getPluginsFolder() {
        return pluginsFolder;
    }

    @Override
    public Collection<String> getDisabledCommands() {
        return Collections.emptyList();
    }

    @Override
    public ProxyConfig getConfig() {
        // Only isLogCommands answers, with false; every other config getter returns null, unlike a
        // real proxy configuration.
        return (ProxyConfig) Proxy.newProxyInstance(ProxyConfig.class.getClassLoader(), new Class<?>[]{ProxyConfig.class},
                (self, method, args) -> method.getName().equals("isLogCommands") ? false : null);
    }

    @Override
    public Map<String, ServerInfo> getServers() {
        // Null, unlike BungeeCord, which returns its configured servers by name.
        return null;
    }

    @Override
    public ServerInfo getServerInfo(String name) {
        return null;
    }

    @Override
    public ConfigurationAdapter getConfigurationAdapter() {
        return null;
    }

    @Override
    public void setConfigurationAdapter(ConfigurationAdapter adapter) {
    }

    @Override
    public ReconnectHandler getReconnectHandler() {
        return null;
    }

    @Override
    public void setReconnectHandler(ReconnectHandler handler) {
    }

    @Override
    public void stop() {
    }

    @Override
    public void stop(String reason) {
    }

    @Override
    public void registerChannel(String channel) {
    }

    @Override
    public void unregisterChannel(String channel) {
    }

    @Override
    public Collection<String> getChannels() {
        return null;
    }

    @Override
    public String getGameVersion() {
        return null;
    }

    @Override
    public int getProtocolVersion() {
        return 0;
    }

    @Override
    public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
        return null;
    }

    @Override
    public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
        return null;
    }

    @Override
    public TaskScheduler getScheduler() {
        // Null, unlike BungeeCord, which returns its task scheduler.
        return null;
    }

    @Override
    public int getOnlineCount() {
        // Always 0 even while players are online, unlike BungeeCord, which counts connected
        // players.
        return 0;
    }

    /**
     * These broadcasts do nothing, where BungeeCord sends the message to every online player.
     */
    @Override
    public void broadcast(String message) {
    }

    @Override
    public void broadcast(BaseComponent... message) {
    }

    @Override
    public void broadcast(BaseComponent message) {
    }

    @Override
    public Collection<ProxiedPlayer> matchPlayer(String match) {
        // Null, unlike BungeeCord, which returns the online players whose names match.
        return null;
    }

    @Override
    public Title createTitle() {
        return null;
    }

    @Override
    public Unsafe unsafe() {
        return null;
    }
}
