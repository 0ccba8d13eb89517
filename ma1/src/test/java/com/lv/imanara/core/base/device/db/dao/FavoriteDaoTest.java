/*
 * Stores and removes favourite shop ids through FavoriteDao. The shared DatabaseHelper needs its
 * instance and its database created before the DAO is built.
 */
package com.lv.imanara.core.base.device.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.lv.imanara.core.base.device.db.helper.DatabaseHelper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoriteDaoTest {

    @Test
    public void favouriteShopsAreKeptInTheAppDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHelper.getInstance(context);
        DatabaseHelper.createDatabase();
        FavoriteDao dao = new FavoriteDao(context);

        dao.insertFavorite("S001");
        // An id holding a double quote checks that the value comes back unchanged from insert,
        // single select and the full list.
        dao.insertFavorite("S\"002");
        dao.deleteFavorite("S001");

        // Deleting one id leaves the other, so the full list ends with exactly one entry.
        assertNull(dao.selectFavorite("S001"));
        assertEquals("S\"002", dao.selectFavorite("S\"002"));
        assertEquals(Arrays.asList("S\"002"), dao.selectFavoriteALL());
    }
}
