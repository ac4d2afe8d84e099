/*
 * Tracks reports filed against each player in a static map keyed by UUID and shared across the
 * proxy. Lookups return the registered entry or build a new one. Reports are added only while the
 * player is connected, and counts and removals match reasons case-insensitively. notifyReport
 * sends a new report to every online player who has the report.notify permission.
 */
package de.jaldeza.report.report;

import de.jaldeza.report.ReportSystem;
import de.jaldeza.report.config.LocaleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class ReportPlayer {

    /**
     * Shared registry of report players; only the ProxiedPlayer constructor adds entries to it.
     */
    private static HashMap<UUID, ReportPlayer> players = new HashMap<>();

    private UUID uuid;
    private ProxiedPlayer player;
    private List<Report> reports;
    private LocaleManager localeManager;

    public ReportPlayer(ProxiedPlayer player) {
        this.reports = new ArrayList<>();
        this.player = player;
        this.uuid = player.getUniqueId();
        this.localeManager = ReportSystem.getInstance().getLocaleManager();
        players.put(uuid, this);
    }

    /**
     * Neither registers in the map nor sets player, so such an instance counts as offline and
     * report() ignores calls on it.
     */
    public ReportPlayer(UUID uuid){
        this.reports = new ArrayList<>();
        this.uuid = uuid;
        this.localeManager = ReportSystem.getInstance().getLocaleManager();
    }

    public static ReportPlayer getReportPlayer(ProxiedPlayer proxiedPlayer){
        return players.containsKey(proxiedPlayer.getUniqueId())
                ? players.get(proxiedPlayer.getUniqueId())
                : new ReportPlayer(proxiedPlayer);
    }

    /**
     * For an unknown UUID this returns a new, unregistered instance on each call, so state kept on
     * it is not seen by later lookups.
     */
    public static ReportPlayer getReportPlayer(UUID uuid){
        return players.containsKey(uuid) ? players.get(uuid) : new ReportPlayer(uuid);
    }

    public boolean isOnline(){
        return player != null && player.isConnected();
    }

    public boolean hasReports(){
        return reports.size() > 0;
    }

    /**
     * Drops the report without notice when the target is offline or was built from a UUID alone.
     */
    public void report(UUID reporterUUID, String reason){
        if(isOnline()) {
            this.reports.add(new Report(player, reporterUUID, reason));
        }
    }

    public int countReports(String reason){
        int i = 0;
        for(Report report: reports){
            if(report.getReason().equalsIgnoreCase(reason)) {
                i++;
            }
        }
        return i;
    }

    public void notifyReport(String reporter, ProxiedPlayer reported, String reason){
        for(ProxiedPlayer proxiedPlayer: ProxyServer.getInstance().getPlayers()){
            if(proxiedPlayer.hasPermission("report.notify")) {
                proxiedPlayer.sendMessage("");
                proxiedPlayer.sendMessage(this.localeManager.getMessage("ReportNotify").replace("%target%", reported.getName()).replace("%reporter%", reporter).replace("%reason%", reason));
                // Counts this player's reports with the same reason, recomputed for each
                // recipient; e.g. three stored reports for one reason give 3 and add the follow-up
                // line, while a single report gives 1 and skips it.
                int i = countReports(reason);
                if(i > 1){
                    proxiedPlayer.sendMessage(this.localeManager.getMessage("MoreReportsNotify").replace("%target%", reported.getName()).replace("%count%", "" +i).replace("%reason%", reason));
                }
                proxiedPlayer.sendMessage("");
            }
        }
    }

    /**
     * Returns the first report that matches both the reporter and the reason (case-insensitive),
     * or null if none does.
     */
    public Report getSpecificReport(UUID reporter, String reason){
        for(Report report: this.reports){
            if(report.getUuid().equals(reporter) && report.getReason().equalsIgnoreCase(reason)){
                return report;
            }
        }
        return null;
    }

    public void removeReport(Report report){
        this.reports.remove(report);
    }

    /**
     * Removes every report from the given reporter with the given reason; reports with a null
     * reporter or reason are skipped instead of compared.
     */
    public void removeAllReports(UUID uuid, String reason){
        // iterate over a copy so matching reports can be removed from the list
        for(Report report: new ArrayList<>(this.getReports())) {
            if(report.getUuid() != null){
                if (report.getUuid().equals(uuid)){
                    if(report.getReason() != null) {
                        if (report.getReason().equalsIgnoreCase(reason)) {
                            this.reports.remove(report);
                        }
                    }
                }
            }
        }
    }

    public static HashMap<UUID, ReportPlayer> getReportPlayers() {
        return players;
    }

    /**
     * Returns the same live map as getReportPlayers, so changes made through either are shared.
     */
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

    public LocaleManager getLocaleManager() {
        return localeManager;
    }
}
