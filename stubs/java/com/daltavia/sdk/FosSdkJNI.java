/*
 * Stand-in for the camera SDK's JNI class FosSdkJNI (the device SDK is not available). It simulates
 * cameras in memory; every method returns an int, 0 for success, and fills the caller's
 * out-objects. Only the methods the app calls; video frames (GetVideoData, GetPBVideoData) are
 * RGBA_8888 pixels in FrameData.data, FrameData.width x FrameData.height.
 *
 * SETTINGS (read when the class is first used; reloadSettings() reads them again):
 *   the properties file named by the system property "camsdk.sim.file", else the class-path
 *   resource "/camsdk-sim.properties", else DEFAULTS below: a Wi-Fi PT camera at 127.0.0.1:88
 *   (admin / "", the factory login the add flow uses) and a wired one at 127.0.0.1:89 (admin / admin123).
 *     cameras=cam1,cam2                  ids of the simulated cameras
 *     camN.<field>=value                 any public field of SimCamera: uid, ip, port, mediaPort, mac,
 *                                        name, model, firmware, hardware, ddns, type, wifi (true =
 *                                        Wi-Fi, false = wired), ssid, lan, online, maxSessions, ...
 *     camN.user / camN.password          the admin account (default admin / "")
 *     camN.users=name:pwd:level;...      more accounts (level 0 visitor, 1 operator, 2 admin)
 *     camN.product.<field>=value         ProductAllInfo capability (sdFlag, ptFlag, reserve=0,0,0,0, ...)
 *     wifiNetworks=ssid:psk;...          Wi-Fi networks the cameras can join
 *
 * TEST API (static, thread-safe):
 *   SimCamera cam = FosSdkJNI.addCamera(uid, ip, port, user, password);  then set any field, e.g.
 *       cam.online = false; cam.sdTotalKB = 0; cam.addUser("guest", "pw", 0); cam.addRecord(...);
 *       cam.readOnly.add("MotionDetectConfig")  (its Set answers 1: a setting the camera refuses to change)
 *       cam.setCgiValue("CloudConfig", "authAddr", url); cam.cgiValue(config, key)   CGI settings
 *       cam.presets / cam.cruiseMaps / cam.startPoint; cam.setting(MotionDetectConfig.class)
 *   FosSdkJNI.clearCameras();         no cameras, all handles dropped
 *   FosSdkJNI.reloadSettings();       back to the settings above
 *   FosSdkJNI.camera(uid), cameras(), wifiNetworks()   lookups (the live objects)
 *   FosSdkJNI.queueEvent(handle, id, body);  queue an event for a handle (body wrapped in CGI_Result),
 *                                            id from the app's table com.zendevo.cloudipc.callback.EventIds
 *   FosSdkJNI.queueEvent(cam, id, body);     the same for every logged-in handle of a camera
 *
 * Login answers 0, LOGIN_BAD_USER_OR_PWD (2), LOGIN_TOO_MANY_USERS (3) or LOGIN_TIMEOUT (0x0FF00000,
 * camera absent or offline). Other failures: -1 (handle not logged in), 1 (refused).
 */
package com.daltavia.sdk;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.zendevo.cloudipc.callback.EventIds;

public class FosSdkJNI {

    // ==== EVENT IDS: the one place the stand-in takes them from, the app's table EventIds ====
    static final int EV_VOLUME = EventIds.VOLUME;                   // <volume>
    static final int EV_IR = EventIds.INFRA_LED;                    // <mode><state>, state 0 = LED on
    static final int EV_PRESETS = EventIds.PRESET_POINT_LIST;       // <pointList>a&b&</pointList>, GB2312
    static final int EV_MIRROR_FLIP = EventIds.MIRROR_FLIP;         // <isMirror><isFlip>
    static final int EV_STREAM_PARAMS = EventIds.VIDEO_STREAM_PARAM; // <mainStreamType><resolution>a&b&c&d<bitRate><frameRate>
    static final int EV_STREAM_TYPE = EventIds.STREAM_TYPE;         // <streamType>
    static final int EV_MUSIC_STATE = EventIds.MUSIC_STATE;         // <state>1 playing / 0 stopped
    static final int EV_PRODUCT = EventIds.AMBARELLA_FLAG;          // <ambarellaFlag>
    static final int EV_PLAYBACK = EventIds.PLAYBACK_INFO;          // <totalTime> ms, <totalFrame>
    static final int EV_UPGRADE = EventIds.ONLINE_UPGRADE_STATE;    // <state><progress><error>

    public static final int LOGIN_BAD_USER_OR_PWD = 2, LOGIN_TOO_MANY_USERS = 3, LOGIN_TIMEOUT = 0x0FF00000;
    static final int OK = 0, FAIL = 1, NO_LOGIN = -1;

    static final String DEFAULTS = "cameras=cam1,cam2\n"
            + "cam1.uid=SIMCAMWIFI0000000001\ncam1.ip=127.0.0.1\ncam1.port=88\ncam1.mediaPort=888\n"
            + "cam1.mac=00A0B0C0D001\ncam1.name=Wi-Fi camera\ncam1.model=SIM-PT\ncam1.user=admin\ncam1.password=\n"
            + "cam1.wifi=true\ncam1.ssid=SimWiFi\ncam1.wifiJoined=true\n"
            + "cam2.uid=SIMCAMWIRED000000002\ncam2.ip=127.0.0.1\ncam2.port=89\ncam2.mediaPort=889\n"
            + "cam2.mac=00A0B0C0D002\ncam2.name=Wired camera\ncam2.model=SIM-BOX\ncam2.user=admin\n"
            + "cam2.password=admin123\ncam2.wifi=false\ncam2.product.ptFlag=0\n"
            + "wifiNetworks=SimWiFi:simpass123\n";

    static final class Session {
        int id, httpPort, ddnsPort, connType, state = 1, right = -1, pbTotal, pbPos;
        String ip, ddns, uid, user, pwd, pb;
        SimCamera cam;
        boolean video, audio, talk;
        Mp4Recorder rec;
        long samples;
        final ArrayDeque<FosEvet_Data> events = new ArrayDeque<FosEvet_Data>();
    }

    static final class Aec {
        int handle;
        boolean quit, audio, talk;
    }

    private static final List<SimCamera> cameras = new ArrayList<SimCamera>();
    private static final Map<String, String> wifiNetworks = new LinkedHashMap<String, String>();
    private static final Map<Integer, Session> sessions = new HashMap<Integer, Session>();
    private static int nextHandle = 1;
    private static boolean discovering = true;
    private static Aec aec;

    static {
        reloadSettings();
    }

    // ================= test API =================

    public static synchronized void reloadSettings() {
        clearCameras();
        Properties p = new Properties();
        try {
            String file = System.getProperty("camsdk.sim.file");
            InputStream in = file != null ? new java.io.FileInputStream(file)
                    : FosSdkJNI.class.getResourceAsStream("/camsdk-sim.properties");
            if (in != null) {
                p.load(in);
                in.close();
            } else {
                p.load(new StringReader(DEFAULTS));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("simulated camera settings", e);
        }
        for (String net : p.getProperty("wifiNetworks", "").split(";")) {
            if (net.contains(":")) {
                wifiNetworks.put(net.substring(0, net.indexOf(':')), net.substring(net.indexOf(':') + 1));
            }
        }
        for (String id : p.getProperty("cameras", "").split(",")) {
            id = id.trim();
            if (id.isEmpty()) {
                continue;
            }
            SimCamera c = new SimCamera();
            String user = "admin", pwd = "";
            for (String key : p.stringPropertyNames()) {
                String v = p.getProperty(key);
                if (!key.startsWith(id + ".")) {
                    continue;
                }
                key = key.substring(id.length() + 1);
                if (key.equals("user")) {
                    user = v;
                } else if (key.equals("password")) {
                    pwd = v;
                } else if (key.equals("users")) {
                    for (String u : v.split(";")) {
                        String[] a = u.split(":", -1);
                        c.addUser(a[0], a[1], Integer.parseInt(a[2]));
                    }
                } else if (key.startsWith("product.")) {
                    SimCamera.set(c.product, key.substring(8), v);
                } else {
                    SimCamera.set(c, key, v);
                }
            }
            c.users.remove("admin");
            c.addUser(user, pwd, 2);
            if (!c.wifi && p.getProperty(id + ".product.wifiType") == null) {
                c.product.wifiType = 0;
            }
            cameras.add(c);
        }
    }

    /** Adds a camera (admin account user/password, defaults otherwise) and returns it for more settings. */
    public static synchronized SimCamera addCamera(String uid, String ip, int port, String user, String password) {
        SimCamera c = new SimCamera();
        c.uid = uid;
        c.ip = ip;
        c.port = port;
        c.users.clear();
        c.addUser(user, password, 2);
        cameras.add(c);
        return c;
    }

    public static synchronized void clearCameras() {
        for (Session s : sessions.values()) {
            closeStreams(s);
        }
        sessions.clear();
        cameras.clear();
        wifiNetworks.clear();
    }

    public static synchronized SimCamera camera(String uid) {
        for (SimCamera c : cameras) {
            if (sameUid(c.uid, uid)) {
                return c;
            }
        }
        return null;
    }

    public static synchronized List<SimCamera> cameras() {
        return cameras;
    }

    public static synchronized Map<String, String> wifiNetworks() {
        return wifiNetworks;
    }

    public static synchronized void queueEvent(int handle, int id, String body) {
        Session s = sessions.get(handle);
        if (s != null) {
            add(s, id, body);
        }
    }

    public static synchronized void queueEvent(SimCamera c, int id, String body) {
        for (Session s : sessions.values()) {
            if (s.cam == c && s.state == 2) {
                add(s, id, body);
            }
        }
    }

    private static void add(Session s, int id, String body) {
        FosEvet_Data e = new FosEvet_Data();
        e.id = id;
        try {
            e.data = ("<CGI_Result>" + body + "</CGI_Result>").getBytes("GB2312");
        } catch (java.io.UnsupportedEncodingException x) {
            e.data = body.getBytes();
        }
        if (s.events.size() >= 256) {
            s.events.poll();
        }
        s.events.add(e);
    }

    // ================= helpers =================

    private static final Object UNSAFE;
    private static final java.lang.reflect.Method PUT_INT;
    private static final long VALUE;

    static {
        try {
            Class<?> u = Class.forName("sun.misc.Unsafe");
            Field f = u.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            UNSAFE = f.get(null);
            VALUE = (Long) u.getMethod("objectFieldOffset", Field.class).invoke(UNSAFE, Integer.class.getDeclaredField("value"));
            PUT_INT = u.getMethod("putInt", Object.class, long.class, int.class);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Writes an Integer out-parameter in place, as the native SDK does; a cached Integer is never touched. */
    static void put(Integer box, int v) {
        if (box == null) {
            return;
        }
        int old = box.intValue();
        if (old >= -128 && old <= 127 && box == Integer.valueOf(old)) {
            return;
        }
        try {
            PUT_INT.invoke(UNSAFE, box, VALUE, v);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean sameUid(String a, String b) {
        if (a == null || b == null || a.isEmpty()) {
            return false;
        }
        a = a.toLowerCase();
        b = b.toLowerCase();
        return a.equals(b) || (a.length() >= 20 && b.length() >= 20 && a.substring(0, 20).equals(b.substring(0, 20))
                && (a.length() == 24 || b.length() == 24));
    }

    private static SimCamera find(Session s) {
        for (SimCamera c : cameras) {
            if (s.connType == 0 ? sameUid(c.uid, s.uid)
                    : (c.ip.equals(s.ip) && c.port == s.httpPort) || (s.ddns != null && !s.ddns.isEmpty()
                            && (s.ddns.equals(c.ip) || s.ddns.equalsIgnoreCase(c.ddns)) && c.port == s.ddnsPort)) {
                return c;
            }
        }
        return null;
    }

    /** The camera of a logged-in handle that is still reachable, else null. */
    private static SimCamera cam(int h) {
        Session s = sessions.get(h);
        return s != null && s.state == 2 && s.cam != null && s.cam.online ? s.cam : null;
    }

    private static void closeStreams(Session s) {
        s.video = false;
        s.audio = false;
        s.talk = false;
        s.pb = null;
        if (s.rec != null) {
            try {
                s.rec.close();
            } catch (java.io.IOException e) {
            }
            s.rec = null;
        }
        if (aec != null && aec.handle == s.id) {
            AecQuit();
        }
    }

    private static String decode(String s, String charset) {
        try {
            return URLDecoder.decode(s, charset);
        } catch (Exception e) {
            return s;
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "GB2312");
        } catch (java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static String join(Iterable<String> names) {
        StringBuilder b = new StringBuilder();
        for (String n : names) {
            b.append(n).append('&');
        }
        return b.toString();
    }

    private static void streamEvents(SimCamera c) {
        StringBuilder r = new StringBuilder(), b = new StringBuilder(), f = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            String sep = i < 3 ? "&" : "";
            r.append(c.resolution[i]).append(sep);
            b.append(c.bitRate[i]).append(sep);
            f.append(c.frameRate[i]).append(sep);
        }
        queueEvent(c, EV_STREAM_PARAMS, "<mainStreamType>" + c.mainStreamType + "</mainStreamType><resolution>" + r
                + "</resolution><bitRate>" + b + "</bitRate><frameRate>" + f + "</frameRate>");
        queueEvent(c, EV_STREAM_TYPE, "<streamType>" + c.mainStreamType + "</streamType>");
    }

    private static void irEvent(SimCamera c) {
        queueEvent(c, EV_IR, "<mode>" + c.irMode + "</mode><state>" + (c.irOn() ? 0 : 1) + "</state>");
    }

    private static void mirrorEvent(SimCamera c) {
        queueEvent(c, EV_MIRROR_FLIP, "<isMirror>" + c.mirror + "</isMirror><isFlip>" + c.flip + "</isFlip>");
    }

    private static int get(int h, Class<?> type, Object out) {
        SimCamera c = cam(h);
        if (c == null || out == null) {
            return NO_LOGIN;
        }
        SimCamera.copy(c.cfg.get(type), out);
        return OK;
    }

    private static int set(int h, Object in) {
        SimCamera c = cam(h);
        if (c == null || in == null) {
            return NO_LOGIN;
        }
        if (c.readOnly.contains(in.getClass().getSimpleName())) {
            return FAIL;
        }
        try {
            c.cfg.put(in.getClass(), SimCamera.copy(in, in.getClass().getDeclaredConstructor().newInstance()));
        } catch (ReflectiveOperationException e) {
            return FAIL;
        }
        return OK;
    }

    /** An int of a logged-in camera into out; FAIL when the camera can't (can is false). */
    private static int getInt(int h, Predicate<SimCamera> can, ToIntFunction<SimCamera> value, Integer out) {
        SimCamera c = cam(h);
        if (c == null || !can.test(c)) {
            return c == null ? NO_LOGIN : FAIL;
        }
        put(out, value.applyAsInt(c));
        return OK;
    }

    /** Applies a change to a logged-in camera; FAIL when the camera can't take it (can is false). */
    private static int change(int h, Predicate<SimCamera> can, Consumer<SimCamera> change) {
        SimCamera c = cam(h);
        if (c == null || !can.test(c)) {
            return c == null ? NO_LOGIN : FAIL;
        }
        change.accept(c);
        return OK;
    }

    // ================= session =================

    public static synchronized int Create2(String ip, String ddns, String uid, String user, String pwd, int httpPort,
            int mediaPort, int ddnsPort, int mediaPort2, String mac, int streamType, int connType) {
        if ((ip == null || ip.isEmpty()) && (ddns == null || ddns.isEmpty()) && (uid == null || uid.isEmpty())) {
            return -1;
        }
        Session s = new Session();
        s.id = nextHandle++;
        s.ip = ip == null ? "" : ip;
        s.ddns = ddns;
        s.uid = uid;
        s.user = user == null ? "" : user;
        s.pwd = pwd == null ? "" : pwd;
        s.httpPort = httpPort;
        s.ddnsPort = ddnsPort;
        s.connType = connType;
        sessions.put(s.id, s);
        return s.id;
    }

    public static int Login(int h, Integer outRight, int timeoutMs) {
        int r = login(h, outRight);
        if (r == LOGIN_TIMEOUT) {
            sleep(timeoutMs / 10);
        }
        return r;
    }

    private static synchronized int login(int h, Integer outRight) {
        put(outRight, -1);
        Session s = sessions.get(h);
        if (s == null) {
            return FAIL;
        }
        SimCamera c = find(s);
        if (c == null || !c.online) {
            return LOGIN_TIMEOUT;
        }
        Object[] account = c.users.get(s.user);
        if (account == null || !account[0].equals(s.pwd)) {
            return LOGIN_BAD_USER_OR_PWD;
        }
        int n = 0;
        for (Session o : sessions.values()) {
            n += o != s && o.cam == c && o.state == 2 ? 1 : 0;
        }
        if (n >= c.maxSessions) {
            return LOGIN_TOO_MANY_USERS;
        }
        s.cam = c;
        s.state = 2;
        s.right = (Integer) account[1];
        put(outRight, s.right);
        add(s, EV_PRODUCT, "<ambarellaFlag>" + c.ambarellaFlag + "</ambarellaFlag>");
        add(s, EV_VOLUME, "<volume>" + c.volume + "</volume>");
        add(s, EV_IR, "<mode>" + c.irMode + "</mode><state>" + (c.irOn() ? 0 : 1) + "</state>");
        add(s, EV_MIRROR_FLIP, "<isMirror>" + c.mirror + "</isMirror><isFlip>" + c.flip + "</isFlip>");
        if (c.musicCount > 0) {
            add(s, EV_MUSIC_STATE, "<state>" + c.setting(MusicPlayStateInfo.class).isPlaying + "</state>");
        }
        return OK;
    }

    public static synchronized int Logout(int h, int timeoutMs) {
        Session s = sessions.get(h);
        if (s == null) {
            return FAIL;
        }
        closeStreams(s);
        s.events.clear();
        s.state = 1;
        s.cam = null;
        return OK;
    }

    public static synchronized int Release(int h) {
        Session s = sessions.remove(h);
        if (s == null) {
            return FAIL;
        }
        closeStreams(s);
        return OK;
    }

    /** 0 unknown handle, 1 created, 2 logged in, 5 logged in but the camera is lost. */
    public static synchronized int CheckHandle(int h, Integer outRight) {
        Session s = sessions.get(h);
        put(outRight, s == null ? -1 : s.right);
        if (s == null) {
            return 0;
        }
        return s.state != 2 ? 1 : s.cam.online ? 2 : 5;
    }

    public static synchronized int RetainHandle(int h, int userRight) {
        Session s = sessions.get(h);
        if (s == null || s.state != 2) {
            return NO_LOGIN;
        }
        if (userRight >= 0 && userRight <= s.right) {
            s.right = userRight;
        }
        return OK;
    }

    public static synchronized int SetLogLevel(int level) {
        return OK;
    }

    public static synchronized int ChangeUserNameAndPwdTogether(int h, int t, String oldUser, String newUser,
            String oldPwd, String newPwd) {
        SimCamera c = cam(h);
        Session s = sessions.get(h);
        if (c == null) {
            return NO_LOGIN;
        }
        Object[] account = c.users.get(oldUser);
        if (s.right != 2 || account == null || !account[0].equals(oldPwd) || newUser == null || newUser.isEmpty()
                || newPwd == null) {
            return FAIL;
        }
        c.users.remove(oldUser);
        c.addUser(newUser, newPwd, (Integer) account[1]);
        s.user = newUser;
        s.pwd = newPwd;
        return OK;
    }

    // ================= discovery =================

    public static synchronized int RestartDiscovery() {
        discovering = true;
        return OK;
    }

    public static synchronized int StopDiscovery() {
        discovering = false;
        return OK;
    }

    public static synchronized int Discovery2(FosDiscovery_Node[] nodes, int max, Integer outCount, int timeoutMs) {
        int n = 0;
        for (SimCamera c : cameras) {
            if (discovering && c.lan && c.online && nodes != null && n < Math.min(max, nodes.length)) {
                FosDiscovery_Node d = new FosDiscovery_Node();
                d.uid = c.uid;
                d.ip = c.ip;
                d.port = c.port;
                d.mediaPort = c.mediaPort;
                d.mac = c.mac;
                d.name = c.name;
                d.type = c.type;
                d.dns = c.ddns;
                nodes[n++] = d;
            }
        }
        put(outCount, n);
        return OK;
    }

    // ================= live video, audio, talk =================

    public static synchronized int OpenVideo(int h, int streamType, int timeoutMs) {
        SimCamera c = cam(h);
        if (c == null) {
            return NO_LOGIN;
        }
        sessions.get(h).video = true;
        streamEvents(c);
        return OK;
    }

    public static synchronized int CloseVideo(int h, int timeoutMs) {
        Session s = sessions.get(h);
        if (s == null || !s.video) {
            return FAIL;
        }
        s.video = false;
        return OK;
    }

    /** A frame of the live video (RGBA_8888 in out.data, out.width x out.height), paced to the frame rate. */
    public static int GetVideoData(int h, FrameData out) {
        int fps;
        synchronized (FosSdkJNI.class) {
            SimCamera c = cam(h);
            fps = c == null || !sessions.get(h).video ? 0 : Math.max(1, c.frameRate[c.mainStreamType]);
        }
        sleep(fps == 0 ? 40 : 1000 / fps);
        synchronized (FosSdkJNI.class) {
            SimCamera c = cam(h);
            if (c == null || !sessions.get(h).video || out == null) {
                return FAIL;
            }
            rgba(c, out);
            return OK;
        }
    }

    private static void rgba(SimCamera c, FrameData out) {
        int[] size = c.frameSize();
        int[] px = c.render(size[0], size[1]);
        byte[] b = new byte[px.length * 4];
        for (int i = 0; i < px.length; i++) {
            b[i * 4] = (byte) (px[i] >> 16);
            b[i * 4 + 1] = (byte) (px[i] >> 8);
            b[i * 4 + 2] = (byte) px[i];
            b[i * 4 + 3] = (byte) 255;
        }
        out.data = b;
        out.len = b.length;
        out.width = size[0];
        out.height = size[1];
    }

    public static synchronized int OpenAudio(int h, int type, int timeoutMs) {
        return change(h, c -> c.product.audioFlag == 1, c -> sessions.get(h).audio = true);
    }

    public static synchronized int CloseAudio(int h, int timeoutMs) {
        Session s = sessions.get(h);
        if (s == null || !s.audio) {
            return FAIL;
        }
        s.audio = false;
        return OK;
    }

    /** 60 ms of 8 kHz mono PCM16: a tone whose level follows the camera's volume. Waits one frame's time. */
    public static int GetAudioData(int h, FrameData out) {
        sleep(60);
        synchronized (FosSdkJNI.class) {
            Session s = sessions.get(h);
            SimCamera c = cam(h);
            if (c == null || !s.audio || out == null) {
                return FAIL;
            }
            byte[] b = new byte[960];
            for (int i = 0; i < 480; i++, s.samples++) {
                int v = (int) (Math.sin(2 * Math.PI * 440 * s.samples / 8000.0) * 80 * c.volume);
                b[i * 2] = (byte) v;
                b[i * 2 + 1] = (byte) (v >> 8);
            }
            out.data = b;
            out.len = b.length;
            return OK;
        }
    }

    public static synchronized int OpenTalk(int h, int timeoutMs) {
        return change(h, c -> c.product.talkFlag == 1, c -> sessions.get(h).talk = true);
    }

    public static synchronized int CloseTalk(int h, int timeoutMs) {
        Session s = sessions.get(h);
        if (s == null || !s.talk) {
            return FAIL;
        }
        s.talk = false;
        return OK;
    }

    /** One block of the phone's talk audio for the camera (counted in SimCamera.talkFrames). */
    public static synchronized int SendTalkData(int h, byte[] data, int len) {
        SimCamera c = cam(h);
        if (c == null || !sessions.get(h).talk || data == null || len <= 0 || len > data.length) {
            return FAIL;
        }
        c.talkFrames++;
        return OK;
    }

    public static synchronized int CheckDuplexVoice(int h, int timeoutMs, Integer outSupport) {
        return getInt(h, c -> true, c -> c.duplex, outSupport);
    }

    /** Starts an echo-cancelled talk session on a handle (ends the previous one). */
    public static synchronized int AecSetHandle(int h) {
        if (aec != null) {
            AecQuit();
        }
        aec = new Aec();
        aec.handle = h;
        return cam(h) == null ? NO_LOGIN : OK;
    }

    public static synchronized int AecOpenAudio() {
        return aecFlag(true, null);
    }

    public static synchronized int AecCloseAudio() {
        return aecFlag(false, null);
    }

    public static synchronized int AecOpenTalk() {
        return aecFlag(null, true);
    }

    public static synchronized int AecCloseTalk() {
        return aecFlag(null, false);
    }

    private static int aecFlag(Boolean audio, Boolean talk) {
        if (aec == null || aec.quit) {
            return FAIL;
        }
        aec.audio = audio != null ? audio : aec.audio;
        aec.talk = talk != null ? talk : aec.talk;
        return OK;
    }

    /** Plays the camera's sound until AecQuit (or the handle logs out). */
    public static int AecRunAlTalk() {
        return aecLoop(false);
    }

    /** Sends the phone's sound to the camera (counted in SimCamera.talkFrames) until AecQuit. */
    public static int AecSendTalkData() {
        return aecLoop(true);
    }

    private static int aecLoop(boolean send) {
        Aec a;
        synchronized (FosSdkJNI.class) {
            a = aec;
        }
        if (a == null) {
            return FAIL;
        }
        synchronized (a) {
            while (!a.quit) {
                try {
                    a.wait(60);
                } catch (InterruptedException e) {
                    return FAIL;
                }
                synchronized (FosSdkJNI.class) {
                    SimCamera c = cam(a.handle);
                    if (send && a.talk && c != null) {
                        c.talkFrames++;
                    }
                }
            }
        }
        return OK;
    }

    public static int AecQuit() {
        Aec a;
        synchronized (FosSdkJNI.class) {
            a = aec;
        }
        if (a == null) {
            return FAIL;
        }
        synchronized (a) {
            a.quit = true;
            a.notifyAll();
        }
        return OK;
    }

    // ================= snapshot, record, image =================

    public static synchronized int NetSnapPicture(int h, int timeoutMs, String path) {
        SimCamera c = cam(h);
        if (c == null) {
            return NO_LOGIN;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            c.snapshot(out);
            return OK;
        } catch (Exception e) {
            return FAIL;
        }
    }

    /** Records the live picture to path (an H.264 MP4 at the stream's size and frame rate, see Mp4Recorder). */
    public static synchronized int StartRecord(int h, int type, String path) {
        SimCamera c = cam(h);
        Session s = sessions.get(h);
        if (c == null || s.rec != null) {
            return c == null ? NO_LOGIN : FAIL;
        }
        try {
            s.rec = new Mp4Recorder(c, path);
            return OK;
        } catch (Exception e) {
            closeStreams(s);
            return FAIL;
        }
    }

    public static synchronized int StopRecord(int h) {
        Session s = sessions.get(h);
        if (s == null || s.rec == null) {
            return FAIL;
        }
        try {
            s.rec.close();
            return OK;
        } catch (Exception e) {
            return FAIL;
        } finally {
            s.rec = null;
        }
    }

    public static synchronized int FlipVideo(int h, int flip, int timeoutMs) {
        return change(h, c -> true, c -> {
            c.flip = flip;
            mirrorEvent(c);
        });
    }

    public static synchronized int MirrorVideo(int h, int mirror, int timeoutMs) {
        return change(h, c -> true, c -> {
            c.mirror = mirror;
            mirrorEvent(c);
        });
    }

    public static synchronized int GetMainVideoStreamType(int h, int timeoutMs, Integer out) {
        return getInt(h, c -> true, c -> c.mainStreamType, out);
    }

    public static synchronized int SetVideoStreamParam(int h, VideoStreamParam in, int timeoutMs) {
        SimCamera c = cam(h);
        if (c == null || in == null || in.streamType < 0 || in.streamType > 3 || in.frameRate <= 0) {
            return c == null ? NO_LOGIN : FAIL;
        }
        c.resolution[in.streamType] = in.resolution;
        c.bitRate[in.streamType] = in.bitRate;
        c.frameRate[in.streamType] = in.frameRate;
        c.gop[in.streamType] = in.GOP;
        c.mainStreamType = in.streamType;
        streamEvents(c);
        return OK;
    }

    // ================= PTZ =================

    private static SimCamera ptz(int h) {
        SimCamera c = cam(h);
        if (c != null) {
            c.updatePtz();
        }
        return c == null || c.product.ptFlag != 1 ? null : c;
    }

    public static synchronized int PtzCmd(int h, int cmd, int timeoutMs) {
        SimCamera c = ptz(h);
        if (c == null || cmd < 0 || cmd > 9 || (cmd > 3 && cmd < 8)) {
            return FAIL;
        }
        c.cruising = null;
        c.panDir = cmd == 2 ? -1 : cmd == 3 ? 1 : 0;
        c.tiltDir = cmd == 0 ? 1 : cmd == 1 ? -1 : 0;
        if (cmd == 8) {
            c.pan = 0;
            c.tilt = 0;
        }
        return OK;
    }

    public static synchronized int PTZZoom(int h, int cmd, int timeoutMs) {
        SimCamera c = ptz(h);
        if (c == null || c.product.zoomFlag != 1 || cmd < 0 || cmd > 2) {
            return FAIL;
        }
        c.zoomDir = cmd == 0 ? 1 : cmd == 1 ? -1 : 0;
        return OK;
    }

    /** cmd 1 focuses farther (the app's focus-plus button), 0 nearer, 2 stops. */
    public static synchronized int PTZFocus(int h, int cmd, int timeoutMs) {
        SimCamera c = ptz(h);
        if (c == null || c.product.zoomFlag != 1 || cmd < 0 || cmd > 2) {
            return FAIL;
        }
        c.focusDir = cmd == 1 ? 1 : cmd == 0 ? -1 : 0;
        return OK;
    }

    private static void points(SimCamera c, ResetPointList out) {
        out.pointName = c.presets.keySet().toArray(new String[0]);
        out.pointCnt = out.pointName.length;
    }

    public static synchronized int PTZAddPresetPoint(int h, String name, int timeoutMs, ResetPointList out) {
        SimCamera c = ptz(h);
        if (c == null || out == null) {
            return FAIL;
        }
        out.result = name == null || name.isEmpty() || c.presets.size() >= 16 || c.presets.containsKey(name) ? FAIL : OK;
        if (out.result == OK) {
            c.presets.put(name, new double[] {c.pan, c.tilt, c.zoom});
            queueEvent(c, EV_PRESETS, "<pointList>" + join(c.presets.keySet()) + "</pointList>");
        }
        points(c, out);
        return out.result;
    }

    /** out.result: 0 deleted, 3 the start point, 4 used by a cruise map, 1 no such preset. */
    public static synchronized int PTZDelPresetPoint(int h, String name, int timeoutMs, ResetPointList out) {
        SimCamera c = ptz(h);
        if (c == null || out == null) {
            return FAIL;
        }
        name = decode(name, "GB2312");
        out.result = !c.presets.containsKey(name) ? FAIL : name.equals(c.startPoint) ? 3 : 0;
        for (List<String> map : c.cruiseMaps.values()) {
            out.result = out.result == 0 && map.contains(name) ? 4 : out.result;
        }
        if (out.result == 0) {
            c.presets.remove(name);
            queueEvent(c, EV_PRESETS, "<pointList>" + join(c.presets.keySet()) + "</pointList>");
        }
        points(c, out);
        return out.result;
    }

    public static synchronized int PTZGetPresetPointList(int h, int timeoutMs, ResetPointList out) {
        SimCamera c = ptz(h);
        if (c == null || out == null) {
            return FAIL;
        }
        points(c, out);
        out.result = OK;
        return OK;
    }

    public static synchronized int PTZGoToPresetPoint(int h, String name, int timeoutMs) {
        SimCamera c = ptz(h);
        double[] p = c == null ? null : c.presets.get(decode(name, "GB2312"));
        if (p == null) {
            return FAIL;
        }
        c.cruising = null;
        c.panDir = c.tiltDir = c.zoomDir = 0;
        c.pan = p[0];
        c.tilt = p[1];
        c.zoom = p[2];
        return OK;
    }

    public static synchronized int PTZGetCruiseMapList(int h, int timeoutMs, CruiseMapList out) {
        SimCamera c = ptz(h);
        if (c == null || out == null) {
            return FAIL;
        }
        out.cruiseMapName = c.cruiseMaps.keySet().toArray(new String[0]);
        out.cruiseMapCnt = out.cruiseMapName.length;
        return OK;
    }

    public static synchronized int PTZStartCruise(int h, String mapName, int timeoutMs) {
        SimCamera c = ptz(h);
        mapName = decode(mapName, "GB2312");
        if (c == null || !c.cruiseMaps.containsKey(mapName)) {
            return FAIL;
        }
        c.panDir = c.tiltDir = c.zoomDir = 0;
        c.cruising = mapName;
        c.cruiseSince = System.currentTimeMillis();
        return OK;
    }

    public static synchronized int PTZStopCruise(int h, int timeoutMs) {
        SimCamera c = ptz(h);
        if (c == null || c.cruising == null) {
            return FAIL;
        }
        c.cruising = null;
        return OK;
    }

    // ================= device info and settings =================

    public static synchronized int GetDevInfo(int h, int t, DevInfo out) {
        SimCamera c = cam(h);
        if (c == null || out == null) {
            return NO_LOGIN;
        }
        out.productName = c.model;
        out.devName = c.name;
        out.firmwareVer = c.firmware;
        out.hardwareVer = c.hardware;
        out.mac = c.mac;
        return OK;
    }

    public static synchronized int GetDevState(int h, int t, DevState out) {
        SimCamera c = cam(h);
        if (c == null || out == null) {
            return NO_LOGIN;
        }
        out.sdState = c.sdTotalKB > 0 ? 1 : 0;
        out.sdTotalSpace = c.sdTotalKB + "k";
        out.sdFreeSpace = (c.sdTotalKB - c.sdUsedKB()) + "k";
        out.infraLedState = c.hdrSupported ? 0 : 1;
        return OK;
    }

    public static synchronized int GetProductAllInfo(int h, int t, ProductAllInfo out) {
        SimCamera c = cam(h);
        if (c == null || out == null) {
            return NO_LOGIN;
        }
        SimCamera.copy(c.product, out);
        out.modelName = out.modelName == null ? c.model : out.modelName;
        return OK;
    }

    public static synchronized int GetDDNSConfig(int h, int t, DDNSConfig out) {
        SimCamera c = cam(h);
        if (c == null || out == null) {
            return NO_LOGIN;
        }
        out.isEnable = c.ddns.isEmpty() ? 0 : 1;
        out.ddnsServer = 0;
        out.factoryDDNS = c.ddns;
        out.hostName = "";
        return OK;
    }

    public static synchronized int GetP2PInfo(int h, int t, P2PInfo out) {
        SimCamera c = cam(h);
        if (c == null || out == null) {
            return NO_LOGIN;
        }
        out.uid = c.uid;
        return OK;
    }

    public static synchronized int GetWifiConfig(int h, int t, WifiConfig out) {
        SimCamera c = cam(h);
        if (c == null || out == null) {
            return NO_LOGIN;
        }
        out.ssid = encode(c.ssid);
        return OK;
    }

    /** Stores the network; the camera joins it (wifiJoined) when it exists and the key matches. */
    public static synchronized int SetWifiSetting(int h, int t, WifiSetting in) {
        SimCamera c = cam(h);
        if (c == null || in == null || in.ssid == null || c.product.wifiType == 0) {
            return c == null ? NO_LOGIN : FAIL;
        }
        c.ssid = decode(in.ssid, "GB2312");
        String psk = wifiNetworks.get(c.ssid);
        c.wifiJoined = psk != null && psk.equals(in.encryptType == 0 ? "" : in.psk);
        return OK;
    }

    public static synchronized int GetSystemTime(int h, int t, DevSystemTime out) {
        SimCamera c = cam(h);
        if (c == null || out == null) {
            return NO_LOGIN;
        }
        SimCamera.copy(c.time(), out);
        return OK;
    }

    public static synchronized int SetSystemTime(int h, int t, DevSystemTime in) {
        SimCamera c = cam(h);
        if (c == null || in == null) {
            return NO_LOGIN;
        }
        if (c.readOnly.contains("DevSystemTime")) {
            return FAIL;
        }
        try {
            c.setTime(in);
            return OK;
        } catch (java.time.DateTimeException e) {
            return FAIL;
        }
    }

    public static synchronized int GetOSDSetting(int h, int t, OSDSetting out) {
        return get(h, OSDSetting.class, out);
    }

    public static synchronized int SetOSDSetting(int h, OSDSetting in, int t) {
        return set(h, in);
    }

    public static synchronized int GetMotionDetectConfig(int h, int t, MotionDetectConfig out) {
        return get(h, MotionDetectConfig.class, out);
    }

    public static synchronized int SetMotionDetectConfig(int h, int t, MotionDetectConfig in) {
        return set(h, in);
    }

    public static synchronized int GetMotionDetectConfig1(int h, int t, MotionDetectConfig1 out) {
        return get(h, MotionDetectConfig1.class, out);
    }

    public static synchronized int SetMotionDetectConfig1(int h, int t, MotionDetectConfig1 in) {
        return set(h, in);
    }

    public static synchronized int GetIOAlarmConfig(int h, int t, IOAlarmConfig out) {
        return get(h, IOAlarmConfig.class, out);
    }

    public static synchronized int SetIOAlarmConfig(int h, IOAlarmConfig in, int t) {
        return set(h, in);
    }

    public static synchronized int ClearIOAlarmOutput(int h, int t) {
        return cam(h) == null ? NO_LOGIN : OK;
    }

    public static synchronized int GetTemperatureAlarmConfig(int h, int t, TempAlarmConfig out) {
        return get(h, TempAlarmConfig.class, out);
    }

    public static synchronized int SetTemperatureAlarmConfig(int h, int t, TempAlarmConfig in) {
        return in != null && in.lowerLimit >= in.topLimit ? FAIL : set(h, in);
    }

    public static synchronized int GetHumidityAlarmConfig(int h, int t, HumidityAlarmConfig out) {
        return get(h, HumidityAlarmConfig.class, out);
    }

    public static synchronized int SetHumidityAlarmConfig(int h, int t, HumidityAlarmConfig in) {
        return in != null && in.lowerLimit >= in.topLimit ? FAIL : set(h, in);
    }

    public static synchronized int GetScheduleInfraLedConfig(int h, int t, ScheduleInfraledConfig out) {
        return get(h, ScheduleInfraledConfig.class, out);
    }

    public static synchronized int SetScheduleInfraLedConfig(int h, int t, ScheduleInfraledConfig in) {
        return set(h, in);
    }

    public static synchronized int GetAudioVolume(int h, int t, Integer out) {
        return getInt(h, c -> true, c -> c.volume, out);
    }

    public static synchronized int SetAudioVolume(int h, int t, int volume) {
        return change(h, c -> volume >= 0 && volume <= 100, c -> {
            c.volume = volume;
            queueEvent(c, EV_VOLUME, "<volume>" + volume + "</volume>");
        });
    }

    public static synchronized int GetHDRMode(int h, int t, Integer out) {
        return getInt(h, c -> c.hdrSupported, c -> c.hdrMode, out);
    }

    public static synchronized int SetHDRMode(int h, int t, int mode) {
        return change(h, c -> c.hdrSupported, c -> c.hdrMode = mode);
    }

    public static synchronized int GetLedEnableState(int h, int t, Integer out) {
        return getInt(h, c -> c.product.isEnableLedOnOff == 1, c -> c.ledEnable, out);
    }

    public static synchronized int SetLedEnableState(int h, int t, int state) {
        return change(h, c -> c.product.isEnableLedOnOff == 1, c -> c.ledEnable = state);
    }

    public static synchronized int GetNightLightState(int h, int t, Integer out) {
        return getInt(h, c -> c.product.isEnableNightLight == 1, c -> c.nightLight, out);
    }

    public static synchronized int SetNightLightState(int h, int t, int state) {
        return change(h, c -> c.product.isEnableNightLight == 1, c -> c.nightLight = state);
    }

    /** mode: 0 auto, 1 manual, 2 schedule. */
    public static synchronized int SetInfraLedConfig(int h, int t, int mode) {
        return change(h, c -> mode >= 0 && mode <= 2, c -> {
            c.irMode = mode;
            irEvent(c);
        });
    }

    public static synchronized int GetInfraLedConfig(int h, int t, Integer outMode) {
        return getInt(h, c -> true, c -> c.irMode, outMode);
    }

    public static synchronized int OpenInfraLed(int h, int t, Integer outResult) {
        return infraLed(h, true, outResult);
    }

    public static synchronized int CloseInfraLed(int h, int t, Integer outResult) {
        return infraLed(h, false, outResult);
    }

    private static int infraLed(int h, boolean on, Integer outResult) {
        SimCamera c = cam(h);
        int r = c == null ? NO_LOGIN : c.irMode != 1 ? FAIL : OK;
        if (r == OK) {
            c.irManualOn = on;
            irEvent(c);
        }
        put(outResult, r);
        return r;
    }

    // ================= music =================

    public static synchronized int SetMusicPlayStart(int h, int t, MusicPlayStateInfo in) {
        SimCamera c = cam(h);
        if (c == null || in == null || c.musicCount <= 0) {
            return c == null ? NO_LOGIN : FAIL;
        }
        MusicPlayStateInfo m = SimCamera.copy(in, new MusicPlayStateInfo());
        m.isPlaying = 1;
        m.musicTotal = c.musicCount;
        m.index = m.index < 0 || m.index >= c.musicCount ? 0 : m.index;
        c.cfg.put(MusicPlayStateInfo.class, m);
        queueEvent(c, EV_MUSIC_STATE, "<state>1</state>");
        return OK;
    }

    public static synchronized int SetMusicPlayStop(int h, int t) {
        SimCamera c = cam(h);
        if (c == null) {
            return NO_LOGIN;
        }
        c.setting(MusicPlayStateInfo.class).isPlaying = 0;
        queueEvent(c, EV_MUSIC_STATE, "<state>0</state>");
        return OK;
    }

    public static synchronized int SetMusicPlayNext(int h, int t) {
        return music(h, 1);
    }

    public static synchronized int SetMusicPlayPre(int h, int t) {
        return music(h, -1);
    }

    private static int music(int h, int step) {
        SimCamera c = cam(h);
        if (c == null || c.musicCount <= 0) {
            return c == null ? NO_LOGIN : FAIL;
        }
        MusicPlayStateInfo m = c.setting(MusicPlayStateInfo.class);
        m.index = ((m.index + step) % c.musicCount + c.musicCount) % c.musicCount;
        return OK;
    }

    // ================= SD-card playback =================

    /** A recording's file name: schedule|alarm_yyyyMMdd_HHmmss_yyyyMMdd_HHmmss.avi (camera-local times). */
    static String recordName(long[] r) {
        LocalDateTime a = LocalDateTime.ofEpochSecond(r[0], 0, ZoneOffset.UTC);
        LocalDateTime b = LocalDateTime.ofEpochSecond(r[1], 0, ZoneOffset.UTC);
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss");
        return (r[2] == 1 ? "alarm_" : "schedule_") + a.format(f) + "_" + b.format(f) + ".avi";
    }

    public static synchronized int OpenPBVideo(int h, int type, String filePath, int t) {
        SimCamera c = cam(h);
        Session s = sessions.get(h);
        if (c == null || filePath == null) {
            return NO_LOGIN;
        }
        for (long[] r : c.records) {
            if (filePath.endsWith(recordName(r))) {
                s.pb = recordName(r);
                s.pbTotal = (int) (r[1] - r[0]) * 1000;
                s.pbPos = 0;
                add(s, EV_PLAYBACK, "<totalTime>" + s.pbTotal + "</totalTime><totalFrame>"
                        + (r[1] - r[0]) * c.frameRate[0] + "</totalFrame>");
                return OK;
            }
        }
        return FAIL;
    }

    public static synchronized int ClosePBVideo(int h, int t) {
        Session s = sessions.get(h);
        if (s == null || s.pb == null) {
            return FAIL;
        }
        s.pb = null;
        return OK;
    }

    public static synchronized int SeekPBVideo(int h, int position, int t) {
        Session s = sessions.get(h);
        if (s == null || s.pb == null || position < 0 || position > s.pbTotal) {
            return FAIL;
        }
        s.pbPos = position;
        return OK;
    }

    /** The next frame of the opened recording (RGBA_8888 as GetVideoData); nonzero at its end. */
    public static synchronized int GetPBVideoData(int h, FrameData out) {
        SimCamera c = cam(h);
        Session s = sessions.get(h);
        if (c == null || s.pb == null || out == null || s.pbPos >= s.pbTotal) {
            return FAIL;
        }
        s.pbPos += 1000 / c.frameRate[0];
        rgba(c, out);
        return OK;
    }

    // ================= CGI and events =================

    /** Answers "cmd=NAME&k=v..." in <CGI_Result><result>N</result>...</CGI_Result>; returns N. */
    public static synchronized int CallCGIRaw(int h, String cmd, StrData outXml, Integer outLen, int t) {
        SimCamera c = cam(h);
        if (c == null || cmd == null || outXml == null) {
            return NO_LOGIN;
        }
        int[] result = {OK};
        StringBuilder body = new StringBuilder();
        cgi(c, cmd, result, body);
        outXml.str = "<CGI_Result><result>" + result[0] + "</result>" + body + "</CGI_Result>";
        put(outLen, outXml.str.length());
        return result[0];
    }

    private static void cgi(SimCamera c, String cmd, int[] result, StringBuilder out) {
        Map<String, String> p = new LinkedHashMap<String, String>();
        for (String kv : cmd.split("&")) {
            int i = kv.indexOf('=');
            p.put(i < 0 ? kv : kv.substring(0, i), i < 0 ? "" : decode(kv.substring(i + 1), "UTF-8"));
        }
        String name = p.remove("cmd"), usr = p.remove("usr"), pwd = p.remove("pwd");
        Object[] account = usr == null ? null : c.users.get(usr);
        if (name == null) {
            result[0] = -1;
        } else if (usr != null && (account == null || !account[0].equals(pwd == null ? "" : pwd))) {
            result[0] = -2;
        } else if (name.equals("getRecordList2")) {
            long from = num(p.get("startTime")), to = num(p.get("endTime")), type = num(p.get("recordType"));
            List<String> found = new ArrayList<String>();
            for (long[] r : c.records) {
                if (r[0] >= from && r[0] <= to && (type > 1 || type < 0 || r[2] == type)) {
                    found.add(recordName(r));
                }
            }
            int start = (int) Math.max(0, num(p.get("startNo"))), n = Math.max(0, Math.min(10, found.size() - start));
            out.append("<totalCnt>").append(found.size()).append("</totalCnt><curCnt>").append(n).append("</curCnt>");
            for (int i = 0; i < n; i++) {
                out.append("<record").append(i).append('>').append(found.get(start + i)).append("</record").append(i).append('>');
            }
        } else if (name.equals("formatSDCard")) {
            if (c.sdTotalKB > 0) {
                c.records.clear();
            }
            out.append("<formatResult>").append(c.sdTotalKB > 0 ? 0 : 1).append("</formatResult>");
        } else if (name.equals("getManufacturerKey")) {
            out.append("<manufacturerKey>").append(esc(c.manufacturerKey)).append("</manufacturerKey>");
        } else if (name.equals("smtpTest")) {
            // 68 no server, 75 bad port, 77 no user for a server that needs one
            int code = p.getOrDefault("smtpServer", "").isEmpty() ? 68 : num(p.get("port")) <= 0 || num(p.get("port")) > 65535 ? 75
                    : num(p.get("isNeedAuth")) == 1 && p.getOrDefault("user", "").isEmpty() ? 77 : 0;
            out.append("<testResult>").append(code).append("</testResult>");
        } else if (name.equals("getCloudToken")) {
            String code = p.getOrDefault("code", "");
            Map<String, String> cloud = c.cgi.get("CloudConfig");
            result[0] = code.isEmpty() ? -1 : 0;
            if (!code.isEmpty()) {
                cloud.put("code", code);
                cloud.put("accessToken", Integer.toHexString((code + c.mac).hashCode()));
                cloud.put("isEnable", "1");
                out.append("<accessToken>").append(cloud.get("accessToken")).append("</accessToken>");
            }
        } else if (name.equals("getCloudQuota") || name.equals("testCloudServer")) {
            Map<String, String> cloud = c.cgi.get("CloudConfig");
            result[0] = cloud.get("accessToken").isEmpty() ? -1 : 0;
            if (name.equals("getCloudQuota") && result[0] == 0) {
                out.append("<quota>").append(cloud.get("quota")).append("</quota><used>").append(cloud.get("used")).append("</used>");
            }
        } else if (name.equals("SetOnlineUpgrade")) {
            result[0] = p.getOrDefault("url", "").isEmpty() ? -1 : 0;
            if (result[0] == 0) {
                upgrade(c, p.get("url"));
            }
        } else if (name.equals("setRecordPath")) {
            out.append("<setResult>").append(c.sdTotalKB > 0 ? 0 : -1).append("</setResult>"); // -1: no SD card
        } else if (name.equals("setSnapConfig")) {
            c.cgi.get("SnapConfig").put("snapPicQuality", p.getOrDefault("snapQuality", "0"));
            c.cgi.get("SnapConfig").put("saveLocation", p.getOrDefault("saveLocation", "0"));
        } else if (name.equals("setFosPushServer")) {
            c.cgi.get("PushConfig").putAll(p);
            c.cgi.get("PushConfig").put("richMediaEnable", "1");
        } else if (name.equals("setFosPushConfig")) {
            c.cgi.get("PushConfig").putAll(p);
        } else if (name.startsWith("set") && c.readOnly.contains(name.substring(3))) {
            result[0] = -1;
        } else if (name.startsWith("get") || name.startsWith("set")) {
            String config = name.substring(3);
            Object typed = null;
            for (Map.Entry<Class<?>, Object> e : c.cfg.entrySet()) {
                typed = e.getKey().getSimpleName().equals(config) ? e.getValue() : typed;
            }
            Map<String, String> store = c.cgi.get(config);
            if (typed != null) {
                result[0] = typedCgi(typed, name.startsWith("set"), p, out);
            } else if (name.startsWith("set")) {
                if (store == null) {
                    c.cgi.put(config, store = new LinkedHashMap<String, String>());
                }
                store.putAll(p);
            } else if (store == null) {
                result[0] = -1;
            } else {
                for (Map.Entry<String, String> e : store.entrySet()) {
                    out.append('<').append(e.getKey()).append('>').append(esc(e.getValue())).append("</").append(e.getKey()).append('>');
                }
            }
        } else {
            result[0] = -1;
        }
    }

    /** CGI get/set of a typed setting: int fields by name, array fields as nameN (e.g. schedule0). */
    private static int typedCgi(Object cfg, boolean set, Map<String, String> p, StringBuilder out) {
        try {
            for (Field f : cfg.getClass().getFields()) {
                Object v = f.get(cfg);
                int n = v == null ? -1 : v.getClass().isArray() ? java.lang.reflect.Array.getLength(v) : 0;
                for (int i = n == 0 ? -1 : 0; i < Math.max(n, 0); i++) {
                    String key = i < 0 ? f.getName() : f.getName() + i;
                    if (set && p.containsKey(key)) {
                        if (i < 0) {
                            SimCamera.set(cfg, key, p.get(key));
                        } else if (v instanceof long[]) {
                            ((long[]) v)[i] = Long.parseLong(p.get(key));
                        } else if (v instanceof int[]) {
                            ((int[]) v)[i] = Integer.parseInt(p.get(key));
                        }
                    } else if (!set) {
                        Object x = i < 0 ? v : java.lang.reflect.Array.get(v, i);
                        out.append('<').append(key).append('>').append(esc(String.valueOf(x))).append("</").append(key).append('>');
                    }
                }
            }
            return OK;
        } catch (Exception e) {
            return -1;
        }
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Online upgrade: progress events, checking, then the new firmware (the a.b.c.d version in the
     * url's file name, plain or Base64-coded, else the last number plus one) and a restart (handles must log in again).
     */
    private static void upgrade(final SimCamera c, final String url) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int p = 0; p <= 100; p += 25) {
                    sleep(100);
                    queueEvent(c, EV_UPGRADE, "<state>1</state><progress>" + p + "</progress><error>0</error>");
                }
                sleep(100);
                queueEvent(c, EV_UPGRADE, "<state>2</state><progress>100</progress><error>0</error>");
                sleep(100);
                synchronized (FosSdkJNI.class) {
                    String file = url; // the app sends the url Base64-coded ('+' arrives as ' ')
                    try {
                        file = new String(java.util.Base64.getDecoder().decode(url.replace(' ', '+')), "UTF-8");
                    } catch (Exception notBase64) {
                    }
                    Matcher m = Pattern.compile("\\d+\\.\\d+\\.\\d+\\.\\d+(_[pP]\\d+)?").matcher(file.substring(file.lastIndexOf('/') + 1));
                    if (m.find()) {
                        c.firmware = m.group();
                    } else {
                        String[] v = c.firmware.split("\\.");
                        v[v.length - 1] = String.valueOf(num(v[v.length - 1].replaceAll("_.*", "")) + 1);
                        c.firmware = String.join(".", v);
                    }
                    queueEvent(c, EV_UPGRADE, "<state>0</state><progress>100</progress><error>0</error>");
                    for (Session s : sessions.values()) {
                        if (s.cam == c) {
                            closeStreams(s);
                            s.state = 1;
                        }
                    }
                }
            }
        }, "sim-upgrade");
        t.setDaemon(true);
        t.start();
    }

    /** Hands out the next event queued for the handle; nonzero when there is none. */
    public static synchronized int GetEvent(int h, FosEvet_Data out) {
        Session s = sessions.get(h);
        FosEvet_Data e = s == null || out == null ? null : s.events.poll();
        if (e == null) {
            return FAIL;
        }
        out.id = e.id;
        out.data = e.data;
        return OK;
    }
}
