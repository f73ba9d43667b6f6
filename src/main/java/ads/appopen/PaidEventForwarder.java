package ads.appopen;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdsExtensionsKt;
import com.google.android.gms.ads.OnPaidEventListener;

import com.garlano.coreprovider.ads.domain.PaidAdValue;
import listeners.ItemListener;

public final class PaidEventForwarder implements OnPaidEventListener {
    public final int kind;
    public final ItemListener delegate;

    public PaidEventForwarder(ItemListener itemListener, int i) {
        this.kind = i;
        this.delegate = itemListener;
    }

    @Override // com.google.android.gms.ads.OnPaidEventListener
    public final void onPaidEvent(AdValue adValue) {
        int i = this.kind;
        ItemListener itemListener = this.delegate;
        // Kind 0 reports as 4, kinds 1 and 2 keep their own number, and any other kind reports as
        // 3. AppOpenLoadCallback uses kind 0.
        switch (i) {
            case 0:
                PaidAdValue domain = AdsExtensionsKt.toDomain(adValue);
                itemListener.onItem(4, domain);
                break;
            case 1:
                PaidAdValue domain2 = AdsExtensionsKt.toDomain(adValue);
                itemListener.onItem(1, domain2);
                break;
            case 2:
                PaidAdValue domain3 = AdsExtensionsKt.toDomain(adValue);
                itemListener.onItem(2, domain3);
                break;
            default:
                PaidAdValue domain4 = AdsExtensionsKt.toDomain(adValue);
                itemListener.onItem(3, domain4);
                break;
        }
    }
}
