/*
 * Handles /report. With one argument "reasons" it lists the configured reasons. With two arguments
 * it files a report against an online player for a reason. Any other count prints usage. Messages
 * come from LocaleManager and reasons from ReasonManager, both fetched fresh from the plugin on
 * every call. A valid report is stored on the target's ReportPlayer and then announced through
 * notifyReport.
 */
package de.jaldeza.report.commands;

import de.jaldeza.report.ReportSystem;
import de.jaldeza.report.config.LocaleManager;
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
        LocaleManager localeManager = ReportSystem.getInstance().getLocaleManager();
        ReasonManager reasonManager = ReportSystem.getInstance().getReasonManager();
        switch (args.length){
            case 1:
                // Any other single argument falls through to break with no reply at all.
                if (args[0].equalsIgnoreCase("reasons")){
                    sender.sendMessage(localeManager.getMessage("AllReasons"));
                    for (String string: reasonManager.getReasons()) {
                        sender.sendMessage("§7- §c" + string);
                    }
                }
                break;

            case 2:
                // The name has to resolve to a player in the proxy's current online set; otherwise
                // PlayerOffline is sent and nothing is stored.
                if (!ProxyServer.getInstance().getPlayers().contains(ProxyServer.getInstance().getPlayer(args[0]))){
                    sender.sendMessage(localeManager.getMessage("PlayerOffline"));
                    return;
                }

                // The comparison ignores case, so "steve" typed by Steve is refused as a self
                // report.
                if (args[0].equalsIgnoreCase(sender.getName())){
                    sender.sendMessage(localeManager.getMessage("SelfReport"));
                    return;
                }

                // List contains is case-sensitive, so "hacking" is rejected when the configured
                // reason is "Hacking".
                if (!reasonManager.getReasons().contains(args[1])){
                    sender.sendMessage(localeManager.getMessage("WrongReason"));
                    return;
                }

                sender.sendMessage(localeManager.getMessage("ReportCommand")
                        .replace("%target%",args[0])
                        .replace("%reason%",args[1]));

                ReportPlayer reportPlayer = ReportPlayer.getReportPlayer(ProxyServer.getInstance().getPlayer(args[0]));
                // A console sender has no UUID, so the reporter is recorded as null; the display
                // name is still passed to notifyReport.
                reportPlayer.report(sender instanceof ProxiedPlayer ? ((ProxiedPlayer)sender).getUniqueId() : null,args[1]);
                reportPlayer.notifyReport(sender.getName(),ProxyServer.getInstance().getPlayer(args[0]),args[1]);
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
