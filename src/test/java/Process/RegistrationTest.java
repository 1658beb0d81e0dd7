/*
 * Registration and the image rules it rests on: where a transformed image lies, how the overlay
 * and the errors are measured, and how an image is cropped.
 */
package Process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Control.Control_2;

import java.awt.geom.Rectangle2D;

import org.junit.Test;

public class RegistrationTest {

    /** A white L with a square beside it, at rows 10.. and columns 20.. of a 60 x 80 picture. */
    static BinaryImageType shape(int top, int left) {
        byte[][] image = new byte[60][80];
        for (int i = 0; i < 25; i++) {
            for (int j = 0; j < 18; j++) {
                if (i < 6 || j < 6 || (i > 15 && j > 12)) {
                    image[top + i][left + j] = 1;
                }
            }
        }
        return new BinaryImageType(image, 0, 0, 80, 60, (byte) 1);
    }

    @Test
    public void registersAProjectiveTransformation() {
        BinaryImageType template = shape(10, 20);
        Matrix3x3 matrix = Matrix3x3.translationMatrix(3, -4).multiply(Matrix3x3.scalingMatrix(1.1, 0.9))
                .multiply(Matrix3x3.rotationMatrix(20));
        matrix.setElement(2, 0, 0.002);
        matrix.setElement(2, 1, 0.001);
        BinaryImageType observation = Transform.transform(template, matrix);

        Registration registration = new Registration(new Control_2().getOmegaFunctions());
        Matrix3x3 found = registration.registrationMatrix3x3(template, observation, 1e-8, 500);

        DiffColorImageType diff = CreateDiffColorImage.createDiffColorImage(observation, Transform.transform(template, found));
        assertTrue(diff.getDelta() < 0.05);
        assertTrue(registration.getIterationsNumber() > 0 && registration.getFuncNumber() > 0);
        // the iteration counter starts at 1 and each solver iteration saves one vector
        assertEquals(registration.getIterationsNumber() - 1, registration.getProcessVectors().size());
    }

    @Test
    public void transformedImageLiesAtItsPlaceInTheOverlay() {
        // the shape moved 7 rows down and 13 columns right, within the same picture
        BinaryImageType observation = shape(17, 33);
        BinaryImageType moved = Transform.transform(shape(10, 20), Matrix3x3.translationMatrix(7, 13));
        assertEquals(33, moved.getLeftUpperCornerX(), 0);
        assertEquals(17, moved.getLeftUpperCornerY(), 0);

        DiffColorImageType overlay = CreateDiffColorImage.createDiffColorImage(observation, moved);
        assertEquals(0, overlay.getDelta(), 0);
        assertEquals(observation.getPointsNumber(), overlay.getPointsNumber());
        assertEquals(0, CreateDiffColorImage.createDiffImage(observation, moved).getPointsNumber());

        // one column off: one red and one green column edge per row of the shape
        DiffColorImageType off = CreateDiffColorImage.createDiffColorImage(observation,
                Transform.transform(shape(10, 20), Matrix3x3.translationMatrix(7, 14)));
        assertEquals(off.getPointsNumberRed(), off.getPointsNumberGreen());
        assertTrue(off.getPointsNumberRed() > 0);
        assertEquals(off.getPointsNumberRed() + off.getPointsNumberGreen(),
                CreateDiffColorImage.createDiffImage(observation, Transform.transform2(shape(10, 20),
                        new Double[][]{{1d, 0d, 7d}, {0d, 1d, 14d}, {0d, 0d, 1d}})).getPointsNumber());
    }

    @Test
    public void epsilonOfAOnePixelShiftIsOnePixel() {
        BinaryImageType template = shape(10, 20);
        Matrix3x3 original = Matrix3x3.translationMatrix(5, -3);
        BinaryImageType observation = Transform.transform(template, original);
        double x = observation.getLeftUpperCornerX(), y = observation.getLeftUpperCornerY();
        // the exact registration maps the template into the observation's own pixels
        Matrix3x3 exact = Matrix3x3.translationMatrix(-y, -x).multiply(original);

        assertEquals(0, CreateDiffColorImage.calcEpsilonMatrix3x3(template, x, y, original, exact)[0], 1e-9);
        assertEquals(1, CreateDiffColorImage.calcEpsilonMatrix3x3(template, x, y, original,
                Matrix3x3.translationMatrix(0, 1).multiply(exact))[0], 1e-9);
    }

    @Test
    public void cropKeepsTheForegroundAndItsOffset() {
        BinaryImageType cropped = CutMargin.cutMargin(shape(10, 20));
        assertEquals(20, cropped.getLeftUpperCornerX(), 0);
        assertEquals(10, cropped.getLeftUpperCornerY(), 0);
        assertEquals(18, cropped.getWidth());
        assertEquals(25, cropped.getHeight());
        assertEquals(shape(10, 20).getPointsNumber(), cropped.getPointsNumber());

        assertNull(CutMargin.cutMargin(new byte[3][4], (byte) 1));
        assertNull(Transform.transform(new BinaryImageType(new byte[3][4], 0, 0, 4, 3, (byte) 1), Matrix3x3.identityMatrix()));

        // a step that shrinks the shape so far that it covers no grid point gives an empty image
        BinaryImageType shrunk = Transform.transform2(shape(10, 20), new Double[][]{{0.01, 0d, 0d}, {0d, 0.01, 0d}, {0d, 0d, 1d}});
        assertEquals(0, shrunk.getPointsNumber());
    }

    @Test
    public void boundingBoxHoldsAllFourMappedCorners() {
        // a square of side 10 turned by 45 degrees and moved by (5, 7)
        Rectangle2D.Double box = Transform.getBoundingBox(0, 0, 10, 10,
                Matrix3x3.translationMatrix(5, 7).multiply(Matrix3x3.rotationMatrix(45)));
        double diagonal = 10 * Math.sqrt(2);
        assertEquals(5 - diagonal / 2, box.getX(), 1e-9);
        assertEquals(7, box.getY(), 1e-9);
        assertEquals(diagonal, box.getWidth(), 1e-9);
        assertEquals(diagonal, box.getHeight(), 1e-9);
    }

    @Test
    public void syntheticMatrixIsComposedInDegrees() {
        Matrix3x3 matrix = Matrix3x3.translationMatrix(2, 3).multiply(Matrix3x3.rotationMatrix(90));
        double[] point = Transform.transformpoint(1, 0, matrix);
        assertEquals(2, point[0], 1e-12);
        assertEquals(4, point[1], 1e-12);
    }
}
