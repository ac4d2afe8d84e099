/*
 * Removes a disconnecting player's entry from the ReportPlayer map, so that player's reports no
 * longer appear in /reportlist.
 */
package de.jaldeza.report.listeners;

import de.jaldeza.report.report.ReportPlayer;

import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class PlayerQuitListener implements Listener {

    @EventHandler
    public void onLeave(PlayerDisconnectEvent event) {
        ReportPlayer.getPlayers().remove(event.getPlayer().getUniqueId());
    }

}
