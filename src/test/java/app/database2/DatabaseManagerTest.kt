package app.database2

import app.prilemex.RadioApplication
import com.garlano.mytuner.dataprovider.db.greendao.GDAOSettings
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseManagerTest {

    /** The app's session opens the bundled catalogue; favourites and recents survive a re-copy of a stale file. */
    @Test
    fun bundledDatabaseHoldsCatalogueAndKeepsUserRowsOnRecopy() {
        val app = RuntimeEnvironment.getApplication() as RadioApplication
        val session = app.daoSession
        val radio = Radio.getTop(session, 1).first()
        UserSelectedEntity.createFavoriteAndSync(app, session, radio)
        UserSelectedEntity.createRecent(app, session, radio)
        assertTrue(UserSelectedEntity.isFavorite(session, radio) && UserSelectedEntity.isRecent(session, radio))

        // A file of another schema version must be replaced by the asset, keeping the user's rows.
        session.gdaoSettingsDao.insertOrReplace(GDAOSettings("setting_key.database_version", "1.4"))
        session.database.close()
        val fresh = app.daoSession
        assertEquals(1, DatabaseManager.shouldCopyDb(app.getDatabasePath("ituner.sqlite").absolutePath))
        assertTrue(UserSelectedEntity.isFavorite(fresh, radio) && UserSelectedEntity.isRecent(fresh, radio))
        assertTrue(Radio.getAll(fresh).isNotEmpty())
    }
}
