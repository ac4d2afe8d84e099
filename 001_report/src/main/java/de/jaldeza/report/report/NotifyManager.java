/*
 * Holds the notify setting read from config and shows a player an action-bar message with the
 * total number of reports across all registered report players, only when that total is above
 * zero.
 */
package de.jaldeza.report.report;

import de.jaldeza.report.ReportSystem;
import de.jaldeza.report.config.ConfigManager;
import de.jaldeza.report.config.LocaleManager;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class NotifyManager {

    private boolean enabled;

    public NotifyManager(ConfigManager config) {
        this.enabled = (boolean) config.get("Settings.Notify");
    }

    public void notifyPlayer(ProxiedPlayer player) {
        LocaleManager manager = ReportSystem.getInstance().getLocaleManager();
        int i = 0;
        // Sums report lists over every entry in the shared registry; e.g. players holding 2, 0 and
        // 1 reports give a count of 3.
        for (ReportPlayer reportPlayer : ReportPlayer.getPlayers().values()) {
            i += reportPlayer.getReports().size();
        }
        if (i > 0) {
            player.sendMessage(ChatMessageType.ACTION_BAR, new ComponentBuilder(manager.getMessage("ActionbarNotify").replace("%count%", i+"")).create());
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

}
