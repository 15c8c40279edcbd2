/*
 * Wraps one android.hardware.Camera in a SurfaceView that shows its preview, optionally turns each
 * preview frame into RGBA on a worker thread, captures and decodes JPEG pictures, records video
 * and answers capability queries for any camera ID. Frame data flows from onPreviewFrame, which
 * copies the camera's buffer into _frameData and wakes run(), to processFrame, which fills _RGBA
 * and dispatches a frame event. getFrameBytes then copies _RGBA out. A capture goes captureImage,
 * then autoFocus or takePicture, then jpegPictureCallback, which hands the JPEG to DecodeImageTask
 * to fill _pictureData for getPictureBytes. initialise must come before capture or recording, and
 * the preview only starts once surfaceChanged has marked the surface ready. The object's own
 * monitor guards the frame buffers and the thread's run flag.
 */
package com.elsarix.extensions.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elsarix.extensions.camera.tasks.DecodeImageTask;
import com.elsarix.extensions.camera.tasks.SavePhotoTask;
import com.elsarix.extensions.camera.util.Exif;
import com.elsarix.extensions.camera.util.FREUtils;
import com.elsarix.extensions.camera.util.ImageConversion;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements the surface, autofocus and preview callbacks and the frame thread's body itself, so
 * each of those registrations passes this same object.
 */
public class CameraDevice extends SurfaceView implements Camera.AutoFocusCallback, Camera.PreviewCallback, SurfaceHolder.Callback, Runnable {

    public static final String TAG = CameraDevice.class.getSimpleName();

    /**
     * Obtained in the constructor and set to null by dispose.
     */
    private SurfaceHolder _holder = null;

    private Camera _camera = null;
    /**
     * -1 selects Camera.open() with no argument, the default camera; any other value is passed to
     * Camera.open(int).
     */
    private int _deviceId = -1;
    /**
     * When true, start registers the buffered preview callback and launches a frame thread.
     * release sets it back to false.
     */
    private Boolean _enableFrameBuffer = false;

    /**
     * RGBA size, width * height * 4; for 640x480 that is 1,228,800 bytes. Zero after release.
     */
    private int _frameDataSize;
    /**
     * Size of one raw preview frame in the preview format; for 640x480 at 12 bits per pixel, 640 *
     * 480 * 12 / 8 = 460,800 bytes.
     */
    private int _rawFrameDataSize;

    private int _frameWidth;
    private int _frameHeight;
    /**
     * Counts converted frames since the last initialise and is sent with each frame event.
     */
    private int _frameCount = 0;
    /**
     * Conversion output, overwritten by each processed frame and read by getFrameBytes.
     */
    private byte[] _RGBA = null;

    private int _pictureWidth = 0;
    private int _pictureHeight = 0;
    private int _pictureOrientation = 0;
    /**
     * Expected size of the decoded picture, width * height * 4, used to allocate _pictureData for
     * each capture.
     */
    private int _pictureDataSize = 0;

    /**
     * Read from the camera parameters in initialise; previewFormat sets the raw frame size.
     */
    public Integer previewFormat;
    public Integer pictureFormat;

    /**
     * Loop flag for run(). The thread sets it true itself, and takePicture, release and initialise
     * clear it.
     */
    private boolean _processFrameThreadRun = false;


    /**
     * Set by surfaceChanged and cleared by surfaceDestroyed and dispose; initialise uses it to
     * choose between starting at once and deferring.
     */
    private Boolean _surfaceReady = false;
    /**
     * Set by initialise when the surface is not ready yet, so the next surfaceChanged calls start;
     * start clears it.
     */
    private Boolean _callStartWhenReady = false;
    private Boolean _saveToCameraRoll = false;
    /**
     * Set by captureImage when it has started an autofocus run; onAutoFocus consumes it and takes
     * the picture.
     */
    private Boolean _captureOnAdjustComplete = false;

    /**
     * The single buffer the camera fills; onPreviewFrame copies out of it and then hands it back
     * to the camera.
     */
    private byte[] _callbackBuffer;
    /**
     * Copy of the latest raw frame that the worker thread reads, written only under the monitor.
     */
    private byte[] _frameData;
    /**
     * Decoded picture target, allocated per capture and cleared by getPictureBytes, setMode and
     * release.
     */
    private byte[] _pictureData;

    private Context _context;
    /**
     * Created lazily by the first JPEG callback and reused for later captures.
     */
    private Handler _handler = null;
    /**
     * Non-null only while a recording runs.
     */
    private MediaRecorder _recorder = null;


    /**
     * Registering as the holder's callback lets surface creation and destruction drive when the
     * preview may start.
     */
    public CameraDevice(Context context) {
        super(context);

        this._context = context;
        _holder = this.getHolder();
        _holder.addCallback(this);
        _holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    }


    /**
     * Exact width and height match among the supported picture sizes; null when none matches or
     * camera is null.
     */
    private CameraMode _getModeBySize(int width, int height, Camera camera) {
        if (camera != null) {
            for (CameraMode mode : _getModes(camera)) {
                if (mode.width == width && mode.height == height) {
                    return mode;
                }
            }
        }
        return null;
    }

    /**
     * Builds a new list on each call from the supported picture sizes only, so each returned mode
     * is a fresh object the caller may change. Every entry is marked CUSTOM and TYPE_PICTURE.
     */
    private ArrayList<CameraMode> _getModes(Camera camera) {
        ArrayList<CameraMode> modes = new ArrayList<CameraMode>();
        Camera.Parameters params = camera.getParameters();
        for (Camera.Size size : params.getSupportedPictureSizes()) {
            CameraMode mode = new CameraMode();
            mode.mode = CameraMode.CUSTOM;
            mode.width = size.width;
            mode.height = size.height;
            mode.type = CameraMode.TYPE_PICTURE;

            modes.add(mode);
        }
        return modes;
    }

    /**
     * Matching goes by pixel count, not aspect ratio. For a request of 1000x1000 (1,000,000
     * pixels), 1280x720 differs by 78,400 and 1600x1200 by 920,000, so 1280x720 wins.
     */
    private CameraMode _getNearestMode(CameraMode requestedMode, Camera camera) {
        return _getNearestModeByArea(requestedMode.width * requestedMode.height, camera);
    }

    /**
     * The strict comparison keeps the earliest mode in list order when two differences tie.
     * Returns null when camera is null or the camera reports no sizes.
     */
    private CameraMode _getNearestModeByArea(int area, Camera camera) {
        if (camera != null) {
            CameraMode nearestMode = null;
            int nearestDiff = Integer.MAX_VALUE;
            ArrayList<CameraMode> modes = _getModes(camera);
            for (CameraMode mode : modes) {
                if (Math.abs((mode.width * mode.height) - area) < nearestDiff) {
                    nearestDiff = Math.abs((mode.width * mode.height) - area);
                    nearestMode = mode;
                }
            }
            return nearestMode;
        }
        return null;
    }


    /**
     * Resolves a preset name into a supported picture size. The area presets are placed inside the
     * range of supported areas, and the two fixed-size presets need an exact match. An unknown
     * name or a camera with no sizes gives null.
     */
    private CameraMode _getPresetMode(String mode, Camera camera) {
        CameraMode requestedMode = null;

        ArrayList<CameraMode> modes = _getModes(camera);
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (CameraMode m : modes) {
            int area = (m.width * m.height);
            if (area < min) {
                min = area;
            }
            if (area > max) {
                max = area;
            }
        }
        // Example with sizes from 640x480 (307,200) to 4000x3000 (12,000,000): the spread is
        // 11,692,800, so high targets 307,200 + 5,846,400 = 6,153,600 and medium targets 307,200 +
        // 3,507,840 = 3,815,040 pixels.
        int high = min + (int) Math.floor((max - min) * 0.5);
        int medium = min + (int) Math.floor((max - min) * 0.3);
        int low = min;

        if (CameraMode.PRESET_PHOTO.equals(mode)) {
            requestedMode = _getNearestModeByArea(max, camera);
        } else if (CameraMode.PRESET_HIGH.equals(mode)) {
            requestedMode = _getNearestModeByArea(high, camera);
        } else if (CameraMode.PRESET_MEDIUM.equals(mode)) {
            requestedMode = _getNearestModeByArea(medium, camera);
        } else if (CameraMode.PRESET_LOW.equals(mode)) {
            requestedMode = _getNearestModeByArea(low, camera);
        } else if (CameraMode.PRESET_640x480.equals(mode)) {
            requestedMode = _getModeBySize(640, 480, camera);
        } else if (CameraMode.PRESET_1280x720.equals(mode)) {
            requestedMode = _getModeBySize(1280, 720, camera);
        }
        // Stamping the preset name onto the fresh mode object lets callers tell preset entries
        // from the CUSTOM ones in getModes.
        if (requestedMode != null) {
            requestedMode.mode = mode;
        }

        return requestedMode;
    }


    /**
     * Opens the default camera
     *
     * @return the opened camera, or null on failure
     */
    private Camera openCamera()
    {
        return openCamera(-1);
    }


    /**
     * Opens the requested camera ID or the default camera if -1
     *
     * @param deviceID
     * @return the opened camera, or null on failure
     */
    private Camera openCamera(int deviceID)
    {
        // A failed open is logged and reported as a device error event carrying the exception
        // message, and null is returned so callers can test for it.
        Camera c = null;
        try {
            if (deviceID == -1) {
                c = Camera.open();
            } else {
                c = Camera.open(deviceID);
            }
        } catch (Exception e) {
            FREUtils.handleException(null, e);
            CameraExtension.context.dispatchStatusEventAsync( "camera:device:error", e.getMessage() );
        }

        return c;
    }


    /**
     * Runs on the worker thread while it holds the monitor. It converts one NV21 frame into _RGBA
     * at the current frame size, counts it and tells listeners a new frame is ready to copy out.
     * Zero dimensions, as left by release, skip the conversion.
     */
    private void processFrame(byte[] data) {

        try {
            if (_frameWidth != 0 && _frameHeight != 0) {

                ImageConversion.YUV_NV21_TO_RGB(_RGBA, data, _frameWidth, _frameHeight);
                _frameCount++;

                // A fixed locale keeps the digits in the event text independent of the device
                // locale.
                String resultMsg = String.format(Locale.UK, "<data><width>%d</width><height>%d</height><frame>%d</frame></data>", _frameWidth, _frameHeight, _frameCount);
                CameraExtension.context.dispatchStatusEventAsync("camera:video:frame", resultMsg);

            } else {
                FREUtils.log(TAG, "ERROR: zero width|height");
            }
        } catch (Exception e) {
            FREUtils.handleException(null, e);
        }
    }

    /**
     * Starts the camera preview on this surface. With frame reading on, it first hands the camera
     * its buffer and the buffered callback, so the first frames already land in _callbackBuffer.
     * It also spawns a new frame thread on each call. The pending-start flag is cleared even when
     * starting fails.
     */
    private void start() {
        FREUtils.log(TAG, "starting preview");
        try {
            if (_enableFrameBuffer) {
                _camera.addCallbackBuffer(_callbackBuffer);
                _camera.setPreviewCallbackWithBuffer(this);

                new Thread(this).start();
            }

            // The display surface must be set before startPreview for the preview to draw on this
            // view.
            _camera.setPreviewDisplay(this.getHolder());
            _camera.startPreview();
            FREUtils.moveToBack(this);
        } catch (Exception e) {
            FREUtils.handleException(null, e);
        }
        _callStartWhenReady = false;
    }

    /**
     * Stops the frame loop, waking its thread so that it ends, and detaches the preview callback
     * before capture. takePicture stops the preview, and the handler in jpegPictureCallback
     * restarts it once decoding finishes.
     */
    private void takePicture() {
        FREUtils.log(TAG, "takePicture()");
        synchronized (this) {
            _processFrameThreadRun = false;
            this.notify();
        }
        // Clearing the preview callback stops onPreviewFrame from copying frames while the capture
        // runs.
        _camera.setPreviewCallback(null);
        // Only a JPEG callback is passed; the shutter and raw callbacks are null.
        _camera.takePicture(null, null, jpegPictureCallback);
    }

    /* Requests auto focus on the camera controller.
     *
     * @return true if the current focus mode is auto or macro
     *
     */
    public Boolean autoFocus() {
        // Auto focus is requested only in auto or macro mode. Any other mode returns false, so
        // captureImage takes the picture at once instead of waiting for a focus callback.
        String m = _camera != null ? _camera.getParameters().getFocusMode() : null;
        if (_camera != null && (Camera.Parameters.FOCUS_MODE_AUTO.equals(m) || Camera.Parameters.FOCUS_MODE_MACRO.equals(m))) {
            _camera.autoFocus(this);
            if (CameraExtension.context != null) {
                CameraExtension.context.dispatchStatusEventAsync("camera:focus:start", "");
            }

            return true;
        }

        return false;
    }


    /**
     * Returns true once a capture has been taken or queued behind an autofocus run, and false with
     * no open camera. identifier is only logged. saveToCameraRoll is kept in a field because the
     * JPEG callback reads it later.
     */
    public Boolean captureImage(Boolean saveToCameraRoll, String identifier, Boolean autoFocusFirst) {
        FREUtils.log(TAG, String.format("captureImage( %b, %s, %b )", saveToCameraRoll, identifier, autoFocusFirst));
        _saveToCameraRoll = saveToCameraRoll;

        if (_camera != null) {

            String m = _camera.getParameters().getFocusMode();
            FREUtils.log(TAG, String.format("captureImage():: mode = %s", m));

            // When autofocus starts, the picture is taken from onAutoFocus once the focus run ends.
            if (autoFocusFirst && autoFocus()) {
                _captureOnAdjustComplete = true;
            } else {
                takePicture();
            }
            return true;
        }
        return false;
    }


    /**
     * Releases the camera and then detaches this view from its holder, which leaves _holder null.
     */
    public void dispose() {
        release();

        _holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        _holder.removeCallback(this);
        _holder = null;

        _surfaceReady = false;
    }


    /**
     * Byte length that getFrameBytes writes: width * height * 4, or 0 after release.
     */
    public int getFrameBufferLength() {
        return _frameDataSize;
    }


    /**
     * writeTo needs at least getFrameBufferLength() bytes remaining. Nothing is written when no
     * frame buffer is allocated.
     */
    public void getFrameBytes(ByteBuffer writeTo) {
        if (_RGBA != null) {
            writeTo.put(_RGBA, 0, _frameDataSize);
        }
    }


    /* Gets the supported modes.
     *
     * @param	cameraID		If -1 and a camera is open, the current camera is queried; otherwise the
     * 							requested camera device is opened in order to query it.
     * @return	 ArrayList<CameraMode>
     */
    public ArrayList<CameraMode> getModes(int cameraID) {
        // The result lists every supported picture size as CUSTOM, followed by up to six preset
        // entries, so one size can appear twice, once plain and once under a preset name. When -1
        // is passed with no camera open, the default camera is opened for the query. A camera that
        // fails to open gives an empty list.
        FREUtils.log(TAG, String.format("getModes(%d)", cameraID));
        ArrayList<CameraMode> modes = new ArrayList<CameraMode>();

        if (cameraID == -1 && _camera != null) {
            modes = _getModes(_camera);

            CameraMode mode;
            mode = _getPresetMode(CameraMode.PRESET_PHOTO, _camera);
            if (mode != null) {
                modes.add(mode);
            }
            mode = _getPresetMode(CameraMode.PRESET_HIGH, _camera);
            if (mode != null) {
                modes.add(mode);
            }
            mode = _getPresetMode(CameraMode.PRESET_MEDIUM, _camera);
            if (mode != null) {
                modes.add(mode);
            }
            mode = _getPresetMode(CameraMode.PRESET_LOW, _camera);
            if (mode != null) {
                modes.add(mode);
            }
            mode = _getPresetMode(CameraMode.PRESET_640x480, _camera);
            if (mode != null) {
                modes.add(mode);
            }
            mode = _getPresetMode(CameraMode.PRESET_1280x720, _camera);
            if (mode != null) {
                modes.add(mode);
            }

        } else {
            // The temporary camera is released after the query so it does not stay held.
            Camera c = openCamera(cameraID);
            if (c != null) {
                CameraMode mode;

                modes = _getModes(c);

                mode = _getPresetMode(CameraMode.PRESET_PHOTO, c);
                if (mode != null) {
                    modes.add(mode);
                }
                mode = _getPresetMode(CameraMode.PRESET_HIGH, c);
                if (mode != null) {
                    modes.add(mode);
                }
                mode = _getPresetMode(CameraMode.PRESET_MEDIUM, c);
                if (mode != null) {
                    modes.add(mode);
                }
                mode = _getPresetMode(CameraMode.PRESET_LOW, c);
                if (mode != null) {
                    modes.add(mode);
                }
                mode = _getPresetMode(CameraMode.PRESET_640x480, c);
                if (mode != null) {
                    modes.add(mode);
                }
                mode = _getPresetMode(CameraMode.PRESET_1280x720, c);
                if (mode != null) {
                    modes.add(mode);
                }

                c.release();
            }
        }

        return modes;
    }


    /**
     * Byte length that getPictureBytes writes, width * height * 4 of the current picture size.
     */
    public int getPictureBufferLength() {
        return _pictureDataSize;
    }


    /**
     * Single read: _pictureData is dropped afterwards, so a second call writes nothing until the
     * next capture. The buffer is the one jpegPictureCallback hands to DecodeImageTask.
     */
    public void getPictureBytes(ByteBuffer writeTo) {
        if (_pictureData != null) {
            writeTo.put(_pictureData, 0, _pictureDataSize);
        }
        _pictureData = null;
    }


    public int getPictureHeight() {
        return _pictureHeight;
    }


    public int getPictureOrientation() {
        return _pictureOrientation;
    }


    public int getPictureWidth() {
        return _pictureWidth;
    }


    /**
     * Releases any open camera, opens the requested one and fits the preview and picture sizes to
     * what it supports. It then sizes the raw, copy and RGBA buffers and starts the preview, or
     * defers the start to surfaceChanged. Returns whether a camera is open; any failure during
     * setup releases the camera and returns false.
     */
    public Boolean initialise(int deviceId, Boolean enableFrameReading, CameraMode previewMode, CameraMode pictureMode, Boolean enablePictureFrame) {
        if (_camera != null) {
            release();
        }

        _enableFrameBuffer = enableFrameReading;
        FREUtils.log(TAG, String.format("initialise( %d, %b, %d, %d )", deviceId, enableFrameReading, previewMode.width, previewMode.height));
        _frameCount = 0;
        _processFrameThreadRun = false;

        synchronized (this) {
            _deviceId = deviceId;

            _camera = openCamera(_deviceId);
        }

        if (_camera != null) {

            try {

                _frameWidth = previewMode.width;
                _frameHeight = previewMode.height;


                Camera.Parameters params = _camera.getParameters();

                /*
                 * Preview
                 */
                // find the closest height and width that we can
                int delta = Integer.MAX_VALUE;
                // Chooses the preview size with the smallest sum of width and height differences.
                // For a request of 700x500, 640x480 scores 60 + 20 = 80 and 800x600 scores 200, so
                // 640x480 is used. The earliest size wins a tie.
                for (Camera.Size size : params.getSupportedPreviewSizes()) {
                    if ( ((Math.abs( size.height - previewMode.height) + Math.abs( size.width - previewMode.width))) < delta)
                    {
                        _frameWidth = size.width;
                        _frameHeight = size.height;
                        delta = ((Math.abs( size.height - previewMode.height) + Math.abs( size.width - previewMode.width)));
                    }
                }

                CameraMode nearestPictureMode;
                // CUSTOM requests take the nearest size by area; any other mode name is resolved
                // as a preset.
                if (CameraMode.CUSTOM.equals(pictureMode.mode)) {
                    nearestPictureMode = _getNearestMode(pictureMode, _camera);
                } else {
                    nearestPictureMode = _getPresetMode(pictureMode.mode, _camera);
                }
                _pictureWidth = nearestPictureMode.width;
                _pictureHeight = nearestPictureMode.height;

                FREUtils.log(TAG, String.format("preview size: %dx%d", _frameWidth, _frameHeight));
                FREUtils.log(TAG, String.format("picture size: %dx%d", _pictureWidth, _pictureHeight));
                params.setPreviewSize(_frameWidth, _frameHeight);
                params.setPictureSize(_pictureWidth, _pictureHeight);

                previewFormat = params.getPreviewFormat();
                pictureFormat = params.getPictureFormat();


                // Sizes are applied before the buffers are allocated, and the buffer sizes come
                // from the values that were just set.
                _camera.setParameters(params);

                _rawFrameDataSize = (_frameWidth * _frameHeight * ImageFormat.getBitsPerPixel(previewFormat)) / 8;
                _frameDataSize = _frameWidth * _frameHeight * 4; // 4 channels: RGBA

                _pictureDataSize = _pictureWidth * _pictureHeight * 4;

                // allocate memory for data buffers
                _callbackBuffer = new byte[_rawFrameDataSize];
                _frameData = new byte[_rawFrameDataSize];
                _RGBA = new byte[_frameDataSize];


                // Until surfaceChanged has run there is no surface to preview on, so the start is
                // left for it.
                if (_surfaceReady) {
                    start();
                } else {
                    _callStartWhenReady = true;
                }
            } catch (Exception e) {
                FREUtils.handleException(null, e);
                release();
                return false;
            }
        }

        return _camera != null;
    }

    /**
     * Only the locked mode queries the hardware, for auto exposure lock support. Auto always
     * returns true, and continuous or any other string returns false. A camera opened just for the
     * query is released again.
     */
    public Boolean isExposureSupported(String mode, int deviceId) {
        Boolean support = false;
        if ( "exposure:mode:locked".equals( mode ) )
        {
            if (deviceId == -1) {
                if (_camera != null) {
                    support = _camera.getParameters().isAutoExposureLockSupported();
                } else {
                    Camera camera = openCamera();
                    if (camera != null) {
                        support = camera.getParameters().isAutoExposureLockSupported();
                        camera.release();
                    }
                }
            } else {
                Camera camera = openCamera(deviceId);
                if (camera != null) {
                    support = camera.getParameters().isAutoExposureLockSupported();
                    camera.release();
                }
            }
        }
        else if ("exposure:mode:auto".equals( mode ) )
        {
            support = true;
        }
        else if ("exposure:mode:continuous".equals( mode ) )
        {

        }

        return support;
    }

    /**
     * The flash system feature is checked first. With -1 and an open camera, any non-null list of
     * flash modes gives true. With -1 and no open camera, the feature flag is returned as it
     * stands. For a given ID, true needs the on flash mode in the camera's list.
     */
    public Boolean isFlashSupported(int deviceId) {
        Boolean support = _context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        if (support) {
            if (deviceId == -1) {
                if (_camera != null) {
                    List<String> modes = _camera.getParameters().getSupportedFlashModes();
                    if (modes != null) {
                        return true;
                    }

                    support = false;
                }
            } else {
                Camera camera = openCamera(deviceId);
                if (camera != null) {
                    List<String> modes = camera.getParameters().getSupportedFlashModes();
                    camera.release();

                    if (modes != null) {
                        return modes.contains(Camera.Parameters.FLASH_MODE_ON);
                    }
                }
                support = false;
            }
        }

        return support;
    }

    /**
     * mode must be one of the platform's focus mode strings; a null list or a failed open gives
     * false.
     */
    public Boolean isFocusSupported(String mode, int deviceId) {
        List<String> modes = null;

        if (deviceId == -1) {
            if (_camera != null) {
                modes = _camera.getParameters().getSupportedFocusModes();
            } else {
                Camera camera = openCamera();
                if (camera != null) {
                    modes = camera.getParameters().getSupportedFocusModes();
                    camera.release();
                }
            }
        } else {
            Camera camera = openCamera(deviceId);
            if (camera != null) {
                modes = camera.getParameters().getSupportedFocusModes();
                camera.release();
            }
        }

        if (modes == null) {
            return false;
        }
        return modes.contains(mode);
    }


    /**
     * CUSTOM needs an exact supported picture size; other names go through preset resolution. With
     * -1 and no open camera, the default camera is opened for the check.
     */
    public Boolean isModeSupported(CameraMode mode, int deviceId) {
        CameraMode m = null;

        if (deviceId == -1 && _camera != null) {
            if (CameraMode.CUSTOM.equals(mode.mode)) {
                m = _getModeBySize(mode.width, mode.height, _camera);
            } else {
                m = _getPresetMode(mode.mode, _camera);
            }
        } else {
            Camera camera = openCamera(deviceId);
            if (camera != null) {
                if (CameraMode.CUSTOM.equals(mode.mode)) {
                    m = _getModeBySize(mode.width, mode.height, camera);
                } else {
                    m = _getPresetMode(mode.mode, camera);
                }
                camera.release();
            }
        }
        return m != null;
    }


    /**
     * True only when the flash feature exists and the queried camera lists the torch flash mode.
     */
    public Boolean isTorchSupported(int deviceId) {
        Boolean supported = false;
        if (_context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            List<String> modes = null;

            if (deviceId == -1) {
                if (_camera != null) {
                    modes = _camera.getParameters().getSupportedFlashModes();
                } else {
                    Camera camera = openCamera(-1);
                    if (camera != null) {
                        modes = camera.getParameters().getSupportedFlashModes();
                        camera.release();
                    }
                }
            } else {
                Camera camera = openCamera(deviceId);
                if (camera != null) {
                    modes = camera.getParameters().getSupportedFlashModes();
                    camera.release();
                }
            }

            if (modes != null) {
                supported = modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
            }

        }
        return supported;
    }


    /**
     * mode must be one of the platform's white balance strings; a null list or a failed open gives
     * false.
     */
    public Boolean isWhiteBalanceSupported(String mode, int deviceId) {
        List<String> modes = null;

        if (deviceId == -1) {
            if (_camera != null) {
                modes = _camera.getParameters().getSupportedWhiteBalance();
            } else {
                Camera camera = openCamera();
                if (camera != null) {
                    modes = camera.getParameters().getSupportedWhiteBalance();
                    camera.release();
                }
            }
        } else {
            Camera camera = openCamera(deviceId);
            if (camera != null) {
                modes = camera.getParameters().getSupportedWhiteBalance();
                camera.release();
            }
        }

        if (modes == null) {
            return false;
        }
        return modes.contains(mode);
    }


    /**
     * A pending capture is taken whatever the focus result; only a successful focus is reported.
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        FREUtils.log(TAG, String.format("onAutoFocus( %b, ... )", success));

        if (success && CameraExtension.context != null) {
            CameraExtension.context.dispatchStatusEventAsync("camera:focus:complete", "");
        }
        // The flag is cleared before capturing, so a later focus callback, such as one from
        // setFlashMode, does not take a second picture.
        if (_captureOnAdjustComplete) {
            _captureOnAdjustComplete = false;
            takePicture();
        }
    }


    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        synchronized (this) {
            if (_enableFrameBuffer) {
                // copy data for processing thread
                System.arraycopy(data, 0, _frameData, 0, data.length);

                // notify waiting thread
                this.notify();
            }
        }

        // add buffer to camera for reuse when thread finished with it
        camera.addCallbackBuffer(_callbackBuffer);
    }


    /**
     * Stops any recording, ends the frame thread, drops all frame and picture buffers and closes
     * the camera. The fields are reset before the camera is touched, so a call with no open camera
     * only resets them.
     */
    public void release() {
        FREUtils.log(TAG, "release");
        _processFrameThreadRun = false;

        _frameDataSize = 0;
        _frameWidth = 0;
        _frameHeight = 0;
        _callbackBuffer = null;
        _frameData = null;
        _RGBA = null;
        _pictureData = null;

        _enableFrameBuffer = false;

        if (_camera != null) {
            // The recorder is stopped first because it holds the camera that is about to be
            // released.
            stopRecordingVideo();
            synchronized (this) {
                try {
                    // wakes the frame thread, which ends now that _processFrameThreadRun is false
                    this.notify();
                    _camera.stopPreview();
                    _camera.setPreviewCallback(null);
                    _camera.setPreviewDisplay(null);
                    _camera.release();
                    _camera = null;
                } catch (Exception e) {
                    FREUtils.handleException(null, e);
                }
            }
        }
    }

    /**
     * Receives the JPEG bytes of a capture. It reads their orientation, allocates a buffer of
     * _pictureDataSize and starts an asynchronous decode that signals the handler. Optionally it
     * also saves the raw JPEG to the camera roll.
     */
    private Camera.PictureCallback jpegPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            FREUtils.log(TAG, "onPictureTaken() jpeg");

            synchronized (CameraDevice.this) {
                if (_handler == null) {
                    // restarts the preview once the image has been decoded
                    _handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            // A camera released while the picture decoded stays closed.
                            if (_camera == null) {
                                return;
                            }
                            // With frame reading on, start registers the buffered callback again
                            // and spawns a new frame thread, which the capture had stopped.
                            if (_enableFrameBuffer) {
                                start();
                            }
                            _camera.startPreview();
                        }
                    };
                }


                _pictureOrientation = Exif.getOrientation(data);
                // A new buffer per capture, so a decode still in progress never shares memory with
                // the next capture.
                _pictureData = new byte[_pictureDataSize];
                new DecodeImageTask(_pictureData, _handler).execute(data);
            } // endsync

            if (_saveToCameraRoll) {
                Date now = new Date();
                // The file name is the local time to the millisecond, so two captures in the same
                // second get different names.
                SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss-SSS", java.util.Locale.UK);

                String filename = sm.format(now) + ".jpg";
                new SavePhotoTask(filename).execute(data);
            }

        }
    };


    /**
     * Frame-processing thread body. wait() gives up the monitor until onPreviewFrame calls
     * notify(). Conversion then runs while still holding the monitor. takePicture and release clear
     * _processFrameThreadRun under the monitor and wake the thread, which then converts nothing
     * and ends. An interrupt is logged and the loop goes on.
     */
    @Override
    public void run() {
        FREUtils.log(TAG, "run()");
        // The thread sets its own run flag; initialise clears it, and takePicture and release
        // clear it under the monitor.
        _processFrameThreadRun = true;

        while (_processFrameThreadRun) {
            synchronized (this) {
                try {
                    // wait to be notified there is some data to be processed
                    if (_processFrameThreadRun) {
                        wait();
                    }

                    // do some processing here
                    if (_processFrameThreadRun) {
                        this.processFrame(_frameData);
                    }
                } catch (InterruptedException e) {
                    FREUtils.handleException(null, e);
                }
            }
        }
    }


    /**
     * Sets auto exposure lock for the locked mode and clears it for any other string, when the
     * camera supports the lock. Returns true with an open camera even when the lock is
     * unsupported. Any exception gives false.
     */
    public Boolean setExposureMode(String mode) {
        try {
            if (_camera != null) {
                Camera.Parameters params = _camera.getParameters();

                if ( "exposure:mode:locked".equals( mode ) )
                {
                    if (params.isAutoExposureLockSupported()) {
                        params.setAutoExposureLock(true);
                    }
                }
                else
                {
                    if (params.isAutoExposureLockSupported()) {
                        params.setAutoExposureLock(false);
                    }
                }

                _camera.setParameters(params);
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }


    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public Boolean setExposurePoint(double x, double y) {
        try {
            if (_camera != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Camera.Parameters params = _camera.getParameters();
                List<Camera.Area> areas = new ArrayList<Camera.Area>();
                Rect rect = new Rect((int) x, (int) y, (int) x + 100, (int) y + 100);
                areas.add(new Camera.Area(rect, 1));
                params.setMeteringAreas(areas);
                _camera.setParameters(params);

                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * mode goes straight to Camera.Parameters, so it must be one of the platform's flash mode
     * strings, or setParameters throws and false is returned.
     */
    public Boolean setFlashMode(String mode) {
        try {
            if (_camera != null) {
                Camera.Parameters params = _camera.getParameters();
                params.setFlashMode(mode);
                _camera.setParameters(params);

                // workaround for the GT-P1000
                if (Build.MODEL.equals("GT-P1000")) {
                    _camera.startPreview();
                    _camera.autoFocus(this);
                }

                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * mode must be a platform focus mode string; a rejected value throws in setParameters and
     * gives false.
     */
    public Boolean setFocusMode(String mode) {
        try {
            if (_camera != null) {
                Camera.Parameters params = _camera.getParameters();
                params.setFocusMode(mode);
                _camera.setParameters(params);

                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }


    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public Boolean setFocusPoint(double x, double y) {
        try {
            if (_camera != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Camera.Parameters params = _camera.getParameters();

                if (params.getMaxNumFocusAreas() > 0) {
                    List<Camera.Area> areas = new ArrayList<Camera.Area>();
                    Rect rect = new Rect((int) x, (int) y, (int) x + 100, (int) y + 100);
                    areas.add(new Camera.Area(rect, 1));
                    params.setFocusAreas(areas);
                    _camera.setParameters(params);

                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * Changes the picture size only; the preview size stays. The expected decoded size is
     * recomputed, for example 1280x720 gives 3,686,400 bytes, and any earlier picture buffer is
     * dropped so its old size is never read.
     */
    public Boolean setMode(CameraMode mode) {
        if (_camera != null) {
            FREUtils.log(TAG, String.format("setMode( %s : (%dx%d) )", mode.mode, mode.width, mode.height));

            CameraMode nearestMode;
            if (CameraMode.CUSTOM.equals(mode.mode)) {
                nearestMode = _getNearestMode(mode, _camera);
            } else {
                nearestMode = _getPresetMode(mode.mode, _camera);
            }

            if (nearestMode != null) {
                Camera.Parameters params = _camera.getParameters();
                params.setPictureSize(nearestMode.width, nearestMode.height);
                _camera.setParameters(params);

                _pictureWidth = nearestMode.width;
                _pictureHeight = nearestMode.height;
                _pictureDataSize = _pictureWidth * _pictureHeight * 4;
                _pictureData = null;

                return true;
            }
        }
        return false;
    }


    /**
     * The locked string sets auto white balance lock. Any other string clears the lock and is
     * passed to setWhiteBalance as a platform white balance value. Exceptions give false.
     */
    public Boolean setWhiteBalanceMode(String mode) {
        try {
            if (_camera != null) {
                Camera.Parameters params = _camera.getParameters();
                if ( "white:balance:mode:locked".equals( mode ) )
                {
                    if (params.isAutoWhiteBalanceLockSupported()) {
                        params.setAutoWhiteBalanceLock(true);
                    }
                }
                else
                {
                    if (params.isAutoWhiteBalanceLockSupported()) {
                        params.setAutoWhiteBalanceLock(false);
                    }
                    params.setWhiteBalance(mode);
                }

                _camera.setParameters(params);
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * Hands the open camera to a MediaRecorder, which records its video, shown on the preview
     * surface, into an .mp4 in the camera roll named by local time. false with no open camera,
     * while a recording runs, or when the recorder does not start.
     */
    public Boolean startRecordingVideo() {
        if (_camera == null || _recorder != null) {
            return false;
        }
        String filename = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss-SSS", Locale.UK).format(new Date()) + ".mp4";
        try {
            // The camera must be unlocked before the recorder can take it. The source, format,
            // encoder, output and surface calls come before prepare, and prepare comes before
            // start, as the recorder's setup requires.
            _camera.unlock();
            _recorder = new MediaRecorder();
            _recorder.setCamera(_camera);
            _recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            _recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            _recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            _recorder.setOutputFile(SavePhotoTask.cameraRollFile(filename).getPath());
            _recorder.setPreviewDisplay(getHolder().getSurface());
            _recorder.prepare();
            _recorder.start();
            return true;
        } catch (Exception e) {
            FREUtils.handleException(null, e);
            _releaseRecorder();
            return false;
        }
    }

    /**
     * Finishes the file, releases the recorder and takes the camera back. false when nothing is
     * recording, or when the recorder could not finish the file.
     */
    public Boolean stopRecordingVideo() {
        // The recorder is released and the camera reconnected even when stop throws; the result
        // then is false.
        if (_recorder == null) {
            return false;
        }
        Boolean finished = true;
        try {
            _recorder.stop();
        } catch (Exception e) {
            FREUtils.handleException(null, e);
            finished = false;
        }
        _releaseRecorder();
        return finished;
    }

    /**
     * reconnect re-acquires the camera lock that unlock handed to the recorder.
     */
    private void _releaseRecorder() {
        // reconnect runs even with no recorder, so the camera lock is always taken back; a
        // reconnect failure is only logged.
        if (_recorder != null) {
            _recorder.release();
            _recorder = null;
        }
        try {
            _camera.reconnect();
        } catch (Exception e) {
            FREUtils.handleException(null, e);
        }
    }


    /**
     * Only this callback marks the surface ready, because the surface size is known here. It also
     * runs any start that initialise deferred.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        FREUtils.log(TAG, "surfaceChanged");

        _surfaceReady = true;
        if (_callStartWhenReady) {
            start();
        }
    }


    public void surfaceCreated(SurfaceHolder holder) {
        FREUtils.log(TAG, "surfaceCreated");
    }

    /**
     * Only marks the surface as not ready; the camera and preview are left as they are.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        FREUtils.log(TAG, "surfaceDestroyed");

        _surfaceReady = false;
    }
}
