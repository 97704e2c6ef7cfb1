/*
 * Reads the file at the receiver path and returns its bytes encoded in Base64 with default flags.
 * It returns null for an empty path or when opening or reading fails. Errors are printed and never
 * thrown.
 */
package me.dormevel.kilebaselibrary.ktext

import android.text.TextUtils
import android.util.Base64
import java.io.FileInputStream
import java.io.IOException

/**
 * 文件路径转base64
 */
inline fun String.filePath2Base64(): String? {
    var fis: FileInputStream? = null
    var result: String? = null
    if (TextUtils.isEmpty(this)) return result
    try {
        fis = FileInputStream(this)
        try {
            val bytes = ByteArray(fis.available())
            fis.read(bytes)
            result = Base64.encodeToString(bytes, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        // The stream is closed whether reading succeeded or not.
        try {
            fis?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return result
}
