/*
 * Supplies tab completion for the tabcleaner/tc command, choosing suggestions from how many words
 * are typed and what the first two say. The first word is an action (add, set, remove) and the
 * second a target (group or player). Later positions offer rank names read fresh from the config
 * through getRanks. Returning null lets Bukkit use its default completion, while an empty list
 * offers nothing.
 */
package tk.dorbenix.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

import tk.dorbenix.tabcleaner.TabCleaner;

public class AutoCompleteCMD implements TabCompleter{
	
	private TabCleaner plugin = null;
    /**
     * Replaced on every getRanks call, so it only holds the latest config read.
     */
    private Map<String, Refrence.rank> Ranks = new HashMap<String, Refrence.rank>();
    
    
	public AutoCompleteCMD(TabCleaner main){
		plugin = main;
	}
	
	/**
	 * Maps each top-level key under "ranks" to a rank object named by that key, with its rank
	 * string and colorized prefix; a key "vip" reads "ranks.vip.rank" and "ranks.vip.prefix".
	 */
	public Map<String, Refrence.rank> getRanks(){
		Ranks = new HashMap<String, Refrence.rank>();
		// getValues(false) returns only direct children, so a rank's own fields are not taken as
		// ranks.
		Map<String, Object> ranks = plugin.getConfig().getConfigurationSection("ranks").getValues(false);
		for (Map.Entry<String, Object> rank : ranks.entrySet()) { 
			Refrence.rank subRank = new Refrence.rank();
			subRank.setName(rank.getKey());
			subRank.setRank(plugin.getConfig().getString("ranks." + rank.getKey() + ".rank"));
			subRank.setPrefix(
					Refrence.colorize(
							plugin.getConfig().getString("ranks." + rank.getKey() + ".prefix")
					    )
					);
			Ranks.put(rank.getKey(), subRank);
		}
		return Ranks;
	}

	@Override
	public List<java.lang.String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
		
		List<String> completions = new ArrayList<String>();
		if(command.getName().equalsIgnoreCase("tabcleaner") || command.getName().equalsIgnoreCase("tc")){
			
		  // args holds the words typed so far, including the one being completed, so length 1
		  // means the first word.
		  if(args.length == 1) {
			    completions.add("add");
			    completions.add("set");
			    completions.add("remove");
			    return completions;
        } 
		  else if((args.length == 2) && (args.length <= 3)){
			  completions.add("group");
			  completions.add("player");
			  return completions;
		  }
		  else if(args.length >= 3){
			  if(args[1].equalsIgnoreCase("player")){
				  if(args[0].equalsIgnoreCase("add")){
					  // With three words the player name falls back to Bukkit's default
					  // completion; later positions get nothing.
					  if(args.length == 3)
						    return null;
					  return completions;
				  }
				  else if(args[0].equalsIgnoreCase("set")){
					  if(args.length < 4){
						    if(args.length == 3)
							    return null;
						    return completions;
					  }
					  else if(args.length < 5) {
						    completions.add("group");
						    return completions;
					  }
					  else if(args.length < 6) {
				        	getRanks().keySet().forEach((key) -> completions.add(key));  
						    return completions;
					  }
					  else if (args.length < 7) {
						    return completions;
					  }
				  }
				  else if(args[0].equalsIgnoreCase("remove")){
					  if(args.length == 3)
						    return null;
					  return completions;
				  }
				  
			  }
			  
			  else if(args[1].equalsIgnoreCase("group")){
				  if(args[0].equalsIgnoreCase("add")){
					  if(args.length == 3) getRanks().keySet().forEach((key) -> completions.add(key));
					  return completions;
				  }
				  else if(args[0].equalsIgnoreCase("set")){
					  if(args.length < 4){
				        	getRanks().keySet().forEach((key) -> completions.add(key));   
						  	return completions;
					  }
					  else if(args.length < 5){
						    completions.add("rank");
						    completions.add("prefix");
						    completions.add("name");
						    return completions;
					  }
					  else if (args.length < 6) return completions;
						  
				  }
				  else if(args[0].equalsIgnoreCase("remove")){
					  if(args.length == 3) getRanks().keySet().forEach((key) -> completions.add(key));
					  return completions;
				  }
			  }
		  }
		}
		
		// Reached for other commands and unmatched combinations, such as seven words after "set
		// player".
		return null;
	}

}
