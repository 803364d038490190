/*
 * Stand-in for the camera SDK's recorder (the device SDK is not available): StartRecord stores the
 * camera's H.264 stream in an MP4 file, which the phone's player and thumbnailer read. Here the
 * simulated camera's picture is coded as H.264 (constrained baseline) at the stream's frame rate:
 * the first picture of every GOP as an IDR frame of PCM macroblocks, the others as P frames that
 * skip the macroblocks equal to the previous picture and carry the changed ones as PCM.
 */
package com.daltavia.sdk;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Records the simulated camera into an MP4 written in one pass. The constructor empties the file,
 * writes the ftyp box and an mdat header with a placeholder size, stores the first picture and
 * starts a daemon thread. That thread renders a picture about every 1000/fps ms under the
 * FosSdkJNI lock, and skips it while the camera is offline. add writes each picture as a
 * length-prefixed NAL unit and keeps its size, plus the 1-based sample number of each IDR frame.
 * close acts only on its first call: it patches the mdat size and appends moov built from those
 * lists. add and close share the lists and the stopped flag under the recorder's lock, so pictures
 * arriving after close are dropped.
 */
final class Mp4Recorder extends Thread {

    private static final int TIMESCALE = 90000;

    private final SimCamera cam;
    private final RandomAccessFile out;
    private final int width, height, mbw, mbh, fps, gop;
    private final byte[] sps, pps;
    private final long mdat;
    private final List<Integer> sizes = new ArrayList<Integer>();
    private final List<Integer> syncs = new ArrayList<Integer>();
    private byte[] prev;
    private int frameNum, idrId;
    private volatile boolean stopped;

    /** Opens path and writes the camera's current picture; the caller holds the FosSdkJNI lock. */
    Mp4Recorder(SimCamera c, String path) throws IOException {
        super("sim-record");
        setDaemon(true);
        cam = c;
        int[] size = c.frameSize();
        int stream = Math.max(0, Math.min(3, c.mainStreamType));
        width = size[0];
        height = size[1];
        mbw = (width + 15) / 16;
        mbh = (height + 15) / 16;
        fps = Math.max(1, c.frameRate[stream]);
        gop = Math.max(1, c.gop[stream]);
        sps = nal(0x67, sps());
        pps = nal(0x68, pps());
        out = new RandomAccessFile(path, "rw");
        out.setLength(0);
        out.write(box("ftyp", concat("isom".getBytes("US-ASCII"), u32(512), "isomiso2avc1mp41".getBytes("US-ASCII"))));
        mdat = out.getFilePointer();
        out.write(u32(8));
        out.write("mdat".getBytes("US-ASCII"));
        add(c.render(width, height));
        start();
    }

    @Override
    public void run() {
        while (!stopped) {
            try {
                Thread.sleep(1000 / fps);
            } catch (InterruptedException e) {
                return;
            }
            int[] px;
            synchronized (FosSdkJNI.class) {
                if (stopped || !cam.online) {
                    continue;
                }
                px = cam.render(width, height);
            }
            try {
                add(px);
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Ends the recording: the sample tables go after the pictures. */
    synchronized void close() throws IOException {
        if (stopped) {
            return;
        }
        stopped = true;
        long end = out.getFilePointer();
        out.seek(mdat);
        out.write(u32((int) (end - mdat)));
        out.seek(end);
        out.write(moov());
        out.close();
    }

    private synchronized void add(int[] argb) throws IOException {
        if (stopped) {
            return;
        }
        // 4:2:0 planes padded to whole macroblocks: Y, then Cb, then Cr.
        int pw = mbw * 16, ph = mbh * 16, cw = pw / 2;
        byte[] yuv = new byte[pw * ph * 3 / 2];
        int[] cb = new int[pw * ph / 4], cr = new int[pw * ph / 4];
        for (int y = 0; y < ph; y++) {
            for (int x = 0; x < pw; x++) {
                int p = argb[Math.min(y, height - 1) * width + Math.min(x, width - 1)];
                int r = p >> 16 & 255, g = p >> 8 & 255, b = p & 255;
                yuv[y * pw + x] = pcm(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                cb[(y / 2) * cw + x / 2] += ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                cr[(y / 2) * cw + x / 2] += ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
            }
        }
        for (int i = 0; i < cb.length; i++) {
            yuv[pw * ph + i] = pcm(cb[i] / 4);
            yuv[pw * ph + cb.length + i] = pcm(cr[i] / 4);
        }
        boolean idr = sizes.size() % gop == 0;
        Bits b = new Bits();
        b.ue(0);
        b.ue(idr ? 2 : 0);
        b.ue(0);
        frameNum = idr ? 0 : (frameNum + 1) % 16;
        b.u(4, frameNum);
        if (idr) {
            b.ue(idrId++ % 2);
            b.u(1, 0);
            b.u(1, 0);
        } else {
            b.u(1, 0);
            b.u(1, 0);
            b.u(1, 0);
        }
        b.se(0);
        b.ue(1);
        int skipped = 0;
        for (int m = 0; m < mbw * mbh; m++) {
            byte[] mb = macroblock(yuv, m % mbw, m / mbw);
            if (!idr && java.util.Arrays.equals(mb, macroblock(prev, m % mbw, m / mbw))) {
                skipped++;
                continue;
            }
            if (!idr) {
                b.ue(skipped);
                skipped = 0;
            }
            b.ue(idr ? 25 : 30);
            b.align();
            b.bytes(mb);
        }
        if (skipped > 0) {
            b.ue(skipped);
        }
        b.trailing();
        byte[] nal = nal(idr ? 0x65 : 0x41, b.toByteArray());
        out.write(u32(nal.length));
        out.write(nal);
        sizes.add(nal.length + 4);
        if (idr) {
            syncs.add(sizes.size());
        }
        prev = yuv;
    }

    /** The 384 samples of a macroblock in PCM order: 16x16 luma, 8x8 Cb, 8x8 Cr. */
    private byte[] macroblock(byte[] yuv, int mx, int my) {
        int pw = mbw * 16, ph = mbh * 16, cw = pw / 2;
        byte[] mb = new byte[384];
        for (int i = 0; i < 256; i++) {
            mb[i] = yuv[(my * 16 + i / 16) * pw + mx * 16 + i % 16];
        }
        for (int i = 0; i < 64; i++) {
            int at = (my * 8 + i / 8) * cw + mx * 8 + i % 8;
            mb[256 + i] = yuv[pw * ph + at];
            mb[320 + i] = yuv[pw * ph + pw * ph / 4 + at];
        }
        return mb;
    }

    private static byte pcm(int v) {
        return (byte) Math.max(1, Math.min(255, v));
    }

    private byte[] sps() {
        Bits b = new Bits();
        b.u(8, 66);
        b.u(8, 0xC0);
        b.u(8, 40);
        b.ue(0);
        b.ue(0);
        b.ue(2);
        b.ue(1);
        b.u(1, 0);
        b.ue(mbw - 1);
        b.ue(mbh - 1);
        b.u(1, 1);
        b.u(1, 1);
        boolean crop = mbw * 16 != width || mbh * 16 != height;
        b.u(1, crop ? 1 : 0);
        if (crop) {
            b.ue(0);
            b.ue((mbw * 16 - width) / 2);
            b.ue(0);
            b.ue((mbh * 16 - height) / 2);
        }
        b.u(1, 0);
        b.trailing();
        return b.toByteArray();
    }

    private static byte[] pps() {
        Bits b = new Bits();
        b.ue(0);
        b.ue(0);
        b.u(1, 0);
        b.u(1, 0);
        b.ue(0);
        b.ue(0);
        b.ue(0);
        b.u(1, 0);
        b.u(2, 0);
        b.se(0);
        b.se(0);
        b.se(0);
        b.u(1, 1);
        b.u(1, 0);
        b.u(1, 0);
        b.trailing();
        return b.toByteArray();
    }

    /** A NAL unit: the header byte, then the payload with emulation-prevention bytes. */
    private static byte[] nal(int header, byte[] rbsp) {
        ByteArrayOutputStream o = new ByteArrayOutputStream(rbsp.length + rbsp.length / 64 + 1);
        o.write(header);
        int zeros = 0;
        for (byte x : rbsp) {
            if (zeros >= 2 && (x & 255) <= 3) {
                o.write(3);
                zeros = 0;
            }
            o.write(x);
            zeros = x == 0 ? zeros + 1 : 0;
        }
        return o.toByteArray();
    }

    private byte[] moov() throws IOException {
        int n = sizes.size(), delta = TIMESCALE / fps;
        long ms = (long) n * 1000 / fps;
        byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] mvhd = full("mvhd", 0, concat(ints(0, 0, 1000, (int) ms, 0x10000), u16(0x100), new byte[10], matrix,
                new byte[24], u32(2)));
        byte[] tkhd = full("tkhd", 3, concat(ints(0, 0, 1, 0, (int) ms, 0, 0), u16(0), u16(0), u16(0), u16(0), matrix,
                u32(width << 16), u32(height << 16)));
        byte[] mdhd = full("mdhd", 0, concat(ints(0, 0, TIMESCALE, n * delta), u16(0x55C4), u16(0)));
        byte[] hdlr = full("hdlr", 0, concat(u32(0), "vide".getBytes("US-ASCII"), new byte[12], "VideoHandler\0".getBytes("US-ASCII")));
        byte[] vmhd = full("vmhd", 1, new byte[8]);
        byte[] dinf = box("dinf", full("dref", 0, concat(u32(1), full("url ", 1, new byte[0]))));
        byte[] avcc = box("avcC", concat(new byte[] {1, 66, (byte) 0xC0, 40, (byte) 0xFF, (byte) 0xE1}, u16(sps.length), sps,
                new byte[] {1}, u16(pps.length), pps));
        byte[] avc1 = box("avc1", concat(new byte[6], u16(1), new byte[16], u16(width), u16(height), ints(0x480000, 0x480000, 0),
                u16(1), new byte[32], u16(0x18), u16(0xFFFF), avcc));
        ByteArrayOutputStream stsz = new ByteArrayOutputStream(), stss = new ByteArrayOutputStream();
        stsz.write(ints(0, n));
        for (int s : sizes) {
            stsz.write(u32(s));
        }
        stss.write(u32(syncs.size()));
        for (int s : syncs) {
            stss.write(u32(s));
        }
        byte[] stbl = box("stbl", concat(full("stsd", 0, concat(u32(1), avc1)), full("stts", 0, ints(1, n, delta)),
                full("stss", 0, stss.toByteArray()), full("stsc", 0, ints(1, 1, n, 1)), full("stsz", 0, stsz.toByteArray()),
                full("stco", 0, ints(1, (int) mdat + 8))));
        byte[] minf = box("minf", concat(vmhd, dinf, stbl));
        byte[] trak = box("trak", concat(tkhd, box("mdia", concat(mdhd, hdlr, minf))));
        return box("moov", concat(mvhd, trak));
    }

    private static byte[] box(String type, byte[] body) throws IOException {
        return concat(u32(body.length + 8), type.getBytes("US-ASCII"), body);
    }

    private static byte[] full(String type, int flags, byte[] body) throws IOException {
        return box(type, concat(u32(flags), body));
    }

    private static byte[] concat(byte[]... parts) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            o.write(p);
        }
        return o.toByteArray();
    }

    private static byte[] ints(int... v) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(o);
        for (int x : v) {
            d.writeInt(x);
        }
        return o.toByteArray();
    }

    private static byte[] u32(int v) throws IOException {
        return ints(v);
    }

    private static byte[] u16(int v) {
        return new byte[] {(byte) (v >> 8), (byte) v};
    }

    /** An H.264 bit string: fixed-width, Exp-Golomb and raw byte fields, most significant bit first. */
    private static final class Bits extends ByteArrayOutputStream {
        private int cur, n;

        void u(int bits, int v) {
            for (int i = bits - 1; i >= 0; i--) {
                cur = cur << 1 | (v >> i & 1);
                if (++n == 8) {
                    write(cur);
                    cur = 0;
                    n = 0;
                }
            }
        }

        void ue(int v) {
            int len = 32 - Integer.numberOfLeadingZeros(v + 1);
            u(len - 1, 0);
            u(len, v + 1);
        }

        void se(int v) {
            ue(v <= 0 ? -2 * v : 2 * v - 1);
        }

        void align() {
            while (n != 0) {
                u(1, 0);
            }
        }

        void bytes(byte[] b) {
            write(b, 0, b.length);
        }

        void trailing() {
            u(1, 1);
            align();
        }
    }
}
