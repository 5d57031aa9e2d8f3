/*
 * Holds one snapshot of transfer progress: bytes moved so far, total length, speed, a progress
 * value and a done flag, and is Serializable.
 */
package app.net.upload;

import java.io.Serializable;

public class ProgressModel implements Serializable {
    public long currentBytes;
    public long contentLength;
    public long networkSpeed;
    public boolean done;
    public float progress;
    /**
     * The argument order puts progress before networkSpeed, unlike the field order.
     */
    public ProgressModel(long currentBytes,
                         long contentLength,
                         float progress,
                         long networkSpeed,
                         boolean done) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.networkSpeed = networkSpeed;
        this.progress = progress;
        this.done = done;
    }
    /**
     * The progress value is left out of this text.
     */
    @Override
    public String toString() {
        return "ProgressModel{" +
                "currentBytes=" + currentBytes +
                ", contentLength=" + contentLength +
                ",networkSpeed=" + networkSpeed + "" +
                ", done=" + done +
                '}';
    }
}
