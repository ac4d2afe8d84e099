/*
 * Keeps the report reasons as the list read from Report.Reasons at construction. Adding or
 * removing a reason edits that list and writes the whole list back through ConfigManager.
 */
package de.jaldeza.report.config;

import java.util.ArrayList;
import java.util.List;

public class ReasonManager {

    List<String> reasons = new ArrayList<>();
    ConfigManager configManager;

    private String path = "Report.Reasons";

    public ReasonManager(ConfigManager configManager) {
        this.configManager = configManager;
        reasons = configManager.getList(path);
    }

    public void addReason(String reason) {
        reasons.add(reason);
        configManager.setList(path, reasons);
    }

    public void removeReason(String reason) {
        reasons.remove(reason);
        configManager.setList(path, reasons);
    }

    public List<String> getReasons() {
        // Returns the live list, which ReportCommand checks reasons against.
        return reasons;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }
}
