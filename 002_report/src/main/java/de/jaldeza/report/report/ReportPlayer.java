/*
 * Keeps per-player report lists in a static map keyed by UUID, which NotifyManager also reads for
 * its total. Lookups return the registered instance or build one, but only instances built from a
 * live ProxiedPlayer register themselves. Reports are added only while the player is connected,
 * then counted, announced to staff, looked up by reporter and reason, and removed.
 */
package de.jaldeza.report.report;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class ReportPlayer {

    private static HashMap<UUID, ReportPlayer> players = new HashMap<>();

    private UUID uuid;
    private ProxiedPlayer player;
    private List<Report> reports;

    public ReportPlayer(ProxiedPlayer player) {
        this.reports = new ArrayList<>();
        this.player = player;
        this.uuid = player.getUniqueId();
        players.put(uuid, this);
    }

    /**
     * Does not register in the map and has no player, so isOnline is false and report() ignores
     * every call; an unknown UUID yields a fresh instance on each lookup.
     */
    public ReportPlayer(UUID uuid) {
        this.reports = new ArrayList<>();
        this.uuid = uuid;
    }

    public static ReportPlayer getReportPlayer(ProxiedPlayer proxiedPlayer) {
        // A registered instance wins; otherwise the constructor registers a new one, so later
        // lookups for the same player share its report list.
        if (players.containsKey(proxiedPlayer.getUniqueId())) return players.get(proxiedPlayer.getUniqueId());
        else return new ReportPlayer(proxiedPlayer);
    }

    public static ReportPlayer getReportPlayer(UUID uuid) {
        if (players.containsKey(uuid)) return players.get(uuid);
        else return new ReportPlayer(uuid);
    }

    public boolean isOnline() {
        return player != null && player.isConnected();
    }

    public boolean hasReports() {
        return reports.size() > 0;
    }

    public void report(UUID reporter, String reason) {
        // Reports on an offline or UUID-only player are dropped without notice.
        if (isOnline()) {
            reports.add(new Report(player, reporter, reason));
        }
    }

    public int countReports(String reason) {
        int i = 0;
        for (Report report : reports) {
            if (report.getReason().equalsIgnoreCase(reason)) i++;
        }
        return i;
    }

    public void notifyReport(String name, ProxiedPlayer target, String reason) {
        for (ProxiedPlayer proxiedPlayer : ProxyServer.getInstance().getPlayers()) {
            if (proxiedPlayer.hasPermission("report.notify")) {
                proxiedPlayer.sendMessage("");
                proxiedPlayer.sendMessage("§c" + name + "§7 hat §c" + target.getName() + " §7für §a" + reason + " §7reportet");
                // A count above 1 means at least two stored reports of this player share the
                // reason, ignoring case; a single one prints only the headline.
                int count = countReports(reason);
                if (count > 1) {
                    proxiedPlayer.sendMessage("§c" + target.getName() + " §7hat schon §a" + count + " §7Reports mit den Grund: §a" + reason);
                }
                proxiedPlayer.sendMessage("");
            }
        }
    }

    public Report getSpecificReport(UUID uuid, String reason) {
        for (Report report : reports) {
            // Returns the first match by reporter UUID and reason, or null when none match.
            if (report.getUuid().equals(uuid) && report.getReason().equalsIgnoreCase(reason)) return report;
        }
        return null;
    }

    public void removeReport(Report report) {
        reports.remove(report);
    }

    public void removeAllReports(UUID uuid, String reason) {
        // Unlike removeReport, this drops every matching report; the null checks skip reports that
        // lack a reporter or a reason.
        getReports().removeIf(report -> report.getUuid() != null && report.getUuid().equals(uuid) && report.getReason() != null && report.getReason().equalsIgnoreCase(reason));
    }

    public static HashMap<UUID, ReportPlayer> getReportPlayers() {
        return players;
    }

    public static HashMap<UUID, ReportPlayer> getPlayers() {
        return players;
    }

    public UUID getUuid() {
        return uuid;
    }

    public ProxiedPlayer getPlayer() {
        return player;
    }

    public List<Report> getReports() {
        return reports;
    }
}
