/*
 * Stand-in for the japng library, which no package registry serves: only the members that
 * FileIO.AnimatedPNGSaver calls. Writes an animated PNG: IHDR and acTL, then for each frame an
 * fcTL with the frame's image data, in IDAT for the first frame and in fdAT for the others, and
 * IEND. A reader without APNG support shows the first frame. Frames are 8-bit RGB at the size of
 * the first frame; the delay is in milliseconds.
 */
package ch.reto_hoehener.japng;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Apng {

    private static final byte[] SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};

    private int playCount;
    private final List<BufferedImage> frames = new ArrayList<BufferedImage>();
    private final List<int[]> controls = new ArrayList<int[]>();

    /**
     * @param playCount number of loops, 0 for endless
     */
    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void addFrame(BufferedImage image, int delay, DisposeOp disposeOp, BlendOp blendOp) {
        frames.add(image);
        controls.add(new int[]{delay, disposeOp.code, blendOp.code});
    }

    public void assemble(File file) throws JapngException {
        try (OutputStream out = new FileOutputStream(file)) {
            int width = frames.get(0).getWidth();
            int height = frames.get(0).getHeight();
            out.write(SIGNATURE);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            DataOutputStream chunk = new DataOutputStream(data);
            chunk.writeInt(width);
            chunk.writeInt(height);
            // bit depth 8, colour type 2 (RGB), deflate, adaptive filtering, no interlace
            chunk.write(new byte[]{8, 2, 0, 0, 0});
            writeChunk(out, "IHDR", data);
            chunk.writeInt(frames.size());
            chunk.writeInt(playCount);
            writeChunk(out, "acTL", data);
            int sequence = 0;
            for (int i = 0; i < frames.size(); i++) {
                int[] control = controls.get(i);
                chunk.writeInt(sequence++);
                chunk.writeInt(width);
                chunk.writeInt(height);
                chunk.writeInt(0);
                chunk.writeInt(0);
                chunk.writeShort(control[0]);
                chunk.writeShort(1000);
                chunk.write(control[1]);
                chunk.write(control[2]);
                writeChunk(out, "fcTL", data);
                if (i > 0) {
                    chunk.writeInt(sequence++);
                }
                chunk.write(compress(frames.get(i), width, height));
                writeChunk(out, i == 0 ? "IDAT" : "fdAT", data);
            }
            writeChunk(out, "IEND", data);
        } catch (IOException ex) {
            throw new JapngException("Cannot write " + file, ex);
        }
    }

    /**
     * Deflated scanlines, each led by filter type 0.
     */
    private static byte[] compress(BufferedImage image, int width, int height) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(bytes);
        for (int y = 0; y < height; y++) {
            deflater.write(0);
            for (int x = 0; x < width; x++) {
                int rgb = image.getRGB(x, y);
                deflater.write(rgb >> 16);
                deflater.write(rgb >> 8);
                deflater.write(rgb);
            }
        }
        deflater.close();
        return bytes.toByteArray();
    }

    /**
     * Writes length, type, data and CRC, and empties data for the next chunk.
     */
    private static void writeChunk(OutputStream out, String type, ByteArrayOutputStream data) throws IOException {
        byte[] typeBytes = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data.toByteArray());
        DataOutputStream chunk = new DataOutputStream(out);
        chunk.writeInt(data.size());
        chunk.write(typeBytes);
        data.writeTo(out);
        chunk.writeInt((int) crc.getValue());
        data.reset();
    }
}
