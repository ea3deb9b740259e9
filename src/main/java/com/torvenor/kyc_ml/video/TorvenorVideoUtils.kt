/*
 * Formats a millisecond count as mm:ss, or as hh:mm:ss once it reaches an hour.
 */
package com.torvenor.kyc_ml.video

abstract class TorvenorVideoUtils {

    companion object {

        /**
         * Convert ms to human time format
         */
        fun timeConversion(value: Long): String {
            val formattedTime: String
            val dur = value.toInt()
            // 3725000 gives 1 hour, 2 minutes and 5 seconds, so "01:02:05"; 125000 gives "02:05".
            val hrs = dur / 3600000
            val mns = dur / 60000 % 60
            val scs = dur % 60000 / 1000
            formattedTime = if (hrs > 0) {
                String.format("%02d:%02d:%02d", hrs, mns, scs)
            } else {
                String.format("%02d:%02d", mns, scs)
            }
            return formattedTime
        }
    }
}
