package com.dranotec.snowjun.bookstore.book_utils

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class GsonType {
    companion object {

    /**
     * The anonymous TypeToken subclass keeps the reified T, for example List<String>, in its
     * superclass, so type arguments survive erasure.
     */
    inline fun <reified T> genericType(): Type = object : TypeToken<T>() {}.type

        fun decode(unicodeStr: String?): String? {
            if (unicodeStr == null) {
                return null
            }
            val retBuf = StringBuffer()
            val maxLoop = unicodeStr.length
            var i = 0
            while (i < maxLoop) {
                if (unicodeStr[i] == '\\') {
                    if (i < maxLoop - 5 && (unicodeStr[i + 1] == 'u' || unicodeStr[i + 1] == 'U'))
                        try {
                            retBuf.append(Integer.parseInt(unicodeStr.substring(i + 2, i + 6), 16).toChar())
                            i += 5
                        } catch (nfe: NumberFormatException) {
                            // If the hex digits are not valid, only the backslash is kept, and the
                            // next pass copies the 'u' as a plain character.
                            retBuf.append(unicodeStr[i])
                        }

                    else
                        retBuf.append(unicodeStr[i])
                } else
                    retBuf.append(unicodeStr[i])
                i++
            }
            return retBuf.toString()
        }

    }
}
