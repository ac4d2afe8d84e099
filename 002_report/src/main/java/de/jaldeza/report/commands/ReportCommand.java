/*
 * Handles /report. The single argument "reasons" lists the configured reasons, two arguments file
 * a report against an online player, and any other count prints usage. A report is accepted only
 * after three checks in order: the target is online, the target is not the sender, and the reason
 * is on the configured list. ReportPlayer then records the report and sends the notification.
 */
package de.jaldeza.report.commands;

import de.jaldeza.report.ReportSystem;
import de.jaldeza.report.config.ReasonManager;
import de.jaldeza.report.report.ReportPlayer;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class ReportCommand extends Command {

    public ReportCommand(String name) {
        super(name);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {

        ReasonManager reasonManager = ReportSystem.getInstance().getReasonManager();

        switch (args.length) {
            case 1:
                if (args[0].equalsIgnoreCase("reasons")) {
                    sender.sendMessage("§7alle §cGründe§7:");
                    for (String s : reasonManager.getReasons()) {
                        sender.sendMessage("§7- §c" + s);
                    }
                }
                break;
            case 2:
                // getPlayer yields null for a name with no online player, and the online
                // collection holds no null, so offline names fail here.
                if (!ProxyServer.getInstance().getPlayers().contains(ProxyServer.getInstance().getPlayer(args[0]))) {
                    sender.sendMessage("§cDer Spieler ist nicht Online");
                    return;
                }

                // Names are compared ignoring case, so "Steve" reporting "steve" is refused.
                if (args[0].equalsIgnoreCase(sender.getName())) {
                    sender.sendMessage("§cDu kannst dich nicht selber Reporten");
                    return;
                }

                // Matching uses String.equals, so case matters: with the reasons [Hacking],
                // "/report Bob hacking" is rejected.
                if (!reasonManager.getReasons().contains(args[1])) {
                    sender.sendMessage("§cFalscher Grund: /report reasons");
                    return;
                }

                sender.sendMessage("§7Du hast §c" + args[0] + "§7 für §a" + args[1] + " §7 reportet");

                ReportPlayer reportPlayer = ReportPlayer.getReportPlayer(ProxyServer.getInstance().getPlayer(args[0]));
                // The console has no UUID, so a sender that is not a player is recorded with null.
                reportPlayer.report(sender instanceof ProxiedPlayer ? ((ProxiedPlayer) sender).getUniqueId() : null, args[1]);
                reportPlayer.notifyReport(sender.getName(), ProxyServer.getInstance().getPlayer(args[0]), args[1]);
                break;
            default:
                sender.sendMessage("");
                sender.sendMessage("§c/report <player> <reason>");
                sender.sendMessage("§c/report reasons");
                sender.sendMessage("");
                break;
        }

    }
}
