// Stand-in for Mojang's NativeImage, over java.awt's BufferedImage: reads PNGs, reads and writes pixels.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final BufferedImage image;

    private NativeImage(BufferedImage image) { this.image = image; }

    public static NativeImage m_85058_(InputStream in) throws IOException {
        BufferedImage read = ImageIO.read(in);
        if (read == null) throw new IOException("Bad PNG");
        BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
        argb.getGraphics().drawImage(read, 0, 0, null);
        return new NativeImage(argb);
    }

    public int m_84982_() { return image.getWidth(); }

    public int m_85084_() { return image.getHeight(); }

    public int m_84985_(int x, int y) { return image.getRGB(x, y); }

    public void m_84988_(int x, int y, int color) { image.setRGB(x, y, color); }

    /**
     * Frees nothing here, whereas Mojang's NativeImage releases its native pixel memory on close.
     */
    @Override
    public void close() {}
}
