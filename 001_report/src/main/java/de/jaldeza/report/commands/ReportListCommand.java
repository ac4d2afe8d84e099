/*
 * Lists reports for /reportlist. With no argument it gathers reports from every tracked
 * ReportPlayer into one list. With a name it shows only that online player's reports. With more
 * arguments it prints usage. Each report prints as the ReportList template with %target% and
 * %reason% filled in, framed by blank lines.
 */
package de.jaldeza.report.commands;

import de.jaldeza.report.ReportSystem;
import de.jaldeza.report.config.LocaleManager;
import de.jaldeza.report.report.Report;
import de.jaldeza.report.report.ReportPlayer;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class ReportListCommand extends Command {

    /**
     * Initialised when the command object is constructed, which happens inside register after the
     * LocaleManager exists. The reference stays fixed for the command's lifetime.
     */
    LocaleManager localeManager = ReportSystem.getInstance().getLocaleManager();

    public ReportListCommand(String name, String permission, String... aliases) {
        super(name, permission, aliases);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        ProxiedPlayer proxiedPlayer;
        switch (args.length){
            case 0:
                List<Report> reports = new ArrayList<>();
                // The contains check keeps a report that appears under more than one map entry
                // from printing twice. Each check is a linear scan, so cost grows with the square
                // of the report count.
                ReportPlayer.getPlayers().forEach((uuid,reportPlayer) -> {
                    for (Report report : reportPlayer.getReports()) {
                        if (!reports.contains(report)) reports.add(report);
                    }
                });

                // An empty list across all players gets the NoReports message instead of an empty
                // frame.
                if (reports.size() == 0) {
                    sender.sendMessage(localeManager.getMessage("NoReports"));
                    return;
                }

                sender.sendMessage("");
                for (Report report: reports) {
                    sender.sendMessage(localeManager.getMessage("ReportList")
                            .replace("%target%", report.getTarget().getName())
                            .replace("%reason%", report.getReason()));
                }
                sender.sendMessage("");
                break;

            case 1:
                // Only players who are online can be looked up; for a name with no connected
                // player, getPlayer gives null.
                proxiedPlayer = ProxyServer.getInstance().getPlayer(args[0]);
                if (proxiedPlayer == null){
                    sender.sendMessage(localeManager.getMessage("PlayerOffline"));
                    return;
                }

                ReportPlayer reportPlayer = ReportPlayer.getReportPlayer(proxiedPlayer);
                if (reportPlayer.getReports().size() == 0) {
                    // The placeholder takes the name as typed, not the player's own
                    // capitalisation.
                    sender.sendMessage(localeManager.getMessage("PlayerNoReports").replace("%target%",args[0]));
                    return;
                }

                sender.sendMessage("");
                for (Report report: reportPlayer.getReports()) {
                    sender.sendMessage(localeManager.getMessage("ReportList")
                            .replace("%target%", report.getTarget().getName())
                            .replace("%reason%", report.getReason()));
                }
                sender.sendMessage("");
                break;
            default:
                sender.sendMessage("§c/reportlist <name>");
            break;
        }
    }
}
