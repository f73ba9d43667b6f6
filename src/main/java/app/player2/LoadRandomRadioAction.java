/*
 * Picks another radio similar to a given item and starts it on the presenter. It reads the item's
 * genres from the local greenDAO database, then queries up to five visible radios of the same
 * country that share one of those genres. It drops those whose status is UNAVAILABLE and chooses
 * one of the rest at random. If no candidate remains, nothing is started. The whole lookup runs
 * synchronously inside invokeSuspend, with no suspension points.
 */
package app.player2;

import kotlin.ResultKt;
import app.db.DaoSession;
import app.db.RadioGenre;
import app.di.AppComponent;
import app.media.item.MediaItem;
import app.media.model.RadioId;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenreDao;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.random.Random;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class LoadRandomRadioAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MediaItem location;
    public final RadioPresenter controller;

    public LoadRandomRadioAction(MediaItem location, Continuation continuation, RadioPresenter controller) {
        super(2, continuation);
        this.location = location;
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new LoadRandomRadioAction(location, continuation, controller);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadRandomRadioAction) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final Object invokeSuspend(Object result$kotlin) {
        ResultKt.throwOnFailure(result$kotlin);
        DaoSession session = AppComponent.get().daoSession();
        RadioId random = null;
        long radioId = location.getId();
        Long countryId = location.radio.countryId;
        // A null country id throws NullPointerException here, before any database work.
        Objects.requireNonNull(countryId);

        // Raw list of the genre ids linked to this radio through the radio-genre table. It feeds
        // the IN clause of the main query.
        List genreIds = new ArrayList();
        QueryBuilder genreQuery = session.radioGenreDao.queryBuilder();
        genreQuery.where(GDAORadioGenreDao.Properties.Radio.eq(radioId));
        List<RadioGenre> stationGenres = genreQuery.list();
        for (RadioGenre rg : stationGenres) {
            genreIds.add(rg.genreId);
        }

        // other visible radios of the same country sharing at least one genre
        QueryBuilder query = session.radioDao.queryBuilder().distinct()
                .where(GDAORadioDao.Properties.Hidden.eq(false),
                        GDAORadioDao.Properties.Id.notEq(radioId),
                        GDAORadioDao.Properties.Country.eq(countryId))
                .orderAsc(GDAORadioDao.Properties.Ord).limit(5);
        // The join to the radio-genre table keeps only radios with a genre in genreIds. distinct()
        // stops a radio that matches several genres from appearing more than once.
        query.join(
                GDAORadioDao.Properties.Id,
                RadioGenre.class,
                GDAORadioGenreDao.Properties.Radio
        ).where(GDAORadioGenreDao.Properties.Genre.in(genreIds.toArray()));

        List<MediaItem> mediaItems = MediaItem.fromRadios(query.list());

        // Filtering happens after the limit. With five rows fetched and two of them UNAVAILABLE,
        // only three remain to choose from.
        List<MediaItem> available = new ArrayList<>();
        for (MediaItem mediaItem : mediaItems) {
            if (!mediaItem.radio.status.equals("UNAVAILABLE")) {
                available.add(mediaItem);
            }
        }

        MediaItem item;
        if (available.isEmpty()) {
            item = null;
        } else {
            // nextInt(size) returns a value from 0 to size minus 1. With three available items it
            // picks index 0, 1 or 2 with equal chance.
            item = CollectionsKt.elementAt(available, Random.Default.nextInt(available.size()));
        }
        if (item != null) random = new RadioId(item.getId());

        if (null != random) {
            // Only the radio id is supplied; the other two arguments are passed as null.
            controller.startPlayable(random, null, null);
        }

        return Unit.INSTANCE;
    }


}
