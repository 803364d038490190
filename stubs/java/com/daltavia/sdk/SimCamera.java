// Stand-in for the camera SDK (the device SDK is not available): the state of one simulated camera.
// FosSdkJNI works on these; tests reach them through FosSdkJNI.addCamera / camera(uid) and may
// change any public field (see FosSdkJNI's header for the list of settings).
package com.daltavia.sdk;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class SimCamera {
    // ---- identity and network (settings) ----
    public String uid = "";
    public String ip = "127.0.0.1";
    public int port = 88;
    public int mediaPort = 888;
    public String mac = "";
    public String name = "IPCam";
    /** Product name reported by GetDevInfo (becomes the app's model). */
    public String model = "SIM-PT";
    public String firmware = "2.1.0.1";
    public String hardware = "1.0.0.1";
    /** DDNS host; empty = DDNS off. */
    public String ddns = "";
    /** Stream codec: 0 H264, 1 MJ. */
    public int type = 0;
    /** Wi-Fi camera (true) or wired (false). */
    public boolean wifi = true;
    /** SSID of the Wi-Fi network the camera is joined to ("" = none). */
    public String ssid = "";
    /** Joined to ssid (it exists in FosSdkJNI.wifiNetworks() and the key matched). */
    public boolean wifiJoined;
    /** Seen by Discovery2 (on this machine's LAN). */
    public boolean lan = true;
    /** Reachable at all; false makes Login time out and CheckHandle report a lost connection. */
    public boolean online = true;
    /** Logged-in handles allowed at once; one more gets the "too many users" code. */
    public int maxSessions = 4;
    public String manufacturerKey = "6129";
    /** CheckDuplexVoice answer. */
    public int duplex = 0;
    public boolean hdrSupported = true;
    public int ambarellaFlag = 0;
    /** SD card size in KB, 0 = no card. */
    public long sdTotalKB = 7634944;
    public int musicCount = 5;
    /** The PTZ start point: a preset that cannot be deleted. */
    public String startPoint = "";
    public final ProductAllInfo product = new ProductAllInfo();
    /**
     * Settings the camera refuses to change (answer 1 / CGI result -1): typed settings by class
     * name (e.g. "MotionDetectConfig"), CGI settings by config name (e.g. "AudioAlarmConfig").
     */
    public final java.util.Set<String> readOnly = new java.util.HashSet<String>();

    /** Accounts: name -> {password, level(0 visitor, 1 operator, 2 admin)}. */
    public final Map<String, Object[]> users = new LinkedHashMap<String, Object[]>();

    // ---- simulated state ----
    /** Presets: name -> {pan, tilt, zoom}. */
    public final Map<String, double[]> presets = new LinkedHashMap<String, double[]>();
    /** Cruise maps: name -> preset names. */
    public final Map<String, List<String>> cruiseMaps = new LinkedHashMap<String, List<String>>();
    /** SD recordings: {start, end (camera-local seconds), type (0 schedule, 1 alarm), size KB}. */
    public final List<long[]> records = new ArrayList<long[]>();
    /** Typed settings (class -> the stored copy). */
    final Map<Class<?>, Object> cfg = new HashMap<Class<?>, Object>();
    /** CGI settings: config name -> key/values. */
    final Map<String, Map<String, String>> cgi = new HashMap<String, Map<String, String>>();
    public double pan, tilt, zoom = 1, focus;
    int panDir, tiltDir, zoomDir, focusDir;
    long moveSince;
    public String cruising;
    long cruiseSince;
    public int volume = 50, hdrMode, ledEnable = 1, nightLight, irMode, mirror, flip;
    public boolean irManualOn;
    public int mainStreamType;
    int[] resolution = {0, 0, 3, 3}, bitRate = {2097152, 1048576, 524288, 262144},
            frameRate = {25, 20, 15, 10}, gop = {75, 60, 45, 30};
    long timeOffsetMs;
    public int talkFrames;
    long frameNo;

    public SimCamera() {
        users.put("admin", new Object[] {"", 2});
        for (String f : new String[] {"sdFlag", "ptFlag", "audioFlag", "talkFlag", "wifiType", "isEnableAudioDetect",
                "isEnableLedOnOff", "isEnableZendevoCloudPush"}) {
            set(product, f, "1");
        }
        product.model = 1000;
        product.reserve = new int[4];
        product.reserveFlag = new int[2];
        presets.put("TopMost", new double[] {0, 100, 1});
        presets.put("BottomMost", new double[] {0, -100, 1});
        presets.put("LeftMost", new double[] {-100, 0, 1});
        presets.put("RightMost", new double[] {100, 0, 1});
        cruiseMaps.put("Vertical", new ArrayList<String>(Arrays.asList("TopMost", "BottomMost")));
        cruiseMaps.put("Horizontal", new ArrayList<String>(Arrays.asList("LeftMost", "RightMost")));
        long allDay = (1L << 48) - 1;
        long[] week = {allDay, allDay, allDay, allDay, allDay, allDay, allDay};
        MotionDetectConfig md = new MotionDetectConfig();
        md.sensitivity = 1;
        md.areas = new int[10];
        Arrays.fill(md.areas, 0x3FF);
        md.schedules = week.clone();
        MotionDetectConfig1 md1 = new MotionDetectConfig1();
        md1.sensitivity = new int[] {1, 1, 1};
        md1.valid = new int[] {1, 0, 0};
        md1.schedules = week.clone();
        IOAlarmConfig io = new IOAlarmConfig();
        io.schedules = week.clone();
        TempAlarmConfig temp = new TempAlarmConfig();
        temp.topLimit = 30;
        temp.lowerLimit = 10;
        temp.schedule = week.clone();
        HumidityAlarmConfig hum = new HumidityAlarmConfig();
        hum.topLimit = 70;
        hum.lowerLimit = 30;
        hum.schedule = week.clone();
        ScheduleInfraledConfig ir = new ScheduleInfraledConfig();
        ir.startHour = new int[] {18, 0, 0};
        ir.startMin = new int[3];
        ir.endHour = new int[] {24, 6, 0};
        ir.endMin = new int[3];
        OSDSetting osd = new OSDSetting();
        osd.isEnableTimeStamp = 1;
        MusicPlayStateInfo music = new MusicPlayStateInfo();
        music.listName = "default";
        DevSystemTime time = new DevSystemTime();
        time.timeFormat = 1;
        time.ntpServer = "";
        for (Object o : new Object[] {md, md1, io, temp, hum, ir, osd, music, time}) {
            cfg.put(o.getClass(), o);
        }
        String week48 = "";
        for (int i = 0; i < 7; i++) {
            week48 += "&schedule" + i + "=" + allDay;
        }
        cgiDefaults("SMTPConfig", "isEnable=0&server=&port=25&isNeedAuth=0&tls=0&user=&password=&sender=&reciever=");
        cgiDefaults("AudioAlarmConfig", "isEnable=0&linkage=0&sensitivity=1&snapInterval=1&triggerInterval=0" + week48);
        cgiDefaults("SnapConfig", "snapPicQuality=0&saveLocation=0");
        cgiDefaults("CloudConfig", "isEnable=0&statusMsg=&cloudServer=0&authAddr=&code=&accessToken=&quota=0&used=0");
        cgiDefaults("PushConfig", "isEnable=0&richMediaEnable=0");
    }

    private void cgiDefaults(String name, String kv) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (String p : kv.split("&")) {
            m.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
        }
        cgi.put(name, m);
    }

    /** Adds or replaces an account (level 0 visitor, 1 operator, 2 admin). */
    public SimCamera addUser(String user, String password, int level) {
        users.put(user, new Object[] {password, level});
        return this;
    }

    /** Adds an SD recording; times are the camera's local time in seconds, type 0 schedule / 1 alarm. */
    public SimCamera addRecord(long start, long end, int type, long sizeKB) {
        records.add(new long[] {start, end, type, sizeKB});
        return this;
    }

    /** The stored copy of a typed setting (e.g. MotionDetectConfig.class), for tests to read or change. */
    public <T> T setting(Class<T> c) {
        return c.cast(cfg.get(c));
    }

    /** A CGI setting value (e.g. "SMTPConfig", "server"). */
    public String cgiValue(String config, String key) {
        Map<String, String> m = cgi.get(config);
        return m == null ? null : m.get(key);
    }

    /** Sets a CGI setting value (e.g. "CloudConfig", "authAddr", url), as the camera's firmware does. */
    public void setCgiValue(String config, String key, String value) {
        cgi.get(config).put(key, value);
    }

    /** Sets a public field of target from text (ints, longs, booleans, strings, "a,b,c" int arrays). */
    static void set(Object target, String field, String value) {
        try {
            Field f = target.getClass().getField(field);
            Class<?> t = f.getType();
            Object v = t == int.class ? (Object) Integer.parseInt(value.trim())
                    : t == long.class ? (Object) Long.parseLong(value.trim())
                    : t == boolean.class ? (Object) Boolean.parseBoolean(value.trim()) : value;
            if (t == int[].class) {
                String[] parts = value.split(",");
                int[] a = new int[parts.length];
                for (int i = 0; i < a.length; i++) {
                    a[i] = Integer.parseInt(parts[i].trim());
                }
                v = a;
            }
            f.set(target, v);
        } catch (Exception e) {
            throw new IllegalArgumentException("simulated camera setting " + field + "=" + value, e);
        }
    }

    /** Copies every public field of src into dst, with new arrays. */
    static <T> T copy(Object src, T dst) {
        try {
            for (Field f : src.getClass().getFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
                    continue;
                }
                Object v = f.get(src);
                if (v != null && v.getClass().isArray()) {
                    Object a = Array.newInstance(v.getClass().getComponentType(), Array.getLength(v));
                    System.arraycopy(v, 0, a, 0, Array.getLength(v));
                    v = a;
                }
                f.set(dst, v);
            }
            return dst;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- PTZ ----
    /** Brings the position up to now: moves at 50 units/s within -100..100, or follows the cruise. */
    void updatePtz() {
        long now = System.currentTimeMillis();
        double s = (now - moveSince) / 1000.0;
        pan = clamp(pan + panDir * 50 * s, -100, 100);
        tilt = clamp(tilt + tiltDir * 50 * s, -100, 100);
        zoom = clamp(zoom + zoomDir * 2 * s, 1, 10);
        focus = clamp(focus + focusDir * 20 * s, -100, 100);
        moveSince = now;
        List<String> points = cruising == null ? null : cruiseMaps.get(cruising);
        if (points != null && !points.isEmpty()) {
            double[] p = presets.get(points.get((int) ((now - cruiseSince) / 2000 % points.size())));
            if (p != null) {
                pan = p[0];
                tilt = p[1];
                zoom = p[2];
            }
        }
    }

    private static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    // ---- time ----
    DevSystemTime time() {
        DevSystemTime t = copy(cfg.get(DevSystemTime.class), new DevSystemTime());
        long local = (System.currentTimeMillis() + timeOffsetMs) / 1000 - t.timeZone + (t.isDst == 1 ? t.dst * 60 : 0);
        LocalDateTime d = LocalDateTime.ofEpochSecond(local, 0, ZoneOffset.UTC);
        t.year = d.getYear();
        t.mon = d.getMonthValue();
        t.day = d.getDayOfMonth();
        t.hour = d.getHour();
        t.minute = d.getMinute();
        t.sec = d.getSecond();
        return t;
    }

    void setTime(DevSystemTime in) {
        long local = LocalDateTime.of(in.year, in.mon, in.day, in.hour, in.minute, in.sec).toEpochSecond(ZoneOffset.UTC);
        long epoch = local + in.timeZone - (in.isDst == 1 ? in.dst * 60 : 0);
        timeOffsetMs = epoch * 1000 - System.currentTimeMillis();
        cfg.put(DevSystemTime.class, copy(in, new DevSystemTime()));
    }

    // ---- infrared ----
    /** True when the IR LED is lit: manual switch, schedule window, or night (18:00-6:00) in auto. */
    boolean irOn() {
        DevSystemTime t = time();
        int minute = t.hour * 60 + t.minute;
        if (irMode == 1) {
            return irManualOn;
        }
        if (irMode == 2) {
            ScheduleInfraledConfig s = setting(ScheduleInfraledConfig.class);
            for (int i = 0; s.startHour != null && i < s.startHour.length; i++) {
                int from = s.startHour[i] * 60 + s.startMin[i], to = s.endHour[i] * 60 + s.endMin[i];
                if (from < to ? minute >= from && minute < to : from > to && (minute >= from || minute < to)) {
                    return true;
                }
            }
            return false;
        }
        return minute < 360 || minute >= 1080;
    }

    // ---- SD card ----
    long sdUsedKB() {
        long used = 0;
        for (long[] r : records) {
            used += r[3];
        }
        return Math.min(used, sdTotalKB);
    }

    // ---- pictures ----
    static final int[][] SIZES = {{1280, 720}, {640, 480}, {320, 240}, {640, 360}, {0, 0}, {0, 0}, {0, 0}, {1920, 1080}};

    int[] frameSize() {
        int r = resolution[Math.max(0, Math.min(3, mainStreamType))];
        int[] s = r >= 0 && r < SIZES.length ? SIZES[r] : null;
        return s == null || s[0] == 0 ? SIZES[3] : s;
    }

    /**
     * Draws what the camera sees (ARGB pixels): a tiled scene shifted by pan/tilt and scaled by zoom,
     * grey when the IR LED is lit, mirrored/flipped as set, with the OSD bars that are switched on
     * (time stamp: a top bar with a mark at the second; name: a bottom bar as long as the name) and
     * a dot that moves from frame to frame.
     */
    int[] render(int w, int h) {
        updatePtz();
        boolean ir = irOn();
        OSDSetting osd = setting(OSDSetting.class);
        DevSystemTime t = time();
        long n = frameNo++;
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sx = mirror == 1 ? w - 1 - x : x, sy = flip == 1 ? h - 1 - y : y;
                double wx = (sx - w / 2.0) / zoom / w * 200 + pan, wy = (sy - h / 2.0) / zoom / h * 200 - tilt;
                int tile = ((int) Math.floor(wx / 25) * 7 + (int) Math.floor(wy / 25) * 13) & 7;
                int rgb = 0x203040 + tile * 0x141008;
                if (ir) {
                    int g = ((rgb >> 16 & 255) + (rgb >> 8 & 255) + (rgb & 255)) / 3;
                    rgb = g << 16 | g << 8 | g;
                }
                if (osd.isEnableTimeStamp == 1 && y < h / 20 && (x < w / 3 || Math.abs(x - t.sec * w / 60) < 3)) {
                    rgb = 0xFFFFFF;
                }
                if (osd.isEnableDevName == 1 && y > h - h / 20 && x < Math.min(w, name.length() * w / 40)) {
                    rgb = 0xFFFFFF;
                }
                if (osd.isEnableTempAndHumid == 1 && y > h - h / 20 && x > w - w / 8) {
                    rgb = 0xFFFF00;
                }
                if (Math.abs(x - (n * 8) % w) < 4 && Math.abs(y - h / 2) < 4) {
                    rgb = 0xFF0000;
                }
                px[y * w + x] = 0xFF000000 | rgb;
            }
        }
        return px;
    }

    /** Writes the current picture as a JPEG. */
    void snapshot(OutputStream out) throws IOException {
        int[] s = frameSize();
        BufferedImage img = new BufferedImage(s[0], s[1], BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, s[0], s[1], render(s[0], s[1]), 0, s[0]);
        if (!ImageIO.write(img, "jpg", out)) {
            throw new IOException("no JPEG writer");
        }
    }
}
