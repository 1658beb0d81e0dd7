/*
 * Wraps a ScrollableImagePanel in a window, with labels below it for image size, foreground pixel
 * count, zoom and the image's upper-left location. The two setImage overloads pass a binary or a
 * difference-colour image to the panel together with its corner coordinates, and fill the labels,
 * or show N/A when given null. After each image the panel calls back into setJLabelZoomValue and
 * repaint. repaint is throttled by a flag and reaches the JFrame only once after each
 * setNotRepainted. The constructor links the panel to this frame before clearing, so that later
 * images can report back.
 */
package GUI;

import Control.GlobalParameters;

import Process.BinaryImageType;
import Process.DiffColorImageType;

public class ScrollableImagePanelFrame extends javax.swing.JFrame {

    /**
     * Creates new form ScrollableImagePanelFrame.
     *
     * @param title Title of the frame
     * @param width Width of the frame
     * @param height Height of the frame
     * @param operation Exit operation of the frame
     *
     * @param drawOrigo Drawing also the coordinates of the origo ?
     */
    public ScrollableImagePanelFrame(String title, int width, int height, int operation,  boolean drawOrigo) {
        // initComponents sets DO_NOTHING_ON_CLOSE and fit-to-window mode; the caller's operation
        // then replaces that close behaviour.
        initComponents();
        this.setTitle(title);
        this.setDefaultCloseOperation(operation);
        // Linked before init, so the panel can call back into this frame whenever it shows a
        // non-null image.
        scrollableImagePanel.setParentFrame(this);
        init();
        // Set after clear, so it only affects images given later.
        scrollableImagePanel.setDrawOrigo(drawOrigo);
    }
    
    /**
     * Starts true, so repaint calls before the first setNotRepainted do nothing; clear arms it
     * once.
     */
    private boolean repainted = true;
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabelImageSize = new javax.swing.JLabel();
        jLabelImageSizeValue = new javax.swing.JLabel();
        jLabelNumberOfForegoundPixels = new javax.swing.JLabel();
        jLabelNumberOfForegoundPixelsValue = new javax.swing.JLabel();
        jSeparator = new javax.swing.JSeparator();
        jLabelZoomValue = new javax.swing.JLabel();
        jLabelZoom = new javax.swing.JLabel();
        jLabelLocationOfImage = new javax.swing.JLabel();
        jLabelLocationOfImageValue = new javax.swing.JLabel();
        scrollableImagePanel = new ScrollableImagePanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        setMinimumSize(new java.awt.Dimension(348, 370));

        jLabelImageSize.setText("Image size:");

        jLabelImageSizeValue.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelImageSizeValue.setText(" ");

        jLabelNumberOfForegoundPixels.setText("Foreground pixels:");

        jLabelNumberOfForegoundPixelsValue.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelNumberOfForegoundPixelsValue.setText(" ");

        jLabelZoomValue.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelZoomValue.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabelZoomValue.setText("100.0%");

        jLabelZoom.setText("Zoom:");

        jLabelLocationOfImage.setText("Location of image:");

        jLabelLocationOfImageValue.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelLocationOfImageValue.setText(" ");

        scrollableImagePanel.setAutoscrolls(true);
        // The panel starts in fit-to-window mode, so the first image is scaled to the space
        // available.
        scrollableImagePanel.setFitToWindowMode(true);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabelLocationOfImage)
                    .addComponent(jLabelNumberOfForegoundPixels)
                    .addComponent(jLabelImageSize))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabelImageSizeValue, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(32, 32, 32)
                        .addComponent(jLabelZoom)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelZoomValue, javax.swing.GroupLayout.PREFERRED_SIZE, 52, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jLabelNumberOfForegoundPixelsValue, javax.swing.GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE)
                    .addComponent(jLabelLocationOfImageValue, javax.swing.GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE))
                .addContainerGap())
            .addComponent(jSeparator, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(scrollableImagePanel, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(233, Short.MAX_VALUE)
                .addComponent(jSeparator, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelImageSizeValue)
                    .addComponent(jLabelImageSize)
                    .addComponent(jLabelZoomValue)
                    .addComponent(jLabelZoom))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelNumberOfForegoundPixels)
                    .addComponent(jLabelNumberOfForegoundPixelsValue))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelLocationOfImage)
                    .addComponent(jLabelLocationOfImageValue))
                .addContainerGap())
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(3, 3, 3)
                    .addComponent(scrollableImagePanel, javax.swing.GroupLayout.DEFAULT_SIZE, 223, Short.MAX_VALUE)
                    .addGap(80, 80, 80))));

        // Sizes the frame from the layout: the image panel on top, then a separator and three rows
        // of labels below it.
        pack();
    }// </editor-fold>//GEN-END:initComponents
    
    /**
     * Initialize the panel in fit to window mode and clear it.
     */
    public void init() {
        // With no image stored, fitToWindow leaves the scaling unchanged; it is the mode flag that
        // makes later images fit.
        scrollableImagePanel.fitToWindow();
        scrollableImagePanel.setFitToWindowMode(true);
        clear();
    }
    
    /**
     * Delete the content of the panel.
     */
    public void clear(){
        // The flag is reset first, so the repaint at the end of this method reaches the window
        // once.
        setNotRepainted();
        // A typed null variable selects the BinaryImageType overload, which sets the labels to
        // N/A.
        BinaryImageType image=null;
        setImage(image);
        // Drops the panel's image and resets its origin to 0,0. The icon is cleared, and nothing
        // is reported back to this frame.
        scrollableImagePanel.setImage(null, 0, 0);
        repaint();
    }
    
    /**
     * Refresh the image in the panel.
     */
    public void refresh() {
        scrollableImagePanel.refresh();
    }
    
    /**
     * Set the location of the upper left corner of the image in the panel.
     *
     * @param locationx X coordinate of upper left corner of the image.
     * @param locationy Y coordinate of upper left corner of the image.
     */
    public void setLocationOfImage(double locationx, double locationy){
        // Four decimals in GlobalParameters.locale: (12.5, -3) shows as [12.5000, -3.0000], with
        // that locale's decimal separator.
        jLabelLocationOfImageValue.setText("[" + String.format(GlobalParameters.locale, GlobalParameters.doubleFormat, locationx) + ", " + String.format(GlobalParameters.locale, GlobalParameters.doubleFormat, locationy) + "]");
    }
    
    /**
     * Set the BinaryImageType image to the panel.
     *
     * @param image Image to draw.
     */
    public void setImage(BinaryImageType image) {
        if (image != null) {
            // Corner coordinates are truncated to int for drawing, so -2.7 becomes -2, while the
            // location label shows the exact doubles.
            scrollableImagePanel.setImage(image.getBufferedImage(), (int) image.getLeftUpperCornerX(), (int) image.getLeftUpperCornerY());
            jLabelImageSizeValue.setText("" + image.getWidth() + " \u00D7 " + image.getHeight());
            // A foreground value of 1 is labelled white; any other value is labelled black.
            jLabelNumberOfForegoundPixelsValue.setText("" + image.getPointsNumber()+( image.getForegroundPixelValue() == 1? " (white)":" (black)" ));
            setLocationOfImage(image.getLeftUpperCornerX(), image.getLeftUpperCornerY());
        } else {
            jLabelImageSizeValue.setText("N/A");
            jLabelNumberOfForegoundPixelsValue.setText("N/A");
            jLabelLocationOfImageValue.setText("N/A");
            // Replaces the N/A just written with the formatted zero pair.
            setLocationOfImage(0.0, 0.0);
        }
    }
    
    /**
     * Set the DiffColorImageType image to the panel.
     *
     * @param image Image to draw.
     * @param compareMode Show the green and red pixel counts separately?
     */
    public void setImage(DiffColorImageType image, boolean compareMode) {
        if (image != null) {
            // The corner is truncated to int here as well, the same as in the binary overload.
            scrollableImagePanel.setImage(image.getImage(), (int) image.getLeftUpperCornerX(), (int) image.getLeftUpperCornerY());
            setLocationOfImage(image.getLeftUpperCornerX(), image.getLeftUpperCornerY());
            jLabelImageSizeValue.setText("" + image.getWidth() + " \u00D7 " + image.getHeight());
            // Compare mode shows separate green and red counts; otherwise only the total is shown.
            if(compareMode)
                jLabelNumberOfForegoundPixelsValue.setText("" + image.getPointsNumberGreen() + " (green), " + image.getPointsNumberRed() + " (red)");
            else
                jLabelNumberOfForegoundPixelsValue.setText(Integer.toString(image.getPointsNumber()));
        } else {
            jLabelImageSizeValue.setText("N/A");
            jLabelNumberOfForegoundPixelsValue.setText("N/A");
            jLabelLocationOfImageValue.setText("N/A");
            setLocationOfImage(0.0, 0.0);
        }
        
    }
    
    @Override
    public void repaint() {
        // Only the first call after setNotRepainted reaches super.repaint. Later calls, such as
        // the panel's after every image, are dropped until the flag is reset again.
        if (!repainted) {
            super.repaint();
            repainted = true;
        }
    }
    
    /**
     * Reset repainted flag.
     */
    public void setNotRepainted() {
        // Arms the next repaint call so that it actually repaints.
        repainted = false;
    }
    
    /**
     * Set the zoom value to the zoom label.
     *
     * @param value Zoom value to be displayed.
     */
    public void setJLabelZoomValue(double value) {
        // Uses the default locale, unlike the location label: 0.5 becomes 50.0%.
        jLabelZoomValue.setText(String.format("%.1f%%", value*100));
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabelImageSize;
    private javax.swing.JLabel jLabelImageSizeValue;
    private javax.swing.JLabel jLabelLocationOfImage;
    private javax.swing.JLabel jLabelLocationOfImageValue;
    private javax.swing.JLabel jLabelNumberOfForegoundPixels;
    private javax.swing.JLabel jLabelNumberOfForegoundPixelsValue;
    private javax.swing.JLabel jLabelZoom;
    private javax.swing.JLabel jLabelZoomValue;
    private javax.swing.JSeparator jSeparator;
    private ScrollableImagePanel scrollableImagePanel;
    // End of variables declaration//GEN-END:variables
}
