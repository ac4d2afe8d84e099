/*
 * Handles /reportremove <target> <player> <reason>. It deletes from an online target the reports
 * that match the given player's UUID and the reason. Success is judged by comparing the target's
 * report count before and after removeAllReports.
 */
package de.jaldeza.report.commands;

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
    public void execute(CommandSender commandSender, String[] args) {

        switch (args.length) {
            case 3:

                ProxiedPlayer player = ProxyServer.getInstance().getPlayer(args[0]);

                if (player == null) {
                    commandSender.sendMessage("§cDer Spieler ist nicht Online");
                    return;
                }

                // Resolves the second argument, the reporting player's name, to a UUID through
                // UUIDFetcher.
                UUID uuid = UUIDFetcher.getUUID(args[1]);
                ReportPlayer reportPlayer = ReportPlayer.getReportPlayer(player);

                // A target with no reports gets the same message as a removal that matched
                // nothing.
                if (reportPlayer.getReports().size() == 0) {
                    commandSender.sendMessage("§cDer Spieler hat keine Reports mit diesen Grund");
                    return;
                }

                // Example: 3 reports before and 1 after gives the success message, while a count
                // that stays at 3 means nothing matched and the no-match message is shown.
                int size = reportPlayer.getReports().size();
                reportPlayer.removeAllReports(uuid, args[2]);

                commandSender.sendMessage(size == reportPlayer.getReports().size() ? "§cDer Spieler hat keine Reports mit diesen Grund" : "§7Du hast alle Reports von §c" + args[0] + " §7mit den Grund §a" + args[2] + " §7gelöscht");
                break;
            default:
                commandSender.sendMessage("§c/reportremove <target> <player> <reason>");
                break;
        }


    }
}
