/*
 * Converts PlacementAdUnit values to and from a kotlinx.serialization format as a structure with
 * two optional, nullable elements: a string reference id and an AdMarkup. The static initializer
 * builds the one shared instance and its descriptor once. deserialize reads elements by index
 * until the decoder reports the end. serialize wraps the class's own write$Self between
 * beginStructure and endStructure.
 */
package ad.payload.serializer;

import kotlinx.serialization.UnknownFieldException;
import logging.UserPropertyLogger;

public final class PlacementAdUnitSerializer implements kotlinx.serialization.internal.GeneratedSerializer {

    public static final PlacementAdUnitSerializer INSTANCE;

    public static final kotlinx.serialization.descriptors.SerialDescriptor descriptor;

    static {
        PlacementAdUnitSerializer placementAdUnitSerializer = new PlacementAdUnitSerializer();
        INSTANCE = placementAdUnitSerializer;
        // The 2 sets the element count. Indexes follow addElement order, so placement_reference_id
        // is 0 and ad_markup is 1, which the branches in deserialize rely on. The true flag marks
        // each element optional.
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor serialDescriptor = new kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.vungle.ads.internal.model.AdPayload.PlacementAdUnit", placementAdUnitSerializer, 2);
        serialDescriptor.addElement("placement_reference_id", true);
        serialDescriptor.addElement("ad_markup", true);
        descriptor = serialDescriptor;
    }

    /**
     * Private, so callers go through INSTANCE.
     */
    private PlacementAdUnitSerializer() {
    }

    @Override
    public PlacementAdUnit deserialize(kotlinx.serialization.encoding.Decoder decoder) {
        kotlinx.serialization.descriptors.SerialDescriptor descriptor2 = getDescriptor();
        kotlinx.serialization.encoding.CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor2);
        // Bit mask of the fields read so far: 1 = placement reference id, 2 = ad markup
        int seenFields = 0;
        String placementReferenceId = null;
        AdMarkup adMarkup = null;
        boolean reading = true;
        while (reading) {
            // -1 signals that no elements remain. Any index other than 0 or 1 ends decoding with
            // UnknownFieldException.
            int index = compositeDecoder.decodeElementIndex(descriptor2);
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                // The value read so far is passed back in as the old value, so a repeated element
                // is decoded against it.
                placementReferenceId = (String) compositeDecoder.decodeNullableSerializableElement(descriptor2, 0, kotlinx.serialization.internal.StringSerializer.INSTANCE, placementReferenceId);
                seenFields |= 1;
            } else {
                if (index != 1) {
                    throw new UnknownFieldException(index);
                }
                adMarkup = (AdMarkup) compositeDecoder.decodeNullableSerializableElement(descriptor2, 1, AdMarkupSerializer.INSTANCE, adMarkup);
                seenFields |= 2;
            }
        }
        compositeDecoder.endStructure(descriptor2);
        // For example, a payload holding only ad_markup gives seenFields 2 and a null reference
        // id.
        return new PlacementAdUnit(seenFields, placementReferenceId, adMarkup, null);
    }

    @Override
    public kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
        return descriptor;
    }

    public void serialize(kotlinx.serialization.encoding.Encoder encoder, PlacementAdUnit placementAdUnit) {
        kotlinx.serialization.descriptors.SerialDescriptor descriptor2 = getDescriptor();
        kotlinx.serialization.encoding.CompositeEncoder compositeEncoder = encoder.beginStructure(descriptor2);
        PlacementAdUnit.write$Self(placementAdUnit, compositeEncoder, descriptor2);
        compositeEncoder.endStructure(descriptor2);
    }

    @Override
    public void serialize(kotlinx.serialization.encoding.Encoder encoder, Object value) {
        // Bridges the untyped interface method. A value that is not a PlacementAdUnit fails the
        // cast with ClassCastException.
        serialize(encoder, (PlacementAdUnit) value);
    }

    @Override
    public kotlinx.serialization.KSerializer[] childSerializers() {
        // Array order must match the descriptor's element indexes 0 and 1.
        return new kotlinx.serialization.KSerializer[]{UserPropertyLogger.nullable(kotlinx.serialization.internal.StringSerializer.INSTANCE), UserPropertyLogger.nullable(AdMarkupSerializer.INSTANCE)};
    }

    @Override
    public kotlinx.serialization.KSerializer[] typeParametersSerializers() {
        return kotlinx.serialization.internal.PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
