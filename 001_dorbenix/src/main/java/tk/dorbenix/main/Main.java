package tk.dorbenix.main;

import java.util.ArrayList;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import tk.dorbenix.util.ConfigWorkStation;
import tk.dorbenix.util.ConsoleMessager;
import tk.dorbenix.util.PermissionInteractor;

/**
 * Static fields are shared by every caller; getRanks and getFileConfig read them without an
 * instance, so they stay null until onEnable has run.
 */
public class Main extends JavaPlugin implements Listener, CommandExecutor {

    private static FileConfiguration config = null;
    private static Main plugin = null;
    private static ArrayList<String[]> list = new ArrayList<>();
    private ConfigWorkStation conf = null;
    private static Permission perm = null;
    private static Economy econ = null;

    /**
     * Called when the server enables the plugin.
     * Loads the config, hooks the dependencies,
     * registers the commands and loads the ranks.
     */
    public void onEnable(){
        LoadConfig();
        // Set before anything can call getRanks, which dereferences it.
        plugin = this;
        if(!RegisterDepends())
        {
            ConsoleMessager.Danger("Something went wrong while adding dependencies, please make sure you have Vault and Luckperms");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        if(!RegisterCommands())
        {
            ConsoleMessager.Danger("Something went wrong registering Commands. Please Contact Plugin Author!!!");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        try {
            // The constructor reads the permission service hooked by RegisterDepends, so it must
            // come after it; any exception it throws disables the plugin.
            new PermissionInteractor(this);
        }catch(Exception e)
        {
            ConsoleMessager.Danger("This Error is most likely caused by lack of permission manager e.g PEX, luckperms");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // Ranks are loaded before ConfigWorkStation checks the config, so the list reflects the
        // file as first read.
        LoadRank();
        conf = new ConfigWorkStation(this);
        if(conf.testConfUpdate() == false)
            ConsoleMessager.Danger("Plugin Config Out Of Date Please Use /rankconfigupdate to resolve");
        else
            ConsoleMessager.info("Config is upto date");
        ConsoleMessager.info("Plugin Enabled");
    }

    /**
     * Reloads the config and the ranks,
     * then lists the ranks in console.
     */
    public void reloadAll(){
        ConsoleMessager.info("Reloading Plugin");
        try {
            // The file is re-read first so LoadRank sees the new values; LoadConfig then refreshes
            // the static config reference.
            this.reloadConfig();
            LoadRank();
            LoadConfig();
            DisplayRanks();
        }catch(Exception e)
        {
            ConsoleMessager.Danger("Error While Reloading");
            e.printStackTrace();
        }
        ConsoleMessager.info("Plugin Reloaded");
    }

    /**
     * Sets the default config, then it loads any
     * values in the config file to the config
     * variable.
     * @return true if the config was loaded
     */
    private boolean LoadConfig()
    {
        try {
            // saveDefaultConfig only writes config.yml when none exists, so user edits survive;
            // saveConfig writes the loaded values back out.
            this.saveDefaultConfig();
            this.saveConfig();
            config = this.getConfig();
            return true;
        }catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Registers all the commands for the plugin.
     * @return true if every command was registered
     */
    private boolean RegisterCommands()
    {
        try{
            // One executor serves all player commands; rankreload and rankconfigupdate are handled
            // by onCommand here. getCommand returns null for a name missing from plugin.yml, which
            // lands in the catch.
            CommandExecutor Commander = new CommandEvent(this);
            getCommand("ranks").setExecutor(Commander);
            getCommand("rank").setExecutor(Commander);
            getCommand("hr").setExecutor(Commander);
            getCommand("highrank").setExecutor(Commander);
            getCommand("cash").setExecutor(Commander);
            getCommand("rankup").setExecutor(Commander);
            getCommand("ru").setExecutor(Commander);

            getCommand("rankreload").setExecutor(this);
            getCommand("rankconfigupdate").setExecutor(this);
            return true;
        }catch(Exception e)
        {
            return false;
        }
    }

    /**
     * Gets the highest configured rank the player is in.
     * @param sender the player
     * @return the rank name, or null if the player has none
     */
    String getHighestRole(CommandSender sender)
    {
        // The sender must be a Player; this cast sits outside any try.
        Player player = (Player) sender;
        ArrayList<String> Ranks = new ArrayList<>();
        LoadRank();
        list.forEach(element -> {
            try{
                // Ranks is cleared on each match, so the last matching entry in config order wins.
                // A player in groups at indexes 0 and 2 gets index 2's name.
                if(perm.playerInGroup(null, player, element[0].trim())) {
                    Ranks.clear();
                    Ranks.add(element[0].trim());
                }
            }catch (Exception e1)
            {
                // A rank with no name gives a null element[0], so trim throws here.
                if(e1 instanceof NullPointerException)
                    ConsoleMessager.Warning("Check Config As A Developer Has Entered The Wrong Rank Name!!!");
                ConsoleMessager.info("Error in getting highest role.\n");
                e1.printStackTrace();
            }
        });
        try {
            // Ranks never holds more than one entry.
            if(Ranks.isEmpty())
            {
                return null;
            }
            return Ranks.get(0);
        }catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Clears the plugin reference made when onEnable() is called.
     * The plugin is no longer active.
     */
    public void onDisable(){
        plugin = null;
        ConsoleMessager.info("Plugin Disabled");
    }

    /**
     * Method used to display all the ranks in console
     */
    private void DisplayRanks()
    {
        // Walks the real keys, unlike LoadRank, which reads them by index.
        ConfigurationSection sec = this.getConfig().getConfigurationSection("Ranks");
        if(sec != null)
            for(String S : sec.getKeys(false))
            {
                ConsoleMessager.info(this.getConfig().getString("Ranks." + S + ".name") + " / $" + this.getConfig().getString("Ranks." + S + ".cost"));
            }
    }

    /**
     * Updates the ranks based on new data from the config.yml.
     * Not only that, it gets the config section containing all the
     * ranks, then it iterates and stores all ranks in an object
     * containing the parts to the Rank, the Name and the Cost.
     * This Object is stored in Array List "list"
     */
    private void LoadRank()
    {
        // The list is replaced rather than cleared, so a list handed out earlier keeps its old
        // contents.
        list = new ArrayList<>();
        ConfigurationSection sec = this.getConfig().getConfigurationSection("Ranks");
        // Keys must be 0 to n-1. Keys "0", "1", "3" give size 3, reads 0, 1 and 2, and the third
        // entry is {null, null}.
        if(sec != null)
            for(int i = 0; i < sec.getKeys(false).size(); i++)
            {
                list.add(new String[]{this.getConfig().getString("Ranks." + i + ".name"), this.getConfig().getString("Ranks." + i + ".cost")});
            }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

        String cmdName = cmd.getName();
        if (cmdName.equalsIgnoreCase("rankreload")) {
            reloadAll();
            // Console senders get no reply; they see the log lines from reloadAll instead.
            if (sender instanceof Player)
                sender.sendMessage(ChatColor.GOLD.toString() + ChatColor.BOLD + "Reloaded!!");
            return true;
        } else if (cmdName.equalsIgnoreCase("rankconfigupdate")) {
            if (conf.testConfUpdate()) {
                if (sender instanceof Player)
                    sender.sendMessage(ChatColor.GREEN + "The Plugins config is up to date!");
                else
                    ConsoleMessager.info("The Plugins config is up to date!");
                return true;
            } else {
                ConsoleMessager.Warning("Updating Config File");
                if (sender instanceof Player)
                    sender.sendMessage(ChatColor.GOLD.toString() + ChatColor.BOLD + "Updating Config");
                // The config is updated before reloadAll so the ranks are read from the updated
                // file.
                conf.updateConfig();
                ConsoleMessager.Warning("Config Up To Date");
                if (sender instanceof Player)
                    sender.sendMessage(ChatColor.GOLD.toString() + ChatColor.BOLD + "Config Up To Date");

                //Now we should Reload Once again
                reloadAll();
                if (sender instanceof Player)
                    sender.sendMessage(ChatColor.GOLD.toString() + ChatColor.BOLD + "Config updated and loaded");

                return true;
            }
        }
        else
            return false;
    }

    /**
     * Hooks the economy and permission services through Vault.
     * @return true if both were set up
     */
    private boolean RegisterDepends()
    {
        try {
            // Economy is checked first; a failure in either hook disables the plugin.
            if (!setupEconomy()) {
                ConsoleMessager.Warning("Econ Failed To Setup, Do you have a economy plugin installed? e.g essentialsEcon");
                return false;
            }
            if (!setupPermissions()) {
                ConsoleMessager.Warning("Permission Plugin failed to be setup, do you have Vault & perm plugin?");
                return false;
            }
        }catch(Exception e)
        {
            ConsoleMessager.Danger("Error in setting up dependencies, most likely the permission plugin.");
            return false;
        }
        return true;
    }

    /**
     * Sets up the economy vault object
     * @return true if an economy provider was found
     */
    private boolean setupEconomy()
    {
        // Only the economy check looks for the Vault plugin itself.
        if(getServer().getPluginManager().getPlugin("Vault") == null)
            return false;
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if(rsp == null)
            return false;
        econ = rsp.getProvider();
        return econ != null;
    }

    /**
     * Sets up the permission vault object
     * @return true if a permission provider was found
     */
    private boolean setupPermissions()
    {
        RegisteredServiceProvider<Permission> permissionProvider = getServer().getServicesManager().getRegistration(Permission.class);
        if(permissionProvider != null)
            perm = permissionProvider.getProvider();
        return (perm != null);
    }

    /**
     * Gets the economy object.
     * @return the economy
     */
    static public Economy getEconomy()
    {
        return econ;
    }

    /**
     * Gets the permissions object
     * @return the permissions
     */
    static public Permission getPermission()
    {
        return perm;
    }

    /**
     * Get's the rank list
     * @return the ranks as name and cost pairs
     */
    static public ArrayList<String[]> getRanks()
    {
        // Reloads on each call, then returns the shared static list; throws if called while plugin
        // is null.
        plugin.LoadRank();
        return list;
    }


    /**
     * Gets the config file of the plugin.
     * @return the config
     */
    static public FileConfiguration getFileConfig()
    {
        return config;
    }
}
