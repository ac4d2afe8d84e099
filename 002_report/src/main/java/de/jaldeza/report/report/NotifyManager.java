/*
 * Reads a notify flag from configuration once and tells a single player through the action bar how
 * many reports are open in total; notifyPlayer itself does not check the flag.
 */
package de.jaldeza.report.report;

import de.jaldeza.report.config.ConfigManager;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class NotifyManager {

    private boolean enabled;

    public NotifyManager(ConfigManager configManager) {
        this.enabled = (Boolean) configManager.get("Settings.Notify");
    }

    public void notifyPlayer(ProxiedPlayer proxiedPlayer) {
        int reports = 0;
        // Sums the list sizes over the shared map, e.g. lists of 2 and 3 reports give 5; a total
        // of zero sends nothing.
        for (ReportPlayer reportPlayer : ReportPlayer.getPlayers().values()) {
            reports += reportPlayer.getReports().size();
        }
        if (reports > 0) {
            proxiedPlayer.sendMessage(ChatMessageType.ACTION_BAR, new ComponentBuilder("§cEs stehen noch §a" + reports + " §cReports aus").create());
        }
    }

    public boolean isEnabled() {
        return enabled;
    }
}
