/*
 * Copies a jar entry by entry, rewriting each class's bytecode so that internal names matching the
 * from=to rules are replaced, and renaming .class entries the same way. One remapper holds the
 * ordered rules and serves both the bytecode and the entry names. An entry whose resulting name
 * repeats an earlier one is dropped.
 */
import java.io.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Rewrites class references in a jar by internal-name prefix.
 * Usage: java -cp asm.jar:asm-commons.jar Remap.java in.jar out.jar from=to [from=to ...]
 * A "from" ending in '/' maps a package prefix, otherwise one class (and its nested classes).
 */
public class Remap {
    public static void main(String[] args) throws IOException {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Arguments after the two jar paths are rules, kept in command-line order so the first
        // matching rule wins.
        for (int i = 2; i < args.length; i++) {
            String[] kv = args[i].split("=", 2);
            map.put(kv[0], kv[1]);
        }
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (Map.Entry<String, String> e : map.entrySet()) {
                    String from = e.getKey();
                    // With rule a/B=x/C, "a/B$In" becomes "x/C$In" but "a/BC" is left alone,
                    // because the character after the prefix must be '$'.
                    if (name.startsWith(from) && (from.endsWith("/") || name.length() == from.length()
                            || name.charAt(from.length()) == '$')) {
                        return e.getValue() + name.substring(from.length());
                    }
                }
                return name;
            }
        };
        Set<String> seen = new HashSet<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                byte[] data = in.readAllBytes();
                String name = entry.getName();
                if (name.endsWith(".class")) {
                    ClassReader reader = new ClassReader(data);
                    // Flags 0 keep the existing stack sizes and frames instead of recomputing
                    // them.
                    ClassWriter writer = new ClassWriter(0);
                    reader.accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                    // Drops the six-character ".class" suffix, maps the internal name, then
                    // restores the suffix.
                    name = remapper.map(name.substring(0, name.length() - 6)) + ".class";
                }
                // The first entry written under a name wins.
                if (!seen.add(name)) continue;
                out.putNextEntry(new ZipEntry(name));
                out.write(data);
                out.closeEntry();
            }
        }
    }
}
