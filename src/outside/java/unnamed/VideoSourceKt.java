/*
 * Two static helpers. The first passes a coroutine exception to each handler in
 * ExceptionHandlers.handlers, then to the current thread's uncaught-exception handler. The second
 * builds a VideoSource from a React Native source map. It reads the URI, playback offsets, DRM,
 * CMCD, text tracks, retry count, buffering, request headers and metadata, and fills each missing
 * key with a default. It returns a VideoSource even when src is null.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class VideoSourceKt {
   public static final void handleCoroutineException(ExecutionContext context, Throwable exception) {
      for (CoroutineErrorHandler handler : (List<CoroutineErrorHandler>) ExceptionHandlers.handlers) {
         try {
            handler.handleException(exception);
         } catch (Throwable cause) {
            Throwable finalException;
            // A handler that rethrows the same exception passes it on unchanged. Any other failure
            // is wrapped, with the original exception added as suppressed, so the thread's handler
            // gets both traces.
            if (exception == cause) {
               finalException = exception;
            } else {
               finalException = new RuntimeException("Exception while trying to handle coroutine exception", cause);
               ThrowableUtils.addSuppressed(finalException, exception);
            }
            Thread thread = Thread.currentThread();
            thread.getUncaughtExceptionHandler().uncaughtException(thread, finalException);
         }
      }

      try {
         // The context is attached to the exception as a suppressed throwable. A failure while
         // attaching it is swallowed, so the report below still runs.
         ThrowableUtils.addSuppressed(exception, new CoroutineContextHolder(context));
      } catch (Throwable ignored) {
      }

      // This runs after the handler loop, so the thread's handler gets the original exception even
      // when every handler succeeded.
      Thread thread = Thread.currentThread();
      thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
   }

    public static VideoSource createSource(Context context, ReadableMap src) {
        VideoSource videoSource = new VideoSource();
            // A null src skips all parsing and yields a VideoSource with no fields set here.
            if (src != null) {
               String uriString = ReactBridgeUtils.getString(src, "uri", null);
               if (uriString != null) {
                  // A blank uri is treated like a missing one: no uri is stored, but the other
                  // keys are still read.
                  if (StringUtils.isBlank(uriString)) {
                     uriString = null;
                  }
                  if (uriString != null) {
                     Uri uri = Uri.parse(uriString);
                     String uriScheme = uri.getScheme();
                     knownScheme: {
                        if (uriScheme != null) {
                           Locale locale = Locale.getDefault();
                           // The schemes http, https, content, file, rtsp and asset keep the
                           // parsed Uri unchanged. A missing or other scheme falls through to the
                           // resource lookup.
                           String scheme = uriScheme.toLowerCase(locale);
                           if (scheme.equals("http") || scheme.equals("https") || scheme.equals("content")
                                   || scheme.equals("file") || scheme.equals("rtsp") || scheme.equals("asset")) {
                              break knownScheme;
                           }
                        }

                        // Not a known scheme: resolve the string as a bundled drawable or raw resource.
                        Resources res = context.getResources();
                        String pkg = context.getPackageName();
                        // Drawables are tried before raw resources, and getIdentifier returns 0
                        // when the name matches nothing.
                        int id = res.getIdentifier(uriString, "drawable", pkg);
                        if (id == 0) {
                           id = res.getIdentifier(uriString, "raw", pkg);
                        }

                        if (id <= 0) {
                           SourceLogger.warn("Source", "cannot find identifier");
                           uri = null;
                        } else {
                           // A found resource is addressed by its numeric id under the
                           // android.resource scheme, not by its name.
                           uri = new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE).path(String.valueOf(id)).build();
                        }

                        if (uri == null) {
                           // An unresolvable name returns at once, so none of the later keys are
                           // read and the source stays empty.
                           return videoSource;
                        }
                     }

                     // The original text is kept in uriString, while uri holds the parsed or
                     // resource form.
                     videoSource.uriString = uriString;
                     videoSource.uri = uri;
                  }
               }

               videoSource.isLocalAssetFile = ReactBridgeUtils.getBoolean(src, "isLocalAssetFile", false);
               videoSource.isAsset = ReactBridgeUtils.getBoolean(src, "isAsset", false);
               // A missing time key reads as -1.
               videoSource.startPositionMs = ReactBridgeUtils.getInt(-1, "startPosition", src);
               videoSource.cropStartMs = ReactBridgeUtils.getInt(-1, "cropStart", src);
               videoSource.cropEndMs = ReactBridgeUtils.getInt(-1, "cropEnd", src);
               videoSource.contentStartTimeMs = ReactBridgeUtils.getInt(-1, "contentStartTime", src);
               videoSource.type = ReactBridgeUtils.getString(src, "type", null);
               ReadableMap drmProps = ReactBridgeUtils.getMap(src, "drm");
               DrmConfiguration drmConf = null;
               // DRM is set up only when the drm map has a type key and both type and
               // licenseServer are non-null. Otherwise drmConfiguration stays null, whatever other
               // DRM keys are given.
               if (drmProps != null && drmProps.hasKey("type")) {
                  DrmConfiguration drmConfig = new DrmConfiguration();
                  drmConfig.headers = new String[0];
                  drmConfig.type = ReactBridgeUtils.getString(drmProps, "type", null);
                  drmConfig.licenseServer = ReactBridgeUtils.getString(drmProps, "licenseServer", null);
                  drmConfig.multiDrm = ReactBridgeUtils.getBoolean(drmProps, "multiDrm", false);
                  ReadableArray drmHeaders = ReactBridgeUtils.getArray(drmProps, "headers");
                  if (drmConfig.type != null && drmConfig.licenseServer != null) {
                     if (drmHeaders != null) {
                        ArrayList headerList = new ArrayList<>();
                        int headerCount = drmHeaders.size();

                        // Headers are flattened into alternating key and value entries:
                        // [{key:A,value:1},{key:B,value:2}] becomes [A, 1, B, 2]. A missing key or
                        // value adds null, so the pairs stay aligned.
                        for (int i = 0; i < headerCount; ++i) {
                           ReadableMap header = drmHeaders.getMap(i);
                           headerList.add(ReactBridgeUtils.getString(header, "key", null));
                           headerList.add(ReactBridgeUtils.getString(header, "value", null));
                        }

                        Object[] headerArray = headerList.toArray(new String[0]);
                        drmConfig.headers = (String[]) headerArray;
                     }

                     drmConf = drmConfig;
                  }
               }

               videoSource.drmConfiguration = drmConf;
               ReadableMap cmcdConfig = ReactBridgeUtils.getMap(src, "cmcd");
               CmcdConfiguration cmcdConf = null;
               if (cmcdConfig != null) {
                  // Each of the four key lists comes from its own array in the cmcd map, and mode
                  // defaults to 1 when absent.
                  cmcdConf = new CmcdConfiguration(CmcdUtils.parseKeys(cmcdConfig.getArray("object")),
                          CmcdUtils.parseKeys(cmcdConfig.getArray("request")),
                          CmcdUtils.parseKeys(cmcdConfig.getArray("session")),
                          CmcdUtils.parseKeys(cmcdConfig.getArray("status")),
                          ReactBridgeUtils.getInt(1, "mode", cmcdConfig));
               }

               videoSource.cmcdConfiguration = cmcdConf;
               // Chunkless preparation of text tracks defaults to true when the key is missing.
               videoSource.textTracksAllowChunklessPreparation = ReactBridgeUtils.getBoolean(src, "textTracksAllowChunklessPreparation", true);
               ReadableArray textTracks = ReactBridgeUtils.getArray(src, "textTracks");
               TextTracks subtitleConf = null;
               if (textTracks != null) {
                  TextTracks subtitleConfig = new TextTracks();
                  subtitleConfig.tracks = new ArrayList<>();
                  int trackCount = textTracks.size();

                  for (int i = 0; i < trackCount; ++i) {
                     ReadableMap track = textTracks.getMap(i);
                     // Null track entries are skipped. A missing language reads as null, and a
                     // missing title, uri or type reads as an empty string.
                     if (track != null) {
                        ArrayList tracks = subtitleConfig.tracks;
                        TextTrack textTrack = new TextTrack();
                        textTrack.uri = Uri.EMPTY;
                        textTrack.language = ReactBridgeUtils.getString(track, "language", null);
                        textTrack.title = ReactBridgeUtils.getString(track, "title", "");
                        textTrack.uri = Uri.parse(ReactBridgeUtils.getString(track, "uri", ""));
                        textTrack.type = ReactBridgeUtils.getString(track, "type", "");
                        tracks.add(textTrack);
                     }
                  }

                  subtitleConf = subtitleConfig;
               }

               videoSource.textTracks = subtitleConf;
               // Without the key, the retry count is 3.
               videoSource.minLoadRetryCount = ReactBridgeUtils.getInt(3, "minLoadRetryCount", src);
               ReadableMap bufferConfig = ReactBridgeUtils.getMap(src, "bufferConfig");
               // A BufferConfiguration is always attached. Without a bufferConfig map it keeps its
               // own defaults and gets no live configuration.
               BufferConfiguration bufferingConf = new BufferConfiguration();
               if (bufferConfig != null) {
                  bufferingConf.cacheSize = ReactBridgeUtils.getInt(-1, "cacheSizeMB", bufferConfig);
                  bufferingConf.minBufferMs = ReactBridgeUtils.getInt(-1, "minBufferMs", bufferConfig);
                  bufferingConf.maxBufferMs = ReactBridgeUtils.getInt(-1, "maxBufferMs", bufferConfig);
                  bufferingConf.bufferForPlaybackMs = ReactBridgeUtils.getInt(-1, "bufferForPlaybackMs", bufferConfig);
                  bufferingConf.bufferForPlaybackAfterRebufferMs = ReactBridgeUtils.getInt(-1, "bufferForPlaybackAfterRebufferMs", bufferConfig);
                  bufferingConf.maxHeapAllocationPercent = ReactBridgeUtils.getDouble(bufferConfig, "maxHeapAllocationPercent");
                  bufferingConf.minBackBufferMemoryReservePercent = ReactBridgeUtils.getDouble(bufferConfig, "minBackBufferMemoryReservePercent");
                  bufferingConf.minBufferMemoryReservePercent = ReactBridgeUtils.getDouble(bufferConfig, "minBufferMemoryReservePercent");
                  bufferingConf.backBufferDurationMs = ReactBridgeUtils.getInt(-1, "backBufferDurationMs", bufferConfig);
                  bufferingConf.initialBitrate = ReactBridgeUtils.getInt(-1, "initialBitrate", bufferConfig);
                  ReadableMap liveConfig = bufferConfig.getMap("live");
                  LiveConfiguration liveConf = new LiveConfiguration();
                  // Missing live speeds read as -1.0 and missing live offsets as -1.
                  liveConf.maxPlaybackSpeed = ReactBridgeUtils.getFloat(liveConfig, "maxPlaybackSpeed", -1.0F);
                  liveConf.minPlaybackSpeed = ReactBridgeUtils.getFloat(liveConfig, "minPlaybackSpeed", -1.0F);
                  liveConf.maxOffsetMs = ReactBridgeUtils.getInt(-1, "maxOffsetMs", liveConfig);
                  liveConf.minOffsetMs = ReactBridgeUtils.getInt(-1, "minOffsetMs", liveConfig);
                  liveConf.targetOffsetMs = ReactBridgeUtils.getInt(-1, "targetOffsetMs", liveConfig);
                  bufferingConf.liveConfiguration = liveConf;
               }

               videoSource.bufferConfiguration = bufferingConf;
               ReadableArray headers = ReactBridgeUtils.getArray(src, "requestHeaders");
               if (headers != null && headers.size() > 0) {
                  int headerCount = headers.size();

                  for (int i = 0; i < headerCount; ++i) {
                     ReadableMap headerMap = headers.getMap(i);
                     String key = null;
                     if (headerMap != null) {
                        key = ReactBridgeUtils.getString(headerMap, "key", null);
                     }

                     String value = null;
                     if (headerMap != null) {
                        value = ReactBridgeUtils.getString(headerMap, "value", null);
                     }

                     // Entries without both a key and a value are dropped, so a single malformed
                     // entry doesn't stop the others.
                     if (key != null && value != null) {
                        videoSource.requestHeaders.put(key, value);
                     }
                  }
               }

               ReadableMap metadataProp = ReactBridgeUtils.getMap(src, "metadata");
               SourceMetadata metadataConf = null;
               if (metadataProp != null) {
                  SourceMetadata metadataConfig = new SourceMetadata();
                  metadataConfig.title = ReactBridgeUtils.getString(metadataProp, "title", null);
                  metadataConfig.subtitle = ReactBridgeUtils.getString(metadataProp, "subtitle", null);
                  metadataConfig.description = ReactBridgeUtils.getString(metadataProp, "description", null);
                  metadataConfig.artist = ReactBridgeUtils.getString(metadataProp, "artist", null);
                  String imageUri = ReactBridgeUtils.getString(metadataProp, "imageUri", null);

                  try {
                     // A missing imageUri makes Uri.parse throw. The error is logged, imageUri
                     // stays unset, and the rest of the metadata is kept.
                     metadataConfig.imageUri = Uri.parse(imageUri);
                  } catch (Exception e) {
                     SourceLogger.error("Source", "Could not parse imageUri in metadata");
                  }

                  metadataConf = metadataConfig;
               }

               videoSource.sourceMetadata = metadataConf;
            }

            return videoSource;

    }
}
