package com.seldedex.ma2.app

import android.content.Intent
import android.net.Uri
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The route `oss_licenses` from a link: the licence list the oss-licenses plugin's raw resources fill. */
@RunWith(RobolectricTestRunner::class)
class OssLicencesRouteTest {

    @Test
    fun aLinkListsTheAppsLibrariesAndATapShowsTheLicence() {
        stub.server.StubServer.start(Integer.getInteger("stub.server.port", 18080))
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("jp.co.caltavio://oss_licenses")))
        val screen = Robolectric.buildActivity(Class.forName(shadowOf(app).nextStartedActivity.component!!.className)
            .asSubclass(android.app.Activity::class.java)).setup().get()
        val list = custom.member.MemberJobs.find(screen.window.decorView, ListView::class.java)!!
        assertEquals("Android Jetpack (AndroidX)", list.adapter.getItem(0).toString())
        list.performItemClick(null, 0, 0)
        val text = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text
        assertTrue(text.toString(), text.startsWith("Apache License, Version 2.0"))
    }
}
