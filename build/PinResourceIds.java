/*
 * Generates values/public.xml and values/ids_pinned.xml in a res copy so that each resource keeps
 * the id held in R.java. readR parses R.java into a map from resource type to field name to
 * integer value. main then walks the res copy and collects names per type: names come from file
 * names outside values directories, and readValues adds names from tags inside values XML. Every
 * @+id found in any XML file is also collected. After that, main pairs each name with its R value,
 * and it throws before writing either file if any name has no value.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: pins every resource that the res tree defines to the id that R.java gives it.
 * Writes values/public.xml (and an id item for each id that only a layout's @+id defines) into
 * the copy of res/ that aapt packages, so the apk's ids match the compiled R constants.
 * Usage: java PinResourceIds.java path/to/R.java path/to/res-copy
 */
public class PinResourceIds {

    /**
     * Captures a nested class name such as "layout". That name becomes the type key, so it must
     * match the res directory prefixes and the type attributes collected in main.
     */
    private static final Pattern R_CLASS = Pattern.compile("public static final class (\\w+)");
    /**
     * Only fields whose value is written as a decimal literal are read. Any name without such a
     * line ends up in the missing set.
     */
    private static final Pattern R_FIELD = Pattern.compile("public static final int (\\w+) = (\\d+);");
    private static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");
    /**
     * Group 1 is the tag, group 3 the name, and groups 2 and 4 the attributes before and after it.
     * readValues searches groups 2 and 4 for a type attribute.
     */
    private static final Pattern VALUE = Pattern.compile(
            "<(string|color|dimen|style|string-array|integer-array|array|bool|integer|item)\\s([^>]*?)\\bname=\"([^\"]+)\"([^>]*)>");
    private static final Pattern ITEM_TYPE = Pattern.compile("type=\"(\\w+)\"");

    public static void main(String[] args) throws IOException {
        Map<String, Map<String, Integer>> rIds = readR(Path.of(args[0]));
        Path res = Path.of(args[1]);
        Map<String, Set<String>> defined = new TreeMap<>();
        Set<String> layoutIds = new TreeSet<>();
        try (Stream<Path> files = Files.walk(res)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Keeps the part before the first hyphen, so "drawable-hdpi" and "drawable" share
                // the type "drawable", and "values-zh" counts as "values".
                String dir = file.getParent().getFileName().toString().split("-")[0];
                // Strips the last extension and a ".9" before it, e.g. "btn.9.png" becomes "btn"
                // and "main.xml" becomes "main".
                String name = file.getFileName().toString().replaceFirst("(\\.9)?\\.[^.]+$", "");
                if (!dir.equals("values")) {
                    // The TreeSet merges the same name found under several qualifier directories.
                    defined.computeIfAbsent(dir, k -> new TreeSet<>()).add(name);
                }
                if (file.toString().endsWith(".xml")) {
                    String text = Files.readString(file, StandardCharsets.UTF_8);
                    // Every XML file is scanned, not only layouts, and each @+id name is kept
                    // once.
                    Matcher id = NEW_ID.matcher(text);
                    while (id.find()) {
                        layoutIds.add(id.group(1));
                    }
                    if (dir.equals("values")) {
                        readValues(text, defined);
                    }
                }
            }
        }
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        Set<String> missing = new TreeSet<>();
        // Ids declared in values with type="id" are already in this set. For those, add returns
        // false, so no second item is written for them.
        Set<String> idsDefined = defined.computeIfAbsent("id", k -> new TreeSet<>());
        for (String id : layoutIds) {
            if (idsDefined.add(id)) {
                ids.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
            }
        }
        for (Map.Entry<String, Set<String>> type : defined.entrySet()) {
            // A type with no R class gets an empty map, so every name of that type goes to
            // missing.
            Map<String, Integer> known = rIds.getOrDefault(type.getKey(), Map.of());
            for (String name : type.getValue()) {
                // R field names use underscores where resource names use dots, e.g. style
                // "Theme.App" is looked up as "Theme_App".
                Integer value = known.get(name.replace('.', '_'));
                if (value == null) {
                    missing.add(type.getKey() + "/" + name);
                    continue;
                }
                // The value is written in hex, e.g. 2131034112 becomes id="0x7f050000".
                pub.append("    <public type=\"").append(type.getKey()).append("\" name=\"").append(name)
                        .append("\" id=\"0x").append(Integer.toHexString(value)).append("\"/>\n");
            }
        }
        // Checked before any write, so a run with an unmatched name writes neither file.
        if (!missing.isEmpty()) {
            throw new IllegalStateException("R.java holds no id for " + missing);
        }
        // The values directory must already exist in the res copy, or the write throws.
        Files.writeString(res.resolve("values/public.xml"), pub.append("</resources>\n"), StandardCharsets.UTF_8);
        Files.writeString(res.resolve("values/ids_pinned.xml"), ids.append("</resources>\n"), StandardCharsets.UTF_8);
    }

    private static Map<String, Map<String, Integer>> readR(Path rJava) throws IOException {
        Map<String, Map<String, Integer>> rIds = new TreeMap<>();
        Map<String, Integer> current = null;
        for (String line : Files.readAllLines(rJava, StandardCharsets.UTF_8)) {
            Matcher type = R_CLASS.matcher(line);
            Matcher field = R_FIELD.matcher(line);
            // Class lines are tested first. Field lines seen before any class line are skipped
            // because current is still null.
            if (type.find()) {
                // computeIfAbsent merges a class name that appears twice into one map.
                current = rIds.computeIfAbsent(type.group(1), k -> new TreeMap<>());
            } else if (field.find() && current != null) {
                current.put(field.group(1), Integer.valueOf(field.group(2)));
            }
        }
        return rIds;
    }

    private static void readValues(String text, Map<String, Set<String>> defined) {
        Matcher value = VALUE.matcher(text);
        while (value.find()) {
            String type = value.group(1);
            if (type.equals("item")) {
                // The attributes before and after the name are joined, so type is found wherever
                // it stands in the tag.
                Matcher itemType = ITEM_TYPE.matcher(value.group(2) + value.group(4));
                if (!itemType.find()) {
                    continue; // an item inside a style or an array
                }
                type = itemType.group(1);
            } else if (type.endsWith("array")) {
                type = "array";
            }
            defined.computeIfAbsent(type, k -> new TreeSet<>()).add(value.group(3));
        }
    }
}
