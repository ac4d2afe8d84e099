/*
 * Handles /reportlist. With no arguments it prints every report held by any tracked ReportPlayer,
 * and with one name it prints that online player's reports. Both paths print one line per report,
 * giving the target's name and the reason, with a blank line before and after. Reports are reached
 * only through the ReportPlayer map, so players removed from it on disconnect no longer appear.
 */
package de.jaldeza.report.commands;

import de.jaldeza.report.report.Report;
import de.jaldeza.report.report.ReportPlayer;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class ReportListCommand extends Command {

    public ReportListCommand(String name, String permission, String... aliases) {
        super(name, permission, aliases);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {

        ReportPlayer reportPlayer;

        switch (args.length) {
            case 0:
                // Merges the reports from all map entries into one list, and contains() skips any
                // report already added as judged by Report's equals.
                List<Report> reports = new ArrayList<>();
                ReportPlayer.getPlayers().forEach((uuid, reportedPlayer) -> {
                    for (Report report : reportedPlayer.getReports()) {
                        if (!reports.contains(report))
                            reports.add(report);
                    }
                });

                // An empty map and entries with no reports both end here.
                if (reports.size() == 0) {
                    sender.sendMessage("§cDerzeit sind keine Reports da");
                    return;
                }

                sender.sendMessage("");
                for (Report report : reports) {
                    sender.sendMessage("§c" + report.getTarget().getName() + "§7 wurde für §a" + report.getReason() + "§7 reportet");
                }
                sender.sendMessage("");
                break;
            case 1:
                ProxiedPlayer proxiedPlayer = ProxyServer.getInstance().getPlayer(args[0]);

                // Only online players can be looked up, so an offline name is refused even if that
                // player was reported earlier.
                if (proxiedPlayer == null) {
                    sender.sendMessage("§cDer Spieler ist nicht Online");
                    return;
                }

                reportPlayer = ReportPlayer.getReportPlayer(proxiedPlayer);

                if (reportPlayer.getReports().size() == 0) {
                    sender.sendMessage("§c" + args[0] + " hat derzeit keine Reports");
                    return;
                }

                sender.sendMessage("");
                for (Report report : reportPlayer.getReports()) {
                    sender.sendMessage("§c" + report.getTarget().getName() + "§7 wurde für §a" + report.getReason() + "§7 reportet");
                }
                sender.sendMessage("");
                break;
            default:
                sender.sendMessage("§c/reportlist <name>");
                break;
        }

    }
}
