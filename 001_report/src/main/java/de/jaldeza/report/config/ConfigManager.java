/*
 * Loads config.yml from the plugin data folder, adds any missing defaults for the reason list, the
 * notify flag and the language, and serves values through a Guava LoadingCache keyed by path.
 * Writes through set and setList change the configuration, save the file at once and invalidate
 * that path, so the next get reloads it. getList reads the configuration directly, bypassing the
 * cache.
 */
package de.jaldeza.report.config;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import de.jaldeza.report.ReportSystem;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class ConfigManager {

    Configuration configuration;
    File file;

    /**
     * The cache has no expiry or size limit; entries load lazily from the current configuration
     * field and leave only through invalidate.
     */
    LoadingCache<String, Object> configCache = CacheBuilder.newBuilder().build(new CacheLoader<String, Object>() {
        @Override
        public Object load(String s) throws Exception {
            return configuration.get(s);
        }
    });


    /**
     * Loading must come first because setDefaults reads and writes the loaded configuration.
     */
    public ConfigManager() {
        loadConfig();
        setDefaults();
    }

    /**
     * Only absent keys are written, so values an admin has edited survive restarts. Each default
     * saves separately, so a fresh file is written up to three times.
     */
    private void setDefaults(){
        if (configuration.get("Report.Reasons") == null) {
            configuration.set("Report.Reasons", Arrays.asList("Hacking", "Keine", "Ahnung"));
            saveConfig();
        }

        if (configuration.get("Settings.Notify") == null){
           configuration.set("Settings.Notify",true);
            saveConfig();
        }

        if (configuration.get("Settings.Language") == null){
            configuration.set("Settings.Language","DE");
            saveConfig();
        }
    }

    public void set(String path, Object object){
        configuration.set(path,object);
        saveConfig();
        // Invalidation follows the write, so a later get reloads the new value instead of
        // returning the cached old one.
        configCache.invalidate(path);
    }

    public void setList(String path, List<String> list){
        configuration.set(path, list);
        saveConfig();
        configCache.invalidate(path);
    }

    private void loadConfig(){
        // mkdir creates only the last directory level. createNewFile leaves an existing file
        // untouched, so the current config is kept. On an IOException the configuration field
        // stays unset.
        ReportSystem.getInstance().getDataFolder().mkdir();
        file = new File(ReportSystem.getInstance().getDataFolder(),"config.yml");
        try {
            file.createNewFile();
            configuration = YamlConfiguration.getProvider(YamlConfiguration.class).load(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void saveConfig() {
        try {
            ConfigurationProvider.getProvider(YamlConfiguration.class).save(configuration, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Object get(String path){
        try {
             return configCache.get(path);
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<String> getList(String path){
        return configuration.getStringList(path);
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public File getFile() {
        return file;
    }
}
