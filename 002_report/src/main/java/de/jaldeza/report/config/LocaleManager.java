/*
 * Declares one method with an empty body, so calling it does nothing.
 */
package de.jaldeza.report.config;

public class LocaleManager {

    /*
    Planed feature
     */
    public void commingSoon() {

    }



}
