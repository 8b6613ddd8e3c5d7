/*
 * Parses an ini-style file into sections kept in file order, each a LinkedHashMap of keys in line
 * order. The constructor loads the file once. put and remove change only memory until save
 * rewrites the whole file, and reload discards unsaved changes. Each method locks the instance,
 * but a section returned by get is the live map and can be changed outside that lock.
 */
package com.lorrenia.mgps.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An ini file of [sections] with key=value lines, held in memory: reload reads it again, save
 * writes it back.
 */
public class ConfigFile {

    public static class ConfigSection extends LinkedHashMap<String, String> {
        /**
         * Also the key under which the section is stored in the file's map, so renaming needs
         * remove and put.
         */
        public final String name;

        public ConfigSection(String name) {
            this.name = name;
        }
    }

    private final String path;
    private final Map<String, ConfigSection> sections = new LinkedHashMap<String, ConfigSection>();

    public ConfigFile(String path) {
        this.path = path;
        reload();
    }

    /** Returns false when the file cannot be read; the sections then stay empty. */
    public synchronized boolean reload() {
        // Cleared first, so a missing file yields no sections rather than the old ones. A read
        // error midway leaves the sections parsed so far and returns false.
        sections.clear();
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            ConfigSection section = null;
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = new ConfigSection(line.substring(1, line.length() - 1));
                    // A repeated header replaces the earlier section entirely: "[a] x=1 [a] y=2"
                    // leaves section a with only y.
                    put(section);
                } else if (section != null && line.contains("=")) {
                    // Splits at the first '=', so "url=a=b" gives key "url" and value "a=b". A
                    // repeated key keeps its last value.
                    int eq = line.indexOf('=');
                    section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized boolean save() {
        // FileWriter truncates the file first and uses the platform's default charset, the same
        // one FileReader reads with. A failure midway returns false with the file only partly
        // written.
        try (Writer out = new FileWriter(path)) {
            for (ConfigSection section : sections.values()) {
                out.write("[" + section.name + "]\n");
                for (Map.Entry<String, String> e : section.entrySet()) {
                    out.write(e.getKey() + "=" + e.getValue() + "\n");
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized ConfigSection get(String section) {
        return sections.get(section);
    }

    public synchronized void put(ConfigSection section) {
        sections.put(section.name, section);
    }

    public synchronized void put(String section, String key, String value) {
        ConfigSection s = sections.get(section);
        if (s == null) {
            s = new ConfigSection(section);
            // A section named for the first time is created here and added after the existing
            // ones, so save writes it last.
            put(s);
        }
        s.put(key, value);
    }

    public synchronized void remove(String section) {
        sections.remove(section);
    }
}
