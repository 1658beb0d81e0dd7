/*
 * The controller's jobs, called the way the main window and the batch start call them, on the
 * sample images under samples/.
 */
package Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import FileIO.FileReader;

import Process.BinaryImageType;
import Process.Matrix3x3;
import Process.OmegaFunction;
import Process.ParserOmegaFunction;
import Process.Transform;

import com.jmatio.io.MatFileReader;
import com.jmatio.types.MLDouble;

import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.media.Buffer;
import javax.media.protocol.PullBufferStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each test builds its own Control_2, so no state carries over between tests.
 */
public class Control_2Test {

    /**
     * Relative paths resolve against the working directory, so the tests must run from the project
     * root where samples/ lies.
     */
    static final File TEMPLATE = new File("samples/template.png");
    static final File OBSERVATION = new File("samples/observation.png");

    /**
     * JUnit gives each test a fresh empty directory and deletes it afterwards, so saved outputs
     * and crafted input files never collide between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Waits for a registration thread started through registrationMatrix3x3 to report back. */
    static void awaitResult(Control_2 control) throws InterruptedException {
        // Polls at most 600 times with 100 ms sleeps, about one minute, and uses a non-null diff
        // image as the sign that the thread has reported; on timeout it returns quietly and the
        // caller's assertions then fail.
        for (int i = 0; i < 600 && control.getDiffImage() == null; i++) {
            Thread.sleep(100);
        }
    }

    @Test
    public void registersAnObservationReadFromFile() throws Exception {
        Control_2 control = new Control_2();
        control.readTemplateImage(TEMPLATE);
        control.readObservationImage(OBSERVATION);
        // join blocks until the registration thread has ended, so the getters below read final
        // results rather than partial ones.
        control.registration().join();

        // The delta error must stay under 0.02, and the red plus green pixels, where only one
        // image has foreground, must stay under 2% of the observation's foreground count.
        assertTrue(control.getDeltaResult() < 0.02);
        // most foreground pixels overlap (yellow) in the red/green view
        assertTrue(control.getDiffColorImage().getPointsNumberRed() + control.getDiffColorImage().getPointsNumberGreen()
                < 0.02 * control.getObservationImage().getPointsNumber());
        // An observation read from a file has no known transformation to compare with, so no
        // epsilon is expected.
        assertNull(control.getEpsResult());
        assertTrue(control.getIterationsNumber() > 0 && control.getFuncNumber() > 0);
    }

    @Test
    public void unreadableImageGivesNoImage() throws Exception {
        Control_2 control = new Control_2();
        // newFile creates an empty file: the name ends in .png but the content is no image, while
        // missing.png does not exist at all; both must leave the image null.
        File text = folder.newFile("not-an-image.png");
        control.readTemplateImage(text);
        control.readObservationImage(new File(folder.getRoot(), "missing.png"));
        assertNull(control.getTemplateImage());
        assertNull(control.getObservationImage());
    }

    @Test
    public void registersSyntheticObservationAndReportsEpsilon() throws Exception {
        Control_2 control = new Control_2();
        control.readTemplateImage(TEMPLATE);
        // Rotation is applied to a point first, then scaling, then translation
        // (translation(2,3)·rotation(90) maps (1,0) to (2,4)).
        Matrix3x3 matrix = Matrix3x3.translationMatrix(10, -5).multiply(Matrix3x3.scalingMatrix(1.1, 0.9)).multiply(Matrix3x3.rotationMatrix(20));
        // A non-zero bottom-row element makes the matrix projective rather than affine.
        matrix.setElement(2, 0, 0.001);
        control.createSyntheticObservation(matrix);
        assertEquals(matrix, control.getSyntheticTransformation());
        // This call returns without a thread handle, hence the polling in awaitResult instead of a
        // join.
        control.registrationMatrix3x3();
        awaitResult(control);

        assertTrue(control.getDeltaResult() < 0.02);
        // The epsilon compares the found transformation with the synthetic one in pixels; a
        // one-pixel shift gives exactly 1, so below 1 means sub-pixel agreement.
        assertTrue(control.getEpsResult()[0] < 1);
        assertTrue(control.getTimeResult() > 0);
        assertNotNull(control.makeGridImageFoundTransformation());
    }

    @Test
    public void clearingTheObservationDropsTheResult() throws Exception {
        Control_2 control = new Control_2();
        control.readTemplateImage(TEMPLATE);
        // With the identity matrix the observation equals the template, giving a quick
        // registration that still produces a result image.
        control.createSyntheticObservation(Matrix3x3.identityMatrix());
        control.registration().join();
        assertNotNull(control.getResultImage());

        // Clearing the observation must also drop everything derived from it: the synthetic
        // matrix, the result image and the found transformation.
        control.clearObservation();
        assertNull(control.getObservationImage());
        assertNull(control.getSyntheticTransformation());
        assertNull(control.getResultImage());
        assertNull(control.getFoundTransformation());
    }

    @Test
    public void defaultOmegaFunctionsComputeTheirExpressions() {
        Control_2 control = new Control_2();
        double[] x = {-0.7, -0.2, 0.1, 0.45};
        double[] y = {0.3, -0.6, 0.05, -0.35};
        // Omega types 0 to 5 are all checked, each set holding at least two functions.
        for (int type = 0; type < 6; type++) {
            OmegaFunction[] functions = control.getOmegaFunctions(type);
            assertTrue(functions.length >= 2);
            for (OmegaFunction function : functions) {
                assertFalse(function instanceof ParserOmegaFunction);
                assertFalse(function.isModified());
                // Each built-in function is checked against a JEP-parsed copy of its own
                // expression at four sample points, to 1e-12.
                double[] expected = new ParserOmegaFunction(function.getExpression()).value(x, y);
                double[] actual = function.value(x, y);
                for (int i = 0; i < x.length; i++) {
                    assertEquals(function.getExpression(), expected[i], actual[i], 1e-12);
                }
                // The two-dimensional overload, given a single row, must give exactly the
                // one-dimensional value.
                assertEquals(actual[1], function.value(new double[][]{x}, new double[][]{y})[0][1], 0);
            }
        }
    }

    @Test
    public void parsedFunctionsReplaceTheCurrentSet() {
        Control_2 control = new Control_2();
        OmegaFunction[] defaults = control.getOmegaFunctions(3);
        // The first expression is new and the second is the unchanged default, which must keep its
        // built-in class rather than becoming a parsed function.
        control.parseOmegaFunctions(new String[]{"x^2*y^2", defaults[1].getExpression()}, 3);

        assertEquals(3, control.getOmegaType());
        OmegaFunction[] current = control.getOmegaFunctions();
        assertEquals(2, current.length);
        assertTrue(current[0] instanceof ParserOmegaFunction);
        assertEquals("x^2*y^2", current[0].getExpression());
        assertFalse(current[1] instanceof ParserOmegaFunction);
        assertEquals(defaults[1].getExpression(), current[1].getExpression());
    }

    @Test
    public void foregroundValueAppliesToHeldAndLaterImages() {
        Control_2 control = new Control_2();
        control.readTemplateImage(TEMPLATE);
        int white = control.getTemplateImage().getPointsNumber();
        // Switching the foreground value to 0 inverts which pixels count: a 120 x 120 template
        // with W white pixels then reports 14400 − W points.
        control.setForegroundPixelValue((byte) 0);

        assertEquals(120 * 120 - white, control.getTemplateImage().getPointsNumber());
        control.readObservationImage(OBSERVATION);
        // Images read after the switch take the new foreground value too.
        assertEquals(0, control.getObservationImage().getForegroundPixelValue());
    }

    @Test
    public void gridImageHasTheTemplatesLargerSide() {
        Control_2 control = new Control_2();
        control.readTemplateImage(TEMPLATE);
        BinaryImageType grid = control.makeGridImage(Matrix3x3.rotationMatrix(10));
        // The template sample is 120 x 120, so both sides of the grid image equal that larger
        // side.
        assertEquals(120, grid.getWidth());
        assertEquals(120, grid.getHeight());
        assertTrue(grid.getPointsNumber() > 0);
    }

    @Test
    public void animationPlaysOneFramePerProcessVector() throws Exception {
        Control_2 control = new Control_2();
        control.readTemplateImage(TEMPLATE);
        control.readObservationImage(OBSERVATION);
        control.registration().join();

        PullBufferStream stream = control.getImageDataSource().getStreams()[0];
        Buffer buffer = new Buffer();
        int frames = 0;
        // Reads buffers until one is marked end of media; each buffer before it is one frame.
        for (stream.read(buffer); !buffer.isEOM(); stream.read(buffer)) {
            assertTrue(buffer.getLength() > 0);
            frames++;
        }
        // each image is shown for ten frames
        assertEquals(10 * (control.getIterationsNumber() - 1), frames);
    }

    @Test
    public void savesEveryCheckedOutput() throws Exception {
        Control_2 control = new Control_2();
        control.readTemplateImage(TEMPLATE);
        control.readObservationImage(OBSERVATION);
        control.registration().join();
        String dir = folder.getRoot().getPath();
        // Every output flag is true, and each file is written as dir/run plus its suffix.
        control.saveResults(dir, "run", true, "-i.txt", true, "-r.png", true, "-rg.png", true, "-x.png",
                true, "-m.mat", true, "-a.png", true, "-g.png");

        String info = new String(java.nio.file.Files.readAllBytes(new File(dir, "run-i.txt").toPath()));
        assertTrue(info.contains("Found transformation"));
        assertTrue(info.contains("Iterations: " + control.getIterationsNumber()));
        for (String suffix : new String[]{"-r.png", "-rg.png", "-x.png", "-g.png"}) {
            assertNotNull(suffix, ImageIO.read(new File(dir, "run" + suffix)));
        }
        BufferedImage registered = ImageIO.read(new File(dir, "run-r.png"));
        assertEquals(control.getResultImage().getWidth(), registered.getWidth());

        // The matrix is looked up in the MAT file by the name held in GlobalParameters.
        MLDouble matrix = (MLDouble) new MatFileReader(new File(dir, "run-m.mat")).getMLArray(GlobalParameters.nameOfMatrixInMATLABFile);
        assertEquals(3, matrix.getM());
        assertEquals(3, matrix.getN());
        assertEquals(control.getFoundTransformation().getElement(0, 2), matrix.get(0, 2), 1e-12);

        // acTL, right after the 8-byte signature and the 25-byte IHDR chunk, counts the frames
        DataInputStream apng = new DataInputStream(new FileInputStream(new File(dir, "run-a.png")));
        // The last 8 bytes skipped are acTL's own length and type fields, so the next int read is
        // its frame count.
        apng.skipBytes(8 + 25 + 8);
        // One frame per process vector, that is iterations − 1.
        assertEquals(control.getIterationsNumber() - 1, apng.readInt());
        apng.close();
        // A reader without APNG support must still read the file as a still PNG.
        assertNotNull(ImageIO.read(new File(dir, "run-a.png")));
    }

    @Test
    public void dataFileGivesImagesCornerAndOriginalTransformation() throws Exception {
        Control_2 control = new Control_2();
        control.readTemplateImage(TEMPLATE);
        Matrix3x3 matrix = Matrix3x3.translationMatrix(4, 7).multiply(Matrix3x3.rotationMatrix(15));
        // The observation is the template mapped by a known matrix, so the data file can carry the
        // original transformation.
        BinaryImageType observation = Transform.transform(control.getTemplateImage(), matrix);
        ImageIO.write(observation.getBufferedImage(), "png", folder.newFile("obs.png"));
        ImageIO.write(ImageIO.read(TEMPLATE), "png", folder.newFile("tmpl.png"));
        // the name holds regex characters
        File data = folder.newFile("data(1).txt");
        PrintWriter out = new PrintWriter(data);
        out.println("TemplateFileName=tmpl.png");
        // Three filler lines of "-" separate the entries.
        out.println("-\n-\n-");
        out.println("ObservationFileName=obs.png");
        out.println("-\n-\n-");
        String[] names = {"a11", "a12", "a13", "a21", "a22", "a23", "a31", "a32", "a33"};
        for (int i = 0; i < 9; i++) {
            // Row-major order: i / 3 is the row and i % 3 the column, so i = 5 writes a23 as
            // element (1, 2).
            out.println(names[i] + "=" + matrix.getElement(i / 3, i % 3));
        }
        out.println("-\n-");
        // The transformed image's upper-left corner is written so the loaded observation keeps its
        // place relative to the template.
        out.println("minX=" + observation.getLeftUpperCornerX());
        out.println("minY=" + observation.getLeftUpperCornerY());
        out.close();

        Control_2 loaded = new Control_2();
        FileReader.readDataFile(data, loaded);
        assertEquals(control.getTemplateImage().getPointsNumber(), loaded.getTemplateImage().getPointsNumber());
        assertEquals(observation.getLeftUpperCornerX(), loaded.getObservationImage().getLeftUpperCornerX(), 0);
        loaded.registration().join();
        // Since the data file supplied the original matrix, an epsilon is computed, and it must be
        // under one pixel.
        assertTrue(loaded.getEpsResult()[0] < 1);
    }
}
