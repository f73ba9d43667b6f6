package ad.payload.serializer;

import kotlinx.serialization.UnknownFieldException;
import logging.UserPropertyLogger;

public final class PlacementAdUnitSerializer implements Pg.E_2 {

    public static final PlacementAdUnitSerializer INSTANCE;

    public static final Ng.g_2 descriptor;

    static {
        PlacementAdUnitSerializer placementAdUnitSerializer = new PlacementAdUnitSerializer();
        INSTANCE = placementAdUnitSerializer;
        // Element order here fixes the indices read in deserialize and the order in
        // childSerializers: 0 is placement_reference_id, 1 is ad_markup.
        Pg.a0_2 serialDescriptor = new Pg.a0_2("com.vungle.ads.internal.model.AdPayload.PlacementAdUnit", placementAdUnitSerializer, 2);
        serialDescriptor.j("placement_reference_id", true);
        serialDescriptor.j("ad_markup", true);
        descriptor = serialDescriptor;
    }

    private PlacementAdUnitSerializer() {
    }

    @Override
    public PlacementAdUnit deserialize(Og.c_2 decoder) {
        Ng.g_2 descriptor2 = getDescriptor();
        Og.a_2 compositeDecoder = decoder.b(descriptor2);
        // Bit mask of the fields read so far: 1 = placement reference id, 2 = ad markup
        int seenFields = 0;
        String placementReferenceId = null;
        AdMarkup adMarkup = null;
        boolean reading = true;
        while (reading) {
            // -1 ends the structure; any index other than 0 or 1 is rejected below.
            int index = compositeDecoder.k(descriptor2);
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                placementReferenceId = (String) compositeDecoder.h(descriptor2, 0, Pg.n0_2.a, placementReferenceId);
                seenFields |= 1;
            } else {
                if (index != 1) {
                    throw new UnknownFieldException(index);
                }
                adMarkup = (AdMarkup) compositeDecoder.h(descriptor2, 1, AdMarkupSerializer.INSTANCE, adMarkup);
                seenFields |= 2;
            }
        }
        // Closes the structure only after the loop has seen -1.
        compositeDecoder.d(descriptor2);
        // The bit mask tells the constructor which fields were actually read, so absent fields
        // stay distinguishable from decoded values.
        return new PlacementAdUnit(seenFields, placementReferenceId, adMarkup, null);
    }

    @Override
    public Ng.g_2 getDescriptor() {
        return descriptor;
    }

    public void serialize(Og.d_2 encoder, PlacementAdUnit placementAdUnit) {
        Ng.g_2 descriptor2 = getDescriptor();
        Og.b_2 compositeEncoder = encoder.b(descriptor2);
        PlacementAdUnit.write$Self(placementAdUnit, compositeEncoder, descriptor2);
        compositeEncoder.d(descriptor2);
    }

    @Override
    public void serialize(Og.d_2 encoder, Object value) {
        // A value that is not a PlacementAdUnit fails here with ClassCastException.
        serialize(encoder, (PlacementAdUnit) value);
    }

    @Override
    public Lg.b_2[] childSerializers() {
        // Must stay in descriptor element order: index 0, then index 1.
        return new Lg.b_2[]{UserPropertyLogger.nullable(Pg.n0_2.a), UserPropertyLogger.nullable(AdMarkupSerializer.INSTANCE)};
    }

    @Override
    public Lg.b_2[] typeParametersSerializers() {
        return Pg.Y_2.b;
    }
}
