/*
 * On each backend server connection, a player holding report.notify is passed to NotifyManager if
 * notifications are enabled. ServerConnectedEvent also fires on server switches, so this can
 * repeat within one session.
 */
package de.jaldeza.report.listeners;

import de.jaldeza.report.ReportSystem;

import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class PlayerJoinListener implements Listener {

    @EventHandler
    public void onConnect(ServerConnectedEvent event) {
        if (event.getPlayer().hasPermission("report.notify") && ReportSystem.getInstance().getNotifyManager().isEnabled()) {
            ReportSystem.getInstance().getNotifyManager().notifyPlayer(event.getPlayer());
        }
    }

}
