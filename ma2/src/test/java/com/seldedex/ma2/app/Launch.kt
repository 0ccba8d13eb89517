package com.seldedex.ma2.app

import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Runs what the main thread has queued: the SDK's answers, the launch check, fragment commits. */
internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main thread until [done] (the paged lists diff off the main thread). */
internal fun idleUntil(done: () -> Boolean) {
    repeat(100) { idle(); if (done()) return; Thread.sleep(20) }
}

internal val app: MAApplication get() = ApplicationProvider.getApplicationContext()

/** What Android does at process start and Robolectric leaves out: creates the manifest's content providers. */
@Suppress("UNCHECKED_CAST")
internal fun installProviders() {
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
        Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
    }
}

/** Opens the launcher as Android does, with the launcher intent or [intent] (a push's or a link's). */
internal fun startSplash(intent: Intent? = null): ActivityController<SplashActivity> {
    installProviders()
    val launch = intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
    return Robolectric.buildActivity(SplashActivity::class.java, launch).setup().also { idle() }
}

/** Opens the activity that the last screen started (the launcher's onboarding: MainActivity). */
internal fun next(): ActivityController<MainActivity> {
    val intent = shadowOf(app).nextStartedActivity
    assertEquals(MainActivity::class.java.name, intent.component?.className)
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { idle() }
}

internal fun launch(intent: Intent? = null): ActivityController<MainActivity> {
    startSplash(intent)
    return next()
}
