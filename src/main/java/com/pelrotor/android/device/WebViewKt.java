/*
 * Renders a WebView at full screen size into a new Bitmap. It lays out the view to the display's
 * pixel size, builds its drawing cache, waits half a second, then copies the cache and turns it
 * off. Checked exceptions, such as an interrupted sleep, are rethrown unchanged through
 * sneakyThrow.
 */
package com.pelrotor.android.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewKt {

    public static final Bitmap captureWebView(WebView webView) {
        try {
            Intrinsics.checkParameterIsNotNull(webView, "$receiver");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Lets the WebView draw the whole document rather than only its visible part; the
                // setting applies to the whole process.
                WebView.enableSlowWholeDocumentDraw();
            }

            DisplayMetrics metrics = new DisplayMetrics();
            Context context = webView.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            SystemServicesKt.getWindowManager(context).getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            // Width and height come from the default display's metrics, so the capture covers one
            // screen in pixels.
            webView.measure(screenWidth, screenHeight);
            webView.layout(0, 0, screenWidth, screenHeight);
            webView.setDrawingCacheEnabled(true);
            webView.buildDrawingCache(true);
            // Blocks the calling thread for 500 ms before the cache is read.
            Thread.sleep(500L);
            // The copy is made before the cache is disabled, because turning the cache off
            // destroys the cached bitmap.
            Bitmap bitmap = Bitmap.createBitmap(webView.getDrawingCache());
            webView.setDrawingCacheEnabled(false);

            Intrinsics.checkExpressionValueIsNotNull(bitmap, "bitmap");
            return bitmap;
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw only lets this catch end without a return
            // value.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as InterruptedException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original Throwable is thrown as is, checked or
        // not.
        throw (T) thrown;
    }

}
