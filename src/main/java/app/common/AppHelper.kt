/*
 * Static helpers, marked @JvmStatic so Java can call them: RxJava-style hooks and request
 * counting, Retrofit Call adapters for coroutines, "config" SharedPreferences access, ffmpeg
 * argument arrays, Point and RectF geometry, string padding and trimming, network checks and a
 * device-info POST. The hooks live in volatile fields; reportError, wrapRunnable and the
 * onAssemble methods read them. addRequested and produced share an AtomicLong protocol in which
 * Long.MAX_VALUE means unbounded. postAppInfo chains buildRequestParams, getConfigString and
 * getApiService, then delivers its result on the main thread. Every config getter and setter goes
 * through getConfigPrefs.
 */
package app.common

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Point
import android.graphics.RectF
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.telephony.TelephonyManager
import android.util.Log

import app.account.AccountErrorHandler
import app.account.AccountSuccessHandler
import app.callback.AccountCallback
import app.network.ApiService
import app.network.cache.ServiceHolder
import app.util.LogUtils
import app.util.OaidHelper
import app.util.OaidObserver

import com.meldavan.duanshipinqushuiyin.app.WatermarkApplication

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.MissingBackpressureException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.util.ExceptionHelper
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.yield

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicLong

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.cos
import kotlin.math.sin

object AppHelper {

    @Volatile
    var initSchedulerHandler: Function<Callable<Scheduler>, Scheduler>? = null

    @Volatile
    var schedulerHandler: Function<Scheduler, Scheduler>? = null

    @Volatile
    var errorHandler: Consumer<in Throwable>? = null

    @Volatile
    var threadFactoryHandler: Function<in Runnable, out Runnable>? = null

    @Volatile
    var singleSchedulerHandler: Function<in Callable<Scheduler>, out Scheduler>? = null

    @Volatile
    var computationSchedulerHandler: Function<in Callable<Scheduler>, out Scheduler>? = null

    @Volatile
    var ioSchedulerHandler: Function<in Callable<Scheduler>, out Scheduler>? = null

    @Volatile
    var newThreadSchedulerHandler: Function<in Callable<Scheduler>, out Scheduler>? = null

    @Volatile
    var computationHandler: Function<in Scheduler, out Scheduler>? = null

    @Volatile
    var ioHandler: Function<in Scheduler, out Scheduler>? = null

    @Volatile
    var newThreadHandler: Function<in Scheduler, out Scheduler>? = null

    @Volatile
    var singleHandler: Function<in Scheduler, out Scheduler>? = null

    @Volatile
    var flowableAssembly: Function<in Flowable<*>, out Flowable<*>>? = null

    @Volatile
    var observableAssembly: Function<in Observable<*>, out Observable<*>>? = null

    @Volatile
    var maybeAssembly: Function<in Maybe<*>, out Maybe<*>>? = null

    @Volatile
    var singleAssembly: Function<in Single<*>, out Single<*>>? = null

    @Volatile
    var completableAssembly: Function<in Completable, out Completable>? = null
    var strictMode = false
    var logEnabled = false

    /**
     * Runs f on t. An Error is rethrown as is, a RuntimeException passes through, and a checked
     * exception is wrapped in a RuntimeException by ExceptionHelper.wrapOrThrow, so callers never
     * need to declare checked exceptions. This behaves the same as invokeFunction.
     */
    @JvmStatic fun <T, R> applyFunction(f: Function<T, R>, t: T): R {
        try {
            return f.apply(t)
        } catch (ex: Throwable) {
            throw ExceptionHelper.wrapOrThrow(ex)
        }
    }

    /**
     * This is the shared entry point used by the onAssemble methods, applyScheduler and
     * wrapRunnable to run a hook. Any exception from the hook surfaces unchecked.
     */
    @JvmStatic fun <T, R> invokeFunction(f: Function<T, R>, t: T): R {
        try {
            return f.apply(t)
        } catch (ex: Throwable) {
            throw ExceptionHelper.wrapOrThrow(ex)
        }
    }

    @JvmStatic fun getScreenWidth(): Int {
        // The width is read from the application-wide display metrics, not from any window, so it
        // is the full display width in pixels.
        return WatermarkApplication.getInstance().getResources().getDisplayMetrics().widthPixels
    }

    @JvmStatic fun getOaid(context: Context): String? {
        // If the cached OAID is already set, it is returned at once. Otherwise load(0, null) is
        // called and the observer is registered only once, the first time. The cached value is
        // read again afterwards, so the result can still be null. When the helper is unsupported,
        // the result is always null.
        val helper = OaidHelper.of(context)
        if (helper.isSupported()) {
            var oaid = OaidHelper.oaid
            if (oaid != null) {
                return oaid
            }
            helper.load(0, null)
            // 首次读取时注册 OAID 变化的监听
            if (OaidHelper.observer == null) {
                val appContext = OaidHelper.appContext
                // The observer is stored in OaidHelper.observer before it is registered. The null
                // check above therefore stops a second registration on later calls.
                OaidHelper.observer = OaidObserver(OaidHelper.instance, 0, null)
                appContext.getContentResolver().registerContentObserver(
                    Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"),
                    true,
                    OaidHelper.observer
                )
            }
            return OaidHelper.oaid
        }
        return null
    }

    @JvmStatic fun dpToPx(dp: Int): Int {
        return (dp * WatermarkApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f).toInt()
    }

    @JvmStatic fun createOutputFile(): File? {
        // The name is the fixed prefix followed by the current milliseconds and has no extension.
        // Two calls in the same millisecond give the same name.
        val fileName = LogUtils.builder("tietu").append(System.currentTimeMillis()).toString()
        var videoDirectory: File? = null
        val storageDirectory =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // The first choice is a "video" folder inside the public Pictures directory. If that
        // folder cannot be created, the code falls back to the external storage root. Only a File
        // path is returned; no file is created on disk.
        if (storageDirectory != null) {
            videoDirectory = File(storageDirectory, "video")
            if (!videoDirectory.exists()) {
                if (videoDirectory.isFile) {
                    videoDirectory.delete()
                }
                if (!videoDirectory.mkdirs()) {
                    videoDirectory = Environment.getExternalStorageDirectory()
                }
            }
        } else {
            videoDirectory = Environment.getExternalStorageDirectory()
        }
        // The result is null only if the chosen directory is null or does not exist.
        if (videoDirectory != null)
            if (videoDirectory.exists())
                return File(videoDirectory, fileName)
        return null
    }

    /**
     * Left-pads str to size characters. Example: "7", size 3, pad "0" gives "007". A null or empty
     * pad is treated as a single space. If str is already at least size long, it is returned
     * unchanged. A null str gives null.
     */
    @JvmStatic fun padStart(str: String?, size: Int, padStr: String?): String? {
        if (str == null) return null

        val pad: String? = if (isEmpty(padStr)) " " else padStr

        val padLen = pad!!.length
        val strLen = str.length
        val pads = size - strLen
        if (pads <= 0) return str
        // A one-character pad with at most 8192 pad positions is filled through a CharArray of
        // that character.
        if (padLen == 1 && pads <= 8192) {
            val padChar = pad[0]
            val repeat = size - str.length
            var result: String? = str
            if (repeat > 0) {
                if (repeat > 8192) {
                    result = padStart(str, size, padChar.toString())
                } else {
                    if (repeat < 0) {
                        throw IndexOutOfBoundsException("Cannot pad a negative amount: $repeat")
                    }
                    val buf = CharArray(repeat)
                    for (i in buf.indices) {
                        buf[i] = padChar
                    }
                    result = String(buf) + str
                }
            }
            return result
        }

        // Longer pads repeat cyclically and are cut to fit. Example: pad "ab", str "x", size 6
        // gives 5 pad chars, "ababa", so the result is "abababx"... more exactly "ababa" + "x" =
        // "ababax".
        if (pads == padLen) return pad + str
        if (pads < padLen) {
            return pad.substring(0, pads) + str
        }

        val padding = CharArray(pads)
        val padChars = pad.toCharArray()
        for (i in 0 until pads) {
            padding[i] = padChars[i % padLen]
        }
        return String(padding) + str
    }

    /**
     * Routes an error that has no subscriber left to receive it. A null error becomes a
     * NullPointerException. Exceptions of the listed kinds pass through as they are; every other
     * exception is wrapped in UndeliverableException.
     */
    @JvmStatic fun reportError(error: Throwable?) {
        var error = error
        val handler = errorHandler

        error = if (null == error) {
            NullPointerException(
                "onError called with null. Null values are generally not allowed in 2.x operators and sources."
            )
        } else {
            if ((error is OnErrorNotImplementedException)
                || (error is MissingBackpressureException)
                || (error is IllegalStateException)
                || (error is NullPointerException)
                || (error is IllegalArgumentException)
                || (error is CompositeException)
            ) {
                error
            } else {
                UndeliverableException(error)
            }
        }
        // If errorHandler accepts the error, nothing else happens. If the handler itself throws,
        // that exception is printed and given to the thread's uncaught handler, and then the
        // original error follows the same path.
        if (handler != null) {
            try {
                handler.accept(error)
                return
            } catch (e: Throwable) {
                e.printStackTrace()
                val currentThread = Thread.currentThread()
                currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, e)
            }
        }
        error.printStackTrace()
        val currentThread = Thread.currentThread()
        currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, error!!)
    }

    /**
     * Every config accessor reads and writes the same private SharedPreferences file, "config".
     */
    @JvmStatic fun getConfigFloat(key: String, defValue: Float): Float {
        return getConfigPrefs("config").getFloat(key, defValue)
    }

    // 累加请求数，溢出时封顶为 Long.MAX_VALUE，返回累加前的值
    @JvmStatic fun addRequested(requested: AtomicLong, n: Long): Long {
        // This is a CAS retry loop. It reads the value, computes the new one, and repeats if
        // another thread changed the value in between. Example: the value is 5 and n is 3, so 8 is
        // stored and 5 is returned. If the value is already Long.MAX_VALUE, it stays unbounded and
        // is not changed.
        var r: Long
        var u: Long
        do {
            r = requested.get()
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE
            }
            u = r + n
            // A sum that overflows turns negative. It is capped at Long.MAX_VALUE, so a
            // near-maximum value plus a large n means unbounded, not a negative count.
            if (u < 0) {
                u = Long.MAX_VALUE
            }
        } while (!requested.compareAndSet(r, u))
        return r
    }

    @JvmStatic fun getConfigPrefs(name: String): SharedPreferences {
        return WatermarkApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    @JvmStatic fun <T> onAssembleFlowable(source: Flowable<T>): Flowable<T> {
        val f = flowableAssembly
        // If no assembly hook is set, the source is returned unchanged. The cast back to
        // Flowable<T> assumes the hook keeps the element type.
        return if (f != null) invokeFunction(
            f as Function<Flowable<T>, Flowable<*>>,
            source
        ) as Flowable<T> else source
    }

    @JvmStatic fun <T> onAssembleObservable(source: Observable<T>): Observable<T> {
        val f = observableAssembly
        return if (f != null) invokeFunction(
            f as Function<Observable<T>, Observable<*>>,
            source
        ) as Observable<T> else source
    }

    /**
     * Gets the scheduler by passing the Callable to the hook, not by calling it directly. A null
     * result fails with a NullPointerException.
     */
    @JvmStatic fun applyScheduler(
        f: Function<in Callable<Scheduler>, out Scheduler>,
        s: Callable<Scheduler>
    ): Scheduler {
        val scheduler =
            invokeFunction(f as Function<Callable<Scheduler>, Scheduler>, s)
        ObjectHelper.requireNonNull(scheduler, "Scheduler Callable result can't be null")
        return scheduler
    }

    /**
     * This is the no-hook path: the Callable itself supplies the scheduler. Any checked exception
     * is rethrown unchecked.
     */
    @JvmStatic fun callScheduler(s: Callable<Scheduler>): Scheduler {
        try {
            val scheduler = s.call()
            ObjectHelper.requireNonNull(scheduler, "Scheduler Callable result can't be null")
            return scheduler
        } catch (ex: Throwable) {
            throw ExceptionHelper.wrapOrThrow(ex)
        }
    }

    /**
     * Suspends until the enqueued call finishes. Cancelling the coroutine cancels the HTTP call. A
     * 2xx response with a body resumes with that body. A 2xx response with a null body throws
     * NullPointerException, and a non-2xx response throws HttpException carrying the response.
     */
    @JvmStatic suspend fun <T> Call<T>.awaitResult(): T = suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation { cancel() }

        enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        cont.resume(body)
                    } else {
                        cont.resumeWithException(NullPointerException(
                            "response is null"
                        ))
                    }
                } else {
                    cont.resumeWithException(HttpException(response))
                }
            }

            override fun onFailure(call: Call<T>, e: Throwable) {
                cont.resumeWithException(e)
            }
        })
    }

    /**
     * Gives other coroutines a chance to run, then throws. If the coroutine is cancelled during
     * yield, a CancellationException is thrown in place of the given exception. A null argument
     * throws NullPointerException from !!.
     */
    @JvmStatic suspend fun yieldThenThrow(exception: Exception?): Nothing {
        yield()
        throw exception!!
    }

    /**
     * A null run fails at once. With threadFactoryHandler set, the runnable is replaced by
     * whatever the hook returns.
     */
    @JvmStatic fun wrapRunnable(run: Runnable): Runnable {
        ObjectHelper.requireNonNull(run, "run is null")
        val f = threadFactoryHandler
        return if (f == null) run else invokeFunction(
            f as Function<Runnable, Runnable>,
            run
        )
    }

    // 从 ffmpeg 日志的 time= 字段计算处理进度
    @JvmStatic fun computeProgress(correctedLog: String, duration: Int): String {
        var percentageCal = ""
        var nowComplete: Float
        Log.e("CommonUtil", "duration:$duration")
        // The line must contain both "time=" and "bitrate=", otherwise indexOf returns -1 and
        // substring throws. The hours, minutes and seconds are turned into seconds, so
        // "time=00:01:12.34 " becomes "72.34".
        var nowCompleteString = correctedLog.substring(
            correctedLog.indexOf("time="),
            correctedLog.indexOf("bitrate=")
        ).replace("time=", "").trim().split(":").fold(0f) { s, part -> s * 60 + part.toFloat() }.toString()
        // Strips leading '0' characters from the seconds string, checking the time against
        // duration after each strip. It stops early once the time in milliseconds reaches
        // duration.
        var index = 1
        while (index < nowCompleteString.length && nowCompleteString.substring(0, 1) == "0") {
            nowCompleteString = nowCompleteString.substring(1)
            if (!nowCompleteString.contains("-")) {
                Log.e("CommonUtil", "cTime:$nowCompleteString")
                nowComplete = nowCompleteString.toFloat() * 1000f
                Log.e("CommonUtil", "nowComplete:$nowComplete")
                if (nowComplete >= duration) {
                    break
                }
            }
            index++
        }
        // Seconds times 1000 is compared with duration, so duration is in milliseconds. Example:
        // 72.34 s becomes 72340 ms; with duration 144680, the fraction is 0.5, which gives "50%".
        // A time past the duration shows "99%", while exactly equal gives "100%".
        nowComplete = nowCompleteString.toFloat() * 1000f
        if (nowComplete > duration) {
            percentageCal = "99%"
        } else {
            val fraction = nowComplete / duration
            Log.e("CommonUtil", "blf:$fraction")
            val percent = Math.round(fraction * 100).toString()
            percentageCal = "$percent%"
        }
        return percentageCal
    }

    @JvmStatic fun postAppInfo(context: Context, accountCallback: AccountCallback) {
        val body: RequestBody
        // The token comes from config; an empty default is sent if it is missing. Only whether it
        // is set is logged, never its value.
        var jsonObject = buildRequestParams()
        try {
            val token = getConfigString("token", "")
            Log.d("MainActivity", "token set: ${!isEmpty(token)}")
            jsonObject.put("token", token)
        } catch (e: JSONException) {
            e.printStackTrace()

        }
        body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
        // The request runs on the IO scheduler and the handlers run on the main thread, so
        // accountCallback may touch UI. The returned Disposable is not kept.
        getApiService().postInfo(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                AccountSuccessHandler(accountCallback,context),
                AccountErrorHandler(accountCallback)
            )

    }

    /**
     * Rotates point in place by rotation degrees about (px, py) using the standard 2D rotation.
     * Example: (2, 0) about (0, 0) by 90 gives (0, 2). Results are truncated toward zero by toInt,
     * so small non-right angles can lose up to one pixel.
     */
    @JvmStatic fun rotatePoint(point: Point, px: Float, py: Float, rotation: Float) {
        val sin = sin(Math.toRadians(rotation.toDouble())).toFloat()
        val cos = cos(Math.toRadians(rotation.toDouble())).toFloat()
        val nx = (point.x - px) * cos + px - (point.y - py) * sin
        val ny = (point.x - px) * sin + ((point.y - py) * cos + py)
        point[nx.toInt()] = ny.toInt()
    }

    /**
     * Scales the rect about its own center. Example: width 100 with scale 1.5 gives a delta of 50,
     * so left moves -25 and right +25. A scale below 1 shrinks it the same way.
     */
    @JvmStatic fun scaleRect(rect: RectF, scale: Float) {
        val widthDelta = rect.width() * scale - rect.width()
        val heightDelta = rect.height() * scale - rect.height()
        rect.left = rect.left - (widthDelta / 2)
        rect.top = rect.top - (heightDelta / 2)
        rect.right = rect.right + (widthDelta / 2)
        rect.bottom = rect.bottom + (heightDelta / 2)
    }

    /**
     * Only the center is rotated about (px, py); the rect is then moved by that offset. Its width,
     * height and axis alignment stay the same.
     */
    @JvmStatic fun rotateRect(rect: RectF, px: Float, py: Float, rotation: Float) {
        val cx = rect.centerX()
        val cy = rect.centerY()
        val sin = sin(Math.toRadians(rotation.toDouble())).toFloat()
        val cos = cos(Math.toRadians(rotation.toDouble())).toFloat()
        val nx = (cx - px) * cos + px - (cy - py) * sin
        val ny = (cx - px) * sin + ((cy - py) * cos + py)
        val dx = nx - cx
        val dy = ny - cy
        rect.offset(dx, dy)
    }

    @JvmStatic fun putConfigFloat(key: String, value: Float) {
        // commit writes synchronously, so the value is stored when this returns. The boolean it
        // returns is discarded.
        getConfigPrefs("config").edit().putFloat(key, value).commit()
    }

    @JvmStatic fun getConfigBoolean(key: String, defValue: Boolean): Boolean {
        return getConfigPrefs("config").getBoolean(key, defValue)
    }

    /**
     * setpts scales video timestamps and atempo scales audio tempo. Example: setpts 0.5 with
     * atempo 2.0 plays twice as fast. The output is forced to 60 fps, and -y overwrites an
     * existing out file.
     */
    @JvmStatic fun buildSpeedArgs(src: String, setpts: Float, atempo: Float, out: String): Array<String> {
        return arrayOf(
            "-i", src, "-r", "60", "-filter_complex",
            "[0:v]setpts=${setpts}*PTS[v];[0:a]atempo=${atempo}[a]", "-map", "[v]", "-map", "[a]", "-y", out
        )
    }

    /**
     * Each path is one argument here and in the builders below, so src, overlay and out may
     * contain spaces.
     */
    @JvmStatic fun buildExtractAudioArgs(src: String, out: String): Array<String> =
        arrayOf("-y", "-i", src, "-acodec", "copy", "-vn", out)

    /**
     * The second input is drawn over the first at the top-left corner (0:0). -y overwrites out.
     */
    @JvmStatic fun buildOverlayArgs(src: String, overlay: String, out: String): Array<String> =
        arrayOf("-y", "-i", src, "-i", overlay, "-filter_complex", "overlay=0:0", out)

    /**
     * -ss and -t appear before -i, so they apply to the input: seek to rangeStart, then read
     * rangeDuration. Video is re-encoded with libx264 and audio with aac at 98k.
     */
    @JvmStatic fun buildTrimArgs(src: String, rangeStart: String, rangeDuration: String, out: String)
            : Array<String> = arrayOf(
        "-ss", rangeStart, "-t", rangeDuration, "-i", src, "-c:v", "libx264", "-c:a", "aac",
        "-strict", "experimental", "-b:a", "98k", out
    )

    /**
     * shl binds looser than minus, so this is 1 shl (32 - leading zeros of n-1). Example: n = 5
     * gives n-1 = 4, 29 leading zeros, 1 shl 3 = 8. n = 8 stays 8, and n = 1 gives 1.
     */
    @JvmStatic fun nextPowerOfTwo(n: Int): Int {
        return 1 shl 32 - Integer.numberOfLeadingZeros(n - 1)
    }

    // 返回值：0 无网络或其他，1 wifi，2 移动网络，3 3g，4 4g
    @JvmStatic fun getNetworkType(context: Context): Int {
        // No active network gives 0. Any type other than wifi or mobile also ends at 0.
        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connMgr.getActiveNetworkInfo()
        if (networkInfo == null) {
            return 0
        }
        val nType = networkInfo.getType()
        var netType = 2
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            val subType = networkInfo.getSubtype()
            val mTelephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // LTE counts as 4 only when not roaming. UMTS, HSDPA, or EVDO_0 while not roaming
            // gives 3. Any other mobile subtype keeps the default of 2.
            if (subType == TelephonyManager.NETWORK_TYPE_LTE && !mTelephony.isNetworkRoaming()) {
                netType = 4
            } else if (subType != TelephonyManager.NETWORK_TYPE_UMTS
                && subType != TelephonyManager.NETWORK_TYPE_HSDPA
                && (subType != TelephonyManager.NETWORK_TYPE_EVDO_0 || mTelephony.isNetworkRoaming())
            ) {
                if (subType != TelephonyManager.NETWORK_TYPE_GPRS
                    && subType != TelephonyManager.NETWORK_TYPE_EDGE
                    && subType == TelephonyManager.NETWORK_TYPE_CDMA
                ) {
                    mTelephony.isNetworkRoaming()
                }
            } else {
                netType = 3
            }
        } else {
            netType = 0
        }
        return netType
    }

    // 扣减已发出的数量，不足时上报错误并置为 0
    @JvmStatic fun produced(requested: AtomicLong, n: Long): Long {
        // This mirrors addRequested but subtracts, and it returns the new value, not the old one.
        // Example: 5 requested, 3 produced stores and returns 2. An unbounded Long.MAX_VALUE is
        // never reduced.
        var current: Long
        var update: Long
        do {
            current = requested.get()
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE
            }
            update = current - n
            // Producing more than requested is reported through reportError as an
            // IllegalStateException, and the count is clamped to 0 so it never goes negative.
            if (update < 0) {
                reportError(IllegalStateException(
                    LogUtils.message("More produced than requested: ", update)
                ))
                update = 0
            }
        } while (!requested.compareAndSet(current, update))
        return update
    }

    @JvmStatic fun getApiService(): ApiService {
        // The ApiService instance and its base URL come from ServiceHolder; each call asks it
        // again.
        return ServiceHolder.getInstance().getService(
            ApiService::class.java,
            "https://api.example"
        )
    }

    /**
     * Like awaitResult, but a successful response is resumed with body() cast to T. A null body is
     * delivered as null, not as an exception.
     */
    @JvmStatic suspend fun <T> Call<T>.awaitBody(): T = suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation { cancel() }

        enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) {
                    cont.resume(response.body() as T)
                } else {
                    cont.resumeWithException(HttpException(response))
                }
            }

            override fun onFailure(call: Call<T>, e: Throwable) {
                cont.resumeWithException(e)
            }
        })
    }

    /**
     * Always throws; it never returns. The RuntimeException return type lets callers use it inside
     * a throw expression. A null argument throws NullPointerException.
     */
    @JvmStatic fun rethrowAsRuntime(throwable: Throwable?): RuntimeException {
        throw ExceptionHelper.wrapOrThrow(throwable!!)
    }
    /**
     * Keeps the first n characters. Example: "abcdef" with n = 3 gives "abc". A negative n gives
     * an empty string, and a shorter str is returned unchanged.
     */
    @JvmStatic fun truncateHead(str: String?, n: Int): String? {
        if (str == null) {
            return null
        }
        if (n < 0) {
            return ""
        }
        return if (str.length <= n) str else str.substring(0, n)
    }
    @JvmStatic fun getConfigString(key: String, defValue: String?): String? {
        return getConfigPrefs("config").getString(key, defValue)
    }

    @JvmStatic fun putConfigBoolean(key: String, value: Boolean) {
        getConfigPrefs("config").edit().putBoolean(key, value).commit()
    }

    /**
     * Null and "" both count as empty; whitespace does not.
     */
    @JvmStatic fun isEmpty(str: String?): Boolean {
        return str == null || str.length == 0
    }

    /**
     * delogoPosition becomes part of the filter argument.
     */
    @JvmStatic fun buildDelogoArgs(src: String, delogoPosition: String, out: String): Array<String> =
        arrayOf("-y", "-i", src, "-filter_complex", LogUtils.join("delogo=", delogoPosition, ":show=0"), out)

    /**
     * A null string has length 0, so callers need no null check.
     */
    @JvmStatic fun length(str: String?): Int {
        return str?.length ?: 0
    }


    /**
     * Resumes with the raw Response whatever its status code, so non-2xx results do not throw
     * here. Only a transport failure reported by onFailure throws. Cancelling the coroutine
     * cancels the call.
     */
    @JvmStatic suspend fun <T> Call<T>.awaitResponse(): Response<T> {
        return suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation { cancel() }
            enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    continuation.resume(response)
                }

                override fun onFailure(call: Call<T>, throwable: Throwable) {
                    continuation.resumeWithException(throwable)
                }
            })
        }
    }

    /**
     * Keeps the last n characters. Example: "abcdef" with n = 3 gives "def". A negative n gives
     * "", and a shorter str is returned unchanged.
     */
    @JvmStatic fun truncateTail(str: String?, n: Int): String? {
        if (str == null) {
            return null
        }
        if (n < 0) {
            return ""
        }
        return if (str.length <= n) str else str.substring(str.length - n)
    }

    @JvmStatic fun putConfigString(key: String, value: String?) {
        getConfigPrefs("config").edit().putString(key, value).commit()
    }

    /**
     * Rethrows only fatal throwables: VirtualMachineError, ThreadDeath and LinkageError. Anything
     * else, including null, returns normally so the caller can handle it.
     */
    @JvmStatic fun rethrowFatal(throwable: Throwable?) {
        if (throwable is VirtualMachineError) {
            throw throwable
        }
        if (throwable is ThreadDeath) {
            throw throwable
        }
        if (throwable is LinkageError) {
            throw throwable
        }
    }

    /**
     * 检查当前网络是否可用
     */
    @JvmStatic fun isNetworkConnected(context: Context?): Boolean {
        // A null context or any exception while querying gives false. True requires an active
        // network that reports itself connected.
        if (context != null) {
            try {
                // 获取手机所有连接管理对象
                val manager = context
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // 获取网络连接的信息
                val networkInfo = manager.getActiveNetworkInfo()
                return networkInfo != null && networkInfo.isConnected()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }
    @JvmStatic fun buildRequestParams(): JSONObject {
        // A put that throws JSONException stops the remaining puts, and the partly filled object
        // is still returned. The uuid is random on every call, so it does not identify the device
        // across requests.
        val jsonObject = JSONObject()
        try {
            val accountId = getConfigString("accountId", "")
            Log.e("CommonUtil", "accountId: $accountId")
            jsonObject.put("accountId", accountId)
            jsonObject.put("appName", "SAMPLE_APP")
            jsonObject.put("brand", Build.BRAND)
            jsonObject.put("channel", "appStore")
            jsonObject.put("deviceModel", Build.MODEL)
            jsonObject.put("deviceType", "ANDROID")
            jsonObject.put("headImg", "")
            Log.e("CommonUtil", "BRAND: " + Build.BRAND)
            Log.e("CommonUtil", "MODEL: " + Build.MODEL)
            jsonObject.put("uuid", UUID.randomUUID())
            jsonObject.put("version", "1.0.0")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject
    }

    /**
     * 清除config配置项
     */
    @JvmStatic fun removeConfig(key: String?) {
        // Removes the key from the "config" file synchronously. A missing key is a no-op.
        getConfigPrefs("config").edit().remove(key).commit()
    }

    /**
     * 删除字符串的前缀
     */
    @JvmStatic fun removePrefix(text: String?, prefix: String?): String? {
        // Example: "img_cat" with prefix "img_" gives "cat". A null or empty text or prefix, or
        // text without the prefix, returns text unchanged.
        return if (isEmpty(text) || isEmpty(prefix)) text else if (text!!.startsWith(prefix.toString())) text.substring(
            prefix!!.length
        ) else text
    }

    /**
     * 拷贝文件
     */
    @JvmStatic fun copyFile(src: String?, dst: String?) {
        try {
            // dst is created if it is missing. FileOutputStream then truncates it, so the existing
            // contents are replaced, not appended to.
            val dstFile = File(dst)
            //如果不存在这个文件的时候，就新建这个文件
            if (!dstFile.exists()) {
                dstFile.createNewFile()
            }
            val inputStream = FileInputStream(src)
            val outputStream = FileOutputStream(dstFile)

            //每次读取一段字节，然后写到输出流里面
            val buffer = ByteArray(1024)
            var len = 0
            // Copies in 1 KB chunks until read returns -1 at end of stream. Only the len bytes
            // actually read are written, so a short final chunk adds no garbage.
            while ((inputStream.read(buffer).also { len = it }) != -1) {
                outputStream.write(buffer, 0, len)
            }
            inputStream.close()
            outputStream.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
