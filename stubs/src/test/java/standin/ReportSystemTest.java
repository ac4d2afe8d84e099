package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each test loads the built plugin jar into the stand-in proxy, in a fresh plugins folder. */
public class ReportSystemTest {

    private static final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private static StandinProxy proxy;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void setInstance() throws IOException {
        proxy = new StandinProxy(new PrintStream(output, true, "UTF-8"));
        ProxyServer.setInstance(proxy);
    }

    @After
    public void disable() {
        proxy.disable();
    }

    private File start(String config) throws IOException {
        File plugins = folder.newFolder("plugins");
        Files.copy(Paths.get("../001_report/target/plugins/ReportSystem.jar"), plugins.toPath().resolve("ReportSystem.jar"));
        File data = new File(plugins, "ReportSystem");
        if (config != null) {
            data.mkdir();
            Files.write(new File(data, "config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
        }
        proxy.start(plugins);
        return data;
    }

    private String type(String... lines) {
        output.reset();
        for (String line : lines) {
            proxy.type(line);
        }
        return new String(output.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Configuration load(File file) throws IOException {
        return ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
    }

    @Test
    public void startWritesConfigAndGermanMessages() throws IOException {
        File data = start(null);
        Configuration config = load(new File(data, "config.yml"));
        assertEquals(Arrays.asList("Hacking", "Keine", "Ahnung"), config.getStringList("Report.Reasons"));
        assertTrue(config.getBoolean("Settings.Notify"));
        assertEquals("DE", config.getString("Settings.Language"));
        assertEquals("&cDerzeit sind keine Reports vorhanden", load(new File(data, "DE.yml")).getString("Message.NoReports"));
    }

    @Test
    public void reasonsListsTheConfiguredReasons() throws IOException {
        start("Report:\n  Reasons:\n  - Spam\n  - Fly\n");
        assertEquals("[Reporter] Alle Gründe:\n[Reporter] - Spam\n[Reporter] - Fly\n",
                type("join Reporter", "Reporter /report reasons"));
    }

    @Test
    public void reportConfirmsAndNotifiesStaff() throws IOException {
        start(null);
        type("join Staff report.notify report.list", "join Target", "join Reporter");
        String first = type("Reporter /report Target Hacking");
        assertTrue(first.contains("[Reporter] Du hast Target für Hacking reportet"));
        assertTrue(first.contains("[Staff] Target wurde von Reporter reportet für Hacking"));
        assertFalse(first.contains("hat schon"));
        assertTrue(type("Reporter /report Target Hacking").contains("[Staff] Target hat schon 2 Reports mit den Grund: Hacking"));

        assertEquals("[Reporter] Der Spieler ist Offline\n", type("Reporter /report Nobody Hacking"));
        assertEquals("[Reporter] Falscher Grund: /report reasons\n", type("Reporter /report Target Spam"));
        assertTrue(type("Reporter /report").contains("[Reporter] /report <player> <reason>"));
        assertEquals(2, type("Staff /reportlist").split("wurde für Hacking").length - 1);
    }

    @Test
    public void selfReportIsRefused() throws IOException {
        start(null);
        type("join Staff report.list", "join Reporter");
        assertEquals("[Reporter] Du kannst dich nicht selbst Reporten\n", type("Reporter /report Reporter Hacking"));
        assertTrue(type("Staff /reportlist").contains("Derzeit sind keine Reports vorhanden"));
    }

    @Test
    public void reportListShowsReports() throws IOException {
        start(null);
        type("join Staff report.list", "join Target", "join Other", "join Reporter");
        assertEquals("[Staff] Derzeit sind keine Reports vorhanden\n", type("Staff /reportlist"));
        type("Reporter /report Target Hacking", "Reporter /report Other Keine");
        String all = type("Staff /reportlist");
        assertTrue(all.contains("[Staff] Target wurde für Hacking reportet"));
        assertTrue(all.contains("[Staff] Other wurde für Keine reportet"));
        String target = type("Staff /reportlist Target");
        assertTrue(target.contains("[Staff] Target wurde für Hacking reportet"));
        assertFalse(target.contains("Other"));
        assertEquals("[Staff] Reporter hat derzeit keine Reports\n", type("Staff /reportlist Reporter"));
        assertEquals("[Staff] Der Spieler ist Offline\n", type("Staff /reportlist Nobody"));
        assertEquals("[Reporter] no_permission\n", type("Reporter /reportlist"));
    }

    @Test
    public void reportRemoveRemovesOneReportersReports() throws IOException {
        start(null);
        type("join Staff report.list report.remove", "join Target", "join Reporter", "join Other");
        assertEquals("[Staff] Target hat keine Reports mit diesen Grund\n", type("Staff /reportremove Target Reporter Hacking"));
        type("Reporter /report Target Hacking", "Reporter /report Target Hacking", "Other /report Target Hacking");
        assertEquals("[Staff] Du hast alle Reports von Target mit den Grund Hacking gelöscht\n",
                type("Staff /reportremove Target reporter Hacking"));
        assertEquals(1, type("Staff /reportlist Target").split("wurde für Hacking").length - 1);
        assertEquals("[Staff] Der Spieler ist Offline\n", type("Staff /reportremove Nobody Reporter Hacking"));
        assertEquals("[Staff] /reportremove <target> <player> <reason>\n", type("Staff /reportremove Target"));
    }

    @Test
    public void quitRemovesTheReportsOnThePlayer() throws IOException {
        start(null);
        type("join Staff report.list", "join Target", "join Reporter", "Reporter /report Target Hacking", "quit Target");
        assertEquals("[Staff] Derzeit sind keine Reports vorhanden\n", type("Staff /reportlist"));
    }

    @Test
    public void joiningStaffGetsTheOpenReportCount() throws IOException {
        start(null);
        assertEquals("", type("join Staff report.notify"));
        type("join Target", "join Reporter", "Reporter /report Target Hacking", "Reporter /report Target Keine");
        assertEquals("[Late] (action bar) Es stehen noch 2 Reports aus\n", type("join Late report.notify"));
        assertEquals("", type("join Player"));
    }

    @Test
    public void notifyFalseSendsNoCount() throws IOException {
        start("Settings:\n  Notify: false\n");
        type("join Target", "join Reporter", "Reporter /report Target Hacking");
        assertEquals("", type("join Staff report.notify"));
    }

    @Test
    public void englishAndUnknownLanguagesGiveEnglishMessages() throws IOException {
        File data = start("Settings:\n  Language: EN\n");
        assertTrue(new File(data, "EN.yml").exists());
        assertFalse(new File(data, "DE.yml").exists());
        assertEquals("[Reporter] This Player is Offline\n", type("join Reporter", "Reporter /report Nobody Hacking"));
        proxy.disable();
        folder.delete();
        folder.create();
        data = start("Settings:\n  Language: FR\n");
        assertTrue(new File(data, "EN.yml").exists());
        assertEquals("[Reporter] This Player is Offline\n", type("join Reporter", "Reporter /report Nobody Hacking"));
    }
}
