// Stand-in for a Wi-Fi action camera driven through the vendor's camera SDK (the SDK is not served
// and no camera is at hand). One simulated camera lives in the process; the SDK stand-in in
// stubs/com/lannotix/wificam/customer/ talks to it in-process, no network. It is reached only at the
// address it was started on (the app's debug profile key "SdkCameraHost" points the app there).
//
// What it keeps and does:
// - a property store read and written as numbers and strings (a number reads back as text in the
//   camera's "0x01" form); the product type is property 55338 ("TYPE:SIM"), settable by a test;
// - a memory card: a folder (getStorageDir()) holding DCIM/JPG and DCIM/VIDEO; photos are real JPEG
//   files of the live picture, videos are Motion-JPEG AVI files (one frame a second); list,
//   thumbnails, download in chunks (cancellable), delete and format act on those files;
// - live view: raw RGBA_8888 frames (codec 134) of a moving test pattern, about 15 a second;
// - capture (self-timer, burst), recording, time-lapse still and video, digital and optical zoom;
// - playback of a recorded video, frame by frame, with its events;
// - events (ids as the app registers them): 1 capture complete, 17 link lost, 19 card in (1) or out
//   (0) (session-wide), 33 card full, 34 recording stopped, 35 recording started, 36 battery level,
//   65 stream broken, 67 playback end, 69 playback cached seconds, 70 playback buffering (1) or
//   ready (2), 81 time-lapse stopped, 82 time-lapse file added, 96/97/98 firmware transferred,
//   checked, installed; custom notifications 14593 shutter key, 58122 battery.
// A test starts it with start(address), sets what it needs, and reads its files and properties.
package standin;

import com.lannotix.wificam.customer.ICatchWificamListener;
import com.lannotix.wificam.customer.ICatchWificamSession;
import com.lannotix.wificam.customer.exception.IchBufferTooSmallException;
import com.lannotix.wificam.customer.exception.IchDevicePropException;
import com.lannotix.wificam.customer.exception.IchInvalidArgumentException;
import com.lannotix.wificam.customer.exception.IchPbStreamPausedException;
import com.lannotix.wificam.customer.exception.IchStreamNotRunningException;
import com.lannotix.wificam.customer.exception.IchVideoStreamClosedException;
import com.lannotix.wificam.customer.type.ICatchEvent;
import com.lannotix.wificam.customer.type.ICatchFile;
import com.lannotix.wificam.customer.type.ICatchFileType;
import com.lannotix.wificam.customer.type.ICatchMode;
import com.lannotix.wificam.customer.type.ICatchPreviewMode;
import com.lannotix.wificam.customer.type.ICatchVideoFormat;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public class SdkCamera {
    // Property ids of the typed settings (the app reads most other ids by number).
    public static final int PROP_IMAGE_SIZE = 0x5003;
    public static final int PROP_WHITE_BALANCE = 0x5005;
    public static final int PROP_DATE_TIME = 0x5011;
    public static final int PROP_CAPTURE_DELAY = 0x5012;
    public static final int PROP_BURST_NUMBER = 0x5018;
    public static final int PROP_VIDEO_SIZE = 0xD605;
    public static final int PROP_LIGHT_FREQUENCY = 0xD606;
    public static final int PROP_DATE_STAMP = 0xD607;
    public static final int PROP_TV_OUT_ICON = 0xD702;
    public static final int PROP_AUTO_OPEN_WIFI = 0xD703;
    public static final int PROP_CARD_TOTAL_MB = 0xD71E;
    public static final int PROP_CARD_FREE_MB = 0xD71F;
    public static final int PROP_OPTICAL_ZOOM = 0xD767;
    public static final int PROP_CAPTURE_DELAY_MODE = 0xD7F0;
    public static final int PROP_TIMELAPSE_INTERVAL = 0xD7F1;
    public static final int PROP_TIMELAPSE_DURATION = 0xD7F2;
    public static final int PROP_UPSIDE_DOWN = 0xD7F3;
    public static final int PROP_SLOW_MOTION = 0xD7F4;
    public static final int PROP_ZOOM_RATIO = 0xD7F5;
    public static final int PROP_RECORDING_SECONDS = 0xD7FD;
    public static final int PROP_CARD_SPACE = 0xD829;
    public static final int PROP_PRODUCT_TYPE = 0xD82A;
    public static final int PROP_AUTO_BOOT_RC6 = 0xD833;
    public static final int PROP_FIRMWARE_CRC = 0xD839;
    public static final int PROP_AUTO_BOOT = 0xD83A;
    public static final int PROP_REAL_TIME_AUDIO = 0xD83B;
    public static final int PROP_WIFI_SSID = 0xD83C;
    public static final int PROP_WIFI_PASSWORD = 0xD83D;

    // Events, as the app registers them.
    public static final int EVENT_CAPTURE_COMPLETE = 1;
    public static final int EVENT_CONNECTION_LOST = 17;
    public static final int EVENT_SDCARD_STATE = 19;
    public static final int EVENT_SDCARD_FULL = 33;
    public static final int EVENT_VIDEO_OFF = 34;
    public static final int EVENT_VIDEO_ON = 35;
    public static final int EVENT_BATTERY_LEVEL = 36;
    public static final int EVENT_STREAM_ERROR = 65;
    public static final int EVENT_PLAYBACK_END = 67;
    public static final int EVENT_PLAYBACK_CACHED = 69;
    public static final int EVENT_PLAYBACK_CACHE_STATE = 70;
    public static final int EVENT_TIMELAPSE_STOP = 81;
    public static final int EVENT_FILE_ADDED = 82;
    public static final int EVENT_FW_TRANSFERRED = 96;
    public static final int EVENT_FW_CHECKED = 97;
    public static final int EVENT_FW_INSTALLED = 98;
    public static final int CUSTOM_SHUTTER_KEY = 14593;
    public static final int CUSTOM_BATTERY = 58122;

    /** Time-lapse duration meaning "until stopped". */
    public static final int DURATION_UNLIMITED = 0xFFFF;
    public static final int PREVIEW_WIDTH = 640;
    public static final int PREVIEW_HEIGHT = 360;
    public static final int PHOTO_WIDTH = 1280;
    public static final int PHOTO_HEIGHT = 720;
    private static final int PREVIEW_FRAME_MS = 66;
    private static final int DOWNLOAD_CHUNK = 64 * 1024;
    private static final long MB = 1024 * 1024;

    private static SdkCamera running;

    private final String address;
    private final File storageDir;
    private final Map<Integer, String> properties = new HashMap<>();
    private final Map<Integer, CardFile> files = new LinkedHashMap<>();
    private final List<ICatchWificamSession> sessions = new ArrayList<>();
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(daemon("SdkCamera-clock"));
    private final ExecutorService events = Executors.newSingleThreadExecutor(daemon("SdkCamera-events"));

    private String productType = "DORRELIA2";
    private String firmwareVersion = "Jan 15 2024 Ver.3.1";
    private int generation = 1;
    private boolean online = true;
    private int batteryLevel = 100;
    private boolean cardInserted = true;
    private long cardCapacity = 8L * 1024 * MB;
    private long clockOffset;
    private int nextHandle = 1;
    private boolean standby;

    private ICatchPreviewMode cameraMode = ICatchPreviewMode.ICH_STILL_PREVIEW_MODE;
    private boolean streaming;
    private long streamStart;
    private long lastFrameAt;
    private int previewCacheMs;

    private boolean movieRecording;
    private boolean timeLapseVideoOn;
    private boolean timeLapseStillOn;
    private long recordStart;
    private final List<byte[]> recordFrames = new ArrayList<>();
    private int recordWidth;
    private int recordHeight;
    private ScheduledFuture<?> recordTask;
    private ScheduledFuture<?> opticalZoomTask;

    private volatile boolean downloadCancelled;

    private SdkCamera(String address) throws IOException {
        System.setProperty("java.awt.headless", "true");
        this.address = address;
        this.storageDir = Files.createTempDirectory("sdkcamera").toFile();
        new File(storageDir, "DCIM/JPG").mkdirs();
        new File(storageDir, "DCIM/VIDEO").mkdirs();
        properties.put(PROP_IMAGE_SIZE, "1280x720");
        properties.put(PROP_WHITE_BALANCE, "1");
        properties.put(PROP_CAPTURE_DELAY, "0");
        properties.put(PROP_BURST_NUMBER, "1");
        properties.put(PROP_VIDEO_SIZE, "1920x1080 60");
        properties.put(PROP_LIGHT_FREQUENCY, "0");
        properties.put(PROP_DATE_STAMP, "1");
        properties.put(PROP_TV_OUT_ICON, "0");
        properties.put(PROP_AUTO_OPEN_WIFI, "0");
        properties.put(PROP_CAPTURE_DELAY_MODE, "0");
        properties.put(PROP_TIMELAPSE_INTERVAL, "0");
        properties.put(PROP_TIMELAPSE_DURATION, "" + DURATION_UNLIMITED);
        properties.put(PROP_UPSIDE_DOWN, "0");
        properties.put(PROP_SLOW_MOTION, "0");
        properties.put(PROP_ZOOM_RATIO, "10");
        properties.put(PROP_OPTICAL_ZOOM, "1");
        properties.put(PROP_AUTO_BOOT_RC6, "0");
        properties.put(PROP_AUTO_BOOT, "0");
        properties.put(PROP_REAL_TIME_AUDIO, "0");
        properties.put(PROP_FIRMWARE_CRC, "0");
        properties.put(PROP_WIFI_PASSWORD, "1234567890");
        setProductType(productType);
    }

    // ---------------------------------------------------------------- start, stop, test controls

    /** Starts the one camera of the process at address (a running one is stopped first). */
    public static synchronized SdkCamera start(String address) {
        if (running != null) {
            running.stop();
        }
        try {
            running = new SdkCamera(address);
        } catch (IOException e) {
            throw new IllegalStateException("no folder for the memory card", e);
        }
        return running;
    }

    /** The running camera, or null. */
    public static synchronized SdkCamera get() {
        return running;
    }

    /** The running camera if it was started on address, else null. */
    public static synchronized SdkCamera at(String address) {
        return running != null && running.address.equals(address) ? running : null;
    }

    /** Switches the camera off: open sessions lose the link (event 17). */
    public void stop() {
        synchronized (SdkCamera.class) {
            if (running == this) {
                running = null;
            }
        }
        synchronized (this) {
            online = false;
            streaming = false;
            if (recordTask != null) {
                recordTask.cancel(false);
            }
        }
        fire(EVENT_CONNECTION_LOST, 0, 0, 0);
        events.shutdown();
        clock.shutdown();
    }

    public String getAddress() {
        return address;
    }

    public File getStorageDir() {
        return storageDir;
    }

    /** The files on the card, oldest first. */
    public synchronized List<File> getFiles() {
        List<File> list = new ArrayList<>();
        for (CardFile f : files.values()) {
            list.add(f.local);
        }
        return list;
    }

    public synchronized void setProductType(String type) {
        productType = type.toUpperCase(Locale.US);
        properties.put(PROP_PRODUCT_TYPE, productType + ":SIM");
        properties.put(PROP_WIFI_SSID, productType + "-SIM");
    }

    public synchronized String getProductType() {
        return productType;
    }

    public synchronized void setFirmwareVersion(String version) {
        firmwareVersion = version;
    }

    public synchronized String getFirmwareVersion() {
        return firmwareVersion;
    }

    public synchronized String getProperty(int id) {
        return readString(id);
    }

    public synchronized int getIntProperty(int id) {
        return readInt(id);
    }

    public synchronized boolean isMovieRecording() {
        return movieRecording;
    }

    public synchronized boolean isTimeLapseVideoOn() {
        return timeLapseVideoOn;
    }

    public synchronized boolean isTimeLapseStillOn() {
        return timeLapseStillOn;
    }

    public synchronized boolean isStreaming() {
        return streaming;
    }

    public synchronized ICatchPreviewMode getCameraMode() {
        return cameraMode;
    }

    public synchronized boolean isStandby() {
        return standby;
    }

    public void setBatteryLevel(int level) {
        synchronized (this) {
            batteryLevel = level;
        }
        fire(EVENT_BATTERY_LEVEL, level, 0, 0);
        fireCustom(CUSTOM_BATTERY, level, 0);
    }

    /** Inserts (true) or pulls (false) the memory card. */
    public void setSdCardInserted(boolean inserted) {
        synchronized (this) {
            cardInserted = inserted;
        }
        fire(EVENT_SDCARD_STATE, inserted ? 1 : 0, 0, 0);
    }

    /** Sets the card's size; a card smaller than what it holds is full (event 33). */
    public void setCardCapacity(long bytes) {
        boolean full;
        synchronized (this) {
            cardCapacity = bytes;
            full = freeBytes() <= 0;
        }
        if (full) {
            cardFull();
        }
    }

    /** Recording started with the camera's own button (event 35). */
    public void startRecordingOnCamera() {
        startMovieRecord();
    }

    /** Recording stopped with the camera's own button (event 34). */
    public void stopRecordingOnCamera() {
        stopMovieRecord();
    }

    /** The shutter key on the camera body, sent as a custom notification. */
    public void pressShutterKey() {
        fireCustom(CUSTOM_SHUTTER_KEY, 1, 0);
    }

    /** The live-view stream breaks (event 65). */
    public void breakStream() {
        synchronized (this) {
            streaming = false;
        }
        fire(EVENT_STREAM_ERROR, 0, 0, 0);
    }

    /** A custom notification from the camera's firmware (keys, battery, crosshair, Wi-Fi). */
    public void notifyCustom(int id, int value1, int value2) {
        fireCustom(id, value1, value2);
    }

    // ---------------------------------------------------------------- sessions and events

    public synchronized int getGeneration() {
        return online ? generation : -1;
    }

    public synchronized void openSession(ICatchWificamSession session) {
        sessions.add(session);
        standby = false;
    }

    /** The live view ends with the last session; recording goes on. */
    public synchronized void closeSession(ICatchWificamSession session) {
        sessions.remove(session);
        if (sessions.isEmpty()) {
            streaming = false;
        }
    }

    private void fire(int id, int value1, int value2, double doubleValue) {
        deliver(new ICatchEvent(id, value1, value2, doubleValue), false);
    }

    private void fireCustom(int id, int value1, int value2) {
        deliver(new ICatchEvent(id, value1, value2, 0), true);
    }

    /** Events reach the listeners on the camera's event thread, in the order they happened. */
    private void deliver(ICatchEvent event, boolean custom) {
        final List<ICatchWificamSession> targets;
        synchronized (this) {
            targets = new ArrayList<>(sessions);
        }
        try {
            events.execute(() -> {
                List<ICatchWificamListener> listeners = new ArrayList<>();
                for (ICatchWificamSession s : targets) {
                    listeners.addAll(s.listenersFor(event.getEventID(), custom));
                }
                if (!custom) {
                    listeners.addAll(ICatchWificamSession.staticListenersFor(event.getEventID()));
                }
                for (ICatchWificamListener l : listeners) {
                    l.eventNotify(event);
                }
            });
        } catch (java.util.concurrent.RejectedExecutionException e) {
            // switched off: nobody hears it
        }
    }

    // ---------------------------------------------------------------- properties

    private String readString(int id) {
        switch (id) {
            case PROP_DATE_TIME:
                return new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US).format(now()) + ".0";
            case PROP_RECORDING_SECONDS:
                return number(recordingSeconds());
            case PROP_CARD_TOTAL_MB:
                return number(cardInserted ? (int) (cardCapacity / MB) : 0);
            case PROP_CARD_FREE_MB:
                return number(cardInserted ? (int) (freeBytes() / MB) : 0);
            case PROP_CARD_SPACE:
                return cardInserted ? (freeBytes() / MB) + "/" + (cardCapacity / MB) : "0/0";
            default:
                String v = properties.get(id);
                if (v == null) {
                    v = "0";
                }
                return isText(id) || !isInteger(v) ? v : number(Integer.parseInt(v.trim()));
        }
    }

    private int readInt(int id) {
        String v = readString(id);
        String digits = v.toLowerCase(Locale.US).replace("0x", "");
        if (!isInteger(digits)) {
            throw new IchDevicePropException("property " + id + " is not a number: " + v);
        }
        return Integer.parseInt(digits);
    }

    /** The camera reports numbers as text in its "0x01" form. */
    private static String number(int value) {
        return value < 0 ? "" + value : String.format(Locale.US, "0x%02d", value);
    }

    private static boolean isText(int id) {
        return id == PROP_PRODUCT_TYPE || id == PROP_WIFI_SSID || id == PROP_WIFI_PASSWORD || id == PROP_FIRMWARE_CRC
                || id == PROP_IMAGE_SIZE || id == PROP_VIDEO_SIZE;
    }

    private static boolean isInteger(String v) {
        return v != null && v.trim().matches("-?[0-9]{1,9}");
    }

    public boolean setProperty(int id, String value) {
        if (value == null) {
            throw new IchInvalidArgumentException("no value for property " + id);
        }
        synchronized (this) {
            switch (id) {
                case PROP_DATE_TIME:
                    try {
                        Date set = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US).parse(value);
                        clockOffset = set.getTime() - System.currentTimeMillis();
                    } catch (ParseException e) {
                        throw new IchInvalidArgumentException("date " + value);
                    }
                    return true;
                case PROP_OPTICAL_ZOOM:
                    opticalZoom(Integer.parseInt(value.trim()));
                    return true;
                case PROP_RECORDING_SECONDS:
                case PROP_CARD_TOTAL_MB:
                case PROP_CARD_FREE_MB:
                case PROP_CARD_SPACE:
                    throw new IchDevicePropException("property " + id + " is read-only");
                default:
                    properties.put(id, value);
                    return true;
            }
        }
    }

    /** Sets a setting that has a list of allowed values. */
    public synchronized boolean setListed(int id, int value, List<Integer> allowed) {
        if (!allowed.contains(value)) {
            throw new IchInvalidArgumentException("value " + value + " not offered for " + id);
        }
        properties.put(id, "" + value);
        return true;
    }

    public List<Integer> getSupportedProperties() {
        return Arrays.asList(PROP_IMAGE_SIZE, PROP_WHITE_BALANCE, PROP_DATE_TIME, PROP_CAPTURE_DELAY, PROP_BURST_NUMBER,
                PROP_VIDEO_SIZE, PROP_LIGHT_FREQUENCY, PROP_DATE_STAMP, PROP_TV_OUT_ICON, PROP_AUTO_OPEN_WIFI,
                PROP_CAPTURE_DELAY_MODE, PROP_PRODUCT_TYPE, PROP_AUTO_BOOT_RC6, PROP_FIRMWARE_CRC, PROP_AUTO_BOOT,
                PROP_REAL_TIME_AUDIO);
    }

    public List<String> getSupportedVideoSizes() {
        return new ArrayList<>(Arrays.asList("3840x2160 30", "2560x1440 60", "1920x1080 60", "1920x1080 30", "1280x720 120"));
    }

    /** 1 auto, 2 daylight, 3 cloudy, 4 fluorescent, 5 incandescent. */
    public List<Integer> getSupportedWhiteBalances() {
        return new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5));
    }

    /** Self-timer delays in milliseconds. */
    public List<Integer> getSupportedCaptureDelays() {
        return new ArrayList<>(Arrays.asList(0, 2000, 5000, 10000));
    }

    /** 0 50 Hz, 1 60 Hz, 2 automatic. */
    public List<Integer> getSupportedLightFrequencies() {
        return new ArrayList<>(Arrays.asList(0, 1, 2));
    }

    /** Burst codes: 1 single shot, 2 three, 3 five, 4 ten shots. */
    public List<Integer> getSupportedBurstNumbers() {
        return new ArrayList<>(Arrays.asList(1, 2, 3, 4));
    }

    /** Seconds between time-lapse shots; 0 is off. */
    public List<Integer> getSupportedTimeLapseIntervals() {
        return new ArrayList<>(Arrays.asList(0, 1, 3, 5, 10, 30, 60));
    }

    /** Time-lapse length in minutes; DURATION_UNLIMITED runs until stopped. */
    public List<Integer> getSupportedTimeLapseDurations() {
        return new ArrayList<>(Arrays.asList(1, 2, 3, 5, 10, 15, DURATION_UNLIMITED));
    }

    public List<ICatchMode> getSupportedModes() {
        return new ArrayList<>(Arrays.asList(ICatchMode.ICH_MODE_CAMERA, ICatchMode.ICH_MODE_VIDEO, ICatchMode.ICH_MODE_TIMELAPSE));
    }

    public synchronized int getBatteryLevel() {
        return batteryLevel;
    }

    public synchronized boolean isSdCardInserted() {
        return cardInserted;
    }

    public synchronized int getFreeSpaceInImages() {
        return cardInserted ? (int) Math.max(0, freeBytes() / (PHOTO_WIDTH * PHOTO_HEIGHT / 4)) : 0;
    }

    /** Seconds of video that still fit, at one JPEG frame a second of the chosen size. */
    public synchronized int getRemainRecordingTime() {
        int[] size = videoSize();
        return cardInserted ? (int) Math.max(0, freeBytes() / (size[0] * size[1] / 4)) : 0;
    }

    public String getMacAddress() {
        // The MAC address is derived from the hash of the start address, so cameras started on the
        // same address report the same one; a real camera reports the fixed address of its own
        // network hardware.
        return "02:00:7f:00:00:" + String.format(Locale.US, "%02x", Math.abs(address.hashCode()) % 256);
    }

    public synchronized void toStandbyMode() {
        standby = true;
        streaming = false;
    }

    private long freeBytes() {
        long used = 0;
        for (CardFile f : files.values()) {
            used += f.local.length();
        }
        return cardCapacity - used;
    }

    private Date now() {
        return new Date(System.currentTimeMillis() + clockOffset);
    }

    private int recordingSeconds() {
        return movieRecording || timeLapseVideoOn ? (int) ((System.currentTimeMillis() - recordStart) / 1000) : 0;
    }

    private int[] videoSize() {
        String[] parts = properties.get(PROP_VIDEO_SIZE).split("[x ]");
        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
    }

    // ---------------------------------------------------------------- zoom

    public synchronized boolean zoom(boolean in) {
        int ratio = Integer.parseInt(properties.get(PROP_ZOOM_RATIO));
        int next = Math.max(10, Math.min(40, ratio + (in ? 10 : -10)));
        properties.put(PROP_ZOOM_RATIO, "" + next);
        return next != ratio;
    }

    /** 1 one step in, 0 one step out, 2/3 keep zooming in/out, 4 stop; reads back the ratio 1..40. */
    private void opticalZoom(int command) {
        if (opticalZoomTask != null) {
            opticalZoomTask.cancel(false);
            opticalZoomTask = null;
        }
        if (command == 0 || command == 1) {
            stepOpticalZoom(command == 1);
        } else if (command == 2 || command == 3) {
            final boolean in = command == 2;
            opticalZoomTask = clock.scheduleAtFixedRate(() -> {
                synchronized (SdkCamera.this) {
                    stepOpticalZoom(in);
                }
            }, 0, 100, TimeUnit.MILLISECONDS);
        }
    }

    private void stepOpticalZoom(boolean in) {
        int ratio = Integer.parseInt(properties.get(PROP_OPTICAL_ZOOM));
        properties.put(PROP_OPTICAL_ZOOM, "" + Math.max(1, Math.min(40, ratio + (in ? 1 : -1))));
    }

    // ---------------------------------------------------------------- live view

    /** Starts the live view in mode (a running one restarts in the new mode). */
    public synchronized boolean startStream(ICatchPreviewMode mode, int cacheMs) {
        cameraMode = mode;
        streaming = true;
        streamStart = System.currentTimeMillis();
        lastFrameAt = streamStart + cacheMs - PREVIEW_FRAME_MS;
        previewCacheMs = cacheMs;
        return true;
    }

    public synchronized boolean stopStream() {
        streaming = false;
        return true;
    }

    public ICatchVideoFormat getPreviewFormat() {
        return new ICatchVideoFormat(ICatchVideoFormat.CODEC_RGBA_8888, PREVIEW_WIDTH, PREVIEW_HEIGHT);
    }

    /** Waits for the next live frame and writes it as RGBA into the buffer. */
    public void nextPreviewFrame(com.lannotix.wificam.customer.type.ICatchFrameBuffer buffer) {
        long due;
        synchronized (this) {
            if (!streaming) {
                throw new IchStreamNotRunningException("live view is not running");
            }
            due = lastFrameAt + PREVIEW_FRAME_MS;
            lastFrameAt = Math.max(due, System.currentTimeMillis());
        }
        sleepUntil(due);
        synchronized (this) {
            if (!streaming) {
                throw new IchStreamNotRunningException("live view stopped");
            }
        }
        byte[] out = buffer.getBuffer();
        int size = PREVIEW_WIDTH * PREVIEW_HEIGHT * 4;
        if (out == null || out.length < size) {
            throw new IchBufferTooSmallException("frame needs " + size + " bytes");
        }
        long begin = System.currentTimeMillis();
        render(out, PREVIEW_WIDTH, PREVIEW_HEIGHT, begin);
        buffer.setFrameSize(size);
        buffer.setPresentationTime((begin - streamStart) / 1000.0);
        buffer.setDecodeTime(System.currentTimeMillis() - begin + previewCacheMs);
    }

    // ---------------------------------------------------------------- capture, record, time-lapse

    /** Takes a photo (a burst when the burst code asks for more) after the self-timer, if on. */
    public boolean capturePhoto() {
        final int shots;
        final int delay;
        synchronized (this) {
            if (!cardInserted) {
                return false;
            }
            if (freeBytes() <= 0) {
                cardFull();
                return false;
            }
            shots = burstCount(readInt(PROP_BURST_NUMBER));
            delay = readInt(PROP_CAPTURE_DELAY_MODE) == 1 ? readInt(PROP_CAPTURE_DELAY) : 0;
        }
        clock.schedule(() -> {
            for (int i = 0; i < shots; i++) {
                addPhoto();
            }
            fire(EVENT_CAPTURE_COMPLETE, shots, 0, 0);
        }, delay, TimeUnit.MILLISECONDS);
        return true;
    }

    private static int burstCount(int code) {
        switch (code) {
            case 2:
                return 3;
            case 3:
                return 5;
            case 4:
                return 10;
            default:
                return 1;
        }
    }

    public boolean startMovieRecord() {
        synchronized (this) {
            if (movieRecording || timeLapseVideoOn || !cardInserted) {
                return false;
            }
            if (freeBytes() <= 0) {
                cardFull();
                return false;
            }
            movieRecording = true;
            beginRecording(1000);
        }
        fire(EVENT_VIDEO_ON, 1, 0, 0);
        return true;
    }

    /** Stopping when nothing records succeeds too: the camera is then not recording. */
    public boolean stopMovieRecord() {
        boolean was;
        synchronized (this) {
            was = movieRecording;
            if (was) {
                movieRecording = false;
                endRecording();
            }
        }
        if (was) {
            fire(EVENT_VIDEO_OFF, 0, 0, 0);
        }
        return true;
    }

    public boolean startTimeLapse() {
        synchronized (this) {
            int interval = readInt(PROP_TIMELAPSE_INTERVAL);
            if (interval <= 0 || movieRecording || timeLapseVideoOn || timeLapseStillOn || !cardInserted) {
                return false;
            }
            if (cameraMode == ICatchPreviewMode.ICH_TIMELAPSE_STILL_PREVIEW_MODE) {
                timeLapseStillOn = true;
                recordStart = System.currentTimeMillis();
                recordTask = clock.scheduleAtFixedRate(this::timeLapseShot, interval, interval, TimeUnit.SECONDS);
            } else {
                timeLapseVideoOn = true;
                beginRecording(interval * 1000L);
            }
            return true;
        }
    }

    public boolean stopTimeLapse() {
        synchronized (this) {
            if (timeLapseStillOn) {
                timeLapseStillOn = false;
                recordTask.cancel(false);
            } else if (timeLapseVideoOn) {
                timeLapseVideoOn = false;
                endRecording();
            }
        }
        return true;
    }

    private void timeLapseShot() {
        boolean over;
        synchronized (this) {
            if (!timeLapseStillOn) {
                return;
            }
            if (freeBytes() <= 0) {
                timeLapseStillOn = false;
                recordTask.cancel(false);
                over = true;
            } else {
                over = durationReached();
            }
        }
        if (over) {
            stopTimeLapse();
            fire(EVENT_TIMELAPSE_STOP, 0, 0, 0);
            return;
        }
        addPhoto();
        fire(EVENT_CAPTURE_COMPLETE, 1, 0, 0);
        fire(EVENT_FILE_ADDED, 1, 0, 0);
    }

    private boolean durationReached() {
        int minutes = readInt(PROP_TIMELAPSE_DURATION);
        return minutes != DURATION_UNLIMITED && System.currentTimeMillis() - recordStart >= minutes * 60000L;
    }

    /** Grabs one frame of the chosen video size every periodMs until the recording ends. */
    private void beginRecording(long periodMs) {
        int[] size = videoSize();
        recordWidth = size[0];
        recordHeight = size[1];
        recordFrames.clear();
        recordStart = System.currentTimeMillis();
        recordTask = clock.scheduleAtFixedRate(this::recordFrame, 0, periodMs, TimeUnit.MILLISECONDS);
    }

    private void recordFrame() {
        boolean full = false;
        boolean over = false;
        synchronized (this) {
            if (!movieRecording && !timeLapseVideoOn) {
                return;
            }
            if (freeBytes() - bytes(recordFrames) <= 0) {
                full = true;
            } else if (timeLapseVideoOn) {
                over = durationReached();
            }
            if (!full && !over) {
                recordFrames.add(jpeg(recordWidth, recordHeight, System.currentTimeMillis()));
                return;
            }
        }
        if (full) {
            cardFull();
        }
        if (timeLapseVideoOn) {
            stopTimeLapse();
            fire(EVENT_TIMELAPSE_STOP, 0, 0, 0);
        } else {
            stopMovieRecord();
        }
    }

    private void endRecording() {
        recordTask.cancel(false);
        if (recordFrames.isEmpty()) {
            recordFrames.add(jpeg(recordWidth, recordHeight, System.currentTimeMillis()));
        }
        CardFile f = newFile(ICatchFileType.ICH_TYPE_VIDEO, "VIDEO", ".AVI", recordWidth, recordHeight);
        f.duration = recordFrames.size();
        f.fps = 1;
        try {
            writeAvi(f.local, recordFrames, recordWidth, recordHeight);
        } catch (IOException e) {
            throw new IllegalStateException("card write failed", e);
        }
        recordFrames.clear();
    }

    private static long bytes(List<byte[]> frames) {
        long n = 0;
        for (byte[] b : frames) {
            n += b.length;
        }
        return n;
    }

    private void addPhoto() {
        synchronized (this) {
            // Each photo is written at the fixed PHOTO_WIDTH x PHOTO_HEIGHT and the stored image
            // size setting is never read here, whereas a camera captures at the size that setting
            // selects.
            CardFile f = newFile(ICatchFileType.ICH_TYPE_IMAGE, "JPG", ".JPG", PHOTO_WIDTH, PHOTO_HEIGHT);
            try (OutputStream out = new FileOutputStream(f.local)) {
                out.write(jpeg(PHOTO_WIDTH, PHOTO_HEIGHT, System.currentTimeMillis()));
            } catch (IOException e) {
                throw new IllegalStateException("card write failed", e);
            }
        }
    }

    private void cardFull() {
        fire(EVENT_SDCARD_FULL, 0, 0, 0);
    }

    /** File names follow each product's firmware, which the app's album filters by. */
    private CardFile newFile(ICatchFileType type, String folder, String ext, int w, int h) {
        String prefix;
        switch (productType) {
            case "DORRELIA4K":
                prefix = "RC_";
                break;
            case "SCPLUS":
                prefix = "scplus_";
                break;
            case "HCAM4K":
                prefix = "HelmetCam_4K_";
                break;
            case "DORRELIA6":
                prefix = "Dorrelia6_";
                break;
            default:
                prefix = productType + "_";
        }
        Date date = now();
        int handle = nextHandle++;
        String name = prefix + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(date)
                + String.format(Locale.US, "_%04d", handle) + ext;
        CardFile f = new CardFile();
        f.handle = handle;
        f.type = type;
        f.path = "/DCIM/" + folder + "/" + name;
        f.name = name;
        f.date = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US).format(date);
        f.width = w;
        f.height = h;
        f.local = new File(storageDir, "DCIM/" + folder + "/" + name);
        files.put(handle, f);
        return f;
    }

    // ---------------------------------------------------------------- files

    public synchronized List<ICatchFile> listFiles(ICatchFileType type) {
        List<ICatchFile> list = new ArrayList<>();
        if (!cardInserted) {
            return list;
        }
        for (CardFile f : files.values()) {
            if (type == ICatchFileType.ICH_TYPE_ALL || type == f.type) {
                list.add(f.toICatchFile());
            }
        }
        return list;
    }

    public synchronized boolean deleteFile(int handle) {
        CardFile f = files.remove(handle);
        return f != null && f.local.delete();
    }

    public synchronized boolean format() {
        if (!cardInserted || movieRecording || timeLapseVideoOn || timeLapseStillOn) {
            return false;
        }
        for (CardFile f : files.values()) {
            f.local.delete();
        }
        files.clear();
        return true;
    }

    /** Copies the file in chunks (slow enough to show progress); false if cancelled. */
    public boolean download(int handle, String localPath) throws IOException {
        File source;
        synchronized (this) {
            CardFile f = files.get(handle);
            if (f == null) {
                throw new IchInvalidArgumentException("no file " + handle);
            }
            source = f.local;
        }
        downloadCancelled = false;
        byte[] chunk = new byte[DOWNLOAD_CHUNK];
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(localPath)) {
            int n;
            while ((n = in.read(chunk)) > 0) {
                if (downloadCancelled) {
                    return false;
                }
                out.write(chunk, 0, n);
                out.flush();
                sleepUntil(System.currentTimeMillis() + 20);
            }
        }
        return true;
    }

    public void cancelDownload() {
        downloadCancelled = true;
    }

    /** A small picture of the file: 160x90, or 640x360 for the quick view. */
    public byte[] preview(int handle, boolean quickview) {
        CardFile f;
        synchronized (this) {
            f = files.get(handle);
        }
        if (f == null) {
            throw new IchInvalidArgumentException("no file " + handle);
        }
        try {
            byte[] source = f.type == ICatchFileType.ICH_TYPE_IMAGE ? Files.readAllBytes(f.local.toPath())
                    : readAvi(f.local).get(0);
            return quickview ? scaleJpeg(source, PREVIEW_WIDTH, PREVIEW_HEIGHT) : scaleJpeg(source, 160, 90);
        } catch (IOException e) {
            throw new IllegalStateException("card read failed", e);
        }
    }

    // ---------------------------------------------------------------- playback

    /** Playback of one recorded video: one frame a second, as recorded. */
    public class Playback {
        private final List<byte[]> frames;
        private final ICatchVideoFormat format;
        private final long frameMs;
        private double position;
        private boolean paused;
        private boolean ended;
        private long nextAt;

        Playback(CardFile f) throws IOException {
            frames = readAvi(f.local);
            format = new ICatchVideoFormat(ICatchVideoFormat.CODEC_RGBA_8888, f.width, f.height);
            frameMs = 1000L / Math.max(1, (int) f.fps);
            nextAt = System.currentTimeMillis();
            fire(EVENT_PLAYBACK_CACHE_STATE, 1, 0, 0);
            fire(EVENT_PLAYBACK_CACHED, 0, 0, frames.size());
            fire(EVENT_PLAYBACK_CACHE_STATE, 2, 0, 0);
        }

        public ICatchVideoFormat getFormat() {
            return format;
        }

        /** Length in hundredths of a second. */
        public int getDuration() {
            return frames.size() * 100;
        }

        public synchronized void pause() {
            paused = true;
        }

        public synchronized void resume() {
            paused = false;
            nextAt = System.currentTimeMillis();
        }

        public synchronized boolean seek(double seconds) {
            if (seconds < 0 || seconds > frames.size()) {
                return false;
            }
            position = seconds;
            ended = false;
            nextAt = System.currentTimeMillis();
            return true;
        }

        public void stop() {
            synchronized (this) {
                ended = true;
            }
        }

        public void nextFrame(com.lannotix.wificam.customer.type.ICatchFrameBuffer buffer) {
            int index;
            long due;
            synchronized (this) {
                if (ended) {
                    throw new IchVideoStreamClosedException("playback ended");
                }
                if (paused) {
                    due = -1;
                    index = -1;
                } else {
                    index = (int) position;
                    due = nextAt;
                }
            }
            if (index < 0) {
                sleepUntil(System.currentTimeMillis() + 100);
                throw new IchPbStreamPausedException("playback paused");
            }
            if (index >= frames.size()) {
                synchronized (this) {
                    ended = true;
                }
                fire(EVENT_PLAYBACK_END, 0, 0, 0);
                throw new IchVideoStreamClosedException("end of video");
            }
            sleepUntil(due);
            int size = format.getVideoW() * format.getVideoH() * 4;
            byte[] out = buffer.getBuffer();
            if (out == null || out.length < size) {
                throw new IchBufferTooSmallException("frame needs " + size + " bytes");
            }
            long begin = System.currentTimeMillis();
            decodeJpeg(frames.get(index), out, format.getVideoW(), format.getVideoH());
            buffer.setFrameSize(size);
            buffer.setPresentationTime(index);
            buffer.setDecodeTime(System.currentTimeMillis() - begin);
            synchronized (this) {
                if ((int) position == index) {
                    position = index + 1;
                }
                nextAt = due + frameMs;
            }
        }
    }

    public Playback play(int handle) {
        CardFile f;
        synchronized (this) {
            f = files.get(handle);
        }
        if (f == null || f.type != ICatchFileType.ICH_TYPE_VIDEO) {
            throw new IchInvalidArgumentException("no video " + handle);
        }
        try {
            return new Playback(f);
        } catch (IOException e) {
            throw new IllegalStateException("card read failed", e);
        }
    }

    // ---------------------------------------------------------------- firmware

    /** Takes the package, reports its steps (96, 97, 98) and restarts with the new firmware. */
    public boolean updateFirmware(String path) {
        // Only checks that a non-empty file exists at path; its contents are never read or
        // checked. The reported firmware version stays whatever setFirmwareVersion last set, even
        // after the scheduled reboot, while a real camera would go on to run the image it was
        // sent.
        File pkg = new File(path);
        if (!pkg.isFile() || pkg.length() == 0) {
            throw new IchInvalidArgumentException("no firmware package at " + path);
        }
        sleepUntil(System.currentTimeMillis() + 200);
        fire(EVENT_FW_TRANSFERRED, 0, 0, 0);
        sleepUntil(System.currentTimeMillis() + 200);
        fire(EVENT_FW_CHECKED, 0, 0, 0);
        fire(EVENT_FW_INSTALLED, 0, 0, 0);
        clock.schedule(this::reboot, 1000, TimeUnit.MILLISECONDS);
        return true;
    }

    /** A restart ends the open sessions and brings the identity back. */
    private synchronized void reboot() {
        generation++;
        sessions.clear();
        streaming = false;
        setProductType(productType);
    }

    // ---------------------------------------------------------------- pictures and containers

    private static final int[] BARS = {0xFFFFFF, 0xFFFF00, 0x00FFFF, 0x00FF00, 0xFF00FF, 0xFF0000, 0x0000FF, 0x202020};

    /** A moving test pattern: colour bars sliding left and a white square crossing the picture. */
    static void render(byte[] out, int w, int h, long t) {
        int shift = (int) ((t / 20) % w);
        int box = h / 4;
        int boxX = (int) ((t / 8) % (w - box));
        int boxY = (h - box) / 2;
        int i = 0;
        for (int y = 0; y < h; y++) {
            int shade = 255 - y * 96 / h;
            for (int x = 0; x < w; x++) {
                int rgb = x >= boxX && x < boxX + box && y >= boxY && y < boxY + box ? 0xFFFFFF
                        : BARS[((x + shift) % w) * BARS.length / w];
                out[i++] = (byte) (((rgb >> 16) & 0xFF) * shade / 255);
                out[i++] = (byte) (((rgb >> 8) & 0xFF) * shade / 255);
                out[i++] = (byte) ((rgb & 0xFF) * shade / 255);
                out[i++] = (byte) 0xFF;
            }
        }
    }

    static byte[] jpeg(int w, int h, long t) {
        byte[] rgba = new byte[w * h * 4];
        render(rgba, w, h, t);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] row = new int[w];
        for (int y = 0, i = 0; y < h; y++) {
            for (int x = 0; x < w; x++, i += 4) {
                row[x] = ((rgba[i] & 0xFF) << 16) | ((rgba[i + 1] & 0xFF) << 8) | (rgba[i + 2] & 0xFF);
            }
            image.setRGB(0, y, w, 1, row, 0, w);
        }
        return encode(image);
    }

    private static byte[] encode(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BufferedImage decode(byte[] jpeg) {
        try {
            return ImageIO.read(new ByteArrayInputStream(jpeg));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BufferedImage scaled(BufferedImage source, int w, int h) {
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(source, 0, 0, w, h, null);
        g.dispose();
        return out;
    }

    static byte[] scaleJpeg(byte[] jpeg, int w, int h) {
        return encode(scaled(decode(jpeg), w, h));
    }

    static void decodeJpeg(byte[] jpeg, byte[] rgba, int w, int h) {
        BufferedImage image = decode(jpeg);
        if (image.getWidth() != w || image.getHeight() != h) {
            image = scaled(image, w, h);
        }
        int[] row = new int[w];
        for (int y = 0, i = 0; y < h; y++) {
            image.getRGB(0, y, w, 1, row, 0, w);
            for (int x = 0; x < w; x++) {
                rgba[i++] = (byte) (row[x] >> 16);
                rgba[i++] = (byte) (row[x] >> 8);
                rgba[i++] = (byte) row[x];
                rgba[i++] = (byte) 0xFF;
            }
        }
    }

    /** A Motion-JPEG AVI at one frame a second. */
    static void writeAvi(File file, List<byte[]> frames, int w, int h) throws IOException {
        int movi = 4;
        for (byte[] f : frames) {
            movi += 8 + f.length + (f.length & 1);
        }
        int hdrl = 4 + (8 + 56) + (8 + 4 + (8 + 56) + (8 + 40));
        int idx1 = 16 * frames.size();
        ByteBuffer b = ByteBuffer.allocate(12 + 8 + hdrl + 8 + movi + 8 + idx1).order(ByteOrder.LITTLE_ENDIAN);
        int largest = 0;
        for (byte[] f : frames) {
            largest = Math.max(largest, f.length);
        }
        b.put(fourcc("RIFF")).putInt(b.capacity() - 8).put(fourcc("AVI "));
        b.put(fourcc("LIST")).putInt(hdrl).put(fourcc("hdrl"));
        b.put(fourcc("avih")).putInt(56).putInt(1000000).putInt(largest).putInt(0).putInt(0x10)
                .putInt(frames.size()).putInt(0).putInt(1).putInt(largest).putInt(w).putInt(h)
                .putInt(0).putInt(0).putInt(0).putInt(0);
        b.put(fourcc("LIST")).putInt(4 + (8 + 56) + (8 + 40)).put(fourcc("strl"));
        b.put(fourcc("strh")).putInt(56).put(fourcc("vids")).put(fourcc("MJPG")).putInt(0).putShort((short) 0)
                .putShort((short) 0).putInt(0).putInt(1).putInt(1).putInt(0).putInt(frames.size()).putInt(largest)
                .putInt(-1).putInt(0).putShort((short) 0).putShort((short) 0).putShort((short) w).putShort((short) h);
        b.put(fourcc("strf")).putInt(40).putInt(40).putInt(w).putInt(h).putShort((short) 1).putShort((short) 24)
                .put(fourcc("MJPG")).putInt(w * h * 3).putInt(0).putInt(0).putInt(0).putInt(0);
        b.put(fourcc("LIST")).putInt(movi).put(fourcc("movi"));
        int offset = 4;
        int[] offsets = new int[frames.size()];
        for (int i = 0; i < frames.size(); i++) {
            byte[] f = frames.get(i);
            offsets[i] = offset;
            b.put(fourcc("00dc")).putInt(f.length).put(f);
            if ((f.length & 1) == 1) {
                b.put((byte) 0);
            }
            offset += 8 + f.length + (f.length & 1);
        }
        b.put(fourcc("idx1")).putInt(idx1);
        for (int i = 0; i < frames.size(); i++) {
            b.put(fourcc("00dc")).putInt(0x10).putInt(offsets[i]).putInt(frames.get(i).length);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
    }

    /** The JPEG frames of an AVI written by writeAvi (walks the chunks of its "movi" list). */
    static List<byte[]> readAvi(File file) throws IOException {
        List<byte[]> frames = new ArrayList<>();
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] head = new byte[12];
            in.readFully(head);
            if (!new String(head, 0, 4, "US-ASCII").equals("RIFF") || !new String(head, 8, 4, "US-ASCII").equals("AVI ")) {
                throw new IOException("not an AVI file");
            }
            byte[] h = new byte[8];
            while (in.read(h) == 8) {
                String id = new String(h, 0, 4, "US-ASCII");
                int size = ByteBuffer.wrap(h, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                if (id.equals("LIST")) {
                    in.readFully(new byte[4]);
                } else if (id.equals("00dc")) {
                    byte[] frame = new byte[size];
                    in.readFully(frame);
                    frames.add(frame);
                    in.skipBytes(size & 1);
                } else {
                    in.skipBytes(size + (size & 1));
                }
            }
        }
        return frames;
    }

    private static byte[] fourcc(String s) {
        return s.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }

    private static void sleepUntil(long when) {
        long wait = when - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }

    /** A file on the card and its record. */
    private static class CardFile {
        int handle;
        ICatchFileType type;
        String path;
        String name;
        String date;
        int width;
        int height;
        int duration;
        double fps;
        File local;

        ICatchFile toICatchFile() {
            return new ICatchFile(handle, type, path, name, local.length(), date, fps, width, height, duration);
        }
    }
}
