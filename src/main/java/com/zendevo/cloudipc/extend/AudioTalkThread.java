package com.zendevo.cloudipc.extend;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.daltavia.sdk.FosSdkJNI;

/**
 * Push-to-talk upload: while running, reads the microphone as 8 kHz mono 16-bit PCM and, between
 * startTalking and stopTalking, sends each 60 ms block to the camera on the given handle (the talk
 * channel itself is opened and closed by TalkRunnable).
 */
public class AudioTalkThread extends Thread {

    public volatile boolean running = false;

    private int handle;

    private final int sampleRate = 8000;

    /**
     * 60 ms of 8 kHz PCM16, the block size the camera's audio uses.
     */
    private final int blockSize = 960;

    private AudioRecord recorder;

    private volatile boolean talking = false;

    public AudioTalkThread(int handle) {
        this.handle = handle;
    }

    public void prepare() {
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize < blockSize) {
            bufferSize = blockSize;
        }
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    }

    public void startTalking() {
        if (recorder != null && recorder.getState() == AudioRecord.STATE_INITIALIZED && !talking) {
            recorder.startRecording();
            talking = true;
        }
    }

    public void stopTalking() {
        talking = false;
    }

    @Override
    public void run() {
        byte[] block = new byte[blockSize];
        while (running) {
            if (talking) {
                int len = recorder.read(block, 0, blockSize);
                if (len > 0) {
                    FosSdkJNI.SendTalkData(handle, block, len);
                }
            } else {
                SystemClock.sleep(20);
            }
        }
        if (recorder != null) {
            if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                recorder.stop();
            }
            recorder.release();
            recorder = null;
        }
    }
}
