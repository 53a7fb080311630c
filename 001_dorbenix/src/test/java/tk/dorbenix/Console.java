package tk.dorbenix;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.Yaml;

/**
 * The stand-in server (stubs/) run in a folder with the given plug-ins, as the README starts it:
 * each line is typed at its console and gives back what the server printed until its next prompt.
 */
public class Console {
    private final Process server;
    private final Writer in;
    private final Reader out;
    //What the server printed while it enabled the plug-ins
    public final String started;

    public Console(File folder, Class<?>... plugins) throws Exception {
        // Runs the same Java as the tests, with the Bukkit stubs and SnakeYAML on the class path.
        // Each plug-in's jar or class folder follows as an argument.
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
                where(Bukkit.class) + File.pathSeparator + where(Yaml.class), "standin.StandInServer"));
        for (Class<?> plugin : plugins)
            command.add(where(plugin));
        // Errors are merged into the output, so stack traces show up in what read returns.
        server = new ProcessBuilder(command).directory(folder).redirectErrorStream(true).start();
        in = new OutputStreamWriter(server.getOutputStream(), StandardCharsets.UTF_8);
        out = new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8);
        started = read();
    }

    public String type(String line) throws IOException {
        in.write(line + "\n");
        // Without the flush the line stays buffered, and read waits forever for a prompt.
        in.flush();
        return read();
    }

    /** Ends the console's input: the server disables the plug-ins and exits. */
    public String stop() throws Exception {
        in.close();
        String printed = read();
        server.waitFor();
        return printed;
    }

    private String read() throws IOException {
        StringBuilder printed = new StringBuilder();
        // Reads one char at a time, so nothing past the prompt "> " is consumed. The result keeps
        // the prompt and stops short of it only at end of stream.
        for (int c; !printed.toString().endsWith("> ") && (c = out.read()) != -1; )
            printed.append((char) c);
        return printed.toString();
    }

    private static String where(Class<?> type) throws Exception {
        return new File(type.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }

    public static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Edits a file of the running server, as an admin would. */
    public static void replace(File file, String text, String with) throws IOException {
        // Replaces every occurrence. Text that isn't found leaves the file as it was, so a test
        // relying on the edit fails later, not here.
        Files.write(file.toPath(), read(file).replace(text, with).getBytes(StandardCharsets.UTF_8));
    }
}
