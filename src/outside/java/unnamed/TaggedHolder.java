/*
 * Acts as a multipurpose holder: the int kind tag picks a role, and value holds the object that
 * role works on. Each interface method casts value to the type it needs, so a caller may only use
 * the methods that match what the constructor stored. The roles cover menu panel callbacks, cookie
 * loading and saving through a CookieHandler, JPEG extraction and YUV encoding for camera
 * captures, settings parsing, config cursor reads, one parcel transaction, and log channel
 * dispatch. The kind also chooses branches in onSuccess and onFailure, and get(Class) is the only
 * method that locks on the instance.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.camera2.CaptureRequest;
import android.os.Parcel;
import android.util.Size;
import android.view.MenuItem;

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;

import app.notifee.core.interfaces.MethodCallResult;

import com.facebook.react.runtime.ReactInstance;
import com.facebook.react.uimanager.ComponentNameResolver;
import com.google.common.util.concurrent.ListenableFuture;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.CookieHandler;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class TaggedHolder
        implements MenuPresenterCallback,
        MenuModeCallback,
        OutcomeCallback,
        TypefaceListener,
        RemoteCallAction,
        ReadableConfigSource,
        FutureCallable,
        AsyncMapper,
        CookieStorage,
        ValueSupplier,
        ErrorCheck,
        ComponentNameResolver,
        SpecLookup,
        FailureMessage,
        MutableConfigSource,
        SettingsContinuation,
        InputProcessor {
    /**
     * Fixed at construction; kind 14 changes how onSuccess and onFailure treat value.
     */
    public final int kind;
    /**
     * Public and mutable, so anyone may swap it, but its runtime type must still match the casts
     * in the methods that will be called.
     */
    public Object value;

    /**
     * Seeds value by kind: 12 gets a HashSet, 19 an ArrayList, 16 leaves value null, and any other
     * kind gets a fresh MutableOptions, so for example new TaggedHolder(3) is ready for
     * getParameters and setRequestOption.
     */
    public TaggedHolder(int kind) {
        this.kind = kind;

        switch (kind) {
            case 12 -> this.value = new HashSet<>();
            case 16 -> {
            }
            case 19 -> this.value = new ArrayList<>();
            default -> this.value = MutableOptions.create();
        }
    }

    /**
     * Kind 11 wraps the handler that loadCookies and saveCookies both read and write through.
     */
    public TaggedHolder(CookieHandler handler) {
        this.kind = 11;
        this.value = handler;
    }

    /**
     * Kind 10; buildImageWithFormat later checks whether the quirk lookup stored a delegate to
     * decide whether to trim the JPEG bytes.
     */
    public TaggedHolder(QuirkSet quirks) {
        this.kind = 10;

        final MultiTypeHolder holder = new MultiTypeHolder();

        holder.delegate = (IncorrectJpegMetadataQuirk) quirks.get(IncorrectJpegMetadataQuirk.class);
        this.value = holder;
    }

    public TaggedHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Kind 5; reset reads the sender from the controller stored here.
     */
    public TaggedHolder(ReportController controller, String name) {
        this.kind = 5;
        this.value = controller;
    }

    /**
     * Kind 24; get(int) returns this one SpringSpec for every index.
     */
    public TaggedHolder(float minWidth) {
        this.kind = 24;
        this.value = new SpringSpec(minWidth, 0.01f);
    }

    /**
     * If the overflow menu is showing, only reports panel 108 closed; otherwise it asks the window
     * callback to prepare panel 0 and reports panel 108 opened only when preparation returns true.
     */
    @Override
    public void togglePanel(final PanelMenu menu) {
        final ToolbarMenuHost host = (ToolbarMenuHost) value;

        if (host.decorToolbar.toolbar.isOverflowMenuShowing()) {
            host.windowCallback.onPanelClosed(108, menu);

            return;
        }

        if (host.windowCallback.onPreparePanel(0, null, menu)) {
            host.windowCallback.onMenuOpened(108, menu);
        }
    }

    @Override
    public void onPanelChanged(final PanelMenu menu, final boolean closeAll) {
        // A change in a submenu closes the whole root menu before the presenter's callback is
        // told.
        if (menu instanceof SubPanelMenu) {
            ((SubPanelMenu) menu).parentMenu.getRootMenu().close(false);
        }

        final OverflowMenuPresenter presenter = (OverflowMenuPresenter) value;
        final MenuPresenterCallback callback = presenter.callback;

        if (callback != null) {
            callback.onPanelChanged(menu, closeAll);
        }
    }

    /**
     * The returned future is the task itself, so the callable's result or exception reaches the
     * caller through it.
     */
    @Override
    public ListenableFuture call() {
        final var callableFuture = new CallableFutureTask((Callable) value);

        InlineExecutor.INSTANCE.execute(callableFuture);

        return callableFuture;
    }

    @Override
    public List loadCookies(Url url) {
        // Shared empty result, returned both on handler failure and when no Cookie header yields
        // an entry.
        final var noCookies = NoItems.INSTANCE;

        // Calling getClass() is a null check that throws NullPointerException for a null url.
        url.getClass();

        final Map<String, List<String>> map;

        try {
            // An empty request-header map is passed, so the handler answers only from the URI.
            map = ((CookieHandler) this.value).get(url.toUri(), NoEntries.INSTANCE);
        } catch (IOException e) {
            final PlatformLog logger = PlatformLog.INSTANCE;

            final StringBuilder message =
                    new StringBuilder().append("Loading cookies failed for ");
            // The URL is rebuilt through parse with "/..." before logging, so the logged form
            // comes from the builder rather than the raw url; the failure is logged at level 5 and
            // swallowed.
            UrlBuilder builder;

            try {
                builder = new UrlBuilder(0);

                builder.parse(url, "/...");
            } catch (IllegalArgumentException ex) {
                builder = null;
            }

            final Url redactedUrl = builder != null ? builder.build() : null;

            redactedUrl.getClass();

            logger.getClass();

            PlatformLog.log(message.append(redactedUrl).toString(), e, 5);

            return noCookies;
        }

        map.getClass();

        // Stays null until a Cookie or Cookie2 header with at least one string is seen, so a
        // response without one returns the shared empty result instead of a new list.
        List<CookieEntry> list = null;

        for (final Map.Entry<String, List<String>> entry : map.entrySet()) {
            final String key = entry.getKey();
            List<String> value = entry.getValue();

            // Header names match case-insensitively; every other header, such as Set-Cookie, is
            // ignored.
            if (!"Cookie".equalsIgnoreCase(key) && !"Cookie2".equalsIgnoreCase(key)) {
                continue;
            }

            value.getClass();

            if (value.isEmpty()) {
                continue;
            }

            for (final String header : value) {
                if (list == null) {
                    list = new ArrayList();
                }

                header.getClass();

                // Each header holds name=value pairs separated by ';' or ','
                final List<CookieEntry> cookies = new ArrayList<>();
                // Example: "a=1; $Path=/; b=\"x\"" splits at ';' into "a=1", " $Path=/" and "
                // b=\"x\"", giving a=1, skipping $Path, and giving b=x once the quotes are
                // stripped.
                int pos = 0;
                final int length = header.length();

                while (pos < length) {
                    final int pairEnd = TextScan.delimiterOffset(pos, length, header, ";,");
                    final int equalsSign = TextScan.charOffset(header, '=', pos, pairEnd);
                    final int nameStart =
                            TextScan.skipLeadingSpace(pos, equalsSign, header);
                    final int nameEnd =
                            TextScan.skipTrailingSpace(
                                    nameStart,
                                    equalsSign,
                                    header);

                    final String name =
                            header.substring(
                                    nameStart,
                                    nameEnd);

                    String cookieValue;

                    // Names starting with '$' are attributes, not cookies, so the scan moves past
                    // the delimiter without adding an entry.
                    if (StringChecks.startsWith(name, "$", false)) {
                        pos = pairEnd + 1;

                        continue;
                    }

                    // When equalsSign is not below pairEnd, the pair has no '=' and the cookie
                    // gets an empty value, so "flag" becomes name flag with value "".
                    if (equalsSign < pairEnd) {
                        final int valueStart = TextScan.skipLeadingSpace(equalsSign + 1, pairEnd, header);

                        cookieValue =
                                header.substring(
                                        valueStart,
                                        TextScan.skipTrailingSpace(valueStart, pairEnd, header));
                    } else {
                        cookieValue = "";
                    }

                    // The length check keeps a lone quote character from being cut with
                    // substring(1, 0), which would throw.
                    if (cookieValue.length() > 1 && StringChecks.startsWith(cookieValue, "\"", false) && cookieValue.endsWith("\"")) {
                        cookieValue = cookieValue.substring(1, cookieValue.length() - 1);
                    }

                    // The skip functions should already give trimmed text; if they do not,
                    // Errors.fail runs and the whole load returns null instead of a list.
                    if (!Equality.areEqual(StringUtils.trim(name).toString(), name)) {
                        Errors.fail("name is not trimmed");

                        return null;
                    }

                    if (!Equality.areEqual(StringUtils.trim(cookieValue).toString(), cookieValue)) {
                        Errors.fail("value is not trimmed");

                        return null;
                    }

                    final String host = url.host;

                    host.getClass();

                    // Each cookie takes its domain from the request URL's canonical host, not from
                    // the header, and a host that cannot be canonicalized fails the load.
                    final String domain = HostNames.canonicalHost(host);

                    if (domain == null) {
                        Errors.fail("unexpected domain: ".concat(host));

                        return null;
                    }

                    // Every parsed cookie gets the same fixed expiry, path "/", and all four
                    // boolean flags false.
                    cookies.add(new CookieEntry(name, cookieValue, 253402300799999L, domain, "/", false, false, false, false));

                    pos = pairEnd + 1;
                }

                // A header's cookies are added only after the whole header parsed, so a failure
                // inside it returns before anything is added.
                list.addAll(cookies);
            }
        }

        if (list != null) {
            // The caller gets a read-only view of the collected cookies.
            return Collections.unmodifiableList(list);
        } else {
            return noCookies;
        }
    }

    @Override
    public void saveCookies(Url url, List list) {
        // Each cookie is formatted with format(true), and all the strings go under one Set-Cookie
        // key in a single put.
        final ArrayList headers = new ArrayList<>();

        for (final CookieEntry cookie : (List<CookieEntry>) list) {
            headers.add(cookie.format(true));
        }

        final Map map = Collections.singletonMap("Set-Cookie", headers);

        try {
            ((CookieHandler) this.value).put(url.toUri(), map);
        } catch (IOException e) {
            // As in loadCookies, the failure is logged with the rebuilt URL and not rethrown, so
            // the caller cannot tell a save failed.
            final PlatformLog logger = PlatformLog.INSTANCE;

            final StringBuilder message =
                    new StringBuilder().append("Saving cookies failed for ");
            UrlBuilder builder;

            try {
                builder = new UrlBuilder(0);

                builder.parse(url, "/...");
            } catch (IllegalArgumentException ex) {
                builder = null;
            }

            final Url redactedUrl = builder != null ? builder.build() : null;

            redactedUrl.getClass();

            logger.getClass();

            PlatformLog.log(message.append(redactedUrl).toString(), e, 5);
        }
    }

    @Override
    public void applyTypeface(final Typeface typeface) {
        final FontTarget target = (FontTarget) value;

        // Refreshes only when setTypefaceIfChanged reports a real change, which avoids a redundant
        // refresh for the same typeface.
        if (target.setTypefaceIfChanged(typeface)) {
            target.refresh(false);
        }
    }

    @Override
    public boolean onMenuItemClick(PanelMenu menu, MenuItem menuItem) {
        // Always false, leaving the click unhandled for other handlers.
        return false;
    }

    @Override
    public boolean dispatchPanel(final PanelMenu menu) {
        final OverflowMenuPresenter presenter = (OverflowMenuPresenter) value;

        // The presenter's own top-level menu is never dispatched; any other menu is cast to
        // SubPanelMenu, and its item id is recorded before forwarding.
        if (menu == presenter.menu) {
            return false;
        }

        presenter.openSubMenuId = ((SubPanelMenu) menu).item.itemId;

        // Returns false when no callback is set; otherwise the callback decides.
        return presenter.callback != null && presenter.callback.dispatchPanel(menu);
    }

    @Override
    public ConfigView getFlashAwb() {
        return ((ConfigView) value);
    }

    @Override
    public ListenableFuture applyAsync(Object o) {
        // The function runs at once on the calling thread, so an exception from apply reaches the
        // caller instead of the future.
        return CompletedFutures.of(((ValueFunction) value).apply(o));
    }

    @Override
    public String[] getComponentNames() {
        final HashSet nativeModuleNames = ((ReactInstance) value).d.K();
        // An empty name set is logged under the ReactInstance tag and turned into an empty array
        // rather than null.
        if (nativeModuleNames.isEmpty()) {
            final int ignored = ReactInstance.h;

            ea2.f("ReactInstance", "No ViewManager names found");

            return new String[0];
        } else {
            return (String[]) nativeModuleNames.toArray(new String[0]);
        }
    }

    @Override
    public MutableOptions getParameters() {
        return (MutableOptions) value;
    }

    /**
     * The value parameter shadows the field; the camera2 key is mapped to a capture option and
     * stored at REQUIRED priority in the MutableOptions held by the field.
     */
    public void setRequestOption(final CaptureRequest.Key key, final Object value) {
        this.getParameters().insertOption(CaptureOptions.optionFor(key), OptionPriority.REQUIRED, value);
    }

    @Override
    public void accept(Object t, Object u) {
        try {
            final ResultSink sink = (ResultSink) u;
            final BinderProxyBase proxy = (ServiceProxy) ((RemoteClient) t).getService();
            final RequestData request = (RequestData) value;
            // The parcel comes from the proxy, the request is written into it, and then
            // transaction code 1 is sent with no reply parcel.
            final Parcel parcel = proxy.obtainData();

            ParcelWriter.write(parcel, request);

            try {
                proxy.remote.transact(1, parcel, null, 1);
            } finally {
                // The parcel is recycled even when transact throws, and the sink gets its null
                // result only after a successful send.
                parcel.recycle();
            }

            sink.setResult(null);
        } catch (Throwable thrown) {
            // Any throwable, checked or not, propagates unchanged despite accept declaring none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onSuccess(Object o) {
        // Kind 14 passes the result as a Boolean with no error; every other kind ignores o and
        // just runs value as a PendingRunnable.
        switch (kind) {
            case 14 -> ((MethodCallResult) value).onComplete(null, (Boolean) o);
            default -> ((PendingRunnable) value).run();
        }
    }

    @Override
    public void onFailure(Throwable t) {
        // Kind 14 wraps the cause in a new Exception; other kinds drop failures silently.
        switch (kind) {
            case 14 -> ((MethodCallResult) value).onComplete(new Exception(t), null);
            default -> {
            }
        }
    }

    @Override
    public MotionSpec get(int n) {
        // The index is ignored; the same spec is returned for any n.
        return (SpringSpec) value;
    }

    @Override
    public void checkError() {
        try {
            final PendingOperation operation = (PendingOperation) value;

            // Blocks the calling thread until the operation signals completion, then rethrows the
            // failure it stored, if any.
            operation.doneSignal.block();

            final OperationException failure = operation.failure;

            if (failure != null) {
                throw failure;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public PendingResult reset(final Object o) {
        final AppSettings settings = (AppSettings) o;
        final ReportSender sender = ((ReportController) value).sender;

        // Without settings, nothing is sent; the caller gets a task already completed with null.
        if (settings == null) {
            SentryLogcatAdapter.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null);

            return TaskUtils.forResult(null);
        }

        // The combined task completes only when both the queued-report send and the uploader's
        // upload finish; the upload runs on the executor kept in the sender's own holder.
        return TaskUtils.whenAll(Arrays.asList(ReportSender.sendQueued(sender), sender.uploader.upload(null, (ReportExecutor) sender.executorHolder.value)));
    }

    public Object acquireJpegImage(Object o) throws Exception {
        final JpegInput input = (JpegInput) o;
        final ImagePacket packet = input.packet;
        final int format = packet.format;
        final ImagePacket jpegImage;

        try {
            // Format 35 is re-encoded by encodeJpegImage, formats 256 and 4101 keep their bytes
            // and format through buildImageWithFormat, and any other format throws.
            switch (format) {
                case 35 -> jpegImage = encodeJpegImage(input);
                case 256, 4101 -> jpegImage = buildImageWithFormat(input, format);
                default -> throw new IllegalArgumentException("Unexpected format: " + format);
            }
        } finally {
            ((ImageHandle) packet.data).close();
        }

        return jpegImage;
    }

    public TypeHandler get(Class targetClass) {
        synchronized (this) {
            // Entries are checked in list order, and the first whose type is the target class or
            // one of its supertypes wins; null means no match.
            final List<TypeEntry> entries = (List<TypeEntry>) value;

            for (int size = entries.size(), i = 0; i < size; ++i) {
                final TypeEntry entry = entries.get(i);

                if (entry.type.isAssignableFrom(targetClass)) {
                    return entry.handler;
                }
            }

            return null;
        }
    }

    public Iterator iterator(SideSheetCallbackTask o, CharSequence charSequence) {
        return new SegmentIterator(this, o, charSequence);
    }

    @Override
    public Object get() {
        // Unwraps the ValueBox stored in value and wraps its inner value anew on each call.
        final SourceValue source = (SourceValue) ((ValueBox) value).value;

        return Wrappers.wrap(source);
    }

    public AppSettings parseSettings(JSONObject jsonSettings) throws JSONException {
        final int version = jsonSettings.getInt("settings_version");
        // Only settings version 3 has its own transform; any other version, including a newer one,
        // is logged and falls back to defaults. A missing settings_version key makes getInt throw
        // JSONException.
        final SettingsTransform transform = switch (version) {
            case 3 -> new TaggedTransform(14);

            default -> {
                final String message =
                        new StringBuilder()
                                .append(
                                        "Could not determine SettingsJsonTransform for settings version ")
                                .append(version)
                                .append(". Using default settings values.")
                                .toString();
                SentryLogcatAdapter.e("FirebaseCrashlytics", message, null);

                yield new TaggedFactory(7);
            }
        };

        return transform.buildFromJson((SettingsEnvironment) value, jsonSettings);
    }

    public ImagePacket buildImageWithFormat(JpegInput imageInfo, int inputFormat) {
        final ImagePacket packet = imageInfo.packet;
        final ImageHandle image = (ImageHandle) packet.data;

        byte[] jpegByteArray;

        // Trimming happens only when the quirk delegate exists; otherwise the plane's bytes are
        // copied as they are.
        if (((MultiTypeHolder) value).delegate != null) {
            final ByteBuffer imagePlaneBuffer =
                    image.getPlanes()[0].getBuffer();
            final int capacity = imagePlaneBuffer.capacity();

            jpegByteArray = new byte[capacity];

            ((Buffer) imagePlaneBuffer).rewind();
            imagePlaneBuffer.get(jpegByteArray);

            // Follow the marker segments up to start-of-scan; if the chain breaks,
            // start from the first start-of-image marker instead
            int start = 0;
            // Starts at 2 to skip the image's first two-byte marker; each segment's bytes at +2
            // and +3 are a big-endian length, so a marker at 2 with length 0x0010 moves the walk
            // to 2 + 16 + 2 = 20.
            int segment = 2;

            while (segment + 4 <= capacity
                    && jpegByteArray[segment] == -1
                    && jpegByteArray[segment + 1] != -38) {
                segment += (((jpegByteArray[segment + 2] & 0xff) << 8) | (jpegByteArray[segment + 3] & 0xff)) + 2;
            }

            // When the walk leaves the buffer or lands on a byte that is not a marker, start
            // becomes -1 and is replaced by the first marker pair found from index 2; if none is
            // found the bytes stay untrimmed.
            if (!(segment + 4 <= capacity && jpegByteArray[segment] == -1)) {
                start = -1;

                for (int j = 2; j + 1 <= capacity; ++j) {
                    if (jpegByteArray[j] == -1 && jpegByteArray[j + 1] == -40) {
                        start = j;

                        break;
                    }
                }
            }

            if (start != -1) {
                // A successful walk keeps start at 0 but still cuts the copy at the buffer's limit
                // rather than its capacity.
                jpegByteArray = Arrays.copyOfRange(jpegByteArray, start, imagePlaneBuffer.limit());
            }
        } else {
            final ByteBuffer buffer = image.getPlanes()[0].getBuffer();

            jpegByteArray = new byte[buffer.capacity()];
            ((Buffer) buffer).rewind();
            buffer.get(jpegByteArray);
        }

        final ExifData exif = packet.exif;

        // Throws NullPointerException if the packet carries no Exif data.
        exif.getClass();

        return new ImagePacket(jpegByteArray, exif, inputFormat, packet.size, packet.cropRect, packet.rotationDegrees, packet.transform,
                packet.captureInfo);
    }

    public static ImagePacket encodeJpegImage(JpegInput input) throws CaptureException {
        final ImagePacket packet = input.packet;
        final ImageHandle yuvImage = (ImageHandle) packet.data;
        final Rect cropRect = packet.cropRect;

        final byte[] jpegBytes;

        try {
            // Crop, quality and rotation are applied while encoding, so the JPEG already has the
            // cropped size.
            jpegBytes = JpegEncoding.encodeYuv(yuvImage, cropRect, input.quality, packet.rotationDegrees);
        } catch (EncodeFailedException e) {
            throw new CaptureException("Failed to encode the image to JPEG.",
                            e);
        }

        final ExifData metadata;

        try {
            // Exif is read back from the freshly encoded bytes rather than carried over from the
            // source packet.
            metadata = new ExifData(
                                new ExifReader(new ByteArrayInputStream(jpegBytes)));
        } catch (IOException e) {
            throw new CaptureException("Failed to extract Exif from YUV-generated JPEG",
                            e);
        }

        final Matrix transform = new Matrix(packet.transform);

        // Move the transform's origin to the crop rectangle
        transform.postTranslate(-cropRect.left, -cropRect.top);

        // The output is format 256, sized to the crop, with a crop rect covering the whole new
        // image; for a crop of (100,50)-(740,530) that is 640x480 with rect (0,0,640,480), and the
        // transform is shifted by (-100,-50).
        return new ImagePacket(jpegBytes, metadata, 256, new Size(cropRect.width(), cropRect.height()), new Rect(0, 0, cropRect.width(), cropRect.height()), packet.rotationDegrees,
                transform, packet.captureInfo);
    }

    public Object readCursorToMap() {
        final var query = (ConfigQuery) value;
        final var cursor = query.resolver.query(query.uri, ConfigQuery.PROJECTION, null, null, null);

        if (cursor == null) {
            // A null cursor and a zero-row cursor both give the shared immutable empty map.
            return Collections.EMPTY_MAP;
        } else {
            Map map = null;

            try {
                final var count = cursor.getCount();

                if (count == 0) {
                    return Collections.EMPTY_MAP;
                }

                // Up to 256 rows use SmallMap; larger results use a HashMap with load factor 1.0
                // sized to the row count, so filling it never triggers a resize.
                if (count <= 256) {
                    map = new SmallMap(count);
                } else {
                    map = new HashMap<>(count, 1.0f);
                }

                while (cursor.moveToNext()) {
                    // Column 0 is the key and column 1 the value; a repeated key keeps the last
                    // row's value.
                    map.put(cursor.getString(0), cursor.getString(1));
                }
            } finally {
                // The cursor is closed even when a read throws.
                cursor.close();
            }

            return map;
        }
    }

    public void dispatchEvent(
            int type, String id, List options, boolean isTrusted, boolean ignoreInterop) {
        final var component = (ServiceComponent) value;
        final var serviceContext = (ServiceContext) component.value;
        final LogChannel listener;

        // Types 2 and 5 choose among three channels, checking isTrusted first and then
        // ignoreInterop; for example, type 5 with isTrusted false and ignoreInterop true goes to
        // warningLog. Unknown types go to infoLog, and each branch checks the channels are
        // initialized before reading them.
        switch (type) {
            case 1 -> {
                final var channels = serviceContext.logChannels;

                ServiceContext.checkInitialized(channels);
                listener = channels.debugLog;
            }
            case 2 -> {
                if (isTrusted) {
                    final var channels = serviceContext.logChannels;

                    ServiceContext.checkInitialized(channels);
                    listener = channels.trustedErrorLog;
                } else if (!ignoreInterop) {
                    final var channels = serviceContext.logChannels;

                    ServiceContext.checkInitialized(channels);
                    listener = channels.plainErrorLog;
                } else {
                    final var channels = serviceContext.logChannels;

                    ServiceContext.checkInitialized(channels);
                    listener = channels.errorLog;
                }
            }
            case 4 -> {
                final var channels = serviceContext.logChannels;

                ServiceContext.checkInitialized(channels);
                listener = channels.verboseLog;
            }
            case 5 -> {
                if (isTrusted) {
                    final var channels = serviceContext.logChannels;

                    ServiceContext.checkInitialized(channels);
                    listener = channels.trustedWarningLog;
                } else if (!ignoreInterop) {
                    final var channels = serviceContext.logChannels;

                    ServiceContext.checkInitialized(channels);
                    listener = channels.plainWarningLog;
                } else {
                    final var channels = serviceContext.logChannels;

                    ServiceContext.checkInitialized(channels);
                    listener = channels.warningLog;
                }
            }
            default -> {
                final var channels = serviceContext.logChannels;

                ServiceContext.checkInitialized(channels);
                listener = channels.infoLog;
            }
        }

        // One to three options are passed as arguments ahead of id; with no options, or more than
        // three, only id is logged and the options are dropped.
        switch (options.size()) {
            case 1 -> listener.logWithArg(options.get(0), id);
            case 2 -> listener.logWithTwoArgs(options.get(0), options.get(1), id);
            case 3 -> listener.logWithThreeArgs(options.get(0), options.get(1), options.get(2), id);
            default -> listener.log(id);
        }
    }

    private void ignore(Throwable t) {}

    @Override
    public String getMessage() {
        // String.valueOf makes a null value appear as "null" in the message.
        return "attempted to overwrite the existing value '" + String.valueOf(this.value) + "'";
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so it never fails, and callers can write throw
        // sneakyThrow(t) to satisfy the compiler's flow checks.
        throw (T) thrown;
    }
}
