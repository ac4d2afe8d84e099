/*
 * Loads message texts from a YAML file named after the language code, for example DE.yml, in the
 * plugin data folder. It fills any missing Message.* keys with German or English defaults and
 * serves the texts through a Guava cache, translating & colour codes. The language is read once in
 * the constructor from ConfigManager. An unsupported code switches to EN, loads EN.yml and reruns
 * the defaults. Callers get a template from getMessage and replace placeholders such as %target%
 * and %reason% themselves.
 */
package de.jaldeza.report.config;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import de.jaldeza.report.ReportSystem;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class LocaleManager {
    Configuration configuration;
    File file;
    /**
     * The comparison with DE and EN ignores case, but the file name uses the value exactly as
     * stored. So "de" loads de.yml with German defaults.
     */
    String language;


    /**
     * Keys are full paths including the "Message." prefix. Entries load on first lookup, never
     * expire, and are dropped only by set.
     */
    LoadingCache<String, Object> localeCache = CacheBuilder.newBuilder().build(new CacheLoader<String, Object>() {
        @Override
        public Object load(String s) throws Exception {
            return configuration.get(s);
        }
    });
    public LocaleManager(ConfigManager configManager) {
        // The value must be a String for this cast to succeed. It must also be non-null, because
        // setDefaults calls equalsIgnoreCase on it; ConfigManager writes DE when the key is
        // absent.
        this.language = (String) configManager.get("Settings.Language");
        // The file name comes from language, and the defaults write into the loaded configuration,
        // so loading must precede setDefaults.
        loadConfig();
        setDefaults();
    }

    public void setDefaults() {
        String path = "Message.";
        // Each branch fills the same thirteen keys, each only when absent, so edited texts survive
        // restarts.
        if (language.equalsIgnoreCase("DE")) {

            if (configuration.get(path + "PlayerOffline") == null) {
                configuration.set(path + "PlayerOffline", "&cDer Spieler ist Offline");
            }
            if (configuration.get(path + "SelfReport") == null) {
                configuration.set(path + "SelfReport", "&cDu kannst dich nicht selbst Reporten");
            }
            if (configuration.get(path + "WrongReason") == null) {
                configuration.set(path + "WrongReason", "&cFalscher Grund: /report reasons");
            }
            if (configuration.get(path + "ReportCommand") == null) {
                configuration.set(path + "ReportCommand", "&7Du hast &c%target% &7für &a%reason% &7reportet");
            }
            if (configuration.get(path + "AllReasons") == null) {
                configuration.set(path + "AllReasons", "&cAlle Gründe:");
            }
            // %target%, %reporter% and %reason% stay in the stored text for the caller to replace.
            if (configuration.get(path + "ReportNotify") == null) {
                configuration.set(path + "ReportNotify", "&c%target% &7wurde von &c%reporter% &7reportet für &a%reason%");
            }

            if (configuration.get(path + "MoreReportsNotify") == null) {
                configuration.set(path + "MoreReportsNotify", "&c%target% hat schon &a%count% &7Reports mit den Grund: &a%reason%");
            }
            if (configuration.get(path + "NoReports") == null) {
                configuration.set(path + "NoReports", "&cDerzeit sind keine Reports vorhanden");
            }
            if (configuration.get(path + "PlayerNoReports") == null) {
                configuration.set(path + "PlayerNoReports", "&c%target% hat derzeit keine Reports");
            }
            if (configuration.get(path + "ReportList") == null) {
                // This text mixes a literal § with &. Both end up as section colour codes, because
                // getMessage converts & to §.
                configuration.set(path + "ReportList", "&c%target% §7wurde für &a%reason% &7reportet");
            }
            if (configuration.get(path + "NoPlayerReportReason") == null) {
                configuration.set(path + "NoPlayerReportReason", "&c%target% hat keine Reports mit diesen Grund");
            }
            if (configuration.get(path + "DeletePlayerReports") == null) {
                configuration.set(path + "DeletePlayerReports", "&7Du hast alle Reports von §c%target% &7mit den Grund &a%reason% &7gelöscht");
            }
            if (configuration.get(path + "ActionbarNotify") == null) {
                configuration.set(path + "ActionbarNotify", "&cEs stehen noch &a%count% &cReports aus");
            }

        } else if (language.equalsIgnoreCase("EN")) {

            if (configuration.get(path + "PlayerOffline") == null) {
                configuration.set(path + "PlayerOffline", "&cThis Player is Offline");
            }
            if (configuration.get(path + "SelfReport") == null) {
                configuration.set(path + "SelfReport", "&cYou cannot report yourself");
            }
            if (configuration.get(path + "WrongReason") == null) {
                configuration.set(path + "WrongReason", "&cWrong Reason: /report reasons");
            }
            if (configuration.get(path + "ReportCommand") == null) {
                configuration.set(path + "ReportCommand", "&7You reported &c%target% &7for &a%reason%");
            }
            if (configuration.get(path + "AllReasons") == null) {
                configuration.set(path + "AllReasons", "&cAll Reasons:");
            }
            if (configuration.get(path + "ReportNotify") == null) {
                configuration.set(path + "ReportNotify", "&c%target% &7was reported by &c%reporter% &7for &a%reason%");
            }

            if (configuration.get(path + "MoreReportsNotify") == null) {
                configuration.set(path + "MoreReportsNotify", "&c%target% &7has already &a%count% &7reports with the reason &a%reason%");
            }
            if (configuration.get(path + "NoReports") == null) {
                configuration.set(path + "NoReports", "&cAt the moment, no reports here");
            }
            if (configuration.get(path + "PlayerNoReports") == null) {
                configuration.set(path + "PlayerNoReports", "&c%target% have no reports");
            }
            if (configuration.get(path + "ReportList") == null) {
                configuration.set(path + "ReportList", "&c%target% &7was reported for &a%reason%");
            }
            if (configuration.get(path + "NoPlayerReportReason") == null) {
                configuration.set(path + "NoPlayerReportReason", "&c%target% has no reports with this reason");
            }
            if (configuration.get(path + "DeletePlayerReports") == null) {
                configuration.set(path + "DeletePlayerReports", "&7You deleted all reports from &c%target% &7with reason &a%reason%");
            }
            if (configuration.get(path + "ActionbarNotify") == null) {
                configuration.set(path + "ActionbarNotify", "&cThere are &a%count% &creports remaining");
            }

        } else {
            // Example: with language "FR", the first loadConfig has already created an empty
            // FR.yml. The language then becomes EN, EN.yml replaces the configuration, and the
            // recursive call fills the English defaults and saves. The outer call then reaches
            // saveConfig again and writes EN.yml a second time.
            this.language = "EN";
            loadConfig();
            setDefaults();
        }

        // Saves once per call, after all defaults are set, unlike ConfigManager which saves after
        // each default.
        saveConfig();
    }

    private void loadConfig() {
        ReportSystem.getInstance().getDataFolder().mkdir();
        // The file name is the language code plus .yml, exactly as stored in the field.
        file = new File(ReportSystem.getInstance().getDataFolder(), language + ".yml");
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

    /**
     * Saves and invalidates the path, so get returns the new value on the next lookup.
     */
    public void set(String path, Object object) {
        configuration.set(path, object);
        saveConfig();
        localeCache.invalidate(path);
    }

    /**
     * Returns "N/A" when the loader throws, instead of propagating the error.
     */
    public Object get(String path){
        try {
            return localeCache.get(path);
        } catch (ExecutionException e) {
            e.printStackTrace();
            return "N/A";
        }
    }

    public void setMessage(String path, String text){
        // Changes only the in-memory configuration. It does not save, and it does not invalidate
        // the cache, so getMessage keeps returning any text already cached for that key.
        configuration.set("Message." + path,text);
    }

    public String getMessage(String path){
        try {
            // The "Message." prefix is added here. & codes become section codes, so "&cAll
            // Reasons:" is returned as "§cAll Reasons:".
            return ChatColor.translateAlternateColorCodes('&', (String) localeCache.get("Message." + path));
        } catch (ExecutionException e) {
            e.printStackTrace();
            return "N/A";
        }
    }

    public String getMessageReplaced(String path, String... replacements){
        // Unlike getMessage, placeholders are filled by String.format from the replacements in
        // order. A template "&c%s reported" with "Steve" gives "§cSteve reported". Because it goes
        // through get, a load failure formats the fallback "N/A".
        return ChatColor.translateAlternateColorCodes('&', String.format((String) get("Message." + path), replacements));
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public File getFile() {
        return file;
    }

    public String getLanguage() {
        return language;
    }
}
