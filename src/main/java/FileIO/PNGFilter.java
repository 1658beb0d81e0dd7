/*
 * File chooser filter that lists folders and PNG images.
 */
package FileIO;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class PNGFilter extends FileFilter {

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || file.getName().toLowerCase().endsWith(".png");
    }

    @Override
    public String getDescription() {
        return "PNG images (*.png)";
    }
}
