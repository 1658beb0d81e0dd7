/*
 * Supplies a Java Media Framework pull stream of raw video frames built from a fixed array of
 * images. The constructor scales every image to the first image's size times scaling and takes the
 * stream format from one converted frame. Each call to read fills the caller's buffer with the
 * next frame. Every image is shown for ten consecutive frames, and after the last one the stream
 * signals end of media and rewinds to the start.
 */
package FileIO;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.media.Buffer;
import javax.media.Format;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PullBufferStream;
import javax.media.util.ImageToBuffer;

public class ImageSourceStream implements PullBufferStream {

    Image images[];
    Image scaledImage;
    int width, height;
    int frameRate;
    Format format;
    Buffer frameBuffer;
    /**
     * nextImage and nextframe together form the read position; ended reports whether the last read
     * reached the end.
     */
    int nextImage = 0;
    int nextframe;
    boolean ended = false;
    Image sourceImage;
    Runtime runtime = Runtime.getRuntime();

    public ImageSourceStream(double scaling, int frameRate, BufferedImage[] images) {
        this.frameRate = frameRate;
        sourceImage = images[nextImage];
        this.images = new Image[images.length];
        // Frame size comes from the first image only: for example, scaling 0.5 on a 640x480 first
        // image gives 320x240 for every frame, whatever the other images' sizes.
        width = (int) (scaling * images[nextImage].getWidth());
        height = (int) (scaling * images[nextImage].getHeight());
        for (int i = 0; i < images.length; i++) {
            sourceImage = images[i];
            // scale images
            this.images[i] = sourceImage.getScaledInstance(width, height, Image.SCALE_SMOOTH);
        }
        // sourceImage now holds the last image. Converting it once here gives the format reported
        // by getFormat, which all frames share because they have the same size.
        frameBuffer = ImageToBuffer.createBuffer(sourceImage.getScaledInstance(width, height, Image.SCALE_SMOOTH), frameRate);
        format = frameBuffer.getFormat();
    }

    @Override
    public boolean willReadBlock() {
        // Frames come from images already held in memory, so a read never waits for data.
        return false;
    }

    @Override
    public void read(Buffer buf) throws IOException {
        // After the last frame, an empty end-of-media buffer is returned and the counters are
        // reset, so a later read starts the sequence again from the first image.
        if (nextImage >= images.length) {
            // run garbage collector
            runtime.gc();
            // all images have been read
            buf.setEOM(true);
            buf.setOffset(0);
            buf.setLength(0);
            ended = true;
            nextImage = 0;
            nextframe = 0;
            return;
        }
        if (nextImage == 0) {
            ended = false;
        }
        // If the conversion fails, it is retried once after a garbage collection; a second failure
        // propagates to the caller.
        try {
            frameBuffer = ImageToBuffer.createBuffer(images[nextImage], frameRate);
            buf.setData(frameBuffer.getData());
            buf.setOffset(frameBuffer.getOffset());
            buf.setLength(frameBuffer.getLength());
            buf.setFormat(frameBuffer.getFormat());
            // Every frame is marked as a key frame.
            buf.setFlags(frameBuffer.getFlags() | Buffer.FLAG_KEY_FRAME);
        } catch (Exception e) {
            System.err.println("Out of memory!");
            runtime.gc();
            frameBuffer = ImageToBuffer.createBuffer(images[nextImage], frameRate);
            buf.setData(frameBuffer.getData());
            buf.setOffset(frameBuffer.getOffset());
            buf.setLength(frameBuffer.getLength());
            buf.setFormat(frameBuffer.getFormat());
            buf.setFlags(frameBuffer.getFlags() | Buffer.FLAG_KEY_FRAME);
        } catch (OutOfMemoryError e) {
            System.err.println("Out of memory!");
            runtime.gc();
            frameBuffer = ImageToBuffer.createBuffer(images[nextImage], frameRate);
            buf.setData(frameBuffer.getData());
            buf.setOffset(frameBuffer.getOffset());
            buf.setLength(frameBuffer.getLength());
            buf.setFormat(frameBuffer.getFormat());
            buf.setFlags(frameBuffer.getFlags() | Buffer.FLAG_KEY_FRAME);
        }
        // each image is repeated for ten frames
        nextframe++;
        // With ten frames per image, n images give 10n frames before end of media; for example,
        // three images give frames 0 to 29.
        if (nextframe > 9) {
            nextImage++;
            nextframe = 0;
        }
    }

    @Override
    public Format getFormat() {
        return format;
    }

    @Override
    public ContentDescriptor getContentDescriptor() {
        return new ContentDescriptor(ContentDescriptor.RAW);
    }

    @Override
    public long getContentLength() {
        return 0;
    }

    @Override
    public boolean endOfStream() {
        return ended;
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
