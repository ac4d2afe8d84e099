/*
 * Acts as the BungeeCord plugin entry point. On enable it stores itself in a static field, then
 * builds the shared managers and registers three commands and two listeners with the proxy's
 * plugin manager. ConfigManager is built first because NotifyManager and ReasonManager both take
 * it in their constructors. Other classes reach these managers through getInstance(), so nothing
 * may call it before onEnable has run.
 */
package de.jaldeza.report;

import de.jaldeza.report.commands.ReportCommand;
import de.jaldeza.report.commands.ReportListCommand;
import de.jaldeza.report.commands.ReportRemoveCommand;
import de.jaldeza.report.config.ConfigManager;
import de.jaldeza.report.config.ReasonManager;
import de.jaldeza.report.listeners.PlayerJoinListener;
import de.jaldeza.report.listeners.PlayerQuitListener;
import de.jaldeza.report.report.NotifyManager;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Plugin;

public class ReportSystem extends Plugin {

    /**
     * Set once in onEnable and null until then.
     */
    private static ReportSystem instance;

    private ConfigManager configManager;
    private ReasonManager reasonManager;
    private NotifyManager notifyManager;

    @Override
    public void onEnable() {
        // Must come before register(), since ConfigManager's constructor calls getInstance() to
        // find the data folder.
        instance = this;
        register();
    }

    @Override
    public void onDisable() {

        if (!isUptoDate())
            getProxy().getConsole().sendMessage("§cUPDATE VERFÜGBAR. VERSION: ");
    }

    public void register() {
        configManager = new ConfigManager();
        notifyManager = new NotifyManager(configManager);
        reasonManager = new ReasonManager(configManager);

        ProxyServer.getInstance().getPluginManager().registerCommand(this, new ReportCommand("report"));
        // The second argument is a permission node, so the proxy runs /reportlist and
        // /reportremove only for senders holding report.list or report.remove, while /report has
        // none.
        ProxyServer.getInstance().getPluginManager().registerCommand(this, new ReportListCommand("reportlist", "report.list"));
        ProxyServer.getInstance().getPluginManager().registerCommand(this, new ReportRemoveCommand("reportremove", "report.remove"));

        ProxyServer.getInstance().getPluginManager().registerListener(this, new PlayerJoinListener());
        ProxyServer.getInstance().getPluginManager().registerListener(this, new PlayerQuitListener());

        if (!isUptoDate()) {
            getProxy().getConsole().sendMessage("§cUPDATE VERFÜGBAR. VERSION: ");
        }
    }

    public boolean isUptoDate() {
        return true;
    }

    public static ReportSystem getInstance() {
        return instance;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public ReasonManager getReasonManager() {
        return reasonManager;
    }

    public NotifyManager getNotifyManager() {
        return notifyManager;
    }
}
