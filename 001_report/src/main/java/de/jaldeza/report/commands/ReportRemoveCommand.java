/*
 * Handles /reportremove <target> <player> <reason>. It removes the reports on an online target
 * that match the reporter's UUID, resolved from the second argument by UUIDFetcher, and the given
 * reason. Whether anything was removed is judged by comparing the report count before and after
 * removeAllReports. Any argument count other than three prints usage.
 */
package de.jaldeza.report.commands;

import de.jaldeza.report.ReportSystem;
import de.jaldeza.report.config.LocaleManager;
import de.jaldeza.report.report.ReportPlayer;
import de.jaldeza.report.utils.UUIDFetcher;

import java.util.UUID;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class ReportRemoveCommand extends Command {

    public ReportRemoveCommand(String name, String permission, String... aliases) {
        super(name, permission, aliases);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        LocaleManager localeManager = ReportSystem.getInstance().getLocaleManager();
        switch (args.length){
            case 3:
                ProxiedPlayer proxiedPlayer = ProxyServer.getInstance().getPlayer(args[0]);
                if (proxiedPlayer == null){
                    sender.sendMessage(localeManager.getMessage("PlayerOffline"));
                    return;
                }
                // The reporter name is resolved before the target's reports are checked, so the
                // lookup runs even when the target has no reports.
                UUID uuid = UUIDFetcher.getUUID(args[1]);
                ReportPlayer reportPlayer = ReportPlayer.getReportPlayer(proxiedPlayer);
                // An empty report list reuses the NoPlayerReportReason text rather than a separate
                // message.
                if (reportPlayer.getReports().size() == 0) {
                    sender.sendMessage(localeManager.getMessage("NoPlayerReportReason").replace("%target%",args[0]));
                    return;
                }

                // For example, 3 reports before and 1 removed leaves 2, so DeletePlayerReports is
                // sent. If the count is still 3, nothing matched and NoPlayerReportReason is sent.
                int size = reportPlayer.getReports().size();
                reportPlayer.removeAllReports(uuid,args[2]);
                sender.sendMessage(localeManager.getMessage(size == reportPlayer.getReports().size() ? "NoPlayerReportReason" : "DeletePlayerReports")
                        .replace("%target%",args[0])
                        .replace("%reason%",args[2]));
                break;

            default:
                sender.sendMessage("§c/reportremove <target> <player> <reason>");
                break;
        }
    }
}
