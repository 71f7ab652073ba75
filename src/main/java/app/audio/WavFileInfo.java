/*
 * Reads and writes PCM WAV audio through one RandomAccessFile, converting between little-endian
 * integer samples and doubles. open walks the RIFF chunks up to the data chunk and leaves the file
 * pointer on the first sample, so readFrames can decode sequentially from there. create writes a
 * 44-byte header for an announced frame count, writeFrames appends after it, and close rewrites
 * the header when the written count differs. A single scratch byte array, grown on demand, serves
 * both reading and writing.
 */
package app.audio;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A PCM WAV file opened for reading (open) or made for writing (create). Samples are doubles in
 * -1..1, one array per channel. 8-bit samples are unsigned, 16, 24 and 32-bit ones signed, all
 * little-endian.
 */
public final class WavFileInfo {
    /**
     * The canonical layout: 12 bytes of RIFF/WAVE, 24 bytes of fmt chunk (8 head plus 16 body), 8
     * bytes of data chunk head; 12 + 24 + 8 = 44.
     */
    private static final int HEADER_SIZE = 44;

    /** Frame count: the data chunk's length for a read file, the announced count for a written one. */
    public long frames;
    public int channels;
    public int validBits;
    public long sampleRate;

    private final RandomAccessFile file;
    private final boolean writing;
    /**
     * validBits / 8, so 8, 16, 24 and 32 bits give 1 to 4; decode and encode switch on this value.
     */
    private int bytesPerSample;
    /**
     * Bytes per frame, one sample per channel: 16-bit stereo gives 2 × 2 = 4.
     */
    private int blockAlign;
    // Frames read so far, or written so far.
    private long framesDone;
    /**
     * Grown by bytes() to the largest request so far and then reused, so its length may exceed
     * what one call needs.
     */
    private byte[] bytes = new byte[0];

    private WavFileInfo(RandomAccessFile file, boolean writing) {
        this.file = file;
        this.writing = writing;
    }

    /** Reads the RIFF header and leaves the file at the start of the samples. */
    public static WavFileInfo open(File f) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(f, "r");
        WavFileInfo wav = new WavFileInfo(raf, false);
        try {
            wav.readHeader();
        } catch (IOException | RuntimeException e) {
            raf.close();
            throw e;
        }
        return wav;
    }

    /** Makes the file and writes a header whose sizes are those of numFrames frames. */
    public static WavFileInfo create(File f, int numChannels, long numFrames, int validBits, long sampleRate)
            throws IOException {
        RandomAccessFile raf = new RandomAccessFile(f, "rw");
        WavFileInfo wav = new WavFileInfo(raf, true);
        wav.channels = numChannels;
        wav.validBits = validBits;
        wav.sampleRate = sampleRate;
        wav.frames = numFrames;
        // Whole bytes per sample: 16 bits gives 2, 24 gives 3.
        wav.bytesPerSample = validBits / 8;
        wav.blockAlign = wav.bytesPerSample * numChannels;
        try {
            // Truncation first, so bytes of an older, longer file do not remain after the new
            // samples.
            raf.setLength(0);
            // For 1000 frames of 16-bit stereo the data size is 1000 × 4 = 4000; with framesDone
            // still 0, writeHeader leaves the pointer at byte 44.
            wav.writeHeader(numFrames * wav.blockAlign);
        } catch (IOException | RuntimeException e) {
            raf.close();
            throw e;
        }
        return wav;
    }

    /**
     * Reads up to buffer[0].length frames into buffer (one row per channel) and returns how many
     * were read; 0 at the end of the data.
     */
    public int readFrames(double[][] buffer) throws IOException {
        // Clamped to the frames left in the data chunk, so chunks after the data are never read as
        // samples; the minimum is never above buffer[0].length, so the int cast keeps it.
        int count = (int) Math.min(buffer[0].length, frames - framesDone);
        if (count <= 0)
            return 0;
        byte[] data = bytes(count * blockAlign);
        file.readFully(data, 0, count * blockAlign);
        int pos = 0;
        for (int i = 0; i < count; i++) {
            // Samples are interleaved by frame (L0 R0 L1 R1 for stereo), which is why channel is
            // the inner loop.
            for (int c = 0; c < channels; c++) {
                buffer[c][i] = decode(data, pos);
                pos += bytesPerSample;
            }
        }
        framesDone += count;
        return count;
    }

    /** Writes the first count frames of buffer (one row per channel). */
    public void writeFrames(double[][] buffer, int count) throws IOException {
        // Zero or a negative count writes nothing and leaves framesDone unchanged.
        if (count <= 0)
            return;
        byte[] data = bytes(count * blockAlign);
        int pos = 0;
        for (int i = 0; i < count; i++) {
            for (int c = 0; c < channels; c++) {
                encode(buffer[c][i], data, pos);
                pos += bytesPerSample;
            }
        }
        file.write(data, 0, count * blockAlign);
        framesDone += count;
    }

    /**
     * Closes the file. A written file gets its header sizes set to the frames actually written,
     * so it stays valid whatever create announced.
     */
    public void close() throws IOException {
        try {
            // E.g. create announced 1000 frames of blockAlign 4 but 600 were written: the length
            // becomes 44 + 2400 and the data size field 2400; more frames than announced are
            // handled the same way.
            if (writing && framesDone != frames) {
                file.setLength(HEADER_SIZE + framesDone * blockAlign);
                writeHeader(framesDone * blockAlign);
                frames = framesDone;
            }
        } finally {
            // The file is closed even when the header rewrite throws.
            file.close();
        }
    }

    private void readHeader() throws IOException {
        // RIFF id, the overall size (not checked) and the WAVE form type.
        byte[] head = new byte[12];
        file.readFully(head);
        if (!chunkId(head, 0).equals("RIFF") || !chunkId(head, 8).equals("WAVE"))
            throw new IOException("Not a WAV file");
        boolean haveFormat = false;
        byte[] chunk = new byte[8];
        while (true) {
            // A file that ends before its data chunk fails here with EOFException.
            file.readFully(chunk);
            String id = chunkId(chunk, 0);
            // Chunk sizes are unsigned 32-bit, masked into a long so values above 2^31 do not turn
            // negative.
            long size = readInt(chunk, 4, 4) & 0xFFFFFFFFL;
            long start = file.getFilePointer();
            if (id.equals("fmt ")) {
                // Only the first 16 bytes of the fmt body are read; a longer fmt chunk is passed
                // over by the seek using its size.
                byte[] fmt = new byte[16];
                file.readFully(fmt);
                // Tag 1 is integer PCM; any other format tag is refused.
                int tag = readInt(fmt, 0, 2) & 0xFFFF;
                if (tag != 1)
                    throw new IOException("Not PCM (format " + tag + ")");
                channels = readInt(fmt, 2, 2) & 0xFFFF;
                sampleRate = readInt(fmt, 4, 4) & 0xFFFFFFFFL;
                // Bits per sample sit at fmt offset 14; the byte rate and block align stored in
                // the file are not read, blockAlign is recomputed from bits and channels.
                validBits = readInt(fmt, 14, 2) & 0xFFFF;
                checkBits(validBits);
                bytesPerSample = validBits / 8;
                blockAlign = bytesPerSample * channels;
                haveFormat = true;
            } else if (id.equals("data")) {
                if (!haveFormat)
                    throw new IOException("data chunk before fmt chunk");
                // E.g. 4000 data bytes at blockAlign 4 give 1000 frames; a partial last frame is
                // dropped by the division, and the pointer is already on the first sample.
                frames = size / blockAlign;
                framesDone = 0;
                return;
            }
            // Chunks are word-aligned: an odd size is followed by a pad byte.
            file.seek(start + size + (size & 1));
        }
    }

    private void writeHeader(long dataSize) throws IOException {
        byte[] h = new byte[HEADER_SIZE];
        putId(h, 0, "RIFF");
        // The RIFF size counts everything after its own 8 bytes: 44 − 8 + dataSize.
        putInt(h, 4, 4, HEADER_SIZE - 8 + dataSize);
        putId(h, 8, "WAVE");
        putId(h, 12, "fmt ");
        // fmt body length 16, followed by format tag 1 for PCM.
        putInt(h, 16, 4, 16);
        putInt(h, 20, 2, 1);
        putInt(h, 22, 2, channels);
        putInt(h, 24, 4, sampleRate);
        // Byte rate: 44100 Hz with 4-byte frames gives 176400.
        putInt(h, 28, 4, sampleRate * blockAlign);
        putInt(h, 32, 2, blockAlign);
        putInt(h, 34, 2, validBits);
        putId(h, 36, "data");
        putInt(h, 40, 4, dataSize);
        file.seek(0);
        file.write(h);
        // Back to the end of what has been written, so the next writeFrames appends instead of
        // overwriting the header; right after create that is byte 44.
        file.seek(HEADER_SIZE + framesDone * blockAlign);
    }

    private double decode(byte[] data, int pos) {
        switch (bytesPerSample) {
            case 1:
                // 8-bit samples are unsigned with 128 as zero: byte 0 gives -1.0, byte 255 gives
                // 127/128.
                return ((data[pos] & 0xFF) - 128) / 128.0;
            case 2:
                // Each divisor is 2^(bits − 1), so the most negative code maps to exactly -1.0.
                return readInt(data, pos, 2) / 32768.0;
            case 3:
                return readInt(data, pos, 3) / 8388608.0;
            default:
                return readInt(data, pos, 4) / 2147483648.0;
        }
    }

    private void encode(double sample, byte[] data, int pos) {
        // 2^(bits − 1): 32768 for 16-bit, 128 for 8-bit.
        long scale = 1L << (bytesPerSample * 8 - 1);
        long value = Math.round(sample * scale);
        // Clamped to the signed range, so 1.0 becomes 32767 instead of wrapping to -32768.
        value = Math.max(-scale, Math.min(scale - 1, value));
        if (bytesPerSample == 1)
            value += 128;
        putInt(data, pos, bytesPerSample, value);
    }

    private byte[] bytes(int size) {
        if (bytes.length < size)
            bytes = new byte[size];
        return bytes;
    }

    private static void checkBits(int bits) throws IOException {
        if (bits != 8 && bits != 16 && bits != 24 && bits != 32)
            throw new IOException("Unsupported sample size " + bits);
    }

    private static String chunkId(byte[] b, int pos) {
        return new String(b, pos, 4, java.nio.charset.StandardCharsets.US_ASCII);
    }

    /** Little-endian signed integer of length bytes. */
    private static int readInt(byte[] b, int pos, int length) {
        int value = 0;
        for (int i = 0; i < length; i++)
            value |= (b[pos + i] & 0xFF) << (8 * i);
        // Sign extension: the top byte is moved to bit 31 and shifted back arithmetically, so two
        // bytes FF FF give -1; for length 4 the shift is 0.
        int shift = 32 - 8 * length;
        return (value << shift) >> shift;
    }

    private static void putInt(byte[] b, int pos, int length, long value) {
        for (int i = 0; i < length; i++)
            b[pos + i] = (byte) (value >> (8 * i));
    }

    private static void putId(byte[] b, int pos, String id) {
        for (int i = 0; i < 4; i++)
            b[pos + i] = (byte) id.charAt(i);
    }
}
