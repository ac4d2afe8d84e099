/*
 * Holds one complaint: the reported player, the reporter's UUID and the reason, plus an optional
 * staff watcher who is moved to the target's server when assigned.
 */
package de.jaldeza.report.report;

import java.util.UUID;

import net.md_5.bungee.api.connection.ProxiedPlayer;

public class Report {

    private ProxiedPlayer watcher;
    private ProxiedPlayer target;
    private UUID uuid;
    private String reason;

    public Report(ProxiedPlayer target, UUID reporter, String reason) {
        // The uuid field stores the reporter, not the target, and getSpecificReport and
        // removeAllReports match on it.
        this.uuid = reporter;
        this.target = target;
        this.reason = reason;
    }

    public void setWatcher(ProxiedPlayer watcher) {
        this.watcher = watcher;
        if (target != null) {
            watcher.connect(target.getServer().getInfo());
        }
    }

    public void removeWatcher() {
        watcher = null;
    }

    public ProxiedPlayer getWatcher() {
        return watcher;
    }

    public ProxiedPlayer getTarget() {
        return target;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getReason() {
        return reason;
    }
}
