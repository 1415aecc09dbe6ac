// Stand-in for the game's Language: en_us translations read from assets/<ns>/lang/en_us.json.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;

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

    public static String translate(String key) {
        String text = get(key);
        return text != null ? text : key;
    }
}
