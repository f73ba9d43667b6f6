package app.main;

import N1.d0;

import app.prilemex.RadioApplication;
import app.core.AppComponent;
import kotlin.ResultKt;
import app.db.DaoSession;
import app.db.RadioEntity;
import app.media.MediaItem;
import app.player.WorkerFactory;
import app.selection.SelectionUtils2;

import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao;

/**
 * Looks up a radio by id or by regional slug and publishes it paired with requestKey.
 */
public final class LoadRadioCoroutine extends ig.h_2 implements pg.p_2 {
    public final Long radioId;
    public final String slug;
    public final String requestKey;
    public final MainViewModel viewModel;

    public LoadRadioCoroutine(Long radioId, String slug, MainViewModel mainViewModel, String requestKey, gg.g_2 continuation) {
        super(2, continuation);
        this.radioId = radioId;
        this.slug = slug;
        this.viewModel = mainViewModel;
        this.requestKey = requestKey;
    }

    @Override
    public final gg.g_2 create(Object obj, gg.g_2 continuation) {
        return new LoadRadioCoroutine(this.radioId, this.slug, this.viewModel, this.requestKey, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadRadioCoroutine) create((Ag.C_2) obj, (gg.g_2) obj2)).invokeSuspend(bg.w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        RadioApplication radioApplication = RadioApplication.instance;
        DaoSession daoSession = AppComponent.getInstance().getDaoSession();
        MediaItem mediaItem = null;
        // The id takes precedence, and the slug is used only when the id is null.
        if (this.radioId != null) {
            mediaItem = MediaItem.load(daoSession, this.radioId.longValue());
        } else {
            String str = this.slug;
            if (str != null) {
                // Matches on Regional_slug; when no row is found, mediaItem stays null.
                d0 queryBuilder = new d0(daoSession.radioDao);
                ((r9.c5_2) queryBuilder.b).f(GDAORadioDao.Properties.Regional_slug.a(str), new th.j_2[0]);
                queryBuilder.g = 1;
                RadioEntity radioEntity = (RadioEntity) queryBuilder.n();
                if (radioEntity != null) {
                    mediaItem = new MediaItem(radioEntity, null);
                }
            }
        }
        // Unlike the podcast loader, a failed lookup publishes nothing, so the radio observer
        // receives no value.
        if (mediaItem == null) {
            return bg.w_2.a;
        }
        MainViewModel mainViewModel = this.viewModel;
        boolean isFavorite = SelectionUtils2.containsItem(((WorkerFactory) mainViewModel.lazyRepository.getValue()).getFavoriteItems(), mediaItem);
        // requestKey becomes the first element of the pair, and the observer reads the info from
        // c.
        mainViewModel.radioResults.j(new bg.h_2(this.requestKey, new RadioDeeplinkInfo(mediaItem.getId(), mediaItem.entity.name, isFavorite, mediaItem)));
        return bg.w_2.a;
    }
}
