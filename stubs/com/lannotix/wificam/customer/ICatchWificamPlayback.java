// Stand-in for the camera SDK's file client (the vendor SDK is not served): the files on the
// memory card of the simulated camera (stubs/standin/SdkCamera.java).
package com.lannotix.wificam.customer;

import com.lannotix.wificam.customer.exception.IchSocketException;
import com.lannotix.wificam.customer.type.ICatchFile;
import com.lannotix.wificam.customer.type.ICatchFileType;
import com.lannotix.wificam.customer.type.ICatchFrameBuffer;

import java.io.IOException;
import java.util.List;

public class ICatchWificamPlayback {
    private final ICatchWificamSession session;

    ICatchWificamPlayback(ICatchWificamSession session) {
        this.session = session;
    }

    public List<ICatchFile> listFiles(ICatchFileType type) {
        return session.camera().listFiles(type);
    }

    public boolean deleteFile(ICatchFile file) {
        return session.camera().deleteFile(file.getFileHandle());
    }

    /** Blocks until the whole file is at localPath; false when cancelled. */
    public boolean downloadFile(ICatchFile file, String localPath) {
        try {
            return session.camera().download(file.getFileHandle(), localPath);
        } catch (IOException e) {
            throw new IchSocketException(e.getMessage());
        }
    }

    public boolean cancelFileDownload() {
        session.camera().cancelDownload();
        return true;
    }

    public ICatchFrameBuffer getThumbnail(ICatchFile file) {
        return frame(session.camera().preview(file.getFileHandle(), false));
    }

    public ICatchFrameBuffer getQuickview(ICatchFile file) {
        return frame(session.camera().preview(file.getFileHandle(), true));
    }

    private static ICatchFrameBuffer frame(byte[] jpeg) {
        ICatchFrameBuffer buffer = new ICatchFrameBuffer();
        buffer.setBuffer(jpeg);
        buffer.setFrameSize(jpeg.length);
        return buffer;
    }
}
