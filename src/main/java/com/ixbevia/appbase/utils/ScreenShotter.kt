/*
 * Captures one screenshot through the media projection API and saves it as a PNG in the app's
 * external pictures directory. On API 21 and later, the constructor turns the permission result
 * (reqCode, data) into a MediaProjection and sizes a one-image RGBA ImageReader to the display's
 * real pixel size. startScreenShot mirrors the screen onto the reader's surface, waits 800 ms,
 * then hands the newest frame to SaveTask. SaveTask writes the file, releases the virtual display,
 * stops the projection and reports the path to the OnShotListener.
 */
package com.ixbevia.appbase.utils

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.AsyncTask
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.util.DisplayMetrics
import android.view.WindowManager
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.SoftReference

/*
    service may only need be used in Android L
 */
class ScreenShotter(context: Context,reqCode:Int ,data:Intent ) {
    /**
     * A soft reference lets the context be reclaimed, so getContext can return null; init
     * dereferences it with !!.
     */
    private val refContext:SoftReference<Context> = SoftReference(context)
    private lateinit var mediaProjection: MediaProjection
    private lateinit var virtualDisplay: VirtualDisplay
    private var mHeight: Int = 0
    private var mWidth: Int = 0
    private lateinit var shotListener:OnShotListener
    private lateinit var imageReader: ImageReader

    init {
        if (Build.VERSION.SDK_INT >= 21) {
            val mediaProjectionManager = getContext()!!.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            mediaProjection = mediaProjectionManager.getMediaProjection(reqCode, data)
            val windowManager = getContext()!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            val metrics = DisplayMetrics()
            display.getRealMetrics(metrics)
            mWidth = metrics.widthPixels
            mHeight = metrics.heightPixels
            // maxImages is 1, so the reader holds at most one frame and acquireLatestImage returns
            // the newest.
            imageReader = ImageReader.newInstance(mWidth, mHeight, PixelFormat.RGBA_8888,1)
        }
    }

    fun startScreenShot(onShotListener: OnShotListener){
        this.shotListener = onShotListener
        createVirtualDisplay()
        // Handler() binds to the calling thread's Looper, so this must run on a looper thread. The
        // 800 ms delay gives the mirror time to deliver a frame. processImage is called directly
        // rather than through execute, so saving runs on that same thread.
        Handler().postDelayed({
            val image:Image? = imageReader.acquireLatestImage()
            SaveTask(getContext(), virtualDisplay,mediaProjection,shotListener).processImage(image)
        },800)
    }

    @TargetApi(21)
    private fun createVirtualDisplay() {
        val density = Resources.getSystem().displayMetrics.densityDpi
        // AUTO_MIRROR copies the default display's content into the reader's surface at its real
        // width and height.
        virtualDisplay = mediaProjection.createVirtualDisplay("screen-mirror",
                mWidth, mHeight, density, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.surface, null, null)
    }

    private fun getContext(): Context? {
        return refContext.get()
    }

    /**
     * Takes ownership of the display and projection and ends both after saving.
     */
    class SaveTask(private val mContext: Context?, private var virtualDisplay:VirtualDisplay, private  var mediaProjection:MediaProjection ,
                   private var shotListener: OnShotListener):AsyncTask<Image,Void,Bitmap>(){
        lateinit var fileImage:File
        override fun doInBackground(vararg params: Image?): Bitmap? {
            return processImage(*params)
        }

        fun processImage(vararg params: Image?): Bitmap? {
            // A null frame returns early, before anything is released and before the listener is
            // called.
            if (params == null || params.size < 1 || params[0] == null) {
                return null
            }
            var image:Image? = params[0]
            val width = image?.width
            val height = image?.height
            val planes = image!!.planes
            val buffer = planes[0].buffer
            val pixelStride = planes[0].pixelStride
            val rowStride = planes[0].rowStride
            // rows may be padded beyond the visible width
            val rowPadding = rowStride - pixelStride * width!!
            // Sized to the padded row width so copyPixelsFromBuffer matches the buffer's row
            // layout.
            var bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height!!, Bitmap.Config.ARGB_8888)
            bitmap.copyPixelsFromBuffer(buffer)
            // The buffer's rows may be longer than the image. For example, with rowStride 4352,
            // pixelStride 4 and width 1080, the padding is 32 bytes, so the first bitmap is 1088
            // pixels wide. This crop trims it back to 1080.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height)
            image!!.close()
            if (bitmap != null) {
                try {
                    // The timestamp in milliseconds makes a new file name for each capture.
                    fileImage = File(mContext?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath +
                            "/" + System.currentTimeMillis() + ".png")
                    if (!fileImage!!.exists()) {
                        fileImage!!.createNewFile()
                    }
                    val out = FileOutputStream(fileImage!!)
                    // PNG is lossless, so the quality value 90 is ignored.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)
                    out.flush()
                    out.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            // The returned bitmap has already been recycled, so callers should read the saved file
            // instead.
            if (bitmap != null && !bitmap.isRecycled) {
                bitmap.recycle()
            }
            if (virtualDisplay != null) {
                virtualDisplay!!.release()
            }
            if (Build.VERSION.SDK_INT >= 21) {
                mediaProjection!!.stop()
            }
            // Runs after the display and projection have been released.
            shotListener.onFinish(fileImage.absolutePath)
            return bitmap
        }
    }


    /**
     * Receives the absolute path of the saved PNG.
     */
    interface OnShotListener{
        fun onFinish(imgPath:String)
    }

}
