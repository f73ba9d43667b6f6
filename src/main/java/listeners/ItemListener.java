/*
 * Callback that receives a paid ad value together with an integer index.
 */
package listeners;

import com.garlano.coreprovider.ads.domain.PaidAdValue;

public interface ItemListener {
    void onItem(int index, PaidAdValue ads);
}
