/*
 * Turns incoming push messages that carry a data payload into a high-priority notification whose
 * tap opens MainActivity with the message's title and body. Before posting, it runs a background
 * task to check whether this app's process is in the foreground; if so, it also starts
 * MainActivity at once. Each message writes its PendingIntent into the shared pendingIntent field,
 * which the builder then reads. Every notification uses id 0, so a new one replaces the last.
 */
package uz.usoft.waiodictionary.notification

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.AsyncTask
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.activity.MainActivity
import java.util.concurrent.ExecutionException

class MyFirebaseService : FirebaseMessagingService() {
    /**
     * Written by both branches of createNotification before the builder reads it; it carries
     * nothing that matters between messages.
     */
    private var pendingIntent: PendingIntent? = null

    override fun onMessageReceived(message: RemoteMessage) {
        Log.d("jasdhfefwc", "adfcwef" + message.notification)
        // Messages with an empty data map post nothing from here.
        if (message.data.isNotEmpty()) {
            createNotification(message.data)
        }
    }


    private fun createNotification(data: Map<String, String>) {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = getString(R.string.channel_id)
        val channelName = getString(R.string.channel_name)
        val isForeground: Boolean = try {
            // get() makes this thread wait for the task's answer; an interrupt or a failure inside
            // the task counts as background.
            ForegroundCheckTask().execute(this).get()
        } catch (e: InterruptedException) {
            e.printStackTrace()
            false
        } catch (e: ExecutionException) {
            e.printStackTrace()
            false
        }

        Log.e("foreground", isForeground.toString())


        // The channel uses IMPORTANCE_HIGH, and recreating it with the same id on each message
        // keeps one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel: NotificationChannel
            notificationChannel = NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_HIGH
            )
            manager.createNotificationChannel(notificationChannel)
        }
        if (isForeground) {
            val title: String? = data["title"]
            val body: String? = data["body"]
            val intent: Intent = Intent(this, MainActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("body", body)
            intent.action = "notification"
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            // Request code 0 with FLAG_UPDATE_CURRENT means there is one such PendingIntent, and
            // each message overwrites its title and body extras.
            pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            } else {
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            }
            // Only in the foreground is MainActivity launched immediately; the notification below
            // is still posted.
            startActivity(intent)
            Log.i("jhefbwefv", "foreground")
        } else {

            val title: String? = data["title"]
            val body: String? = data["body"]
            val intent: Intent = Intent(this, MainActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("body", body)
            intent.action = "notification"
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            }else {
                PendingIntent.getActivity(
                    this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
            Log.i("jhefbwefv", "background")

        }
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // Missing "title" or "body" keys give null text. setPriority matters only before Android
        // O, where channel importance does not apply.
        val builder = NotificationCompat.Builder(this, channelId)

            .setContentTitle(data["title"])
            .setContentText(data["body"])
            .setGroup("WAIO Notifications")
            .setSubText("")
            .setSound(defaultSoundUri)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setPriority(Notification.PRIORITY_HIGH)
            .setSmallIcon(R.drawable.ic_notif_icon_2)
            .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .setWhen(System.currentTimeMillis())
            .setDefaults(
                Notification.DEFAULT_ALL
            )
        manager.notify(0, builder.build())
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    private inner class ForegroundCheckTask : AsyncTask<Context, Void, Boolean>() {
        override fun doInBackground(vararg params: Context): Boolean {
            val context: Context = params[0].applicationContext
            return isAppOnForeground(context)
        }

        private fun isAppOnForeground(context: Context): Boolean {
            val activityManager: ActivityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val appProcesses: MutableList<ActivityManager.RunningAppProcessInfo> =
                activityManager.runningAppProcesses ?: return false
            val packageName: String = context.packageName
            for (appProcess in appProcesses) {
                // Only the default process, whose name equals the package name, counts, and only
                // at foreground importance; other processes of the app are ignored.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName == packageName) {
                    return true
                }
            }
            return false
        }
    }
}
