// Stand-in for the game's Language: en_us translations read from assets/<ns>/lang/en_us.json.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.ClasspathResources;

public final class Language {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();
    private static final Set<String> LOADED = new HashSet<>();

    private Language() {}

    public static synchronized String get(String key) {
        Identifier.NAMESPACES.add("minecraft");
        for (String ns : Identifier.NAMESPACES.toArray(new String[0])) {
            if (LOADED.add(ns)) {
                JsonElement json = ClasspathResources.readJson("assets/" + ns + "/lang/en_us.json");
                if (json != null) json.getAsJsonObject().entrySet().forEach(e -> TRANSLATIONS.put(e.getKey(), e.getValue().getAsString()));
            }
        }
        return TRANSLATIONS.get(key);
    }

    public static String format(String key, Object[] args) {
        String pattern = get(key);
        if (pattern == null) return key;
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                out.append(c);
                continue;
            }
            int j = i + 1;
            int index = -1;
            while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
            if (j > i + 1 && j < pattern.length() && pattern.charAt(j) == '$') {
                index = Integer.parseInt(pattern.substring(i + 1, j)) - 1;
                j++;
            } else {
                j = i + 1;
            }
            char type = j < pattern.length() ? pattern.charAt(j) : ' ';
            if (type == '%') {
                out.append('%');
            } else if (type == 's' || type == 'd') {
                int n = index >= 0 ? index : next++;
                Object arg = n < args.length ? args[n] : "";
                out.append(arg instanceof Component comp ? comp.getString() : String.valueOf(arg));
            } else {
                out.append(pattern, i, Math.min(j + 1, pattern.length()));
            }
            i = j;
        }
        return out.toString();
    }
}
