// Stand-in for a Minecraft server (CraftBukkit) with Vault, an economy plug-in and a permissions plug-in.
// It enables the plug-in jars named on its command line, in that order, then reads console lines from
// standard input until it ends (see README.md), and disables the plug-ins.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

public class StandInServer implements Server, PluginManager, PluginLoader, ServicesManager, ScoreboardManager {
    private final PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
    private final Logger logger = new Logger("Minecraft", null) {
        public void log(LogRecord record) {
            out.println("[" + record.getLevel() + "] " + record.getMessage());
            if (record.getThrown() != null)
                record.getThrown().printStackTrace(out);
        }
    };
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final CommandSender console = message -> out.println(message);

    private final Economy economy = new Economy() {
        private final Map<UUID, Double> balances = new HashMap<>();

        public double getBalance(OfflinePlayer player) {
            return balances.getOrDefault(player.getUniqueId(), 0.0);
        }

        public boolean has(OfflinePlayer player, double amount) {
            return getBalance(player) >= amount;
        }

        public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
            return depositPlayer(player, -amount);
        }

        public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
            balances.put(player.getUniqueId(), getBalance(player) + amount);
            return new EconomyResponse();
        }
    };

    private final Permission permission = new Permission() {
        private final Map<UUID, Set<String>> groups = new HashMap<>();

        public String getName() {
            return "StandInPermissions";
        }

        public boolean playerInGroup(String world, OfflinePlayer player, String group) {
            return groups.getOrDefault(player.getUniqueId(), Collections.emptySet()).contains(group);
        }

        public boolean playerAddGroup(String world, OfflinePlayer player, String group) {
            return groups.computeIfAbsent(player.getUniqueId(), id -> new HashSet<>()).add(group);
        }
    };

    public static void main(String[] args) throws Exception {
        new StandInServer().run(args);
    }

    private StandInServer() throws Exception {
        Bukkit.setServer(this);
        plugins.put("Vault", () -> "Vault");
    }

    private void run(String[] jars) throws Exception {
        ClassLoader parent = getClass().getClassLoader();
        for (String jar : jars)
            parent = enable(jar, parent);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = prompt(in); line != null; line = prompt(in))
            try {
                console(line);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Could not run: " + line, e);
            }
        List<Plugin> enabled = new ArrayList<>(plugins.values());
        Collections.reverse(enabled);
        enabled.forEach(this::disablePlugin);
    }

    private String prompt(BufferedReader in) throws Exception {
        out.print("> ");
        out.flush();
        return in.readLine();
    }

    /** Loads a plug-in with a class loader of its own, that finds the classes of the plug-ins loaded before it. */
    private ClassLoader enable(String jar, ClassLoader parent) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, parent) {
            public URL getResource(String name) {
                return findResource(name);
            }
        };
        YamlConfiguration description = YamlConfiguration.loadConfiguration(
                new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        Map<String, PluginCommand> own = new HashMap<>();
        for (String name : description.getConfigurationSection("commands").getKeys(false))
            own.put(name, new PluginCommand(name, description.getString("commands." + name + ".usage")));
        commands.putAll(own);
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(description.getString("name"), this, loader, own);
        plugins.put(plugin.getName(), plugin);
        logger.info("Enabling " + plugin.getName());
        plugin.setEnabled(true);
        return loader;
    }

    private void console(String line) throws Exception {
        String[] words = line.split(" ", 3);
        Player player = getPlayer(words[0]);
        if (words[0].equals("join"))
            join(new StandInPlayer(words[1], words.length > 2 ? words[2] : words[1]));
        else if (words[0].equals("money"))
            economy.depositPlayer(players.getOrDefault(words[1].toLowerCase(), new StandInPlayer(words[1], words[1])), Double.parseDouble(words[2]));
        else if (words[0].startsWith("/"))
            command(console, line);
        else if (player == null)
            out.println(words[0] + " has not joined");
        else if (words.length > 2 && words[1].equals("tab"))
            tab(player, words[2]);
        else
            command(player, line.substring(words[0].length() + 1));
    }

    private void join(Player player) throws Exception {
        players.put(player.getName().toLowerCase(), player);
        logger.info(player.getName() + " joined the game");
        PlayerJoinEvent event = new PlayerJoinEvent();
        for (Listener listener : listeners)
            for (Method method : listener.getClass().getMethods())
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
                    method.invoke(listener, event);
    }

    private void command(CommandSender sender, String text) {
        String[] words = text.substring(1).split(" ");
        // Takes the label exactly as a plugin.yml names the command, unlike Bukkit, which also
        // matches the command's aliases and any case of the label.
        PluginCommand command = commands.get(words[0]);
        if (command == null)
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        else
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** What the player sees on pressing Tab after the text: a trailing space is an empty last argument. */
    private void tab(Player player, String text) {
        String[] words = text.substring(1).split(" ", -1);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        List<String> completions = commands.get(words[0]).tabComplete(player, words[0], args);
        if (completions == null) {
            completions = new ArrayList<>();
            for (Player online : players.values())
                if (online.getName().toLowerCase().startsWith(args[args.length - 1].toLowerCase()))
                    completions.add(online.getName());
        }
        player.sendMessage("Tab: " + completions);
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public ServicesManager getServicesManager() {
        return this;
    }

    public ScoreboardManager getScoreboardManager() {
        return this;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /**
     * Only an exact name in any case matches, unlike Bukkit's getPlayer, which falls back to an
     * online player whose name starts with the text.
     */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /**
     * The plugin is ignored, so a listener keeps getting events after its plugin is disabled,
     * unlike Bukkit, which unregisters a plugin's listeners when disabling it.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    public void disablePlugin(Plugin plugin) {
        if (plugin instanceof JavaPlugin)
            ((JavaPlugin) plugin).setEnabled(false);
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        Object provider = service == Economy.class ? economy : service == Permission.class ? permission : null;
        return provider == null ? null : new RegisteredServiceProvider<>((T) provider);
    }

    public Scoreboard getNewScoreboard() {
        return name -> new Team() {
            private String prefix = "";

            public void setPrefix(String prefix) {
                this.prefix = prefix;
            }

            // Prints the team and prefix to the added player whether or not that player has this
            // scoreboard set, while in the game a team prefix shows only to players viewing that
            // scoreboard.
            public void addEntry(String entry) {
                if (getPlayer(entry) != null)
                    ((StandInPlayer) getPlayer(entry)).show("team", name + ", prefix " + prefix);
            }
        };
    }

    /** A joined player: what it would see is printed behind its name, the tab list when it changes. */
    private class StandInPlayer implements Player {
        private final String name;
        private final String displayName;
        private final Map<String, String> shown = new HashMap<>();
        private Scoreboard scoreboard;

        StandInPlayer(String name, String displayName) {
            this.name = name;
            this.displayName = displayName;
        }

        void show(String what, String value) {
            if (!value.equals(shown.put(what, value)))
                sendMessage(what + ": " + value);
        }

        public String getName() {
            return name;
        }

        public String getDisplayName() {
            return displayName;
        }

        public UUID getUniqueId() {
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        public void setPlayerListName(String listName) {
            show("tab-list name", listName);
        }

        public void setPlayerListHeaderFooter(String header, String footer) {
            show("tab-list header", header + " | footer: " + footer);
        }

        public void setScoreboard(Scoreboard scoreboard) {
            this.scoreboard = scoreboard;
        }
    }
}
