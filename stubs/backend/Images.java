// Stand-in for the school's API (backend stand-in, its own program): pictures — the image CAPTCHA (drawn with a small
// built-in digit/letter font and written as PNG, no AWT fonts needed) and the face comparison used by the student
// face match (average colour over a grid of cells; exact bytes or a near picture count as the same face).
package backend;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Images {
    /** Characters the CAPTCHA draws from (no 0/O, 1/I look-alikes). */
    static final String CAPTCHA_CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final Map<Character, String[]> FONT = new HashMap<>();
    private static final int GRID = 8;

    static {
        String[] rows = {
                "2", "01110", "10001", "00001", "00010", "00100", "01000", "11111",
                "3", "11110", "00001", "00001", "01110", "00001", "00001", "11110",
                "4", "00010", "00110", "01010", "10010", "11111", "00010", "00010",
                "5", "11111", "10000", "11110", "00001", "00001", "10001", "01110",
                "6", "00110", "01000", "10000", "11110", "10001", "10001", "01110",
                "7", "11111", "00001", "00010", "00100", "01000", "01000", "01000",
                "8", "01110", "10001", "10001", "01110", "10001", "10001", "01110",
                "9", "01110", "10001", "10001", "01111", "00001", "00010", "01100",
                "A", "01110", "10001", "10001", "11111", "10001", "10001", "10001",
                "B", "11110", "10001", "10001", "11110", "10001", "10001", "11110",
                "C", "01110", "10001", "10000", "10000", "10000", "10001", "01110",
                "D", "11100", "10010", "10001", "10001", "10001", "10010", "11100",
                "E", "11111", "10000", "10000", "11110", "10000", "10000", "11111",
                "F", "11111", "10000", "10000", "11110", "10000", "10000", "10000",
                "G", "01110", "10001", "10000", "10111", "10001", "10001", "01111",
                "H", "10001", "10001", "10001", "11111", "10001", "10001", "10001",
                "J", "00111", "00010", "00010", "00010", "00010", "10010", "01100",
                "K", "10001", "10010", "10100", "11000", "10100", "10010", "10001",
                "L", "10000", "10000", "10000", "10000", "10000", "10000", "11111",
                "M", "10001", "11011", "10101", "10101", "10001", "10001", "10001",
                "N", "10001", "10001", "11001", "10101", "10011", "10001", "10001",
                "P", "11110", "10001", "10001", "11110", "10000", "10000", "10000",
                "Q", "01110", "10001", "10001", "10001", "10101", "10010", "01101",
                "R", "11110", "10001", "10001", "11110", "10100", "10010", "10001",
                "S", "01111", "10000", "10000", "01110", "00001", "00001", "11110",
                "T", "11111", "00100", "00100", "00100", "00100", "00100", "00100",
                "U", "10001", "10001", "10001", "10001", "10001", "10001", "01110",
                "V", "10001", "10001", "10001", "10001", "10001", "01010", "00100",
                "W", "10001", "10001", "10001", "10101", "10101", "10101", "01010",
                "X", "10001", "10001", "01010", "00100", "01010", "10001", "10001",
                "Y", "10001", "10001", "01010", "00100", "00100", "00100", "00100",
                "Z", "11111", "00001", "00010", "00100", "01000", "10000", "11111",
        };
        for (int i = 0; i < rows.length; i += 8) {
            FONT.put(rows[i].charAt(0), Arrays.copyOfRange(rows, i + 1, i + 8));
        }
    }

    private Images() {
    }

    /** A CAPTCHA picture of the text: noisy background, each character scaled and shifted a little. PNG bytes. */
    static byte[] captcha(String text, SecureRandom random) {
        int scale = 4;
        int width = 24 + text.length() * 6 * scale + 8;
        int height = 7 * scale + 20;
        int[] rgb = new int[width * height];
        for (int i = 0; i < rgb.length; i++) {
            int g = 225 + random.nextInt(30);
            rgb[i] = (g << 16) | ((g - random.nextInt(15)) << 8) | (g - random.nextInt(25));
        }
        for (int n = 0; n < 6; n++) {
            int y0 = random.nextInt(height);
            int y1 = random.nextInt(height);
            int colour = random.nextInt(0x808080);
            for (int x = 0; x < width; x++) {
                int y = y0 + (y1 - y0) * x / width;
                rgb[y * width + x] = colour;
            }
        }
        for (int c = 0; c < text.length(); c++) {
            String[] glyph = FONT.get(text.charAt(c));
            int colour = (random.nextInt(120) << 16) | (random.nextInt(120) << 8) | random.nextInt(160);
            int left = 12 + c * 6 * scale + random.nextInt(5) - 2;
            int top = 10 + random.nextInt(7) - 3;
            for (int gy = 0; gy < 7; gy++) {
                for (int gx = 0; gx < 5; gx++) {
                    if (glyph[gy].charAt(gx) != '1') {
                        continue;
                    }
                    for (int dy = 0; dy < scale; dy++) {
                        for (int dx = 0; dx < scale; dx++) {
                            int x = left + gx * scale + dx;
                            int y = top + gy * scale + dy;
                            if (x >= 0 && x < width && y >= 0 && y < height) {
                                rgb[y * width + x] = colour;
                            }
                        }
                    }
                }
            }
        }
        return png(width, height, rgb);
    }

    /** A PNG (8-bit RGB, no filter) of the pixels, row by row, 0xRRGGBB. */
    static byte[] png(int width, int height, int[] rgb) {
        byte[] raw = new byte[height * (1 + width * 3)];
        int p = 0;
        for (int y = 0; y < height; y++) {
            raw[p++] = 0;
            for (int x = 0; x < width; x++) {
                int c = rgb[y * width + x];
                raw[p++] = (byte) (c >> 16);
                raw[p++] = (byte) (c >> 8);
                raw[p++] = (byte) c;
            }
        }
        Deflater deflater = new Deflater(9);
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, width);
        putInt(ihdr, 4, height);
        ihdr[8] = 8;
        ihdr[9] = 2;
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.writeBytes(len);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.writeBytes(c);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }

    /**
     * The picture's signature: mean R, G, B of each cell of a GRID x GRID division, or null when the bytes are not a
     * picture ImageIO reads (PNG, JPEG, BMP, GIF).
     */
    static double[] signature(byte[] bytes) {
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException | RuntimeException e) {
            return null;
        }
        if (image == null || image.getWidth() == 0 || image.getHeight() == 0) {
            return null;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        double[] sig = new double[GRID * GRID * 3];
        for (int cy = 0; cy < GRID; cy++) {
            for (int cx = 0; cx < GRID; cx++) {
                int x0 = cx * w / GRID;
                int x1 = Math.max(x0 + 1, (cx + 1) * w / GRID);
                int y0 = cy * h / GRID;
                int y1 = Math.max(y0 + 1, (cy + 1) * h / GRID);
                long r = 0, g = 0, b = 0, n = 0;
                for (int y = y0; y < y1 && y < h; y++) {
                    for (int x = x0; x < x1 && x < w; x++) {
                        int c = image.getRGB(x, y);
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                int i = (cy * GRID + cx) * 3;
                sig[i] = (double) r / n;
                sig[i + 1] = (double) g / n;
                sig[i + 2] = (double) b / n;
            }
        }
        return sig;
    }

    /** Mean absolute difference of two signatures per colour channel (0..255). */
    static double distance(double[] a, double[] b) {
        double sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += Math.abs(a[i] - b[i]);
        }
        return sum / a.length;
    }
}
