package tk.dorbenix.util;

//Hold Global Constants

public class Refrence {
    public static final String PluginName = "TropicalPlugin";
}
