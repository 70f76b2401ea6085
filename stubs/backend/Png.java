// Part of the backend stand-in (see BackendServer): draws digits into a small PNG image with a
// built-in 5x7 pixel font, so that no font or AWT is needed, and plain pictures of one colour.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {
    private static final String[] DIGITS = {
            "01110100011001110101110011000101110", // 0
            "00100011000010000100001000010001110", // 1
            "01110100010000100010001000100011111", // 2
            "11111000100010000010000011000101110", // 3
            "00010001100101010010111110001000010", // 4
            "11111100001111000001000011000101110", // 5
            "00110010001000011110100011000101110", // 6
            "11111000010001000100010000100001000", // 7
            "01110100011000101110100011000101110", // 8
            "01110100011000101111000010001001100", // 9
    };
    private static final int SCALE = 4;
    private static final int BACKGROUND = 0xE8F0FA;
    private static final int INK = 0x1F3A93;

    private Png() {
    }

    /** The text's digits, dark on a light ground; other characters leave a gap. */
    static byte[] digits(String text) throws IOException {
        int cell = 6 * SCALE;
        int width = text.length() * cell + 2 * SCALE;
        int height = 7 * SCALE + 4 * SCALE;
        int[] pixels = new int[width * height];
        java.util.Arrays.fill(pixels, BACKGROUND);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                continue;
            }
            String glyph = DIGITS[c - '0'];
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if (glyph.charAt(row * 5 + col) == '1') {
                        int x0 = 2 * SCALE + i * cell + col * SCALE;
                        int y0 = 2 * SCALE + row * SCALE;
                        for (int y = y0; y < y0 + SCALE; y++) {
                            for (int x = x0; x < x0 + SCALE; x++) {
                                pixels[y * width + x] = INK;
                            }
                        }
                    }
                }
            }
        }
        return encode(width, height, pixels);
    }

    /** A picture of one colour (0xRRGGBB). */
    static byte[] solid(int width, int height, int colour) throws IOException {
        int[] pixels = new int[width * height];
        java.util.Arrays.fill(pixels, colour);
        return encode(width, height, pixels);
    }

    /** An 8-bit RGB PNG of the pixels (0xRRGGBB, row by row). */
    static byte[] encode(int width, int height, int[] pixels) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(raw);
        for (int y = 0; y < height; y++) {
            deflater.write(0); // filter: none
            for (int x = 0; x < width; x++) {
                int p = pixels[y * width + x];
                deflater.write(p >> 16 & 0xFF);
                deflater.write(p >> 8 & 0xFF);
                deflater.write(p & 0xFF);
            }
        }
        deflater.close();

        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.writeByte(8); // bit depth
        h.writeByte(2); // colour type: RGB
        h.writeByte(0);
        h.writeByte(0);
        h.writeByte(0);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 137, 'P', 'N', 'G', '\r', '\n', 26, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
