/*
 * Plays an ImageDataSource in a small fixed-size dialog through a JMF Player, looping it until the
 * window closes. The constructor asks for lightweight rendering, creates the player and starts
 * realizing it asynchronously. When realization completes, the listener adds the visual component
 * and starts playback. At end of media the listener rewinds and restarts. Closing the window stops
 * and frees the player and disconnects the source.
 */
package GUI;

import FileIO.ImageDataSource;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.media.Controller;
import javax.media.ControllerAdapter;
import javax.media.EndOfMediaEvent;
import javax.media.Manager;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.RealizeCompleteEvent;
import javax.media.Time;
import javax.swing.JDialog;

/**
 * A Dialog for the movie.
 *
 */
public class MovieDialog extends JDialog {

    private ImageDataSource source;
    private Player mediaPlayer;

    /**
     * Creates a new instance of movie
     */
    public MovieDialog(Frame parent, boolean modal, ImageDataSource source) {
        super(parent, modal);
        initComponents();

        // The hint is set before createPlayer so that the player built here uses a lightweight
        // visual component, which can sit inside the Swing dialog.
        Manager.setHint(Manager.LIGHTWEIGHT_RENDERER, true);
        try {

            this.source = source;
            super.setLocation(10, 10);
            mediaPlayer = Manager.createPlayer(source);
            // realize() returns at once, and the visual component exists only after
            // realizeComplete, so adding and starting are done in the listener rather than in the
            // constructor.
            mediaPlayer.addControllerListener(new ControllerAdapter() {

                public void endOfMedia(EndOfMediaEvent e) {
                    Controller controller = (Controller) e.getSource();
                    controller.stop();
                    // Rewinding to time zero before start() replays from the beginning, which
                    // makes playback loop endlessly.
                    controller.setMediaTime(new Time(0));
                    startPlayer();
                }

                public void realizeComplete(RealizeCompleteEvent e) {
                    addComponents();
                    startPlayer();
                }
            });
            mediaPlayer.realize();
        } catch (NoPlayerException noPlayerException) {
            System.err.println("No media player found");
        } catch (IOException iOException) {
            System.err.println("Error reading from the source");
        }
        // If the dialog is modal, this call returns only after the window is hidden.
        this.setVisible(true);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Animation");
        setMinimumSize(new Dimension(432, 370));
        setResizable(false);
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        getContentPane().setLayout(new FlowLayout());

        pack();
    }

    private void formWindowClosing(WindowEvent evt) {
        // The player, if one was created, is stopped, its resources released, and then it is
        // closed, before the source it read from is disconnected.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.deallocate();
            mediaPlayer.close();
        }
        source.disconnect();
    }

    /**
     * Starts the player for the media data source.
     */
    public void startPlayer() {
        mediaPlayer.start();
    }

    /**
     * Adds the compoonents into the panel.
     */
    public void addComponents() {
        Component comp;
        mediaPlayer.setRate(1);
        if ((comp = mediaPlayer.getVisualComponent()) != null) {

            add(comp);
        }

        this.validate();
        this.setVisible(true);
    }
}
