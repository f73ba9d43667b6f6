/*
 * Resolves a radio station for a deeplink, by id or by regional slug, and publishes it on
 * MainViewModel.radioResults paired with the request key. Lookups go through the app-wide
 * DaoSession. A found station is wrapped as a MediaItem, checked against the favorites from the
 * view model's lazy repository, and posted as a RadioDeeplinkInfo.
 */
package app.main;

import org.greenrobot.greendao.query.QueryBuilder;

import app.prilemex.RadioApplication;
import app.core.AppComponent;
import kotlin.ResultKt;
import app.db.DaoSession;
import app.db.RadioEntity;
import app.media.MediaItem;
import app.player.WorkerFactory;
import app.selection.SelectionUtils2;

import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao;

public final class LoadRadioCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Long radioId;
    public final String slug;
    public final String requestKey;
    public final MainViewModel viewModel;

    public LoadRadioCoroutine(Long radioId, String slug, MainViewModel mainViewModel, String requestKey, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.radioId = radioId;
        this.slug = slug;
        this.viewModel = mainViewModel;
        this.requestKey = requestKey;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new LoadRadioCoroutine(this.radioId, this.slug, this.viewModel, this.requestKey, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadRadioCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        RadioApplication radioApplication = RadioApplication.instance;
        DaoSession daoSession = AppComponent.getInstance().getDaoSession();
        MediaItem mediaItem = null;
        // The id takes precedence when both are given; the slug is looked up only when the id is
        // null.
        if (this.radioId != null) {
            mediaItem = MediaItem.load(daoSession, this.radioId.longValue());
        } else {
            String str = this.slug;
            if (str != null) {
                QueryBuilder queryBuilder = daoSession.radioDao.queryBuilder();
                queryBuilder.where(GDAORadioDao.Properties.Regional_slug.eq(str));
                // limit(1) lets unique() see at most one row even if several stations share the
                // same slug.
                queryBuilder.limit(1);
                RadioEntity radioEntity = (RadioEntity) queryBuilder.unique();
                if (radioEntity != null) {
                    mediaItem = new MediaItem(radioEntity, null);
                }
            }
        }
        // No id and no slug, or no match for either, ends the coroutine without posting, so
        // observers get no value for this request.
        if (mediaItem == null) {
            return kotlin.Unit.INSTANCE;
        }
        MainViewModel mainViewModel = this.viewModel;
        boolean isFavorite = SelectionUtils2.containsItem(((WorkerFactory) mainViewModel.lazyRepository.getValue()).getFavoriteItems(), mediaItem);
        // The request key travels as the pair's first value so a receiver can match the result to
        // its request; the second value carries the id, name, favorite flag and item.
        mainViewModel.radioResults.postValue(new kotlin.Pair(this.requestKey, new RadioDeeplinkInfo(mediaItem.getId(), mediaItem.entity.name, isFavorite, mediaItem)));
        return kotlin.Unit.INSTANCE;
    }
}
