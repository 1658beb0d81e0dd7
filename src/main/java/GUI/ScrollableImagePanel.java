/*
 * Shows a BufferedImage inside a scroll pane as the icon of a label, scaled by a zoom factor that
 * is either picked from a right-click popup menu or computed to fit the panel. Every path that
 * changes the view stores the new scaling and then re-enters setImage, which rebuilds the icon
 * from the kept image and origin and reports the zoom to the owning ScrollableImagePanelFrame. In
 * fit-to-window mode the factor is recomputed on each setImage, on each scroll pane resize and on
 * refresh. With drawOrigo set, the icon is a larger canvas that covers both the image and the
 * origin point, with dashed x and y axes drawn through the origin.
 */
package GUI;

import Control.GlobalParameters;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Scrollable image panel class.
 */
public class ScrollableImagePanel extends javax.swing.JPanel {

    /**
     * Parent frame, in which this panel resides.
     */
    private ScrollableImagePanelFrame parentFrame;

    /**
     * Image to be drawn.
     */
    private BufferedImage image=null;
    
    /**
     * x-coordinate of the upper left corner of the image.
     */
    private int origox;
    
    /**
     * y-coordinate of the upper left corner of the image.
     */
    private int origoy;

    /**
     * Scaling of image.
     */
    private double scaling=1.0;

    /**
     * Fit image to window mode.
     */
    private boolean fitToWindowMode=false;
    
    /**
     * Drawing also the coordinates of the origo?
     */    
    private boolean drawOrigo;    

    /**
     * Set the scaling of the image.
     *
     * @param scaling Scaling of the image.
     */
    public void setScaling(double scaling) {
        // Only stores the factor, and the icon changes on the next setImage. In fit-to-window mode
        // setImage overwrites this value with a fitted one.
        this.scaling = scaling;
    }

    /**
     * Creates new ScrollableImagePanel.
     */
    public ScrollableImagePanel() {
        // initComponents must run first, because both of the following initializers attach
        // listeners to the scroll pane and panel that it creates.
        initComponents();
        initializePaneListener();
        initializePopupMenu();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the zoom popup, whose entries are wired to the handlers below. It places the
        // label inside a panel that is the scroll pane's viewport, so an icon larger than the view
        // becomes scrollable.
        jPopupMenuZoom = new javax.swing.JPopupMenu();
        jMenuItem10 = new javax.swing.JMenuItem();
        jMenuItem25 = new javax.swing.JMenuItem();
        jMenuItem50 = new javax.swing.JMenuItem();
        jMenuItem100 = new javax.swing.JMenuItem();
        jSeparatorZoom = new javax.swing.JSeparator();
        jMenuItemFitWindow = new javax.swing.JMenuItem();
        jScrollPane = new javax.swing.JScrollPane();
        panel = new javax.swing.JPanel();
        imageIcon = new javax.swing.JLabel();

        jMenuItem10.setText("10%");
        jMenuItem10.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem10ActionPerformed(evt);
            }
        });
        jPopupMenuZoom.add(jMenuItem10);

        jMenuItem25.setText("25%");
        jMenuItem25.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem25ActionPerformed(evt);
            }
        });
        jPopupMenuZoom.add(jMenuItem25);

        jMenuItem50.setText("50%");
        jMenuItem50.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem50ActionPerformed(evt);
            }
        });
        jPopupMenuZoom.add(jMenuItem50);

        jMenuItem100.setText("100%");
        jMenuItem100.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem100ActionPerformed(evt);
            }
        });
        jPopupMenuZoom.add(jMenuItem100);
        jPopupMenuZoom.add(jSeparatorZoom);

        jMenuItemFitWindow.setText("Fit window");
        jMenuItemFitWindow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemFitWindowActionPerformed(evt);
            }
        });
        jPopupMenuZoom.add(jMenuItemFitWindow);

        jScrollPane.setBorder(null);

        panel.setLayout(new java.awt.BorderLayout());

        // Centred horizontally and pinned to the top, so an icon smaller than the viewport sits at
        // its upper middle.
        imageIcon.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        imageIcon.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        panel.add(imageIcon, java.awt.BorderLayout.CENTER);
        jScrollPane.setViewportView(panel);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    private void jMenuItem10ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem10ActionPerformed
        // The fixed zoom entries share one pattern. A click with no image is ignored; otherwise
        // fit-to-window mode is turned off so setImage does not recompute the factor, and the icon
        // is rebuilt at the kept origin.
        if (image != null) {
            scaling = 0.10;
            fitToWindowMode = false;
            setImage(image, origox, origoy);
        }
    }//GEN-LAST:event_jMenuItem10ActionPerformed

    private void jMenuItem25ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem25ActionPerformed
        if (image != null) {
            scaling = 0.25;
            fitToWindowMode = false;
            setImage(image, origox, origoy);
        }
    }//GEN-LAST:event_jMenuItem25ActionPerformed

    private void jMenuItem50ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem50ActionPerformed
        if (image != null) {
            scaling = 0.5;
            fitToWindowMode = false;
            setImage(image,  origox, origoy);
        }
    }//GEN-LAST:event_jMenuItem50ActionPerformed

    private void jMenuItem100ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem100ActionPerformed
        if (image != null) {
            scaling = 1;
            fitToWindowMode = false;
            setImage(image,  origox, origoy);
        }
    }//GEN-LAST:event_jMenuItem100ActionPerformed

    private void jMenuItemFitWindowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemFitWindowActionPerformed
        if (image != null) {
            // The mode is set before fitToWindow and stays on, so later resizes keep refitting;
            // setImage then recomputes the same factor again.
            fitToWindowMode = true;
            fitToWindow();
            setImage(image,  origox, origoy);
        }
    }//GEN-LAST:event_jMenuItemFitWindowActionPerformed

    /**
     * Fit window and the image size.
     */
    public void fitToWindow() {
        // Without an image the current scaling is left unchanged.
        if (image != null) {
            double iw, ih;
            // With axes, the extent to fit is the canvas that setImage will draw, which spans both
            // the image and the origin.
            if(drawOrigo){
                int w=0, h=0;
                // Per axis, the extent is max(size, |origin|) for a negative origin and size plus
                // origin otherwise. For width 100, origox -150 gives 150, -40 gives 100 and 30
                // gives 130.
                if(origox<0){
                    if(Math.abs(origox)>image.getWidth())
                        w=(int) Math.ceil(image.getWidth()+(Math.abs(origox)-image.getWidth()));
                    else
                        w=image.getWidth();
                }
                else    w=(int) Math.ceil(image.getWidth()+origox);
                
                if(origoy<0){
                    if(Math.abs(origoy)>image.getHeight())
                        h=(int) Math.ceil(image.getHeight()+(Math.abs(origoy)-image.getHeight()));
                    else
                        h=image.getHeight();
                }
                else    h=(int) Math.ceil(image.getHeight()+origoy);
                
                iw = w;
                ih = h;
            }
            else {
                iw = image.getWidth();
                ih = image.getHeight();
            }
            // Measured on this panel itself, not on the scroll pane's viewport.
            double ww = getWidth();
            double rw = ww / iw;
            double wh = getHeight();
            double rh = wh / ih;
            // The fit only ever shrinks: the smaller ratio keeps both dimensions inside, and
            // content that already fits stays at 100%. For example, 800×300 content in a 400×300
            // panel gives rw 0.5 and rh 1.0, so scaling is 0.5.
            if ((iw > ww) || (ih > wh)) {
                scaling = rw < rh ? rw : rh;
            } else {
                scaling = 1;
            }
        }
    }

    /**
     * Set parent frame in which this panel resides.
     *
     * @param parentFrame Parent frame.
     */
    public void setParentFrame(ScrollableImagePanelFrame parentFrame) {
        this.parentFrame = parentFrame;
    }

    /**
     * Fit to window mode.
     */
    public void setFitToWindowMode(boolean fitToWindowMode) {
        // Turning the mode on does not refit by itself; the factor is recomputed on the next
        // setImage, refresh or resize.
        this.fitToWindowMode = fitToWindowMode;
    }

    /**
     * Get parent frame.
     *
     * @return parent frame.
     */
    public ScrollableImagePanelFrame getParentFrame() {
        return parentFrame;
    }

    /**
     * Refresh the image when in fit to window mode.
     */
    public void refresh() {
        // Outside fit-to-window mode the fixed zoom is kept and nothing is redrawn.
        if (fitToWindowMode) {
            fitToWindow();
            setImage(image,  origox, origoy);
        }
    }

    /**
     * Set the image to the panel.
     *
     * @param image Image to set.
     * @param origox X coordinate of the origo (upper left corner).
     * @param origoy Y coordinate of the origo (upper left corner).
     */
    public void setImage(BufferedImage image,  int origox, int origoy) {
        // The icon is cleared first, so a null image leaves the label empty. For null, the method
        // stops after storing the fields and touches neither the repaint calls nor parentFrame.
        imageIcon.setIcon(null);
        this.origox=origox;
        this.origoy=origoy;
        this.image = image;
        // The fit is computed only after the new image and origin are stored, because fitToWindow
        // reads both.
        if (fitToWindowMode) {
            fitToWindow();
        }
        if (this.image != null) {
            if(drawOrigo){
                BufferedImage tmp = new BufferedImage(this.image.getWidth(), this.image.getHeight(), BufferedImage.TYPE_INT_RGB);
                // w and h are the unscaled canvas size, ox and oy the origin's offset inside it,
                // and dx and dy where the image's corner is drawn. A negative origin puts the axes
                // inside or beyond the image; a non-negative one shifts the image away from axes
                // that cross at 0,0.
                int w=0, h=0, ox=0, oy=0;
                int dx=0, dy=0;                
                if(origox<0){
                    if(Math.abs(origox)>this.image.getWidth())
                        w=(int) Math.ceil(this.image.getWidth()+(Math.abs(origox)-this.image.getWidth()));
                    else
                        w=this.image.getWidth();
                    ox=Math.abs(origox);
                }
                else{
                    dx=origox;
                    w=(int) Math.ceil(this.image.getWidth()+origox);
                }
                if(origoy<0){
                    if(Math.abs(origoy)>this.image.getHeight())
                        h=(int) Math.ceil(image.getHeight()+(Math.abs(origoy)-image.getHeight()));
                    else
                        h=this.image.getHeight();
                    oy=Math.abs(origoy);
                }
                else{
                    dy=origoy;
                    h=(int) Math.ceil(image.getHeight()+origoy);
                }
                // The canvas is the rounded scaled extent; Math.abs keeps the size non-negative.
                int diw=(int) Math.abs(Math.round(w*scaling));
                int dih=(int) Math.abs(Math.round(h*scaling));
                tmp = new BufferedImage(diw, dih, BufferedImage.TYPE_3BYTE_BGR);
                Graphics2D g2d=(Graphics2D)tmp.getGraphics();
                g2d.setColor(GlobalParameters.outerPointsColor);
                // Filling first makes every area the image does not cover show the outer points
                // colour.
                g2d.fillRect(0, 0, diw, dih);
                // The scale transform lets drawImage take the unscaled offsets dx and dy. The
                // setRGB calls below write canvas pixels directly and are not affected by it.
                g2d.setTransform(AffineTransform.getScaleInstance(scaling, scaling));
                g2d.drawImage(this.image, dx, dy, null);
                g2d.setTransform(AffineTransform.getScaleInstance(1, 1));
                // Dash pattern: with spacing 10, pixels 0–4 of each run of ten take color1 and
                // pixels 5–9 take color2.
                int spacing=GlobalParameters.axesDashStep;
                Color color1=GlobalParameters.axesColor1;    
                Color color2=GlobalParameters.axesColor2;
                //draw x axis
                int y=(int)Math.floor(oy*scaling);
                int my=(int)Math.floor(h*scaling);
                // An origin on the far edge would land one row past the canvas, so it is pulled
                // back onto the last row. For example, height 50, origoy -80 and scaling 1 give h
                // 80, y 80 and my 80, so the axis is drawn on row 79.
                y=y>=my?y-1:y;
                for(int i=0; i<tmp.getWidth(); i++){
                    boolean c=i%spacing<spacing/2;
                    if(c)
                        tmp.setRGB(i, y, color1.getRGB());
                    else    
                        tmp.setRGB(i, y, color2.getRGB());
                }
                //draw y axis
                int x=(int)Math.floor(ox*scaling);
                int mx=(int)Math.floor(w*scaling);
                // Same clamp for the y-axis column, keeping it inside the canvas width.
                x=x>=mx?x-1:x;
                for(int i=0; i<tmp.getHeight(); i++){
                    boolean c=i%spacing<spacing/2;
                    if(c)
                        tmp.setRGB(x, i, color1.getRGB());
                    else    
                        tmp.setRGB(x, i, color2.getRGB());
                }
                imageIcon.setIcon(new ImageIcon(tmp));
            }
            else
                imageIcon.setIcon(new ImageIcon(this.image.getScaledInstance((int) (this.image.getWidth() * scaling), (int) (this.image.getHeight() * scaling), Image.SCALE_SMOOTH)));
            imageIcon.repaint();
            panel.repaint();
            // Requires setParentFrame to have been called before any non-null image. The frame's
            // own repaint only goes through if the frame was marked not repainted.
            parentFrame.repaint();
            parentFrame.setJLabelZoomValue(scaling);
        }
    }

    /**
     * Initialize scroll pane listener.
     */
    private void initializePaneListener() {
        // Scrolling only repaints; the icon is not rebuilt.
        AdjustmentListener listener = new AdjustmentListener() {

            public void adjustmentValueChanged(java.awt.event.AdjustmentEvent e) {
                imageIcon.repaint();
                panel.repaint();
                repaint();
            }
        };
        jScrollPane.getHorizontalScrollBar().addAdjustmentListener(listener);
        jScrollPane.getVerticalScrollBar().addAdjustmentListener(listener);
        // A resize of the scroll pane refits and rebuilds the icon when fit-to-window mode is on;
        // all other component events are ignored.
        jScrollPane.addComponentListener(new ComponentListener() {

            public void componentResized(ComponentEvent e) {
                if (fitToWindowMode) {
                    fitToWindow();
                    setImage(image,  origox, origoy);
                }
            }

            public void componentMoved(ComponentEvent e) {
            }

            public void componentShown(ComponentEvent e) {
            }

            public void componentHidden(ComponentEvent e) {
            }
        });
    }

    /**
     * Initialize popup menu.
     */
    private void initializePopupMenu() {
        panel.addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
                // The popup opens when the third (right) button is released, at the pointer
                // position in panel coordinates.
                if (e.getButton() == MouseEvent.BUTTON3) {
                    jPopupMenuZoom.show(panel, e.getX(), e.getY());
                }
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }
        });
    }

    public boolean isDrawOrigo() {
        return drawOrigo;
    }

    /**
     * Takes effect on the next setImage or fitToWindow; the icon currently shown is not redrawn.
     */
    public void setDrawOrigo(boolean drawOrigo) {
        this.drawOrigo = drawOrigo;
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel imageIcon;
    private javax.swing.JMenuItem jMenuItem10;
    private javax.swing.JMenuItem jMenuItem100;
    private javax.swing.JMenuItem jMenuItem25;
    private javax.swing.JMenuItem jMenuItem50;
    private javax.swing.JMenuItem jMenuItemFitWindow;
    private javax.swing.JPopupMenu jPopupMenuZoom;
    private javax.swing.JScrollPane jScrollPane;
    private javax.swing.JSeparator jSeparatorZoom;
    private javax.swing.JPanel panel;
    // End of variables declaration//GEN-END:variables
}
