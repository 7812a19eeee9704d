/*
 * One class stands in for many unrelated callback and service interfaces, and the kind passed to
 * the constructor picks the behaviour of the few methods that branch on it. Kind 9 selects
 * offset-and-length descriptors for media sources. Kind 18 forwards initialization results through
 * javaCallUnity. Kind 11 routes getOaid to a content-provider query via OpenIdHelper instead of
 * the AppSdkHub lookup. Most other methods are no-ops, fixed answers or log calls, and the static
 * helpers use no instance state.
 */
package app.oaid.impl;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Path;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;

import androidx.appcompat.app.e_2;
import androidx.emoji2.text.v_2;

import buffers.BufferFiles;

import cn.gravity.android.DistinctIdCallback;
import cn.gravity.android.InitializeCallback;
import cn.gravity.android.LogoutCallback;
import cn.gravity.android.utils.GELog;
import cn.gravity.engine.GravityEngineUnityAPI;

import com.bumptech.glide.manager.g;
import com.bumptech.glide.manager.h_2;
import com.bumptech.glide.manager.l_2;
import com.taptap.sdk.cloudsave.ArchiveData;
import com.taptap.sdk.cloudsave.internal.TapCloudSaveRequestCallback;

import deviceid.IdCallback;

import diskcache.FileCache;

import gif.AnimatedDrawable;
import gif.FrameLoader;

import identity.IdentityService;

import input.BatchEditConnection;

import load.CacheKey;
import load.DigestUpdater;
import load.EncodeOptions;
import load.FileEncoder;

import media.MediaSourceInitializer;

import app.oaid.callback.IdSupplier;
import app.oaid.callback.OaidException;

import openid.OpenIdCache;
import openid.OpenIdHelper;
import openid.OpenIdResult;

import pool.ObjectFactory;

import reflection.ActivityThreadAccess;

import resource.ResourceHolder;

import revenue.RevenueTracker;

import app.util.CacheValidator;

import app.sdk.hub.AppSdkHub;
import app.sdk.hub.VivoIdObserver;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class MultiCallbackHandler implements
        IdSupplier,
        CacheValidator,
        TapCloudSaveRequestCallback,
        DigestUpdater,
        FileCache,
        MediaSourceInitializer,
        IdentityService,
        FileEncoder,
        e_2,
        LogoutCallback,
        InitializeCallback,
        DistinctIdCallback, g, l_2, ObjectFactory {

   /**
    * Fixed at construction. setExtractorSource, setRetrieverSource, onFailed, onSuccess and
    * getOaid branch on it, and every other method behaves the same for any value.
    */
   public final int kind;

   public MultiCallbackHandler(int kind) {
      this.kind = kind;
   }

   /**
    * Builds a new open path with one straight segment from start to end, so nothing is shared
    * between calls.
    */
   public static Path createLinePath(float startx, float starty, float endx, float endy) {
      Path path = new Path();
      path.moveTo(startx, starty);
      path.lineTo(endx, endy);
      return path;
   }

   // Deletes text around a collapsed selection, widened so that emoji spans are removed whole.
   public static boolean deleteEmojiSpans(BatchEditConnection inputConnection, Editable editable, int beforeLength,
                                          int afterLength, boolean inCodePoints) {
      // A null editable or a negative length is rejected up front with false, and the text is left
      // unchanged.
      if (editable == null || beforeLength < 0 || afterLength < 0) {
         return false;
      }

      int start = Selection.getSelectionStart(editable);
      int end = Selection.getSelectionEnd(editable);
      // Only a collapsed cursor is handled. No selection (-1) or a selected range returns false.
      if (start == -1 || end == -1 || start != end) {
         return false;
      }

      if (inCodePoints) {
         // Step back over whole code points; a broken surrogate pair yields -1.
         int remaining = Math.max(beforeLength, 0);
         int textLength = editable.length();
         if (start >= 0 && textLength >= start && remaining >= 0) {
            // pendingHigh records that a low surrogate was just passed, so the next char back must
            // be its high surrogate for the pair to count as one code point.
            boolean pendingHigh = false;
            while (remaining != 0) {
               --start;
               if (start < 0) {
                  // Running past the start simply stops at 0, unless half a pair is pending, in
                  // which case the range is invalid.
                  start = pendingHigh ? -1 : 0;
                  break;
               }

               // Example: text "a" plus one surrogate pair, cursor at 3, beforeLength 1. The step
               // to index 2 finds the low half and sets pendingHigh. The step to index 1 finds the
               // high half, which uses up the count, so start ends at 1.
               char ch = editable.charAt(start);
               if (pendingHigh) {
                  if (!Character.isHighSurrogate(ch)) {
                     start = -1;
                     break;
                  }
                  remaining--;
                  pendingHigh = false;
               } else if (!Character.isSurrogate(ch)) {
                  remaining--;
               } else if (Character.isHighSurrogate(ch)) {
                  // A high surrogate met while stepping back has no low partner after it, so the
                  // text is malformed and the call fails.
                  start = -1;
                  break;
               } else {
                  pendingHigh = true;
               }
            }
         } else {
            start = -1;
         }

         // Step forward over whole code points; a broken surrogate pair yields -1.
         remaining = Math.max(afterLength, 0);
         textLength = editable.length();
         if (end >= 0 && textLength >= end && remaining >= 0) {
            // pendingLow mirrors pendingHigh going forward: after a high surrogate, the next char
            // must be a low surrogate.
            boolean pendingLow = false;
            while (remaining != 0) {
               // Reaching the end of the text mid-pair fails. Reaching it otherwise just stops
               // early.
               if (end >= textLength) {
                  if (pendingLow) {
                     end = -1;
                  }
                  break;
               }

               char ch = editable.charAt(end);
               if (pendingLow) {
                  if (!Character.isLowSurrogate(ch)) {
                     end = -1;
                     break;
                  }
                  remaining--;
                  ++end;
                  pendingLow = false;
               } else if (!Character.isSurrogate(ch)) {
                  remaining--;
                  ++end;
               } else if (Character.isLowSurrogate(ch)) {
                  // A lone low surrogate ahead of the cursor means malformed text.
                  end = -1;
                  break;
               } else {
                  ++end;
                  pendingLow = true;
               }
            }
         } else {
            end = -1;
         }

         // A broken pair on either side aborts the whole delete with false.
         if (start == -1 || end == -1) {
            return false;
         }
      } else {
         // In char units the window is only clamped. For example, cursor 2, before 5 and after 1
         // on a 4-char text give the window [0, 3].
         start = Math.max(start - beforeLength, 0);
         end = Math.min(end + afterLength, editable.length());
      }

      // Each v_2 span overlapping the window widens it to that span's full bounds, so a span lying
      // partly inside is deleted whole. With no such span nothing is deleted and false is
      // returned.
      v_2[] spans = editable.getSpans(start, end, v_2.class);
      if (spans != null && spans.length > 0) {
         for (v_2 span : spans) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            start = Math.min(spanStart, start);
            end = Math.max(spanEnd, end);
         }

         // Clamping again keeps the widened bounds inside the text before deleting.
         start = Math.max(start, 0);
         end = Math.min(end, editable.length());
         // Bracketing the delete between beginBatchEdit and endBatchEdit groups it as one edit on
         // the connection.
         inputConnection.beginBatchEdit();
         editable.delete(start, end);
         inputConnection.endBatchEdit();
         return true;
      }

      return false;
   }

   @Override
   public void put(CacheKey key, IdCallback writer) {
   }

   @Override
   public void c(h_2 listener) {
      // Calls the listener's onStart at once without storing it, while d below does nothing.
      listener.onStart();
   }

   @Override
   public void d(h_2 listener) {
   }

   @Override
   public File get(CacheKey key) {
      // No file is ever returned, and put stores nothing, so every lookup misses.
      return null;
   }

   @Override
   public boolean isSupported() {
      // As an IdSupplier this reports no support, and fetchId always fails through onError with an
      // OaidException.
      return false;
   }

   @Override
   public Object create() {
      // Each call hands out a fresh empty ArrayList.
      return new ArrayList();
   }

   @Override
   public void fetchId(IdCallback holder) {
      holder.onError(new OaidException("Unsupported"));
   }

   @Override
   public void setExtractorSource(MediaExtractor extractor, Object source) throws IOException {
      // With kind 9 the source must be an AssetFileDescriptor, whose start offset and length
      // select a slice of the file. Any other kind expects a ParcelFileDescriptor and reads the
      // whole descriptor, and a mismatched type throws ClassCastException.
      if (kind==9) {
         AssetFileDescriptor dataSource = (AssetFileDescriptor) source;
         extractor.setDataSource(dataSource.getFileDescriptor(), dataSource.getStartOffset(), dataSource.getLength());
      } else {
         extractor.setDataSource(((ParcelFileDescriptor) source).getFileDescriptor());
      }
   }

   @Override
   public void setRetrieverSource(MediaMetadataRetriever retriever, Object source) {
      // The source rule is the same as in setExtractorSource, applied here to the metadata
      // retriever.
      if(kind == 9) {
         AssetFileDescriptor dataSource = (AssetFileDescriptor) source;
         retriever.setDataSource(dataSource.getFileDescriptor(), dataSource.getStartOffset(), dataSource.getLength());
      } else {
         retriever.setDataSource(((ParcelFileDescriptor) source).getFileDescriptor());
      }
   }

   @Override
   public void onArchiveCoverResult(byte[] bytes) {
      // Each archive callback only writes a debug line, and its payload is ignored.
      Log.d("e", "onArchiveCoverResult: ");
   }

   @Override
   public void onArchiveCreated(ArchiveData archive) {
      Log.d("e", "onArchiveCreated: ");
   }

   @Override
   public void onArchiveDataResult(byte[] bytes) {
      Log.d("e", "onArchiveDataResult: ");
   }

   @Override
   public void onArchiveDeleted(ArchiveData archive) {
      Log.d("e", "onArchiveDeleted: ");
   }

   @Override
   public void onArchiveListResult(List archives) {
      Log.d("e", "onArchiveListResult: ");
   }

   @Override
   public void onArchiveUpdated(ArchiveData archive) {
      Log.d("e", "onArchiveUpdated: ");
   }

   @Override
   public void onComplete(String distinctId, String source) {
      // Only logs the id and its source; nothing is stored.
      GELog.d("GravityGameEngineAPI", "getDistinctId completed: " + distinctId + " source " + source);
   }

   @Override
   public void onFailed(String message, JSONObject extra) {
      // Kind 18 forwards the message under InitializeCallbackFailed. Any other kind only logs, and
      // extra is ignored in both cases.
      if (kind==18) {
         GravityEngineUnityAPI.javaCallUnity("InitializeCallbackFailed", message);
      } else {
         Log.d("a", "onFailed: ");
      }
   }

   @Override
   public void onFinish() {
   }

   @Override
   public void onRequestError(int code, String message) {
      Log.d("e", "onRequestError: ");
   }

   @Override
   public void onSuccess(JSONObject response, JSONObject extra) {
      // Kind 18 sends the response JSON under InitializeCallbackSuccess. Any other kind logs, then
      // records a register event followed by a login event on the RevenueTracker singleton's
      // tracker.
      if (kind==18) {
         GravityEngineUnityAPI.javaCallUnity("InitializeCallbackSuccess", response.toString());
      } else {
         Log.d("a", "onSuccess: ");
         RevenueTracker revenueTracker = RevenueTracker.getInstance();
         revenueTracker.tracker.trackRegisterEvent();
         revenueTracker = RevenueTracker.getInstance();
         revenueTracker.tracker.trackLoginEvent();
      }
   }

   @Override
   public int getEncodeStrategy(EncodeOptions options) {
      // Returns the same strategy value whatever options are given.
      return 1;
   }

   @Override
   public boolean encode(Object data, File file, EncodeOptions options) {
      // data must be a ResourceHolder wrapping an AnimatedDrawable whose frame loader is a
      // FrameLoader, or the casts throw.
      AnimatedDrawable drawable = (AnimatedDrawable) ((ResourceHolder)data).get();

      try {
         // The decoder's raw bytes are written through a read-only view, which has its own
         // position, so the original buffer's position is untouched.
         BufferFiles.write(((FrameLoader) drawable.state.frameLoader).decoder.rawData.asReadOnlyBuffer(), file);
         return true;
      } catch (IOException e) {
         // A write failure is logged only when the GifEncoder tag allows WARN, and it is reported
         // as false rather than thrown.
         if(Log.isLoggable("GifEncoder", Log.WARN)) {
            Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
         }

         return false;
      }
   }

   @Override
   public Boolean matchesNetwork(Object model) {
      // Accepts String models and null, and both branches give the same answer.
      if (kind == 1) {
         return model instanceof String || model == null;
      } else {
         return model instanceof String || model == null;
      }
   }

   /**
    * Adds no bytes to the digest.
    */
   @Override
   public void updateDigest(byte[] data, Object options, MessageDigest messageDigest) { }

   @Override
   public String getOaid(Context context) {
      String oAid = null;
      // This branch returns null unless a context is given and the reflected current application
      // reports support.
      if (kind == 11) {
         if(context != null) {
            Context currentApplication = null;

            try {
               // The reflected ActivityThread.currentApplication method is looked up once and kept
               // in a static field for later calls.
               if(ActivityThreadAccess.currentApplicationMethod == null) {
                  ActivityThreadAccess.currentApplicationMethod = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
                  ActivityThreadAccess.currentApplicationMethod.setAccessible(true);
               }

               currentApplication = (Context)ActivityThreadAccess.currentApplicationMethod.invoke(null, new Object[0]);
            } catch (Exception e) {
               Log.e("OpenIdHelper", "ActivityThread:currentApplication --> " + e.toString());
            }

            boolean supported;
            // Without an application object the provider counts as unsupported, and the method
            // returns null.
            if(currentApplication == null) {
               supported = false;
            } else {
               supported = OpenIdHelper.getInstance().isSupported(currentApplication, false);
            }

            if(supported) {
               OpenIdHelper helper = OpenIdHelper.getInstance();
               Context applicationContext = context.getApplicationContext();
               OpenIdCache cache = (OpenIdCache) helper.cache;
               // A cached value whose expiry time is still ahead is returned without querying.
               if(cache.expiresAt > System.currentTimeMillis()) {
                  return cache.value;
               }

               // A forced support check that fails also returns null, before any query is made.
               if(!helper.isSupported(applicationContext, true)) {
                  return null;
               }

               Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
               Cursor cursor = null;

               try {
                  // The query passes the cache's selection argument. readResult decodes the
                  // cursor, and its value and expiry overwrite the cache whatever the result code.
                  cursor = applicationContext.getContentResolver().query(uri, null, null, new String[]{cache.selectionArg}, null);
                  if(cursor != null) {
                     OpenIdResult result = OpenIdHelper.readResult(cursor);
                     oAid = result.value;
                     cache.value = oAid;
                     cache.expiresAt = result.expiresAt;
                     // Any code other than 1000 triggers a refresh of the helper. The strings
                     // built afterwards are discarded.
                     if(result.code != 1000) {
                        helper.refresh(applicationContext);
                        if(!helper.isSupported(applicationContext, false)) {
                           String tips1 = "not support, forceQuery isSupported: ";
                           String tips2 = String.valueOf(helper.isSupported(applicationContext, true));
                           tips1.concat(tips2);
                        }
                     }
                  } else if(helper.isSupported(applicationContext, false)) {
                     String tips1 = "forceQuery isSupported : ";
                     String tips3 = String.valueOf(helper.isSupported(applicationContext, true));
                     tips1.concat(tips3);
                  }
               } catch (Exception e) {
                  // Query failures are swallowed, so the method returns whatever oAid held, which
                  // is null if the exception came before it was set.
                  e.getMessage();
               } finally {
                  // The cursor is closed on every path, including after an exception.
                  if(cursor != null) {
                     cursor.close();
                  }
               }

               return oAid;
            }
         }

         return oAid;
      } else {
         if (context != null) {
            // getInstance is called and its result dropped before the static identifierSupported
            // flag is read.
            AppSdkHub.getInstance(context);
            if(AppSdkHub.identifierSupported) {
               AppSdkHub.getInstance(context);
               if(AppSdkHub.identifierSupported) {
                  oAid = AppSdkHub.identifierValue;
                  // When no value is held yet, queryIdentifier(0) is called and the value is read
                  // again. On the first such call, a content observer is also registered on the
                  // OAID URI.
                  if(oAid == null) {
                     AppSdkHub.queryIdentifier(0);
                     if(AppSdkHub.provider == null) {
                        Context appContext = AppSdkHub.appContext;
                        AppSdkHub appSdkHub = AppSdkHub.instance;
                        VivoIdObserver observer = new VivoIdObserver(null);
                        observer.hub = appSdkHub;
                        observer.idType = 0;
                        // The observer is stored in the static provider field before registering,
                        // so later calls see it and skip registration.
                        AppSdkHub.provider = observer;
                        appContext.getContentResolver().registerContentObserver(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"), true, AppSdkHub.provider);
                     }

                     oAid = AppSdkHub.identifierValue;
                  }
               }
            }
         }

         return oAid;
      }
   }
}
