/*
 * Static file helpers for the registration program. The save methods write PNG, plain-text and
 * MATLAB output, adding a default extension where the name lacks one. readFile and readOmegaList
 * load an image and a list of omega functions. readDataFile parses a fixed line-by-line data file
 * and pushes the template, observation, original transformation and observation corner into a
 * Control_2. Write failures are logged rather than thrown, so callers get no signal that a file
 * was not written.
 */
package FileIO;

import Control.Control_2;

import Process.BinaryImageType;
import Process.Matrix3x3;

import com.jmatio.io.MatFileWriter;
import com.jmatio.types.MLDouble;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import org.nfunk.jep.JEP;

public class FileReader {
    public static void saveFile(String file, BufferedImage image) {
        try {
            File outputFile;
            // Either spelling anywhere in the name counts, so a.PNG is kept while a.Png becomes
            // a.Png.png; the image is always encoded as PNG.
            if (!file.contains(".png") && !file.contains(".PNG")) {
                outputFile = new File(file + ".png");
            } else {
                outputFile = new File(file);
            }
            ImageIO.write(image, "png", outputFile);
        } catch (IOException ex) {
            Logger.getLogger(FileReader.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Saves a file as data file
     * @param outputFile
     * @param outMessage
     */
    public static void saveDatFile(File outputFile, String outMessage) {
        // Writes outMessage as is, with no extension added, and overwrites any existing file.
        try (BufferedWriter outputStream = new BufferedWriter(new FileWriter(outputFile))) {
            outputStream.write(outMessage);
        } catch (IOException ex) {
            Logger.getLogger(FileReader.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Saves a file as text file
     * @param path
     * @param outMessage
     */
    public static void saveTXTFile(String path, String outMessage) {
        File outputFile;
        // Same extension rule as saveFile: log becomes log.txt, while notes.TXT is kept.
        if (!path.contains(".txt") && !path.contains(".TXT")) {
            outputFile = new File(path + ".txt");
        } else {
            outputFile = new File(path);
        }
        try (BufferedWriter outputStream = new BufferedWriter(new FileWriter(outputFile))) {
            outputStream.write(outMessage);
        } catch (IOException ex) {
            Logger.getLogger(FileReader.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static void saveMatrix3x3ToMAT(String filepath, String variableName, Matrix3x3 matrix) {
        // create the output path
        String path = filepath;
        // The check looks for .mat anywhere in the path, so a name that already ends in .mat is
        // left as is.
        if (!filepath.contains(".mat") && !filepath.contains(".MAT")) {
            path += ".mat"; //default extension
        }
        // JMatIO's MLDouble packs values column by column. The first three entries, elements
        // (0,0), (1,0) and (2,0), therefore form the first column of the stored 3x3 array, and so
        // on for the next two columns.
        double src[] = {
                        matrix.getElement(0,0), matrix.getElement(1,0), matrix.getElement(2,0),
                        matrix.getElement(0,1), matrix.getElement(1,1), matrix.getElement(2,1),
                        matrix.getElement(0,2), matrix.getElement(1,2), matrix.getElement(2,2) 
        };
        //create a simple MATLAB array for writing
        MLDouble mlDouble = new MLDouble(variableName, src, 3); // 3 = column size
        //create a list for MATLAB arrays
        ArrayList list = new ArrayList();
        //add the array to list of MATLAB objects
        list.add(mlDouble);

        //write .mat file
        try {
            // The MatFileWriter constructor writes every array in the list to path; here that is
            // only the one stored under variableName.
            new MatFileWriter(path, list);
        } catch (IOException ex) {
            Logger.getLogger(FileReader.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void FileReader() {
    }

    /**
     * Loads an image file to the image buffer
     * @param file filename of image
     * @return buffered image
     */
    public static BufferedImage readFile(File file) {
        try {
            //get image
            return ImageIO.read(file);
        } catch (IOException ex) {
            return null;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Reads the omega functions from the given file, one per line
     * @return list of functions, or null if the file does not exist
     */
    public static ArrayList<String> readOmegaList(String path) {
        // A missing file gives null, while an empty file gives an empty list, so callers can tell
        // the two cases apart.
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        ArrayList<String> functions = new ArrayList<String>();
        // open function list
        try (BufferedReader inputStream = new BufferedReader(new java.io.FileReader(file))) {
            String line;
            // read each line as a function
            while ((line = inputStream.readLine()) != null) {
                // parse to check syntax
                JEP jep = new JEP();
                // x and y are declared so that expressions using them parse; the values 1.0 and
                // 2.0 are never evaluated here.
                jep.addVariable("x", 1.0);
                jep.addVariable("y", 2.0);
                try {
                    jep.parse(line);
                } catch (Exception w) {
                    System.out.println("Error: Invalid omega function");
                    // Reading stops at the first line that fails to parse. The functions before it
                    // are returned and the rest of the file is ignored.
                    return functions;
                }
                functions.add(line);
            }
        } catch (IOException ex) {
            // An I/O error is logged, and whatever lines were read so far are returned.
            Logger.getLogger(FileReader.class.getName()).log(Level.SEVERE, null, ex);
        }
        return functions;
    }

    /**
     * Loads the images, the original transformation and the observation
     * corner from a data file into the control
     * @param file data file
     * @param control
     */
    public static void readDataFile(File file, Control_2 control) {
        // open data file
        try (BufferedReader inputStream = new BufferedReader(new java.io.FileReader(file))) {
            // first read header
            String row = inputStream.readLine();
            //get the template file name (last part)
            row = row.replaceAll("TemplateFileName=", "");
            String path = file.getAbsolutePath();
            // get only path component
            path = path.substring(0, path.length() - file.getName().length());
            control.setPath(path);
            control.readTemplateImage(new File(path + row));
            // skip values
            inputStream.readLine();
            inputStream.readLine();
            inputStream.readLine();
            // read observation file name
            row = inputStream.readLine();
            //get the observation file name (last part)
            row = row.replaceAll("ObservationFileName=", "");
            // The observation is loaded here, before the corner values at the end are applied to
            // the image the control returns.
            control.readObservationImage(new File(path + row));
            control.setObservationName(row);
            // skip values
            inputStream.readLine();
            inputStream.readLine();
            inputStream.readLine();
            // read original transformation (a11-a33)
            double[][] originalTransformation = new double[3][3];
            row = inputStream.readLine();
            row = row.replaceAll("a11=", "");
            // The prefix is removed and the rest parsed, so a11=1.5 gives 1.5; a11 to a33 fill the
            // array row by row.
            originalTransformation[0][0] = Double.parseDouble(row);
            row = inputStream.readLine();
            row = row.replaceAll("a12=", "");
            originalTransformation[0][1] = Double.parseDouble(row);
            row = inputStream.readLine();
            row = row.replaceAll("a13=", "");
            originalTransformation[0][2] = Double.parseDouble(row);
            row = inputStream.readLine();
            row = row.replaceAll("a21=", "");
            originalTransformation[1][0] = Double.parseDouble(row);
            row = inputStream.readLine();
            row = row.replaceAll("a22=", "");
            originalTransformation[1][1] = Double.parseDouble(row);
            row = inputStream.readLine();
            row = row.replaceAll("a23=", "");
            originalTransformation[1][2] = Double.parseDouble(row);
            row = inputStream.readLine();
            row = row.replaceAll("a31=", "");
            originalTransformation[2][0] = Double.parseDouble(row);
            row = inputStream.readLine();
            row = row.replaceAll("a32=", "");
            originalTransformation[2][1] = Double.parseDouble(row);
            row = inputStream.readLine();
            row = row.replaceAll("a33=", "");
            originalTransformation[2][2] = Double.parseDouble(row);
            control.setOriginalTransformation(originalTransformation);
            // skip values
            inputStream.readLine();
            inputStream.readLine();
            BinaryImageType image = control.getObservationImage();
            // get min values
            row = inputStream.readLine(); // minX
            row = row.replaceAll("minX=", "");
            image.setLeftUpperCornerX(Double.parseDouble(row)); // set the x min value
            row = inputStream.readLine(); // minY
            row = row.replaceAll("minY=", "");
            image.setLeftUpperCornerY(Double.parseDouble(row)); // set the y min value
            // The corner is set on the image instance, which is then stored back in the control.
            control.setObservationImage(image);
        } catch (IOException ex) {
            Logger.getLogger(FileReader.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
