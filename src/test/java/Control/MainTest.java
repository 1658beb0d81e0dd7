/*
 * The batch start: the nine-argument form writes the outputs it names and skips those given as a
 * hyphen; a wrong argument count prints the usage.
 */
package Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs Main.main directly in the test's JVM, with paths relative to the project root.
 */
public class MainTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void batchWritesTheNamedOutputsOnly() throws Exception {
        // The trailing separator lets output names be appended directly.
        String dir = folder.getRoot().getPath() + File.separator;
        // Arguments: template, observation, then seven output paths; the three given as "-" are
        // skipped, so exactly four files should appear.
        Main.main(new String[]{"samples/template.png", "samples/observation.png",
            dir + "info.txt", "-", dir + "registered.png", "-", dir + "red-green.png", "-", dir + "animation.png"});
        String[] written = folder.getRoot().list();
        // File.list gives no fixed order, so the names are sorted before comparing.
        Arrays.sort(written);
        assertEquals(Arrays.asList("animation.png", "info.txt", "red-green.png", "registered.png"), Arrays.asList(written));
    }

    @Test
    public void wrongArgumentCountPrintsUsage() throws Exception {
        // System.out is swapped to capture the usage text and restored in finally even if main
        // throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            Main.main(new String[]{"samples/template.png"});
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().endsWith(GlobalParameters.usageInfo));
    }
}
