// Stand-in for Firebase Instance ID (com.google.firebase.iid), not served at that age and needing a FirebaseApp:
// only the members the app calls. The token is a random id made once per app install and kept in SharedPreferences
// (the application comes from ActivityThread, as FirebaseApp's own context comes from its init provider).
package com.google.firebase.iid

import android.annotation.SuppressLint
import android.app.ActivityThread
import android.content.Context
import com.google.android.gms.tasks.Task
import java.util.UUID

class InstanceIdResult(val token: String)

class FirebaseInstanceId private constructor() {
    val instanceId: Task<InstanceIdResult>
        @SuppressLint("ApplySharedPref")
        get() {
            val prefs = ActivityThread.currentApplication().getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE)
            val token = prefs.getString("token", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("token", it).commit() }
            return Task(InstanceIdResult(token))
        }

    companion object {
        private val instance = FirebaseInstanceId()

        @JvmStatic
        fun getInstance() = instance
    }
}
