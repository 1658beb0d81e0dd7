/*
 * Writes a sequence of images as one looping animated PNG using the japng library. The constructor
 * stores the frames and immediately calls saveAPNG. saveAPNG scales every frame to the largest
 * width and height found, adds the frames in order and assembles the file, logging any
 * JapngException instead of throwing it.
 */
package FileIO;

import ch.reto_hoehener.japng.Apng;
import ch.reto_hoehener.japng.ApngFactory;
import ch.reto_hoehener.japng.BlendOp;
import ch.reto_hoehener.japng.DisposeOp;
import ch.reto_hoehener.japng.JapngException;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AnimatedPNGSaver {
    
    private BufferedImage[] images;

    public AnimatedPNGSaver(BufferedImage[] images, String filename) {
        this.images = images;
        // The extension test is a substring check, so a name such as out.png.bak also counts as
        // having one and gets no .png appended.
        if (!filename.contains(".png") && !filename.contains(".PNG")) {
            this.saveAPNG(filename + ".png");
        } else {
            this.saveAPNG(filename);
        }
    }

    public void saveAPNG(String filename) {
        Apng apng = ApngFactory.createApng();
        // loop forever
        apng.setPlayCount(0);

        // find the largest width and height
        int maxwidth = Integer.MIN_VALUE;
        // Starting both maxima from Integer.MIN_VALUE lets the first image set them.
        int maxheight = Integer.MIN_VALUE;
        for (int i = 0; i < images.length; i++) {
            if (maxwidth < images[i].getWidth()) {
                maxwidth = images[i].getWidth();
            }
            if (maxheight < images[i].getHeight()) {
                maxheight = images[i].getHeight();
            }
        }


        // Create the Animated PNG (APNG)
        for (int i = 0; i < images.length; i++) {
            Image scaled = images[i];
            // Each frame is stretched to maxwidth by maxheight rather than padded, so a 100x50
            // frame among 200x200 ones is distorted to 200x200.
            scaled = scaled.getScaledInstance(maxwidth, maxheight, Image.SCALE_SMOOTH);
            BufferedImage frame = new BufferedImage(maxwidth, maxheight, BufferedImage.TYPE_INT_RGB);
            Graphics g = frame.getGraphics();
            g.drawImage(scaled, 0, 0, null);
            apng.addFrame(frame, 0, DisposeOp.PREVIOUS, BlendOp.OVER);
        }

        // Write the output file
        try {
            if (filename.contains("png")) {
                apng.assemble(new File(filename));
            } else {
                apng.assemble(new File(filename + "png"));
            }
        } catch (JapngException ex) {
            Logger.getLogger(AnimatedPNGSaver.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
