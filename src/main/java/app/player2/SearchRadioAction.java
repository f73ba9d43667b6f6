/*
 * Finds a radio for a text query and starts it on the presenter. A blank query picks one at random
 * from up to 100 recent radios in the radio holder's repository. Otherwise it queries the local
 * database for the first radio by Ord in the current location's country whose name contains every
 * whitespace-separated term. If nothing is found, no playback starts.
 */
package app.player2;

import app.coroutines.CoroutineUtils;
import kotlin.ResultKt;
import app.db.DaoSession;
import app.di.AppComponent;
import app.media.item.GeoLocation;
import app.media.item.MediaItem;
import app.media.model.MediaIdParser;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.random.Random;
import kotlin.text.StringsKt;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

public final class SearchRadioAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String query;
    public final RadioPresenter controller;

    public SearchRadioAction(Continuation continuation, RadioPresenter controller, String query) {
        super(2, continuation);
        this.query = query;
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        String query = this.query;
        return new SearchRadioAction(continuation, controller, query);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SearchRadioAction) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final Object invokeSuspend(Object result$kotlin) {
        ResultKt.throwOnFailure(result$kotlin);

        String query = this.query;

        MediaItem station;
        if (StringsKt.isBlank(query)) {
            List<MediaItem> recentRadios = controller.radioHolder.repository.queryRecent(100);
            // CollectionsKt.random throws on an empty list, which is why isEmpty is checked first.
            station = recentRadios.isEmpty() ? null : CollectionsKt.random(recentRadios, Random.Default);
        } else {
            DaoSession session = AppComponent.get().daoSession();
            // currentLocation() supplies the country id used in each term's condition.
            GeoLocation location = CoroutineUtils.currentLocation();
            QueryBuilder radioQuery = session.radioDao.queryBuilder();
            radioQuery.orderAsc(GDAORadioDao.Properties.Ord);
            radioQuery.limit(1);
            // every term of the query has to appear in the radio name
            String[] terms = query.split("\\s+");
            for (String term : terms) {
                // Single quotes are stripped and the term is wrapped in % on both sides, so the
                // term cole becomes %cole% and matches any name containing it. The value is bound
                // to the ? placeholder.
                String pattern = "%" + term.replace("'", "") + "%";
                radioQuery.where(GDAORadioDao.Properties.Country.eq(location.getCountryId()),
                        new WhereCondition.PropertyCondition(GDAORadioDao.Properties.Name, " LIKE ?", pattern));
            }
            List<MediaItem> results = MediaItem.fromRadios(radioQuery.list());
            if (results.isEmpty()) {
                station = null;
            } else {
                station = results.get(0);
            }
        }

       if (station != null) {
           // The media id string is parsed back into an id before startPlayable is called.
           controller.startPlayable(MediaIdParser.parse(station.getMediaID()), null, null);
       }

        return Unit.INSTANCE;
    }


}
