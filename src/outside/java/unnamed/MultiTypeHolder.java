/*
 * Adapts one untyped delegate object to many unrelated callback, reader and layout interfaces, and
 * each method casts delegate to the type it needs and forwards to it. The constructor used decides
 * which methods work: a ByteBuffer serves the buffer reader methods, an InputStream the byte
 * readers, a projection proxy the map projection calls, and a blob request the HTTP callbacks.
 * Calling a method whose expected type differs from the delegate's runtime type fails with
 * ClassCastException. The int constructor builds its own delegate from a fixed set of kinds, and
 * getInstance lazily creates one shared holder whose delegate is null.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Base64;
import android.util.SparseIntArray;
import android.view.MenuItem;
import android.view.View;

import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.notifee.core.interfaces.MethodCallResult;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.github.penfeizhou.animation.io.Reader;
import com.google.android.gms.maps.model.LatLng;

import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MultiTypeHolder
        implements
        HeaderReader,
        Reader,
        MenuHoverListener,
        AnalyticsLogger,
        ResourceTranscoding,
        ActivityResultReceiver,
        GetSortedListType,
        AnimationSpecDelegate,
        LoadableParser,
        HttpCallback,
        BoundsCallback,
        FutureListener,
        EventSink,
        BiMapping
{
    /**
     * Shared holder created on the first getInstance call, using the no-argument constructor, so
     * its delegate stays null.
     */
    public static MultiTypeHolder instance;

    public static final HolderConfig DEFAULT_CONFIG = new HolderConfig(0, 0, 0, false, false);

    /**
     * Placed after InfoSources.generated in the composite that the int constructor builds for
     * unrecognised kinds.
     */
    public static final FallbackInfoSource FALLBACK_SOURCE = new FallbackInfoSource(17);

    /**
     * Target of every interface method. Its runtime type must match what the called method casts
     * it to, and no method checks it first.
     */
    public Object delegate;

    /**
     * Creates a holder whose delegate is selected by {@code kind}.
     */
    public MultiTypeHolder(int kind) {
        // Kinds 12, 20, 25, 26 and 27 get dedicated delegates, and every other value, including 0,
        // gets a composite info source.
        switch (kind) {
            case 12:
                // The delegate is the quirk instance that the device quirk map holds under this
                // class key.
                this.delegate = (ExtraSupportedSurfaceCombinationsQuirk) DeviceQuirkHolder.quirks.get(ExtraSupportedSurfaceCombinationsQuirk.class);
                return;
            case 20:
                this.delegate = new FlagBits(5);
                return;
            case 25:
                this.delegate = new IndexRegistry(14);
                return;
            case 26:
                try {
                    this.delegate = XmlPullParserFactory.newInstance();
                    return;
                } catch (XmlPullParserException e) {
                    // After the failure is reported, throw null raises a NullPointerException, so
                    // construction never completes without a factory.
                    Failures.report("Couldn't create XmlPullParserFactory instance", e);
                    throw null;
                }
            case 27:
                this.delegate = new SparseIntArray();
                return;
            default:
                int runtimeMarker = ProtoRuntime.marker;
                // The array order puts the generated source ahead of FALLBACK_SOURCE.
                InfoSource[] sources = {InfoSources.generated, FALLBACK_SOURCE};
                this.delegate = new CompositeInfoSource(sources);
                return;
        }
    }

    @Override
    public int readUInt16() throws IOException {
        InputStream s = (InputStream) this.delegate;
        // Big-endian: the first byte forms the high 8 bits, so bytes 0x12 then 0x34 give 0x1234.
        // At end of stream read returns -1, and the masks turn it into 0xFF bits rather than an
        // error.
        int b1 = (s.read() << 8) & 0xFF00;
        return b1 | (s.read() & 0xFF);
    }

    @Override
    public long skipFourBytes() throws IOException {
        InputStream s = (InputStream) this.delegate;
        long remaining = 4;

        // skip may move fewer bytes than asked, or none. When it moves none, a single read tells
        // end of stream apart from a stalled skip, and if a byte came back that byte counts as
        // skipped.
        while (remaining > 0) {
            long skipped = s.skip(remaining);
            if (skipped > 0) {
                remaining -= skipped;
            } else if (s.read() == -1) {
                break;  // EOF
            } else {
                --remaining;
            }
        }
        // Number of the four bytes actually passed; it is below 4 only when the stream ended
        // first.
        return 4 - remaining;
    }

    public Set getEmptySet() {
        return Collections.EMPTY_SET;
    }


    /**
     * Synchronized so that concurrent first calls create only one shared instance.
     */
    public synchronized static MultiTypeHolder getInstance() {
        if (instance == null)
            instance = new MultiTypeHolder();

        return instance;
    }

    public MultiTypeHolder() {
    }

    public MultiTypeHolder(Object delegate) {
        this.delegate = delegate;
    }

    public MultiTypeHolder(ByteBuffer buffer) {
        this.delegate = buffer;
        // Rewinds to position 0 so reads start at the beginning of the buffer, wherever the caller
        // left its position.
        buffer.position(0);
    }

    @Override
    public byte peek() {
        // Uses relative get, so the position advances by one byte, and at the limit ByteBuffer
        // throws BufferUnderflowException.
        return ((ByteBuffer) this.delegate).get();
    }

    @Override
    public InputStream toInputStream() {
        // Wraps the whole backing array, ignoring the current position, limit and array offset.
        // The buffer must have an accessible backing array, otherwise array() throws.
        return new ByteArrayInputStream(((ByteBuffer) this.delegate).array());
    }

    @Override
    public int read(byte[] b, int off, int len) {
        ((ByteBuffer) this.delegate).get(b, off, len);
        // Always reports len. ByteBuffer.get throws BufferUnderflowException instead of doing a
        // short read when fewer than len bytes remain, so -1 never comes back.
        return len;
    }


    @Override
    public long skip(long len) {
        ByteBuffer byteBuffer = (ByteBuffer) this.delegate;
        // Moves the position by len without clamping. The sum is cast to int, and a target past
        // the limit or below zero makes position throw IllegalArgumentException.
        byteBuffer.position((int) (byteBuffer.position() + len));
        return len;
    }

    @Override
    public int available() {
        ByteBuffer buffer = (ByteBuffer) this.delegate;
        // Bytes left between position and limit; for example, limit 100 at position 30 gives 70.
        return buffer.limit() - buffer.position();
    }

    @Override
    public void close() {
        // NOOP
    }

    /**
     * Rewinds to 0, the same start the ByteBuffer constructor sets, so the whole buffer can be
     * read again.
     */
    @Override
    public void reset() {
        ((ByteBuffer) this.delegate).position(0);
    }

    @Override
    public int position() {
        return ((ByteBuffer) this.delegate).position();
    }

    public MultiTypeHolder(EntryTable values, GetSortedListType delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getParentStart() {
        // Start of the inner area is the top padding, and getParentEnd gives the matching end
        // edge.
        return ((BaseLayoutRecyclerAdapter) delegate).getPaddingTop();
    }

    @Override
    public int getChildEnd(View view) {
        ListLayoutParams params = (ListLayoutParams) view.getLayoutParams();
        // Outer bottom edge of the child: a view with bottom 200, decoration inset 4 and margin 8
        // ends at 212.
        return view.getBottom() + params.decorInsets.bottom + params.bottomMargin;
    }

    @Override
    public int getType(Object item) {
        ValueHolder holder = (ValueHolder) item;
        // Unwraps the held value before asking the inner type source, so the type is computed on
        // the wrapped value and not on the holder.
        return ((GetSortedListType) delegate).getType(holder.value.unwrap());
    }

    @Override
    public View getChildAt(int i) {
        return ((BaseLayoutRecyclerAdapter) this.delegate).getChildAt(i);
    }

    @Override
    public int getChildStart(View view) {
        ListLayoutParams params = (ListLayoutParams) view.getLayoutParams();
        // Mirror of getChildEnd: top 50, inset 4 and margin 8 give an outer start of 38.
        return view.getTop() - params.decorInsets.top - params.topMargin;
    }

    @Override
    public int getParentEnd() {
        BaseLayoutRecyclerAdapter adapter = ((BaseLayoutRecyclerAdapter) this.delegate);
        // Height minus bottom padding; for example, height 800 with padding 16 gives 784.
        return adapter.height - adapter.getPaddingBottom();
    }

    @Override
    public void onAttached(Object event) {
        CaptureEvent captureEvent = (CaptureEvent) event;
        ((CameraUtils) delegate).getClass();
    }


    @Override
    public void onDetached(Object event) {
        CaptureEvent captureEvent = (CaptureEvent) event;
        ((CameraUtils) delegate).getClass();
    }


    @Override
    public void onChanged(Object event) {
        CaptureEvent captureEvent = (CaptureEvent) event;
        ((CameraUtils) delegate).getClass();
    }

    @Override
    public HeldResource transcode(HeldResource resource, DecodeOptions options) {
        final Resources wrappedResources = (Resources) this.delegate;
        // A null resource yields null without wrapping. Otherwise it is wrapped in a
        // LazyDrawableResource together with the held Resources.
        if (resource == null) {
            return null;
        }
        return new LazyDrawableResource(wrappedResources, resource);
    }

    @Override
    public void validate() {
        ((VectorSpecImpl) this.delegate).getClass();
    }

    /**
     * This and the animation-spec methods that follow forward their arguments unchanged to the
     * wrapped VectorSpecImpl.
     */
    @Override
    public AnimVector getEndVelocity(AnimVector initial, AnimVector target, AnimVector initialVelocity) {
        return ((VectorSpecImpl) this.delegate).getEndVelocity(initial, target, initialVelocity);
    }

    @Override
    public AnimVector getValueFromNanos(long playTimeNanos, AnimVector initial, AnimVector target, AnimVector initialVelocity) {
        return ((VectorSpecImpl) this.delegate).getValueFromNanos(playTimeNanos, initial, target, initialVelocity);
    }

    @Override
    public AnimVector getVelocityFromNanos(long playTimeNanos, AnimVector initial, AnimVector target, AnimVector initialVelocity) {
        return ((VectorSpecImpl) this.delegate).getVelocityFromNanos(playTimeNanos, initial, target, initialVelocity);
    }

    @Override
    public long getDurationNanos(AnimVector initial, AnimVector target, AnimVector initialVelocity) {
        return ((VectorSpecImpl) this.delegate).getDurationNanos(initial, target, initialVelocity);
    }

    public LatLng fromScreenLocation(Point point) {
        Checks.checkNotNull(point);
        try {
            // Sends the point as a binder-wrapped object in a transaction with code 1 and
            // unparcels a LatLng from the reply.
            RemoteProxy proxy = (ProjectionDelegate) this.delegate;
            WrappedObject wrapped = new WrappedObject(point);
            Parcel request = proxy.obtainRequest();
            ParcelHelper.writeBinder(request, wrapped);
            Parcel reply = proxy.transact(request, 1);
            LatLng latLng = (LatLng) ParcelHelper.readParcelable(reply, LatLng.CREATOR);
            // Recycled only after the LatLng has been read out of it.
            reply.recycle();
            return latLng;
        } catch (RemoteException e) {
            // If RemoteErrors.rethrow returns normally, the caller gets null.
            RemoteErrors.rethrow(e);
            return null;
        }
    }

    public VisibleArea getVisibleRegion() {
        try {
            RemoteProxy proxy = (ProjectionDelegate) this.delegate;
            // Code 3 takes no arguments, so the freshly obtained request is sent as it is.
            Parcel reply = proxy.transact(proxy.obtainRequest(), 3);
            VisibleArea region = (VisibleArea) ParcelHelper.readParcelable(reply, VisibleArea.CREATOR);
            reply.recycle();
            return region;
        } catch (RemoteException e) {
            RemoteErrors.rethrow(e);
            return null;
        }
    }

    public Point toScreenLocation(LatLng latLng) {
        Checks.checkNotNull(latLng);
        try {
            RemoteProxy proxy = (ProjectionDelegate) this.delegate;
            Parcel request = proxy.obtainRequest();
            ParcelHelper.writeParcelable(request, latLng);
            // Code 2 carries the LatLng as a parcelable. The reply holds a strong binder, which is
            // unwrapped back into a Point after the reply is recycled.
            Parcel reply = proxy.transact(request, 2);
            ObjectHandle handle = WrappedObject.fromBinder(reply.readStrongBinder());
            reply.recycle();
            return (Point) WrappedObject.unwrap(handle);
        } catch (RemoteException e) {
            RemoteErrors.rethrow(e);
            return null;
        }
    }

    /**
     * Passes params to logEvent together with the fixed strings "clx" and "_ae".
     */
    @Override
    public void logAppEvent(Bundle params) {
        ((AnalyticsBridgeImpl) this.delegate).logEvent("clx", "_ae", params);
    }

    @Override
    public Object parse(Uri uri, SourceInputStream inputStream) throws ParserFailure {
        try {
            XmlPullParser parser = ((XmlPullParserFactory) delegate).newPullParser();
            // A null encoding asks the pull parser to detect the encoding from the stream itself.
            parser.setInput(inputStream, null);
            MediaManifestParser manifestParser = new MediaManifestParser(uri.toString());
            return (MediaManifest) manifestParser.parse(parser);
        } catch (XmlPullParserException e) {
            // XML errors become a malformed ParserFailure with a null message, with the XML
            // exception passed along.
            throw ParserFailure.malformed(null, e);
        }
    }

    public void setFlag(int flag, boolean value) {
        FlagBits bits = (FlagBits) this.delegate;
        // Only a true value changes the bit set; a false value leaves it as it is.
        if (value) {
            bits.add(flag);
        } else {
            bits.getClass();
        }
    }

    @Override
    public void onHoverEnter(MenuModel menu, MenuEntry item) {
        CascadingPopup popup = (CascadingPopup) this.delegate;
        Handler handler = popup.handler;
        // A null token clears every pending callback and message, so only the action scheduled by
        // the latest hover stays queued.
        handler.removeCallbacksAndMessages(null);

        // find index of the shown menu that belongs to the hovered menu
        int i = 0;
        boolean found = false;
        ArrayList<ShownMenuInfo> v = popup.shownMenus;
        // Finds the position of the hovered menu among the shown menus by identity, not equals.
        for (int size = v.size(); i < size; i++) {
            ShownMenuInfo info = v.get(i);
            if (menu == info.menu) {
                found = true;
                break;
            }
        }

        // Hovering a menu that is not among the shown menus schedules nothing.
        if (!found)
            return;

        // the menu shown after the hovered one, if any
        int nextIndex = i + 1;
        // The menu shown after the hovered one, or null when the hovered menu is the last one
        // shown.
        ShownMenuInfo next = nextIndex < v.size() ? v.get(nextIndex) : null;

        // Runs 200 ms later. It is posted with the menu as its token so that onHoverExit can
        // cancel it by that token.
        handler.postAtTime(new DeferredTask(this, next, item, menu, 1, false), menu, SystemClock.uptimeMillis() + 200);
    }

    @Override
    public void onHoverExit(MenuModel menu, MenuItem item) {
        CascadingPopup popup = (CascadingPopup) this.delegate;
        // Removes only the callbacks that were tokened with this menu, which are the ones
        // onHoverEnter posted for it.
        popup.handler.removeCallbacksAndMessages(menu);
    }

    @Override
    public void onFailure(HttpCall call, IOException exception) {
        BlobRequest task = (BlobRequest) this.delegate;
        // The task is cancelled by id before any callback, and its resources are released last.
        BlobRequest.cancelTask(task.taskId);
        // Creates respInfo when it is absent so the timeout flag has somewhere to go.
        if (task.respInfo == null)
            task.respInfo = Arguments.createMap();

        String message;
        // Exact class match only: subclasses of SocketTimeoutException take the generic branch
        // with their localized message.
        if (exception.getClass().equals(SocketTimeoutException.class)) {
            message = "The request timed out.";
            task.respInfo.putBoolean("timeout", true);
            task.invokeCallback(message, null, null);
        } else {
            message = exception.getLocalizedMessage();
            task.invokeCallback(message, null, null);
        }

        task.releaseTaskResource();
    }

    @Override
    public void onResponse(HttpCall call, HttpResponse response) {
        BlobRequest task = (BlobRequest) this.delegate;
        BlobConfig options = task.options;
        ReadableMap downloads = options.addAndroidDownloads;
        // when response data not in storage, update download manager table
        if (downloads != null) {
            // Missing keys fall back to an empty title and description, text/plain as the type and
            // false for both flags. The file at destPath is registered with length 0.
            String title = downloads.hasKey("title") ? downloads.getString("title") : "";
            String desc = downloads.hasKey("description") ? downloads.getString("description") : "";
            String mime = downloads.hasKey("mime") ? downloads.getString("mime") : "text/plain";
            boolean scanable = downloads.hasKey("mediaScannable") && downloads.getBoolean("mediaScannable");
            boolean toNotification = downloads.hasKey("notification") && downloads.getBoolean("notification");
            ((DownloadManager) BlobContext.reactContext.getSystemService("download")).addCompletedDownload(title, desc, scanable, mime, task.destPath, 0, toNotification);
        }
        HttpHeaders headers = response.headers;
        final HttpResponseBody body = response.body;

        String actualContentType = BlobRequest.headerValue(headers, "Content-Type");

        boolean isNonTextResponse = actualContentType.equalsIgnoreCase("text/");

        boolean isJSONResp = actualContentType.equalsIgnoreCase("application/json");
        // content types that the caller asked to be handled as binary
        boolean matchesBinaryType = false;
        // The response counts as binary when its content type contains any configured entry,
        // compared in lower case under the root locale. For example, "image/png; charset=x"
        // matches "IMAGE/PNG".
        ReadableArray types = options.binaryContentTypes;
        if (types != null) {
            for (int i = 0; i < types.size(); ++i) {
                Locale locale = Locale.ROOT;
                if (actualContentType.toLowerCase(locale).contains(types.getString(i).toLowerCase(locale))) {
                    matchesBinaryType = true;
                    break;
                }
            }
        }
        // && binds tighter than ||, so raw is true when both content-type checks hold or when a
        // binary type matched.
        boolean raw = isJSONResp && isNonTextResponse || matchesBinaryType;

        WritableMap info = task.getResponseInfo(response, raw);
        // The emitter and every callback get a copy, so info itself stays usable for the
        // callbacks below.
        WritableMap firstState = info.copy();
        // The state event goes out before any result callback, so listeners see the response info
        // first.
        BlobContext.reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("ReactNativeBlobUtilState", firstState);

        // Ordinal 0 takes the buffered branch at the end, 1 the stored-file branch, and any other
        // ordinal the UTF-8 string branch.
        int responseKind = EnumSupport.ordinalOf(task.responseType);
        String storedFile = null;
        if (responseKind != 0) {
            if (responseKind != 1) {
                // Decodes the whole body as UTF-8 and sends it as a "utf8" result. An IOException
                // while reading the body yields the error-only callback.
                try {
                    // encode strings to UTF8 format
                    String utf8 = new String(body.bytes(), "UTF-8");
                    task.invokeCallback(null, "utf8", utf8, info.copy());
                } catch (IOException e) {
                    task.invokeCallback("ReactNativeBlobUtil failed to encode response data to UTF8 string.", info.copy());
                }
            } else {
                // drain the response body so the stored file is complete
                try {
                    // Reads the stream to its end and discards the data. Any error while draining
                    // is swallowed, and the checks below decide the outcome.
                    try (InputStream ins = body.byteStream()) {
                        byte[] buffer = new byte[65536];
                        while (ins.read(buffer) != -1) ;
                    }
                } catch (Exception e) {
                }
                FileResponseBody fileBody;
                try {
                    // A body that is not a FileResponseBody ends the call here with an error
                    // callback.
                    fileBody = (FileResponseBody) body;
                } catch (ClassCastException e) {
                    if (body != null) {
                        try {
                            // Buffered text is added to the message only when both buffered bytes
                            // and a positive content length exist; otherwise storedFile stays
                            // null.
                            boolean hasBuffered = body.source().buffer().size > 0L;
                            boolean hasLength = body.contentLength() > 0L;
                            if (hasBuffered && hasLength) {
                                storedFile = body.string();
                            }
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                        task.invokeCallback(StringSupport.concat("Unexpected FileStorage response file: ", storedFile), info.copy());
                        return;
                    }
                    task.invokeCallback("Unexpected FileStorage response with no file.", info.copy());
                    return;
                }
                // check download interruption
                if (fileBody != null) {
                    long downloaded = fileBody.bytesDownloaded;
                    HttpResponseBody original = fileBody.originalBody;
                    // The download counts as interrupted when the downloaded count differs from
                    // the declared length, unless the length is unknown (-1) and the body reports
                    // completion. So 500 of 1000 bytes fails, while 500 bytes with length -1
                    // passes only if completed.
                    if (downloaded != original.contentLength() && (original.contentLength() != -1 || !fileBody.completed)) {
                        task.invokeCallback("Download interrupted.", info.copy());
                    } else {
                        // Strips the append marker so the reported path is the plain file path, so
                        // "/d/f.bin?append=true" becomes "/d/f.bin".
                        task.destPath = task.destPath.replace("?append=true", "");
                        task.invokeCallback(null, "path", task.destPath, info.copy());
                    }
                } else {
                    task.destPath = task.destPath.replace("?append=true", "");
                    task.invokeCallback(null, "path", task.destPath, info.copy());
                }
            }
        } else {
            try {
                // Raw responses with the auto option are streamed into a temp file named from the
                // task id, in 10 KB chunks, and reported as a path.
                if (raw && options.auto) {
                    String dest = BlobFiles.getTmpPath(task.taskId);
                    File destFile = new File(dest);
                    // Both streams are closed by try-with-resources after the flush. The output
                    // stream is the one returned by Sentry's factory wrapper.
                    try (InputStream stream = body.byteStream();
                         FileOutputStream fos = SentryFileOutputStream.Factory.create(new FileOutputStream(destFile), destFile)) {
                        byte[] buffer = new byte[1024 * 10];
                        int len;
                        while ((len = stream.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();
                    }
                    task.invokeCallback(null, "path", dest, info.copy());
                } else {
                    // Every other buffered response is read fully into memory.
                    byte[] bytes = body.bytes();

                    // Requesting a transform together with a file cache or a path always fails
                    // here with IllegalStateException.
                    if (options.transformFile.booleanValue() && (options.fileCache.booleanValue() || options.path != null)) {
                        throw new IllegalStateException(
                                "Write file with transform was specified but the shared file transformer is not set");
                    }
                    // format 3: always base64
                    if (task.responseFormat == 3) {
                        task.invokeCallback(null, "base64", Base64.encodeToString(bytes, Base64.NO_WRAP), info.copy());
                        return;
                    }

                    try {
                        Charset UTF8_CHARSET = Charset.forName("UTF-8");
                        // The strict decoder throws CharacterCodingException on malformed bytes,
                        // which is how non-UTF-8 data is detected. Its decoded output is discarded
                        // and the String is built again.
                        UTF8_CHARSET.newDecoder().decode(ByteBuffer.wrap(bytes));
                        String resultString = new String(bytes, UTF8_CHARSET);

                        task.invokeCallback(null, "utf8", resultString, info.copy());
                    } catch (CharacterCodingException ignored) {
                        // format 2: utf8 even when the data is not valid UTF-8
                        if (task.responseFormat == 2) {
                            // new String without a charset decodes with the platform default
                            // charset.
                            task.invokeCallback(null, "utf8", new String(bytes), info.copy());
                        } else {
                            // Any other format reports bytes that are not valid UTF-8 as base64.
                            task.invokeCallback(null, "base64", Base64.encodeToString(bytes, Base64.NO_WRAP), info.copy());
                        }
                    }
                }
            } catch (IOException e) {
                task.invokeCallback("ReactNativeBlobUtil failed to encode response data to BASE64 string.", info.copy());
            }
        }

        body.close();
        task.releaseTaskResource();
    }

    /**
     * Completes with a null error and the result cast to Void, so only a null result passes the
     * cast.
     */
    @Override
    public void onSuccess(Object result) {
        ((MethodCallResult) delegate).onComplete(null, (Void) result);
    }

    @Override
    public void onActivityResult(Object result) {
        Map results = (Map) result;
        FragmentManager fm = (FragmentManager) delegate;
        // Permission names come from the key set and grant results from the values of the same
        // map.
        String[] permissions = (String[]) results.keySet().toArray(new String[0]);
        ArrayList values = new ArrayList<>(results.values());
        int[] grantResults = new int[values.size()];
        for (int i = 0; i < values.size(); i++) {
            // true maps to PERMISSION_GRANTED and false to PERMISSION_DENIED. A null value would
            // fail unboxing.
            grantResults[i] = ((Boolean) values.get(i)).booleanValue() ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // Removes the first pending request entry. An empty queue returns null, and the result is
        // dropped with a warning.
        PermissionRequestEntry request = (PermissionRequestEntry) fm.mLaunchedFragments.pollFirst();
        if (request == null) {
            SentryLogcatAdapter.w("FragmentManager", "No permissions were requested for " + this);
            return;
        }
        String who = request.who;
        int requestCode = request.requestCode;
        // The target fragment is looked up by its who key. A fragment that is gone since the
        // request only produces a warning.
        Fragment targetFragment = fm.mFragmentStore.findFragmentByWho(who);
        if (targetFragment == null) {
            SentryLogcatAdapter.w("FragmentManager", "Permission request result delivered for unknown Fragment " + who);
            return;
        }
        targetFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Wraps the throwable as the cause of a new Exception, because onComplete takes an Exception.
     */
    @Override
    public void onError(Throwable e) {
        ((MethodCallResult) delegate).onComplete(new Exception(e), null);
    }

    @Override
    public int readUInt8() throws IOException {
        // One unsigned byte from 0 to 255, or -1 at end of stream, passed straight through from
        // InputStream.read.
        return ((InputStream) this.delegate).read();
    }

    @Override
    public Object apply(Object v, Object i) {
        String name = (String) i;
        // A null name throws NullPointerException before any lookup.
        Objects.requireNonNull(name);
        final NameMapping nameMapping = (NameMapping) delegate;
        OffsetMapping offsetMapping = nameMapping.delegate;
        BiMapper mapper = offsetMapping.mapper;
        List names = nameMapping.names;
        // Names live in an index space shifted by offset. With names [a, b, c], offset 10 and name
        // "b", the mapper gets 11, and a reply of 12 yields "c". A name not in the list sends
        // offset - 1.
        Number num = (Integer) mapper.apply(v, names.indexOf(name) + offsetMapping.offset);
        // A null reply from the mapper gives null. A reply outside offset to offset plus size
        // minus one makes names.get throw IndexOutOfBoundsException.
        if (num != null) {
            return (String) names.get(num.intValue() - offsetMapping.offset);
        } else
            return null;
    }
}
