/*
 * A Java Media Framework pull data source that serves the frames of one ImageSourceStream as raw
 * video of unknown duration. There is nothing to connect to, so connect, disconnect, start and
 * stop do nothing, and it has no controls.
 */
package FileIO;

import java.awt.image.BufferedImage;

import javax.media.Time;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PullBufferDataSource;
import javax.media.protocol.PullBufferStream;

public class ImageDataSource extends PullBufferDataSource {

    private ImageSourceStream[] streams;

    public ImageDataSource(double scaling, int frameRate, BufferedImage[] images) {
        streams = new ImageSourceStream[]{new ImageSourceStream(scaling, frameRate, images)};
    }

    @Override
    public PullBufferStream[] getStreams() {
        return streams;
    }

    @Override
    public String getContentType() {
        return ContentDescriptor.RAW;
    }

    @Override
    public Time getDuration() {
        return DURATION_UNKNOWN;
    }

    @Override
    public void connect() {
    }

    @Override
    public void disconnect() {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public Object[] getControls() {
        return new Object[0];
    }

    @Override
    public Object getControl(String type) {
        return null;
    }
}
